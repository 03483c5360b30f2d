/*
 * Holds one coupon: the use window start and end as longs starting at 0, and the supplier, amount,
 * serial, use state and minimum goods amount, all as Strings.
 */
package com.selbenia.dedian.http.Bean;

public class RedPackage extends Result {

    public String bonus_id;
    public long use_start_date=0;
    public long use_end_date=0;
    public String supplier_id;
    public String supplier_name;
    public String type_money;
    public String order_id;
    public String bonus_sn;
    public String is_use;
    public String used_time;
    public String bonus_type_id;
    public String emailed;
    public String user_id;
    public String min_goods_amount;

    public String bonus_num;
}
