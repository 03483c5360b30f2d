/*
 * Holds one group goods summary in which every field is a string. This includes group_price and
 * group_num, which GoodsDetailPinTuan keeps as numbers.
 */
package com.selbenia.dedian.http.Bean;

public class GroupBean extends Result {
    public String goods_id;
    public String goods_thumb;   //图片
    public String shop_price;
    public String group_price;
    public String group_name;
    public String group_id;
    public  String supplier_name;  //供应商名称
    public String supplier_id;
    public String goods_thumb_url;
    public String user_price;
    public String sku_price;
    public String group_num;
}
