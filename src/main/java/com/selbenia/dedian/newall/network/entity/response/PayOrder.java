/*
 * Order-creation reply that pairs a pay_code string with a nested PayOrderInfo parsed from
 * pay_info; both are read-only after parsing.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：生成订单实体类
 */

public class PayOrder {
    @SerializedName("pay_info")
    private PayOrderInfo payInfo;
    @SerializedName("pay_code")
    private String payCode;

    /**
     * @return the payCode
     */
    public String getPayCode() {
        return payCode;
    }

    /**
     * 微信、支付宝appId及金额等
     *
     * @return the payInfo
     */
    public PayOrderInfo getPayInfo() {
        return payInfo;
    }

}
