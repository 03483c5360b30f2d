/*
 * Holds one order as used by OrderList and OrderDetail: buyer and receiver details, group-buy team
 * data, shipping, money amounts and boolean if_ flags. Amount types are mixed: most amounts are
 * doubles, but total_fee, group_price, pintuan_price and sku_price are Strings. Arithmetic across
 * the two kinds therefore needs those Strings parsed first.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class Order extends Result {

    public String type;
    public String order_id;
    public String order_sn;
    public String user_id;
    public String pay_name;
    public long add_time = 0;
    public String goods_id;
    public double goods_amount;
    public String default_num;
    public String join_num;
    public int differ_num;
    public String group_num;
    public String group_id;
    public String group_name;
    public String group_price;
    public String team_status;
    public String team_id;
    public String log_id;
    public String shipping_name;
    /**
     * Only this field and the later money doubles get explicit 0 initializers; goods_amount,
     * order_amount and surplus rely on Java's 0.0 default, so all of them start at zero.
     */
    public double shipping_fee = 0;
    public String supplier_name;
    public String supplier_id;
    public String goods_attr;
    public String total_fee;
    public double order_amount;
    public String order_state_name;
    public String rec_address;
    public String rec_mobile;
    public String rec_name;
    public String goods_thumb;
    public String goods_thumb_url;
    public String delivery_info;
    public String invoice_no;
    public boolean is_exchange = false;

    /**
     * Every if_ flag, like is_exchange and if_pintuan, starts false until it is assigned.
     */
    public boolean if_pay = false;
    public boolean if_cancel = false;
    public boolean if_receive = false;
    public boolean if_deliver = false;
    public boolean if_return_money = false;
    public boolean if_comment = false; // 是否允许评价晒单

    public int order_state = 0;
    public long pay_time = 0;
    public long shipping_time = 0;
    public long receive_time_left = 0;

    public double surplus;
    public double valuecard = 0;
    public double bonus = 0;
    public double tax = 0;
    public double intergral = 0; // 积分兑换，现金支付
    public double real_fee = 0;
    public String back_id; // 对应订单售后ID
    /**
     * This list has no initializer, so it is null until assigned.
     */
    public ArrayList<GoodsJifen> goods_list;

    public boolean if_pintuan = false;
    public String pintuan_price;
    public String sku_price;


}
