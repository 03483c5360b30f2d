/*
 * Wraps the payment_list array as Payment entries; getPaymentList returns that list, or null when
 * the key is missing.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 功能：支付方式实体类
 */

public class PayMode {
    @SerializedName("payment_list")
    ArrayList<Payment> paymentList;

    /**
     * @return the paymentList
     */
    public ArrayList<Payment> getPaymentList() {
        return paymentList;
    }

}
