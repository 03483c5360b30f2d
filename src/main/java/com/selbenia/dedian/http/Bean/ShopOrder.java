/*
 * Holds one order summary where every scalar, including the amounts and the if_ flags, is a
 * String. Order uses doubles and booleans instead, so copying between the two needs conversion.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class ShopOrder extends Result {

    public String order_sn;
    public String order_id;
    public String supplier_id;
    public String supplier_name;
    public String add_time;
    public String goods_amount;
    public String shipping_fee;
    public String total_fee;
    public String surplus;
    public String order_amount;
    public String order_state;
    public String if_deliver;
    public String if_receive;
    public String if_return_money;
    public String if_cancel;
    public String if_pay;
    public ArrayList<Goods> goods_list;
}
