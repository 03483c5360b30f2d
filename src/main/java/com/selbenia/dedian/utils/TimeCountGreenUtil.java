/*
 * Drives a verification-code button through a countdown, where the caller starts the timer. Each
 * tick disables the RelativeLayout, writes the remaining whole seconds into the TextView with the
 * number in red, and swaps in a gray outline background. When the timer ends, the label goes back
 * to 获取验证码, the button is re-enabled and a green outline background is restored. The text size
 * given to the constructor is applied in pixels on every tick and on finish, so both states share
 * it.
 */
package com.selbenia.dedian.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;

public class TimeCountGreenUtil extends CountDownTimer {
    private Activity mActivity;

    private RelativeLayout btn;

    private TextView btnText;

    /**
     * Background color applied in onFinish; the constructor that takes a Drawable leaves it at 0.
     */
    private int color = 0;

    /**
     * Raw pixel size, since it is applied with COMPLEX_UNIT_PX; callers must convert from sp or dp
     * themselves.
     */
    private int textSize = 0;

    private Drawable drawable;
    /**
     * 总毫秒数
     *
     * @param millisInFuture
     * @param countDownInterval
     */
    public TimeCountGreenUtil(Activity act, long millisInFuture, long countDownInterval, RelativeLayout btn,
                              TextView btnText, int color, int textSize) {
        super(millisInFuture, countDownInterval);
        mActivity = act;
        this.btn = btn;
        this.btnText = btnText;
        this.color = color;
        this.textSize = textSize;
    }
    /**
     * Same as the other constructor but stores a Drawable instead of a color, so color keeps its
     * default of 0.
     */
    public TimeCountGreenUtil(Activity act, long millisInFuture, long countDownInterval, RelativeLayout btn,
                              TextView btnText,Drawable drawable, int textSize) {
        super(millisInFuture, countDownInterval);
        mActivity = act;
        this.btn = btn;
        this.btnText = btnText;
        this.drawable = drawable;
        this.textSize = textSize;
    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        // Set on every tick, not once, so the button stays disabled for the whole countdown until
        // onFinish re-enables it.
        btn.setClickable(false);
        // Integer division truncates, so 59,500 ms left shows as 59秒.
        btnText.setText(millisUntilFinished / 1000 + "秒");
        btnText.setTextSize(TypedValue.COMPLEX_UNIT_PX , textSize);
        int sdk = Build.VERSION.SDK_INT;
        // setBackground exists only from API 16 (Jelly Bean), so older devices take the
        // setBackgroundDrawable branch; @SuppressLint silences the lint check on the newer call.
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            btn.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_stroke_gray_banbian));
        } else {
            btn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_stroke_gray_banbian));
        }
        Spannable span = new SpannableString(btnText.getText().toString());//获取按钮的文字
        // Characters 0 to 2 are colored: for 59秒 that is the two digits, while for a one-digit
        // count such as 9秒 it also covers the 秒.
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2 ,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//讲倒计时时间显示为红色
        btnText.setText(span);
    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        btnText.setText("获取验证码");
        btnText.setTextSize(TypedValue.COMPLEX_UNIT_PX , textSize);
        btn.setClickable(true);
        btn.setBackgroundColor(color);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            btn.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_stroke_green_banbian));
        } else {
            btn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_stroke_green_banbian));
        }
    }

}
