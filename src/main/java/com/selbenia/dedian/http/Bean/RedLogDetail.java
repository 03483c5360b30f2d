/*
 * Holds one dividend row: ids, an order number, an order type code and name, an amount as a String
 * and a numeric time.
 */
package com.selbenia.dedian.http.Bean;

public class RedLogDetail extends Result {
    public String id;
    public String user_id;
    public String order_id;
    public String order_sn;
    public String order_type_name;
    public String order_type;
    public String dividend_amount;
    public long add_time=0;
}
