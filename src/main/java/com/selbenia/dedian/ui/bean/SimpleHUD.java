/*
 * Keeps at most one HUD dialog alive in static fields shared by every caller. show always closes
 * the previous dialog first. close is the single teardown path, used by dismiss, by the timed
 * dismissTask and by the next show.
 */
package com.selbenia.dedian.ui.bean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbenia.dedian.R;

/**
 * 全局唯一的提示框：加载中（转圈 + 文字）、成功/失败（图标 + 文字，显示一会儿后自动关闭）。
 * 新的提示替换正在显示的提示；dismiss() 关闭加载框，成功/失败提示自己到时关闭，
 * 所以“先显示错误再 hudDismiss()”时错误提示仍能看到。
 */
public class SimpleHUD {
    private static final long MESSAGE_DURATION_MILLIS = 1500;

    private static Dialog dialog;
    /**
     * owner is the context the dialog was built with and is checked before dismissing; loading
     * marks a dialog that only dismiss may close.
     */
    private static Context owner;
    private static boolean loading;
    /**
     * Bound to the main looper so the timed close runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
        show(context, msg, 0, cancelable);
        // Set after show, because the close inside show resets loading to false.
        loading = true;
    }

    public static void showErrorMessage(Context context, String msg) {
        show(context, msg, android.R.drawable.ic_dialog_alert, true);
        // Posted after show, because show removes any pending dismissTask; an older timer
        // therefore cannot cut this message short.
        handler.postDelayed(dismissTask, MESSAGE_DURATION_MILLIS);
    }

    public static void showSuccessMessage(Context context, String msg) {
        show(context, msg, android.R.drawable.checkbox_on_background, true);
        handler.postDelayed(dismissTask, MESSAGE_DURATION_MILLIS);
    }

    /**
     * 关闭加载框
     */
    public static void dismiss() {
        // While a timed message is showing, loading is false, so this call does nothing and the
        // message stays for its full 1.5 seconds.
        if (loading) {
            close();
        }
    }

    /**
     * @param iconRes 0 表示加载中（显示转圈）
     */
    private static void show(Context context, String msg, int iconRes, boolean cancelable) {
        close();
        owner = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.infra_simple_hud);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        ProgressBar progress = dialog.findViewById(R.id.infra_hud_progress);
        ImageView icon = dialog.findViewById(R.id.infra_hud_icon);
        TextView message = dialog.findViewById(R.id.infra_hud_message);
        // With iconRes 0 only the spinner is shown, and the icon keeps the visibility the layout
        // gives it.
        progress.setVisibility(iconRes == 0 ? View.VISIBLE : View.GONE);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        }
        message.setText(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void close() {
        // Cancels any pending timer first so it cannot fire against a later dialog.
        handler.removeCallbacks(dismissTask);
        loading = false;
        if (dialog != null) {
            // 所在页面已销毁时窗口已随之移除，再 dismiss 会抛异常
            if (dialog.isShowing() && !isDestroyed(owner)) {
                dialog.dismiss();
            }
            dialog = null;
            owner = null;
        }
    }

    private static boolean isDestroyed(Context context) {
        // Activity.isDestroyed needs API 17, so on older versions, and for non-Activity contexts,
        // this returns false.
        return context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && ((Activity) context).isDestroyed();
    }
}
