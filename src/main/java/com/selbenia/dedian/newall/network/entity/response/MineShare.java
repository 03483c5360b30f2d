/*
 * Invite-sharing data for the current user: name, avatar, invitation code, registration link, and
 * the image, title and intro used to build the share card. Gson fills every field from the
 * annotated keys, and the class exposes them only through getters, so nothing here changes after
 * parsing.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：分享返回实体类
 */

public class MineShare {

    @SerializedName("user_name")
    private String userName;
    @SerializedName("headimg_url")
    private String headUrl;
    @SerializedName("invitation_code")
    private String inviteCode;
    /**
     * share_register_url is read back through getRegistUrl, with the field name keeping that
     * spelling.
     */
    @SerializedName("share_register_url")
    private String registUrl;
    @SerializedName("share_image")
    private String shareImgUrl;
    @SerializedName("share_title")
    private String shareTitle;
    @SerializedName("share_intro")
    private String shareIntro;

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @return the headUrl
     */
    public String getHeadUrl() {
        return headUrl;
    }

    /**
     * @return the inviteCode
     */
    public String getInviteCode() {
        return inviteCode;
    }

    /**
     * @return the registUrl
     */
    public String getRegistUrl() {
        return registUrl;
    }

    /**
     * @return the shareImgUrl
     */
    public String getShareImgUrl() {
        return shareImgUrl;
    }

    /**
     * @return the shareTitle
     */
    public String getShareTitle() {
        return shareTitle;
    }

    /**
     * @return the shareIntro
     */
    public String getShareIntro() {
        return shareIntro;
    }

}
