/*
 * Static toast helpers that take their Context from ShopApplication, so callers never pass one in.
 */
package com.selbenia.dedian.newall.base.wrappers;

import android.view.Gravity;
import android.widget.Toast;

import com.selbenia.dedian.application.ShopApplication;
import com.selbenia.dedian.utils.ToastUtils;

/**
 * 不需要 Context 的 Toast（newall 页面用的名字）：show 用 ToastUtils 的共用 Toast，
 * showCenter 在屏幕中间显示
 */
public class ToastWrapper {

    public static void show(String msg) {
        ToastUtils.showToast(msg);
    }

    public static void showCenter(String msg) {
        // Builds a new Toast on every call rather than reusing one. CENTER gravity with zero
        // offsets places it mid-screen.
        Toast toast = Toast.makeText(ShopApplication.getContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenter(int resId) {
        showCenter(ShopApplication.getContext().getString(resId));
    }
}
