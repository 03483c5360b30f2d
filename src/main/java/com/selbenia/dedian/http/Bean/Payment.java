/*
 * Holds one payment method. Its id, code, name, fee, config and flag fields are Strings, and it
 * also has a boolean isCheck starting false and an int img.
 */
package com.selbenia.dedian.http.Bean;

public class Payment extends Result {

    public String pay_id;
    public String pay_code;
    public String pay_name;
    public String pay_fee;
    public String pay_desc;
    public String pay_config;
    public String pay_order;
    public String enabled;
    public String is_cod;
    public String is_online;
    public String Tag;
    public boolean isCheck = false; // 支付方式是否被选中
    public int img;
    public String is_pickup; // 是否支持自取，1支持，0不支持
}
