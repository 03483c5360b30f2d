/*
 * Holds the balance option: an int open flag, the available user money and a phone number.
 */
package com.selbenia.dedian.http.Bean;

public class OrderSurplus extends Result {

    public int is_surplus_open;
    public double user_money;
    public String mobile_phone;
}
