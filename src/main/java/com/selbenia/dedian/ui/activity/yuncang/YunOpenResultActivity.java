/*
 * Shows the outcome of a shop-opening submission, chosen by the "flag" extra. A flag of 0 shows a
 * three-second countdown that then opens MainActivity. A flag of 1 shows the failure layout with
 * the server's reason text. initView must read the extras before initData picks a branch, and the
 * bottom button closes the screen, with rapid repeat taps ignored.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.utils.CountDownTimer;
import com.selbenia.dedian.utils.Utils;

public class YunOpenResultActivity extends BaseActivity {

    @BindView(R.id.tv_count_down)
    TextView tv_count_down;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.tv_result)
    TextView tv_result;
    @BindView(R.id.ll_fail)
    LinearLayout ll_fail;
    @BindView(R.id.tv_fail_reason)
    TextView tv_fail_reason;

    /**
     * Read from the intent in initView: 0 selects the countdown branch and 1 selects the failure
     * branch; other values show neither.
     */
    private int flag;
    private String reason;

    @Override
    protected int setContentView() {
        return R.layout.activity_yun_open_result;
    }

    @Override
    protected void initView() {
        setTitleText("审核");
        // A missing extra defaults to 0, so an intent without "flag" is treated like a success.
        flag=getIntent().getIntExtra("flag",0);
        // May be null; it is only shown when flag is 1.
        reason=getIntent().getStringExtra("reason");
    }

    @Override
    protected void initData() {
        if (flag==0){
            tv_count_down.setVisibility(View.VISIBLE);
            // Built with 3000 ms in total and a 1000 ms step, matching the "3S" text set in
            // onStart.
            new CountDownTimer(3000,1000){

                @Override
                public void onStart() {
                    tv_count_down.setText("3S");
                }

                @Override
                public void onFinish() {
                    tv_count_down.setText("0S");
                    Intent intent = new Intent();
                    intent.setClass(YunOpenResultActivity.this, MainActivity.class);
                    // With CLEAR_TOP, if MainActivity is already in the task, the activities above
                    // it, this one included, are finished, so Back does not return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 1999 ms left shows "1S".
                    tv_count_down.setText(millisUntilFinished/1000+"S");
                }
            }.start();
        }else if (flag==1){
            ll_fail.setVisibility(View.VISIBLE);
            iv_logo.setBackgroundResource(R.drawable.icon_open_shop_fail);
            tv_result.setText("审核失败");
            tv_fail_reason.setText(reason);
        }
    }

    @OnClick(R.id.btn_upload)
    public void onViewClick(View view) {
        // Drops the click when Utils.isFastClick reports it came too soon after the previous one.
        if (Utils.isFastClick()) {
            return;
        }
        finishActivity();
    }
}
