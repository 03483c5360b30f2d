/*
 * Holds one cart line item: string ids and descriptions, an int quantity, a double price
 * defaulting to 0, and flags.
 */
package com.selbenia.dedian.http.Bean;

public class CarGoods extends Result {
    public  String   goods_name ;
    public  String   goods_attr ;
    public  String   goods_sn ;
    public  String   goods_thumb ;
    public  String   goods_id ;
    public String rec_id;
    public String supplier_id;
    public  int   goods_number ;
    public  double   goods_price = 0;
    public  boolean   isChecked = false;
    public int type = 0;
    public int is_vip;
    public String goods_attr_id = "";
    /**
     * Starts true, so an item counts as buyable unless something clears it. goods_msg starts
     * empty, not null.
     */
    public boolean if_can_buy = true;
    public String goods_msg = "";
}
