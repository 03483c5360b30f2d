/*
 * Pairs an error_code String with its error_msg text.
 */
package com.selbenia.dedian.http.Bean;

// 订单确认错误提示
public class OrderConfirmError extends Result {

    public  String error_code;
    public  String error_msg;
}
