/*
 * Holds one saved goods record with string ids, prices and add_time. is_on_sale alone is an int
 * and defaults to 0.
 */
package com.selbenia.dedian.http.Bean;

public class CollectGoods extends Result {
    public String rec_id;
    public String user_id;
    public String goods_id;
    public String goods_price;
    public String goods_thumb;
    public String is_attention;
    public String goods_name;
    public String add_time;
    public String supplier_id;
    public String shop_price;
    public int is_on_sale;
}
