/*
 * Redirect target of a selected banner, built from the same redirect_type and redirect_value keys
 * that Advert reads, and exposed here as getType and getValeId.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：选中轮播广告跳转实体类
 */

public class BannerGo {
    @SerializedName("redirect_type")
    private String type;
    @SerializedName("redirect_value")
    private String valeId;

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the valeId
     */
    public String getValeId() {
        return valeId;
    }

}
