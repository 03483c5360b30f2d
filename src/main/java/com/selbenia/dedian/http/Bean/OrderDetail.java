/*
 * Result wrapper holding a single Order under order_detail.
 */
package com.selbenia.dedian.http.Bean;

public class OrderDetail extends Result {

    public Order order_detail;
}
