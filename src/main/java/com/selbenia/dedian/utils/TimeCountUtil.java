/*
 * Counts down on a verification-code button like the green variant, but text sizes come from fixed
 * dimension resources and the background swap is optional. Each tick disables the button and shows
 * the remaining whole seconds at the txtSize_13 dimension, with the first two characters in red.
 * On finish the label, clickability and a fixed text color come back at the txtSize_12 dimension.
 * Backgrounds change only when the type passed in is 1: gray while counting, white when done.
 */
package com.selbenia.dedian.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;

public class TimeCountUtil extends CountDownTimer {
    private Activity mActivity;

    private RelativeLayout btn;

    private TextView btnText;

    /**
     * Only the value 1 is checked, and any other value leaves the button background untouched in
     * both states.
     */
    private int Type = 0;

    /**
     * 总毫秒数
     *
     * @param millisInFuture
     * @param countDownInterval
     */
    public TimeCountUtil(Activity act, long millisInFuture, long countDownInterval, RelativeLayout btn,
                         TextView btnText,int type) {
        super(millisInFuture, countDownInterval);
        mActivity = act;
        this.btn = btn;
        this.btnText = btnText;
        this.Type = type;
    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        btn.setClickable(false);
        btnText.setText(millisUntilFinished / 1000 + "秒");
        // getDimension already returns pixels, which matches COMPLEX_UNIT_PX, so the resource
        // value is applied without being scaled a second time.
        btnText.setTextSize(TypedValue.COMPLEX_UNIT_PX , mActivity.getResources().getDimension( R.dimen.txtSize_13 ));
        if(Type == 1){
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                btn.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_gray));
            } else {
                btn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_gray));
            }
        }
        Spannable span = new SpannableString(btnText.getText().toString());//获取按钮的文字
        // As in the green variant, the span covers characters 0 to 2, which for a two-digit count
        // are just the digits.
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2 ,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//讲倒计时时间显示为红色
        btnText.setText(span);
    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        btnText.setText("获取验证码");
        btnText.setTextSize(TypedValue.COMPLEX_UNIT_PX , mActivity.getResources().getDimension( R.dimen.txtSize_12 ));
        btn.setClickable(true);
        // onTick never sets a text color directly; its red comes only through the span, which the
        // plain setText above has already replaced.
        btnText.setTextColor(mActivity.getResources().getColor( R.color.jizhi_1 ));
        if(Type == 1){
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                btn.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_white));
            } else {
                btn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_white));
            }
        }
    }

}
