/*
 * Shows Android toasts in two ways. showToast reuses the one Toast built by init, so init must run
 * first or the static field is still null. Every show overload builds and shows a fresh Toast,
 * with all of them funneling into show(Context, CharSequence, int) and defaulting to LENGTH_SHORT.
 * The overloads that take arguments resolve the string resource and apply String.format before
 * showing.
 */
package com.selbenia.dedian.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private ToastUtils() {
    }

    /**
     * Set only by init, so it is null until then.
     */
    public static Toast mToast;

    @SuppressLint("ShowToast")
    public static void init(Context context) {
        // Created with no text; showToast fills in the text before each show.
        mToast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        mToast.setDuration(Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        mToast.setText(msg);
        mToast.show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        show(context, context.getResources().getText(resId), duration);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * With an int resource and varargs, show(context, resId, 5) resolves to the fixed
     * show(Context, int, int) overload, which treats 5 as a duration rather than a format
     * argument.
     */
    public static void show(Context context, int resId, Object... args) {
        show(context, String
                .format(context.getResources().getString(resId), args),
                Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String format, Object... args) {
        show(context, String.format(format, args), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration,
                            Object... args) {
        show(context, String
                .format(context.getResources().getString(resId), args),
                duration);
    }

    public static void show(Context context, String format, int duration,
                            Object... args) {
        show(context, String.format(format, args), duration);
    }
}
