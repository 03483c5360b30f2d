/*
 * Typed getters and setters over one private SharedPreferences file. Each call looks the file up
 * again by name, so callers may pass any Context of the app.
 */
package com.selbenia.dedian.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存取（登录信息、时间差、定位等），都在同一个文件里
 */
public class SharedPreferenceUtil {
    private static final String FILE_NAME = "dedian_config";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveStringData(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // a save already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * defValue is returned when the key is absent; reading a key that was stored with a different
     * type throws ClassCastException.
     */
    public static String getStringData(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void saveIntData(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getIntData(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void saveLongData(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static long getLongData(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }
}
