/*
 * Groups goods_id, goods_number and goods_name as Strings, all three set at once by the only
 * constructor.
 */
package com.selbenia.dedian.ui.bean;

public class CheckFreeBuy {

    public String goods_id;
    public String goods_number;
    public String goods_name;


    public CheckFreeBuy(String goods_id, String goods_number, String goods_name) {
        this.goods_id = goods_id;
        this.goods_number = goods_number;
        this.goods_name = goods_name;
    }
}
