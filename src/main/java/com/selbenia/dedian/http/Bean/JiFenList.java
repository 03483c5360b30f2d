/*
 * Holds one change entry with pay_points as a string, change_time as a long that defaults to 0,
 * and change_desc.
 */
package com.selbenia.dedian.http.Bean;

public class JiFenList extends Result {

    /**
     * pay_points : -45
     * change_time : 1526882833
     * change_desc : ，消费活动奖励，订单号：
     */

    public String pay_points;
    public long change_time;
    public String change_desc;

}
