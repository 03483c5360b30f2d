/*
 * Static helpers that show or hide the soft keyboard through the system InputMethodManager;
 * FuncLayout calls them when switching between its panel and the keyboard.
 */
package com.selbenia.dedian.ui.activity.jchat.jutil;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的打开与收起。
 */
public class EmoticonsKeyboardUtils {

    /**
     * 让输入框获得焦点并弹出软键盘。
     */
    public static void openSoftKeyboard(EditText et) {
        // The view must be focusable, including in touch mode, before requestFocus, because
        // requestFocus does nothing on a non-focusable view. showSoftInput acts on the focused
        // view.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }

    /**
     * 收起页面当前焦点 View 弹出的软键盘。
     */
    public static void closeSoftKeyboard(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        View focus = ((Activity) context).getCurrentFocus();
        // When no view has focus there is no window token to hide from, so the call does nothing.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
