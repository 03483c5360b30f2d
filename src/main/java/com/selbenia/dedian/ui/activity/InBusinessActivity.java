/*
 * Shows the merchant application intro page and routes the apply button by login state. The layout
 * comes from setContentView, the only behavior is the click listener set up in initView, and
 * initData has nothing to load.
 */
package com.selbenia.dedian.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunOpenShopActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;

/**
 * 商家入驻申请：说明页，"立即申请"进入填写资料页（YunOpenShopActivity，提交到 Supplier/supplier_add）。
 */
public class InBusinessActivity extends BaseActivity {

    @Override
    protected int setContentView() {
        return R.layout.activity_in_business;
    }

    @Override
    protected void initView() {
        setTitleText("商家入驻申请");
        findViewById(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty sesskey in shared preferences counts as logged out, and sends
                // the user to login. Nothing here resumes the application after login, so the user
                // has to tap apply again.
                if (TextUtils.isEmpty(SharedPreferenceUtil.getStringData(context, "sesskey", ""))) {
                    startNewActivity(UserLoginActivity.class);
                } else {
                    startNewActivity(YunOpenShopActivity.class);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }
}
