package com.selbenia.dedian.http.Bean;

import java.io.Serializable;

/**
 * 第三方（微信/QQ）登录信息，经 Intent 从登录页传给绑定手机页。
 */
public class OtherLoginRequest implements Serializable {

    private String loginType; // "weixin" / "qq"
    private String openId;
    private String nickName;
    private String userIcon;
    private int sex;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
