/*
 * Holds one order's amount, dividend and already-paid dividend as Strings, with add_time as a long
 * starting at 0.
 */
package com.selbenia.dedian.http.Bean;

public class RedLaiYuan extends Result {
    public String order_sn;
    public long add_time = 0;
    public String order_amount;
    public String user_dividend_amount;
    public String user_already_dividend;
}
