/*
 * Holds balance, phone and minimum amount as strings, alongside the two rates as doubles.
 */
package com.selbenia.dedian.http.Bean;

public class Withdraw extends Result {
    public String user_money;
    public String mobile_phone;
    public String min_withdraw_amount;
    public double withdraw_fee_rate = 0; // 提现手续费率
    public double withdraw_fund_rate = 0;// 基金提现比率
    /**
     * Int value beside the rates, with no default set here.
     */
    public int is_surplus_open;
}
