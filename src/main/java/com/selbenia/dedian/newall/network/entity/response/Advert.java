/*
 * Ad record parsed by Gson; each getter returns one JSON field unchanged, so a key the reply omits
 * comes back as null.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：广告实体类
 */

public class Advert {
    @SerializedName("ad_id")
    private String adId;
    /**
     * Holds redirect_value, read through getAdVale; it pairs with redirect_type in adType, the
     * same two keys that BannerGo reads.
     */
    @SerializedName("redirect_value")
    private String adVale;
    @SerializedName("ad_url")
    private String adUrl;
    @SerializedName("ad_name")
    private String adName;
    @SerializedName("redirect_type")
    private String adType;

    /**
     * @return the adId
     */
    public String getAdId() {
        return adId;
    }

    /**
     * @return the adName
     */
    public String getAdName() {
        return adName;
    }

    /**
     * @return the adUrl
     */
    public String getAdUrl() {
        return adUrl;
    }

    /**
     * @return the adType
     */
    public String getAdType() {
        return adType;
    }

    /**
     * 广告跳转特定说明
     *
     * @return the adVale
     */
    public String getAdVale() {
        return adVale;
    }
}
