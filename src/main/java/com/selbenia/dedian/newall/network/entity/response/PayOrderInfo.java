/*
 * Holds payment parameters that Gson parses from a server reply. The SerializedName annotations
 * map the JSON keys onto these fields. The seven WeChat fields line up one for one with the
 * arguments of TeaWXPayment.toWxPay, and orderStr is the string that TeaAliPayment.toAliPay takes.
 * There are no setters, so values come only from deserialization, and any key missing from the
 * JSON leaves its field null.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：支付参数实体类（微信为 appid 等七项，支付宝为 order_string）
 */

public class PayOrderInfo {
    @SerializedName("appid")
    private String appId;
    @SerializedName("partnerid")
    private String partnerid;
    @SerializedName("prepayid")
    private String prepayId;
    /**
     * Read from the JSON key "package_value" and later passed on as PayReq.packageValue.
     */
    @SerializedName("package_value")
    private String packageValue;
    @SerializedName("noncestr")
    private String noncestr;
    /**
     * Kept as a String because PayReq.timeStamp is assigned from it directly.
     */
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("sign")
    private String sign;
    @SerializedName("order_string")
    private String orderStr;

    public String getAppId() {
        return appId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    /**
     * 支付宝下单串
     */
    public String getOrderStr() {
        return orderStr;
    }

}
