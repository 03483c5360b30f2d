/*
 * Shows a loading message on the given activity and dismisses it, passing both calls straight to
 * SimpleHUD's static methods.
 */
package com.selbenia.dedian.newall.base.wrappers;

import android.app.Activity;

import com.selbenia.dedian.ui.bean.SimpleHUD;

/**
 * 加载中提示（newall 页面用的名字），显示和关闭都交给 SimpleHUD
 */
public class ProgressWrapper {

    public void showProgress(Activity activity) {
        SimpleHUD.showLoadingMessage(activity, "正在加载...", true);
    }

    public void dismissProgress() {
        SimpleHUD.dismiss();
    }
}
