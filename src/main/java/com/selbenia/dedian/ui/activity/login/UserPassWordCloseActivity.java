/*
 * Lets a signed-in user either set a payment password (switch on) or turn it off (switch off),
 * each step guarded by an SMS verification code. initView reads the phone number from the intent
 * and wires two code buttons. Both call sendMsgWithCheck, each with its own countdown. It also
 * wires a switch that swaps the visible panel and resets both countdowns. The confirm buttons
 * route through onClick to setPwd or closePwd, which check the stored session key and the inputs,
 * post JSON, and on a 200 result post an EventBus event and finish the screen one second later.
 * The two countdown fields are shared by the listeners, the request callbacks and onDestroy.
 */
package com.selbenia.dedian.ui.activity.login;

import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.TimeCountGreenUtil;
import com.selbenia.dedian.view.switchbutton.SwitchButton;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPassWordCloseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Countdown for the set panel's code button; it is started only after the server accepts a
     * send-code request.
     */
    private TimeCountGreenUtil timeCountUtil;
    /**
     * Countdown for the close panel's code button, kept separate so each panel's button counts
     * down on its own.
     */
    private TimeCountGreenUtil timeCountUtilClose;
    private EditText edMsg, edMsg1, edPwd0, edPwd1;
    private LinearLayout llSet0, llSet1, llClose;
    private TextView tvSetPhone0, tvSetPhone1;
    private RelativeLayout rlSet, rlYanZheng, rlYanZhengClose;
    private SwitchButton switchButton;
    private TextView tvYanZheng, tvYanZhengClose;
    /**
     * Overwritten in initView by the "phone_num" intent extra and used only for the two masked
     * phone labels.
     */
    private String phoneNum = "";

    @Override
    protected int setContentView() {
        return R.layout.activity_pwd_close;
    }

    @Override
    protected void initView() {
        setTitleText("设置支付密码");
        phoneNum = getIntent().getStringExtra("phone_num");
        edMsg = (EditText) findViewById(R.id.ed_msg);
        edMsg1 = (EditText) findViewById(R.id.ed_msg1);
        edPwd0 = (EditText) findViewById(R.id.ed_pwd_0);
        edPwd1 = (EditText) findViewById(R.id.ed_pwd_1);

        tvSetPhone0 = (TextView) findViewById(R.id.tv_phone_0);
        tvSetPhone1 = (TextView) findViewById(R.id.tv_phone_1);

        // Mask the middle four digits of an 11-digit phone number
        tvSetPhone0.setText("当前手机号" + (phoneNum.length() == 11 ? phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, phoneNum.length()) : phoneNum));
        // Same masking for the second step's label; e.g. 13812345678 becomes 138 + **** +
        // substring(7) = 138****5678, while a value of any other length is shown unchanged.
        tvSetPhone1.setText("当前手机号" + (phoneNum.length() == 11 ? phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, phoneNum.length()) : phoneNum));

        rlSet = (RelativeLayout) findViewById(R.id.rl_set);

        llSet0 = (LinearLayout) findViewById(R.id.ll_set_0);
        llSet1 = (LinearLayout) findViewById(R.id.ll_set_1);
        llClose = (LinearLayout) findViewById(R.id.ll_close);
        rlYanZheng = (RelativeLayout) findViewById(R.id.rl_yanzheng);
        tvYanZheng = (TextView) findViewById(R.id.tv_yanzheng);
        rlYanZhengClose = (RelativeLayout) findViewById(R.id.rl_yanzheng2);
        tvYanZhengClose = (TextView) findViewById(R.id.tv_yanzheng2);
        switchButton = findViewById(R.id.button_switch);

        // The switch starts checked, so the set flow is the default. Because the listener is
        // attached further down, this initial state does not run the visibility code; the starting
        // visibility comes from the layout.
        switchButton.setChecked(true);

        // Both countdowns are given 60000 and 1000 together with one panel's button container, its
        // label, the same background drawable and the same text size, so each one drives only its
        // own button.
        timeCountUtilClose = new TimeCountGreenUtil(this, 60000, 1000, rlYanZhengClose, tvYanZhengClose, getResources().getDrawable(R.drawable.bg_stroke_green_banbian), (int) getResources().getDimension(R.dimen.txtSize_15));
        timeCountUtil = new TimeCountGreenUtil(this, 60000, 1000, rlYanZheng, tvYanZheng, getResources().getDrawable(R.drawable.bg_stroke_green_banbian), (int) getResources().getDimension(R.dimen.txtSize_15));

        // The set panel's button requests a code and starts timeCountUtil only if the request
        // succeeds.
        rlYanZheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsgWithCheck(timeCountUtil);
            }
        });
        rlYanZhengClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsgWithCheck(timeCountUtilClose);
            }
        });
        // Checked shows rlSet with the first step (llSet0) and hides the close panel; unchecked
        // shows only llClose. Either way the set flow goes back to step one, and both countdowns
        // are reset so a countdown started on one panel does not carry over after switching.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TLog.e("isChecked", ":" + isChecked);
                if (isChecked) {
                    rlSet.setVisibility(View.VISIBLE);
                    llSet0.setVisibility(View.VISIBLE);
                    llSet1.setVisibility(View.GONE);
                    llClose.setVisibility(View.GONE);
                } else {
                    rlSet.setVisibility(View.GONE);
                    llSet0.setVisibility(View.GONE);
                    llSet1.setVisibility(View.GONE);
                    llClose.setVisibility(View.VISIBLE);
                }
                // Cancelling only stops the countdown; clickability, the default label and the px
                // text size are then restored by hand so the button can be pressed again at once.
                if (timeCountUtil != null) {
                    timeCountUtil.cancel();
                    rlYanZheng.setClickable(true);
                    tvYanZheng.setText("验证密码");
                    tvYanZheng.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txtSize_15));
                }
                if (timeCountUtilClose != null) {
                    timeCountUtilClose.cancel();
                    rlYanZhengClose.setClickable(true);
                    tvYanZhengClose.setText("验证密码");
                    tvYanZhengClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txtSize_15));
                }
            }
        });
        // Moves the set flow from the first step to the second by hiding llSet0 and showing
        // llSet1, with no check of any input.
        findViewById(R.id.tv_set_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSet0.setVisibility(View.GONE);
                llSet1.setVisibility(View.VISIBLE);
            }
        });


        // Both confirm buttons go to this activity's onClick, which picks setPwd or closePwd by
        // view id.
        findViewById(R.id.rl_queding).setOnClickListener(this);
        findViewById(R.id.rl_queding_2).setOnClickListener(this);

    }


    @Override
    protected void initData() {
    }


    @Override
    protected void onDestroy() {
        // Stops both countdowns before the activity is destroyed.
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
        }
        if (timeCountUtilClose != null) {
            timeCountUtilClose.cancel();
        }
        super.onDestroy();
    }

    /**
     * Checks run in order: the session key (if missing, the login screen is opened), then the
     * code, the password, the repeat, and that the two passwords match. The first failing check
     * shows a message and returns without a request. The body carries the key, type "update", the
     * code and both passwords.
     */
    private void setPwd(String code, String pwd, String pwd1) {
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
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

        JSONObject contentInfo = new JSONObject();
        try {
            contentInfo.put("key", sesskey);
            contentInfo.put("type", "update");
            contentInfo.put("verification_code", code);
            contentInfo.put("password", pwd);
            contentInfo.put("password_repeat", pwd1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The loading indicator shown here is dismissed in both the failure and the response
            // callbacks.
            loadingHud();
            ShopHttpClient.postOnUi("https://mall.example//shopapi/index.php/user_security/open_pay_password", contentInfo, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String jsonString) {
                    hudDismiss();
                    TLog.e("login", "jsonString+" + jsonString.toString());
                    // The response is parsed as Result<String>. Code 200 counts as success and
                    // shows the server's msg; any other code is handed to errorMsg.
                    Result<String> result = JSON.parseObject(jsonString, new TypeReference<Result<String>>() {
                    }.getType());
                    if (200 == result.code) {
                        showSuccessMessage(result.msg);
                        // Event named "ZF_PWD_OPEN", tagged with UserPassWordSetActivity.Tag and
                        // posted on the default bus for any subscriber.
                        EventBusBody eventBusBody = new EventBusBody();
                        eventBusBody.fromActivity = UserPassWordSetActivity.Tag;
                        eventBusBody.name = "ZF_PWD_OPEN";
                        EventBus.getDefault().post(eventBusBody);
                        // Finishes the activity 1000 ms later, so the success message stays on
                        // screen for that time first.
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
     * Same flow as setPwd for turning the password off. It needs only the session key and the
     * close panel's code, posts them to the close endpoint, and on success posts "ZF_PWD_CLOSE"
     * instead.
     */
    private void closePwd(String code) {
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showErrorMessage("验证码不能为空！");
            return;
        }
        JSONObject contentInfo = new JSONObject();
        try {
            contentInfo.put("key", sesskey);
            contentInfo.put("verification_code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            loadingHud();
            ShopHttpClient.postOnUi("https://mall.example//shopapi/index.php/user_security/close_pay_password", contentInfo, new OkHttpCallBack() {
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
                    if (200 == result.code) {
                        showSuccessMessage(result.msg);
                        EventBusBody eventBusBody = new EventBusBody();
                        eventBusBody.fromActivity = UserPassWordSetActivity.Tag;
                        eventBusBody.name = "ZF_PWD_CLOSE";
                        EventBus.getDefault().post(eventBusBody);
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
     * Sends only the session key, with no phone number. The countdown passed in is started only on
     * a 200 result, so it does not run when sending fails.
     */
    private void sendMsgWithCheck(final TimeCountGreenUtil timeCountGreenUtil) {
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }

        JSONObject contentInfo = new JSONObject();
        try {
            contentInfo.put("key", sesskey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            loadingHud();
            ShopHttpClient.postOnUi("https://mall.example//shopapi/index.php/user_security/send_auth_code", contentInfo, new OkHttpCallBack() {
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
                    if (200 == result.code) {
                        timeCountGreenUtil.start();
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
     * Each confirm button reads only its own panel's fields: rl_queding uses edMsg, edPwd0 and
     * edPwd1; rl_queding_2 uses edMsg1. Other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_queding:
                setPwd(edMsg.getText().toString(), edPwd0.getText().toString(), edPwd1.getText().toString());
                break;
            case R.id.rl_queding_2:
                closePwd(edMsg1.getText().toString());
                break;
        }
    }

}
