/*
 * Holds one goods line in which every field is a string, including price and number, so any
 * arithmetic on them needs parsing first.
 */
package com.selbenia.dedian.http.Bean;

public class GoodsConfir extends Result {
    public  String   attrvalue_id ;
    public  String   goods_name ;
    public  String   goods_attr ;
    public  String   goods_sn ;
    public  String   goods_thumb ;
    public  String   goods_id ;
    public  String   goods_price ;
    public  String   goods_number ;
    public String rec_id;
    public String supplier_id;
    public String promote_start_date;
    public String exchange_integral;
    public String sku_price;
}
