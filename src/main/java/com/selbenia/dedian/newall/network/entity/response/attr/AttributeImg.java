/*
 * Wraps a single image URL read from the img_url key. AttributeImgStock holds a list of these.
 */
package com.selbenia.dedian.newall.network.entity.response.attr;

import com.google.gson.annotations.SerializedName;

public class AttributeImg {
    @SerializedName("img_url")
    private String attrImgUrl;

    public String getAttrImgUrl() {
        return attrImgUrl;
    }
}
