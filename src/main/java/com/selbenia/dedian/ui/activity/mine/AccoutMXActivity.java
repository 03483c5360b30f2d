/*
 * Shows one balance change passed in as a serialized AccoutMX under the AccoutMXI extra, with its
 * amount, direction, reason and time.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.AccoutMX;

public class AccoutMXActivity extends BaseActivity {

    /**
     * Extra key shared with the screens that start this one, such as ChuZhiActivity.
     */
    public static final String AccoutMXI = "AccoutMX";

    private TextView tv1;
    private TextView tvMoney;
    private TextView tvTime;
    private TextView tvYuanyou;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_zhanghu_mx);
        setTitleText("消费明细");
        tv1 = (TextView) findViewById(R.id.tv_1);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvYuanyou = (TextView) findViewById(R.id.tv_yuanyou);

        Intent intent = getIntent();
        AccoutMX mx = (AccoutMX) intent.getSerializableExtra(AccoutMXI);
        // A minus sign marks money leaving the account: -12.00 gets the outgoing label and is
        // shown as ¥ 12.00, while 12.00 or an empty amount gets the incoming label and is shown as
        // given.
        if (!TextUtils.isEmpty(mx.money) && mx.money.contains("-")) {
            tv1.setText("支出金额");
            tvMoney.setText("¥ " + mx.money.replace("-",""));
        } else {
            tv1.setText("转入金额");
            tvMoney.setText("¥ " + mx.money);
        }
        tvYuanyou.setText("变更记录：" + mx.yuanyin);
        tvTime.setText("交易时间：" + mx.time);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_zhanghu_mx;
    }
}
