/*
 * Holds one grade's name, description, rates and amounts as strings. grade_id and user_grade are
 * ints that default to 0.
 */
package com.selbenia.dedian.http.Bean;

public class Grade extends Result {
    public String grade_name;
    public String desc;
    public String business_center;
    public String recharge_amount;
    public String vip_money;
    public String dividend_rate;
    public String recommend_rate;
    public int grade_id = 0;
    public String phone; //联系电话
    public String rebate_setting;
    public int user_grade = 0;


}
