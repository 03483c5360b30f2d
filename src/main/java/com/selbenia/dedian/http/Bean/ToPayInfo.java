/*
 * Holds the payment parameters from the response; only the group matching the chosen payment
 * channel is expected to be filled.
 */
package com.selbenia.dedian.http.Bean;

public class ToPayInfo {
    public String noncestr;
    //微信结果
    public String timestamp;
    public String partnerid;
    public String sign;
    public String prepayid;
    public String appid;
    public String package_value;

    //支付宝结果
    public String order_string;
}
