/*
 * Holds a month's earnings figures as doubles, an activity count and month_difference as a String.
 */
package com.selbenia.dedian.http.Bean;

public class ShouYiActive extends Result {

    // 本月等级差分成
    public double last_own=0;
    // 本月推广分销
    public double last_ordinary = 0;
    // 活跃度
    public int active = 0;
    public String month_difference;
}
