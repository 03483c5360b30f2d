/*
 * Holds one after-sale progress step: the acting user, a numeric time, status texts and a message.
 */
package com.selbenia.dedian.http.Bean;

public class OrderBackInfo extends Result {
    public int  action_user = 0;
    public long back_time = 0;
    public String status_back;
    public String status_refund;
    public String back_message;
    public String back_title;
}
