/*
 * Reads the stored session key, user id and grade from shared preferences, with a fallback value
 * for each.
 */
package com.selbenia.dedian.newall.base.utils;

import android.content.Context;

import com.selbenia.dedian.utils.SharedPreferenceUtil;

public final class UserUtils {

    public static String getUserKey(Context context) {
        // Both string getters return an empty string when nothing is stored.
        return SharedPreferenceUtil.getStringData(context, "sesskey", "");
    }

    public static String getUserId(Context context) {
        return SharedPreferenceUtil.getStringData(context, "user_id", "");
    }

    /**
     * 未保存时返回-1
     */
    public static int getUserGrade(Context context) {
        return SharedPreferenceUtil.getIntData(context, "user_grade", -1);
    }
}
