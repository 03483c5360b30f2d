package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：支付方式实体类
 */

public class Payment {
    @SerializedName("pay_id")
    private String payId;
    @SerializedName("pay_code")
    private String payCode;
    @SerializedName("pay_name")
    private String payName;
    /**
     * Client-only selection state: it has no JSON key and starts false on every parse.
     */
    private boolean check = false;

    /**
     * @return the payId
     */
    public String getPayId() {
        return payId;
    }

    /**
     * @return the payCode
     */
    public String getPayCode() {
        return payCode;
    }

    /**
     * @return the payName
     */
    public String getPayName() {
        return payName;
    }

    /**
     * @return the check
     */
    public boolean isCheck() {
        return check;
    }

    /**
     * @param check the check to set
     */
    public void setCheck(boolean check) {
        this.check = check;
    }

}
