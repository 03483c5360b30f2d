/*
 * Holds order data for a return, with numeric count and price defaulting to zero and two string
 * lists that start empty.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class BackInfo extends Result {
    public String order_id;
    public int goods_number = 0;
    /**
     * A double, while total_price and shipping_fee stay strings, so any arithmetic across them
     * needs parsing first.
     */
    public double goods_price = 0;
    public String total_price; //订单总价
    public String shipping_fee; //配送费用
    public String order_sn;
    public String integral;
    public ArrayList<String> back_reason_option = new ArrayList<>();
    public ArrayList<String> goods_state = new ArrayList<>();
    public boolean is_exchange = false;
}
