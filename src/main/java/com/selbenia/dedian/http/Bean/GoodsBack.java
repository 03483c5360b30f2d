/*
 * Holds one returned goods line as strings: supplier, name, attribute, count, price and three
 * image fields.
 */
package com.selbenia.dedian.http.Bean;

public class GoodsBack extends Result {
    public String supplier_id;
    public String goods_name;
    public String goods_attr;
    public String back_goods_number;
    public String back_goods_price;
    public String goods_thumb_url;
    public String goods_img_url;

    public String goods_img;
}
