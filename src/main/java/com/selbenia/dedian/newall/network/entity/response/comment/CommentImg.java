/*
 * Holds the full image URL and a thumbnail URL for one review picture, read from image_url and
 * thumb_url.
 */
package com.selbenia.dedian.newall.network.entity.response.comment;

import com.google.gson.annotations.SerializedName;

public class CommentImg {
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("thumb_url")
    private String thumbUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
