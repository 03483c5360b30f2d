/*
 * Holds one bonus record whose ids, amounts and dates are all strings, plus one boolean.
 */
package com.selbenia.dedian.http.Bean;

public class Bonus extends Result {
    public String bonus_id;
    public String type_name;
    public String type_money;
    public String min_amount;
    public String max_amount;
    public String min_goods_amount;
    public String use_start_date;
    public String use_end_date;
    public String send_type;
    public String supplier_id;
    public String order_id;
    public String user_bonus_max;
    public String bonus_type_id;
    
    /**
     * The only non-string field, false until set, so any selection state lives on the object
     * itself.
     */
    public boolean isCheck;
}
