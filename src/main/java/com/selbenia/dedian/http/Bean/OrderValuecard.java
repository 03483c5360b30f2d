/*
 * Has the same shape as OrderSurplus, with valuecard_money as the available amount.
 */
package com.selbenia.dedian.http.Bean;

public class OrderValuecard extends Result {

    public int is_surplus_open;
    public double valuecard_money;
    public String mobile_phone;
}
