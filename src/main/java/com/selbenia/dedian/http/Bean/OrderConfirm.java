/*
 * Holds order-confirmation data: payments, address, invoice, shipping, balances, money totals,
 * per-shop carts and group-buy info. payment, money and error start non-null, so they can be read
 * before assignment; the other fields start null.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class OrderConfirm extends Result {

    public ArrayList<Payment> payment = new ArrayList<>();
    public Address address;
    public Invoice invoice;
    public Ship shipping;
    public OrderSurplus surplus;
    public OrderMoney money = new OrderMoney();
    public OrderValuecard valuecard;
    public ArrayList<OrderConfirmError> error = new ArrayList<>(); // 错误提示信息
    public ArrayList<Shop> cart_list;
    public String team_id;
    public GoodsDetailPinTuan group_info;

}
