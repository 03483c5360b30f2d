/*
 * Resets a forgotten password using a phone number and an SMS code, with no session key. initView
 * finds the fields and widens the code button. initData creates the countdown and makes both text
 * links close the screen. onClick sends either a code request or the reset request. Both requests
 * check the phone against an 11-digit pattern beginning with 1 before posting. A code request
 * starts the countdown on success, and a reset shows a success message and finishes after one
 * second.
 */
package com.selbenia.dedian.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.TimeCountUtilNew;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：忘记密码
 */
public class UserPassWordForgetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key of the intent extra read into phoneNum in initView.
     */
    public final static String PHONE = "phone";

    private EditText etPhoneNum, etMsgNum, etPwd, etPwd1;
    private TextView btnGetMsgText;
    private Intent intent;
    private TimeCountUtilNew timeCountUtil;
    /**
     * Set true in initData. Both onClick branches act only while it is true, and it chooses which
     * field sendMsgWithCheck puts in the body.
     */
    private boolean isFromLogin = true;
    private String phoneNum;
    private Context context;

    /**
     * Filled by ButterKnife binding rather than findViewById. initData attaches listeners to both
     * views, so they must already be bound when it runs.
     */
    @BindView(R.id.tv_text_1)
    TextView tv_text_1;

    @BindView(R.id.tv_text_2)
    TextView tv_text_2;

    @Override
    protected void initView() {
        context = this;
        intent = getIntent();
        phoneNum = intent.getStringExtra(PHONE);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        etPhoneNum = findViewById(R.id.et_phone_num);
        etMsgNum = findViewById(R.id.et_msg_num);
        etPwd = findViewById(R.id.et_pwd);
        etPwd1 = findViewById(R.id.et_pwd_1);
        btnGetMsgText = findViewById(R.id.tv_yanzheng);
        // Width becomes five times the txtSize_14 dimension in pixels plus 5; e.g. a 28 px
        // dimension gives 28*5+5 = 145 px. The cast requires the button's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnGetMsgText.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.txtSize_14) * 5 + 5;
        btnGetMsgText.setLayoutParams(layoutParams);

        btnGetMsgText.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // Countdown tied to btnGetMsgText with 60000 and 1000. It is created here so it exists
        // before any click can start it.
        timeCountUtil = new TimeCountUtilNew(this, 60000, 1000, btnGetMsgText);
        etPhoneNum.setVisibility(View.VISIBLE);
        isFromLogin = true;

        tv_text_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        tv_text_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_forget_pwd_new;
    }

    @Override
    protected void onDestroy() {
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
        }
        super.onDestroy();
    }


    /**
     * btn_next submits all four fields; tv_yanzheng sends a code using only the phone field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if (isFromLogin) {
                    setPwd(etPhoneNum.getText().toString(), etMsgNum.getText().toString(), etPwd.getText().toString(), etPwd1.getText().toString());
                }
                break;
            case R.id.tv_yanzheng:
                if (isFromLogin) {
                    sendMsgWithCheck(etPhoneNum.getText().toString());
                }
                break;
        }
    }

    /**
     * Checks run in order: phone present, phone format, code, password, repeat, then equality. The
     * first failure shows a message and returns. The pattern needs "1" followed by ten digits:
     * 13812345678 passes, while 23812345678 or a 10-digit value fails.
     */
    private void setPwd(String phone, String code, String pwd, String pwd1) {
        if (TextUtils.isEmpty(phone)) {
            showErrorMessage("手机号码不能为空！");
            return;
        }
        if (!phone.matches("^1[0-9][0-9]{9}$")) {
            showErrorMessage("请输入正确的手机号！");
            return;
        }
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
        if (!pwd.equals(pwd1)) {
            showErrorMessage("输入密码不一致！");
            return;
        }

        // Only the mobile number, the code and both passwords are sent; no session key is
        // included.
        JSONObject contentInfo = new JSONObject();
        try {
            contentInfo.put("mobile", phone);
            contentInfo.put("verification_code", code);
            contentInfo.put("password", pwd);
            contentInfo.put("password_repeat", pwd1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            loadingHud();
            ShopHttpClient.postOnUi("https://mall.example//shopapi/index.php/user/reset_password", contentInfo, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String jsonString) {
                    hudDismiss();
                    TLog.e("login", "jsonString+" + jsonString.toString());
                    Result<String> result = JSON.parseObject(jsonString, new TypeReference<Result<String>>() {
                    }.getType());
                    // On code 200 it shows a fixed success text rather than the server's msg, then
                    // finishes 1000 ms later. Other codes go to errorMsg.
                    if (200 == result.code) {
                        showSuccessMessage("修改密码成功");
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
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

    /**
     * Applies the same two phone checks as setPwd. When isFromLogin is true the phone goes in as
     * "mobile"; otherwise a "key" field is sent in its place.
     */
    private void sendMsgWithCheck(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showErrorMessage("手机号码不能为空！");
            return;
        }
        if (!phone.matches("^1[0-9][0-9]{9}$")) {
            showErrorMessage("请输入正确的手机号！");
            return;
        }

        JSONObject contentInfo = new JSONObject();
        try {
            if (isFromLogin) {
                contentInfo.put("mobile", phone);
            } else {
                contentInfo.put("key", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            loadingHud();
            ShopHttpClient.postOnUi("https://mall.example//shopapi/index.php/user/send_forget_code", contentInfo, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String jsonString) {
                    hudDismiss();
                    TLog.e("login", "jsonString+" + jsonString.toString());
                    Result<String> result = JSON.parseObject(jsonString, new TypeReference<Result<String>>() {
                    }.getType());
                    // The countdown starts only after the server accepts the request, so a failed
                    // send does not start it.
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
}
