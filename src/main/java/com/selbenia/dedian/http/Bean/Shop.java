/*
 * Holds one shop's block in the confirmation: the supplier, shipping figures as Strings, the
 * chosen Ship, its goods and its coupons.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

// 订单确认中店铺信息
public class Shop extends Result {

    public String supplier_id;
    public double shipping_fee=0; // 店铺邮费
    public String shipping_goods_weight; // 店铺商品重量
    public String shipping_goods_price; // 店铺商品金钱
    public String shipping_goods_number; // 店铺商品数量
    public String shop_name;
    /**
     * The three shipping _arr Strings start empty rather than null.
     */
    public String shipping_tpl_arr="";
    public String shipping_freight_arr="";
    public String shipping_area_arr="";
    public Ship shipping;
    public ArrayList<GoodsConfir> goods_list = new ArrayList<>();
    public ArrayList<Bonus> bonus=new ArrayList<Bonus>(); // 该店铺拥有的优惠券
    public String shipingId;
    public String liuyan;
    /**
     * Holds one Bonus separately from the bonus list and stays null until assigned.
     */
    public Bonus bonusSelect;
}
