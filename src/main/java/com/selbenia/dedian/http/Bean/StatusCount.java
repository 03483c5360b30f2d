/*
 * Holds order-status counters and an unread message count as ints, extending BaseModel rather than
 * Result.
 */
package com.selbenia.dedian.http.Bean;

public class StatusCount extends BaseModel {

    public int await_pay_count; // 待付款
    public int await_ship_count; // 待发货
    public int await_receipt_count; // 待收货
    public int await_comment_count; // 待评价
    public int unread_message_count; //  消息

}
