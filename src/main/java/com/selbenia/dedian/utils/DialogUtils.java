/*
 * Static dialog helpers. emojiFilters is a shared InputFilter array that strips emoji characters
 * from typed or pasted text. Two factories return a plain alert builder and a ConfirmDialog. A
 * date picker opens on today and reports the chosen day as yyyy-MM-dd through OnCallBack.
 */
package com.selbenia.dedian.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 对话框：提示框、确认框、日期选择；输入框的表情过滤
 */
public class DialogUtils {

    /**
     * 过滤表情符号（输入或粘贴的表情会被去掉）
     */
    public static InputFilter[] emojiFilters = {new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The builder is created at the first emoji, copying the text before it, and then
            // collects only non-emoji characters; "a😀b" becomes "ab", and all-emoji input returns
            // an empty builder that deletes it, dropping any spans of the source.
            StringBuilder builder = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (isEmoji(c)) {
                    if (builder == null) {
                        builder = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (builder != null) {
                    builder.append(c);
                }
            }
            // null 表示原样接受
            return builder;
        }
    }};

    /**
     * 内容为 message 的提示框 Builder，按钮、标题由调用方设置
     */
    public static AlertDialog.Builder getAlertDialog(Context context, String message) {
        return new AlertDialog.Builder(context).setMessage(message);
    }

    public static ConfirmDialog showDialog(Context context) {
        return new ConfirmDialog(context);
    }

    /**
     * 选择日期（默认今天），选中后回调 yyyy-MM-dd
     */
    public static void showTimePicker(Activity activity, final OnCallBack callBack) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month + 1 converts DatePicker's 0-based month; Locale.US keeps the digits ASCII.
                callBack.getTime(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 表情：代理对（大部分 emoji）及杂项符号、装饰符号区
     */
    private static boolean isEmoji(char c) {
        // Any surrogate counts, so every character outside the Basic Multilingual Plane is
        // removed, not only emoji; 0xFE0F is the emoji variation selector and 0x200D the
        // zero-width joiner used to combine emoji.
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0xFE0F || c == 0x200D;
    }

    public interface OnCallBack {
        void getTime(String time);
    }
}
