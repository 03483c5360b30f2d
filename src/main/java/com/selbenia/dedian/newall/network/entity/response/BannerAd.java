/*
 * Carousel ad entry: id and ad_image_url go through annotated private fields, while the five
 * public fields bind to keys spelled like their names.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：轮播广告实体类
 */

public class BannerAd {
    @SerializedName("id")
    private String id;
    @SerializedName("ad_image_url")
    private String imgUrl;

    /**
     * These fields have no getters, so callers read them directly.
     */
    public String ad_code;
    public String ad_id;
    public String ad_link;
    public String ad_name;
    public String ad_url;



    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the imgUrl
     */
    public String getImgUrl() {
        return imgUrl;
    }
}
