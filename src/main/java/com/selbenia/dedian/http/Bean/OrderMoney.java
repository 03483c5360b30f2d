/*
 * Holds prices, tax and bonus as doubles, with the item count and exchange integral as ints.
 */
package com.selbenia.dedian.http.Bean;

// 订单金额
public class OrderMoney extends Result {

    public double total_goods_price;
    public double total_shipping_fee;
    public int total_num;
    public double total_market_price;
    public int exchange_integral;
    public double tax;
    public double total_bonus;
}
