/*
 * Starts the customer-service list activity from the given activity, with no extras on the intent.
 */
package com.selbenia.dedian.utils;

import android.app.Activity;
import android.content.Intent;

import com.selbenia.dedian.ui.activity.jchat.KeFuListActivity;

/**
 * 打开客服：进入客服列表（JMessage 会话），再由列表进入聊天
 */
public class KefuUtils {

    /**
     * @param id 客服入口编号；客服列表从服务器取客服，不读这个编号
     */
    public static void toKefu(Activity activity, String id) {
        // id is never put into the intent, so every caller lands on the same list.
        Intent intent = new Intent(activity, KeFuListActivity.class);
        activity.startActivity(intent);
    }
}
