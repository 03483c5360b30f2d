/*
 * Shows a splash page, then decides where to go. Opened with the "AboutTeaActivity" action, it
 * just closes after two seconds. Otherwise it shows the privacy dialog until the user has agreed
 * once. After agreement it waits two seconds and opens either the guide or the main page,
 * depending on a saved flag. All delayed work runs on one Handler that is emptied in onDestroy.
 */
package com.selbenia.dedian.ui.activity;

import android.content.Intent;
import android.os.Handler;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.constant.ConstantValues;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.main.UserGuidActivity;
import com.selbenia.dedian.ui.dialog.PrivacyDialog;
import com.selbenia.dedian.utils.SharedPreferenceUtil;

/**
 * 启动页：首次启动先同意隐私政策，再进入引导页或首页。
 * 从“关于我们”以 "AboutTeaActivity"（AboutUsActivity.TAG）为 action 打开时只展示欢迎页，随后返回。
 */
public class WelcomeActivity extends BaseActivity {

    private static final String SP_PRIVACY_AGREE = "privacy_agree";//是否已同意隐私政策
    /**
     * Delay in milliseconds before the splash page is left.
     */
    private static final long SHOW_TIME = 2000;

    /**
     * Created on the main thread, so the posted Runnables run there.
     */
    private Handler handler = new Handler();
    private boolean isFromAbout;

    @Override
    protected int setContentView() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        // Read from the intent action, not from an extra.
        isFromAbout = "AboutTeaActivity".equals(getIntent().getAction());
    }

    @Override
    protected void initData() {
        if (isFromAbout) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, SHOW_TIME);
        } else if (SharedPreferenceUtil.getBooleanData(context, SP_PRIVACY_AGREE, false)) {
            goNextDelayed();
        } else {
            showPrivacy();
        }
    }

    private void showPrivacy() {
        PrivacyDialog dialog = new PrivacyDialog(context, "隐私权政策");
        // Back and outside touches cannot dismiss the dialog, so one of its buttons must decide.
        dialog.setCancelable(false);
        dialog.setListener(new PrivacyDialog.OnbtnClickListener() {
            @Override
            public void buttons(boolean isAgree) {
                if (isAgree) {
                    // Saved before navigating, so later launches skip the dialog.
                    SharedPreferenceUtil.saveBooleanData(context, SP_PRIVACY_AGREE, true);
                    goNextDelayed();
                } else {
                    //不同意则退出应用
                    finish();
                }
            }
        });
        dialog.show();
    }

    private void goNextDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // UserGuidActivity saves is_first = true when the guide is finished.
                if (SharedPreferenceUtil.getBooleanData(context, ConstantValues.SP_IS_FIRST, false)) {
                    startActivity(new Intent(context, MainActivity.class));
                } else {
                    startActivity(new Intent(context, UserGuidActivity.class));
                }
                // The splash page is finished so that back from the next page does not return to
                // it.
                finish();
            }
        }, SHOW_TIME);
    }

    @Override
    protected void onDestroy() {
        // Drops pending Runnables, so a page closed within the two seconds does not start another
        // page or call finish later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
