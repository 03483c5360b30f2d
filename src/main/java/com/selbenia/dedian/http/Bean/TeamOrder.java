/*
 * Holds one ordered item: product and goods ids, a name, prices as Strings, an int quantity, a
 * thumbnail, attributes and a return state.
 */
package com.selbenia.dedian.http.Bean;

public class TeamOrder extends Result {

    public String product_id;
    public String goods_id;
    public String goods_name;
    public String market_price;
    public String goods_price;
    public int  goods_number;
    public String goods_thumb;
    public String goods_attr;
    public String is_back;
    public String comment_state; // 是否启用晒单功能 0未启用 1启用

    public String shaidan_state; // 0未评 1已评
}
