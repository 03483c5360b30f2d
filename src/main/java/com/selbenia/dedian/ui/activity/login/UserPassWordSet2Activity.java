/*
 * Changes the login password in two requests. The code button posts the phone number and session
 * key to request an SMS code, and starts a 60-second countdown on that button only when the reply
 * code is 200. The confirm button checks the three inputs locally, posts phone, code and both
 * passwords to the reset endpoint, and finishes the page one second after success. initData
 * creates the countdown that the code callback starts, and onDestroy cancels it.
 */
package com.selbenia.dedian.ui.activity.login;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.constant.URLs;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.TimeCountUtilNew;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码：向当前手机号发送验证码，再用验证码重置密码（与忘记密码同一接口）。
 */
public class UserPassWordSet2Activity extends BaseActivity implements View.OnClickListener {

    private EditText edMsg, edPwd0, edPwd1;
    private TextView tvYanZheng;
    private TimeCountUtilNew timeCountUtil;
    /**
     * Read from the "phone_num" intent extra. The starting intent must supply it, because initView
     * calls length() on it without a null check.
     */
    private String phoneNum;

    @Override
    protected int setContentView() {
        return R.layout.activity_pwd_set2;
    }

    @Override
    protected void initView() {
        setTitleText("修改登录密码");
        phoneNum = getIntent().getStringExtra("phone_num");
        TextView tvPhone = (TextView) findViewById(R.id.tv_phone);
        // 11位手机号隐藏中间四位
        tvPhone.setText("当前手机号" + (phoneNum.length() == 11 ? phoneNum.substring(0, 3) + "****" + phoneNum.substring(7) : phoneNum));
        edMsg = (EditText) findViewById(R.id.ed_msg);
        edPwd0 = (EditText) findViewById(R.id.ed_pwd_0);
        edPwd1 = (EditText) findViewById(R.id.ed_pwd_1);
        tvYanZheng = (TextView) findViewById(R.id.tv_yanzheng);
        tvYanZheng.setOnClickListener(this);
        findViewById(R.id.rl_queding).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Counts 60000 ms in 1000 ms steps and drives the tvYanZheng label.
        timeCountUtil = new TimeCountUtilNew(this, 60000, 1000, tvYanZheng);
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so it stops ticking once the page is gone.
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yanzheng:
                sendMsg();
                break;
            case R.id.rl_queding:
                setPwd(edMsg.getText().toString(), edPwd0.getText().toString(), edPwd1.getText().toString());
                break;
        }
    }

    private void sendMsg() {
        // With no stored session key the user is sent to the login screen and no request is made.
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        JSONObject contentInfo = new JSONObject();
        try {
            contentInfo.put("mobile", phoneNum);
            contentInfo.put("key", sesskey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The loading indicator shows before the request, and both callbacks dismiss it.
            loadingHud();
            ShopHttpClient.postOnUi(URLs.SEND_MESSAGE_FORGET, contentInfo, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String jsonString) {
                    hudDismiss();
                    TLog.e("UserPassWordSet2Activity", "send_forget_code: " + jsonString);
                    Result<String> result = JSON.parseObject(jsonString, new TypeReference<Result<String>>() {
                    }.getType());
                    // Only a 200 reply starts the countdown, so after a failure the code can be
                    // requested again at once.
                    if (200 == result.code) {
                        timeCountUtil.start();
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order, and only the first failing check shows a message before returning.
     */
    private void setPwd(String code, String pwd, String pwd1) {
        if (TextUtils.isEmpty(code)) {
            showErrorMessage("验证码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showErrorMessage("密码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(pwd1)) {
            showErrorMessage("重复密码不能为空！");
            return;
        }
        // Exact, case-sensitive comparison; surrounding spaces count.
        if (!pwd.equals(pwd1)) {
            showErrorMessage("输入密码不一致！");
            return;
        }
        // Unlike the code request, this payload carries no session key, only phone, code and both
        // passwords.
        JSONObject contentInfo = new JSONObject();
        try {
            contentInfo.put("mobile", phoneNum);
            contentInfo.put("verification_code", code);
            contentInfo.put("password", pwd);
            contentInfo.put("password_repeat", pwd1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            loadingHud();
            ShopHttpClient.postOnUi(URLs.PASSWORD_RESET, contentInfo, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String jsonString) {
                    hudDismiss();
                    TLog.e("UserPassWordSet2Activity", "reset_password: " + jsonString);
                    Result<String> result = JSON.parseObject(jsonString, new TypeReference<Result<String>>() {
                    }.getType());
                    // On 200 the success message is shown and the page stays open one more second
                    // before closing.
                    if (200 == result.code) {
                        showSuccessMessage("修改密码成功");
                        // The Handler attaches to the looper of the thread running this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Dismisses the indicator again before closing the page.
                                hudDismiss();
                                finishActivity();
                            }
                        }, 1000);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
