/*
 * Holds earnings totals, the user grade, and ShouYiActive data under month and last_month.
 */
package com.selbenia.dedian.http.Bean;

public class ShouYi extends Result {

    // 三级分销累计收益
    public double three_rebate=0;
    // 余额累计收益
    public double dividend=0;
    // 当前用户等级
    public int user_grade = 0;

    public ShouYiActive last_month;
    public ShouYiActive month;
}
