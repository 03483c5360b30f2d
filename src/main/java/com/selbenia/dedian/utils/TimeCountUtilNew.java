/*
 * Counts down on a bare TextView. It captures the view's current text at construction, shows the
 * remaining whole seconds in gray with clicks disabled, then restores the captured text, clicks
 * and a green text color when finished.
 */
package com.selbenia.dedian.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.selbenia.dedian.R;

public class TimeCountUtilNew extends CountDownTimer {
    private Activity mActivity;


    private TextView btnText;

    private String startText = "";

    /**
     * 总毫秒数
     *
     * @param millisInFuture
     * @param countDownInterval
     */
    public TimeCountUtilNew(Activity act, long millisInFuture, long countDownInterval,
                            TextView btnText) {
        super(millisInFuture, countDownInterval);
        mActivity = act;
        this.btnText = btnText;
        // Read once here, so the label must already be set before the timer is built, and any
        // later change to the text is overwritten by onFinish.
        this.startText = btnText.getText().toString();
    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        btnText.setClickable(false);
        // Integer division truncates, so 4,999 ms left shows as 4秒.
        btnText.setText(millisUntilFinished / 1000+"秒");
        btnText.setTextColor(mActivity.getResources().getColor( R.color.text_gray_class ));
    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        btnText.setText(startText);
        btnText.setClickable(true);
        btnText.setTextColor(mActivity.getResources().getColor( R.color.tab_green_text ));
    }

}
