/*
 * Thin wrappers around android.util.Log. e and d take a tag, while debug and error fall back to
 * one fixed tag; the two-argument debug simply forwards to d.
 */
package com.selbenia.dedian.utils;

import android.util.Log;

/**
 * 日志工具：e/d 带 tag；debug/error 用默认 tag（newall 包里以 LogUtils 的名字调用）
 */
public class TLog {
    private static final String TAG = "Catking";

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text null instead of passing null on.
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void error(String msg) {
        e(TAG, msg);
    }

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
