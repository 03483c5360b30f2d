/*
 * Carries one record of a Result response; its money fields stay strings, while add_time is a long
 * and is_paid an int.
 */
package com.selbenia.dedian.http.Bean;

public class TianXianMx extends Result {
    public String id;
    public String user_id;
    public String admin_user;
    public String apply_amount;
    public String fee_amount;
    public String fund_amount;
    public String amount;
    public String payment;
    public long   add_time;
    public String paid_time;
    public String process_type;
    public String admin_note;
    public String user_note;
    public String bank_user_name;
    public String bank_account;
    public int    is_paid;
    public String status_name;
}
