/*
 * Plain data holder for one server list entry; the three string fields are public and filled
 * directly by the JSON parser, with no checks of their own.
 */
package com.selbenia.dedian.ui.activity.jchat.bean;

import cn.jpush.im.android.api.model.Conversation;

/**
 * 客服（message/get_server_user 列表项）
 */
public class KefuBean {
    public String user_id;
    public String server_name;
    public String headimg_url;
    /**
     * 本地会话，列表里补进来的，不来自接口；transient 让 Gson 跳过它
     */
    public transient Conversation conversation;
}
