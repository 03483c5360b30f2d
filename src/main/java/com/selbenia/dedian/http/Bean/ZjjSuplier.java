/*
 * Holds one order-linked entry: order id, number and type, rebate and real amounts as strings,
 * supplier and user ids, and a long add_time.
 */
package com.selbenia.dedian.http.Bean;

public class ZjjSuplier extends Result {
    public String id;
    public long   add_time;
    public String order_id;
    public String order_type;
    public String order_type_name;
    public String rebate_amount;
    public String real_amount;
    public String user_id;
    public String supplier_id;
    public String order_sn;
    public String supplier_name;
}
