/*
 * Links a third-party sign-in to a phone number and signs the user in. It takes the social-login
 * fields (type, openid, nickname, userIcon, sex) from the OtherLoginRequest in the launching
 * Intent and posts them with the typed phone, code, password and invite code. If a
 * verification-code request is answered with code 400, a dialog can switch the screen into
 * association mode, which sends later bind taps to the binding endpoint instead. Both sign-in
 * paths save the returned UserInfo, post a "Refurbish" EventBusBody and close this screen and
 * UserLoginActivity one second later.
 */
package com.selbenia.dedian.ui.activity.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.OtherLoginRequest;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.UserInfo;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.TimeCountUtilNew;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title,tv_verify,tv_bind;
    private EditText et_phone,et_verify_code,et_password,et_invite_code;
    private View view_password,view_invite_code;

    /**
     * False routes the bind button to bindPhone. Only the association dialog's OK button sets it
     * to true, and nothing resets it, so the screen stays in association mode after that.
     */
    private boolean isCorrelation=false;


    /**
     * Extra key shared by getStartIntent, which writes the request, and initData, which reads it
     * back.
     */
    private static final String REQUEST="REQUEST";
    /**
     * Filled in initData from the Intent extra. Both bind paths read its fields, so the activity
     * must be launched with getStartIntent.
     */
    private OtherLoginRequest otherLoginRequest;

    /**
     * The request is stored as a Serializable extra, which matches initData reading it back with
     * getSerializableExtra and a cast.
     */
    public static Intent getStartIntent(Context context, OtherLoginRequest loginRequest){
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(REQUEST,loginRequest);
        return intent;
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title_name);
        tv_verify = (TextView) findViewById(R.id.tv_verify);
        tv_bind = (TextView) findViewById(R.id.tv_bind);

        et_phone = (EditText) findViewById(R.id.et_bind__phone);
        et_verify_code = (EditText) findViewById(R.id.et_verify_msg);
        et_password = (EditText) findViewById(R.id.et_bind_password);
        et_invite_code = (EditText) findViewById(R.id.et_invite_code);

        view_password = findViewById(R.id.view_password);
        view_invite_code = findViewById(R.id.view_invite_code);

        tv_verify.setOnClickListener(this);
        tv_bind.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText(R.string.bind_phone);
        otherLoginRequest = (OtherLoginRequest) getIntent().getSerializableExtra(REQUEST);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void onClick(View v) {
        // All four fields are read on every click, though the verify button uses only the phone.
        String phone = et_phone.getText().toString();
        String verifyCode = et_verify_code.getText().toString();
        String password = et_password.getText().toString();
        String inviteCode = et_invite_code.getText().toString();

        switch (v.getId()){
            case R.id.tv_bind:
                // isCorrelation selects the endpoint: typelogin needs a password and allows an
                // invite code, while binding sends only the phone, code and social fields.
                if (!isCorrelation){
                    bindPhone(phone,verifyCode,password,inviteCode,otherLoginRequest);
                }else {
                    correlationConfirm(phone,verifyCode,otherLoginRequest);
                }
                break;
            case R.id.tv_verify:
                // A button tap always sends logos=false; only the association dialog requests a
                // code with logos=true.
                getVerifyCode(phone,false);
                break;
        }
    }


    /**
     * Validates only the phone, then posts it to send_verification_code. The response code picks
     * the outcome: 200 starts the resend countdown, 400 offers association, and any other code
     * goes to errorMsg. The loading hud is shown before the post and dismissed in both callbacks.
     */
    private  void getVerifyCode(final String phoneNum, boolean logos){
        if (!bindWithCheck(phoneNum)){
            return;
        }
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("mobile", phoneNum);
            // The "logos" key is added only when the flag is true, so the first request carries
            // just the mobile number.
            if (logos) {
                jsonObject.put("logos", "logos");
            }
            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/user/send_verification_code", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage(getResources().getString(R.string.network_check));
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("BindPhoneActivity", "onResponse=" + response);
                    // The response is parsed as Result<String>, and only its code and msg are used
                    // here.
                    Result<String> stringResult = JSON.parseObject(response, new TypeReference<Result<String>>() {}.getType());
                    switch (stringResult.code) {
                        // Phone number already belongs to an account
                        case 400:
                            // Instead of starting a countdown, this shows the association dialog,
                            // which may request a second code with logos.
                            correlationAccount(phoneNum);
                            break;
                        case 200:
                            // Runs for 60000 ms in 1000 ms steps, so tv_verify is driven through
                            // 60 one-second ticks.
                            new TimeCountUtilNew(BindPhoneActivity.this, 60000, 1000, tv_verify).start();
                            showSuccessMessage(stringResult.msg);
                            break;
                        default:
                            errorMsg(stringResult);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a non-empty phone matching the pattern, a verification code and a password. The
     * invitation code may be empty and is sent as typed.
     */
    private void bindPhone(String phoneNum, String verificationCode, String password, String invitationCode, OtherLoginRequest loginRequest) {
        if (!bindWithCheck(phoneNum, verificationCode, password)) {
            return;
        }

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("mobile", phoneNum);
            jsonObject.put("password", password);
            jsonObject.put("invitation_code", invitationCode);
            jsonObject.put("verification_code", verificationCode);

            // These social-login fields identify the third-party account that the new phone number
            // is tied to.
            jsonObject.put("type",loginRequest.getLoginType());
            jsonObject.put("openid",loginRequest.getOpenId());
            jsonObject.put("nickname",loginRequest.getNickName());
            jsonObject.put("userIcon",loginRequest.getUserIcon());
            jsonObject.put("sex",loginRequest.getSex());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/user/typelogin", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("BindPhoneActivity", "onFailure "+e.getMessage());
                    hudDismiss();
                    showErrorMessage(getResources().getString(R.string.network_check));
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("BindPhoneActivity", "onResponse =" + response);
                    hudDismiss();
                    Result<UserInfo> userInfoResult = JSON.parseObject(response, new TypeReference<Result<UserInfo>>() {}.getType());
                    // Only code 200 counts as a sign-in. Any other code is passed to errorMsg and
                    // leaves the screen open for another try.
                    if (200 == userInfoResult.code) {
                        saveUseInfo(userInfoResult.data);
                        EventBusBody eventBusBody = new EventBusBody();
                        // "Refurbish" tags the event so subscribers can tell it came from a
                        // completed sign-in.
                        eventBusBody.fromActivity = "Refurbish";
                        EventBus.getDefault().post(eventBusBody);

                        showSuccessMessage("登录成功");
                        // This Handler binds to the thread running the callback (postOnUi suggests
                        // the UI thread). Closing waits 1000 ms after the success message is
                        // shown.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hudDismiss();
                                finishActivity();
                                // UserLoginActivity is closed by its simple class name through
                                // AppManager, so it closes along with this screen.
                                AppManager.getAppManager().finishActivity(UserLoginActivity.class.getSimpleName());
                            }
                        },1000);

                    } else {
                        errorMsg(userInfoResult);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Passes the literal "null" as the password, so the three-argument check validates only the
     * phone and code. No password or invitation code is sent to the binding endpoint.
     */
    private void correlationConfirm(String phoneNum, String verificationCode, OtherLoginRequest loginRequest) {
        if (!bindWithCheck(phoneNum, verificationCode,"null")) {
            return;
        }
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("mobile", phoneNum);
            jsonObject.put("verification_code", verificationCode);

            jsonObject.put("type",loginRequest.getLoginType());
            jsonObject.put("openid",loginRequest.getOpenId());
            jsonObject.put("nickname",loginRequest.getNickName());
            jsonObject.put("userIcon",loginRequest.getUserIcon());
            jsonObject.put("sex",loginRequest.getSex());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/user/binding", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage(getResources().getString(R.string.network_check));
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("BindPhoneActivity", "onResponse=" + response);
                    hudDismiss();
                    Result<UserInfo> userInfoResult = JSON.parseObject(response, new TypeReference<Result<UserInfo>>() {}.getType());
                    // Same success handling as bindPhone, with a different message.
                    if (200 == userInfoResult.code) {
                        saveUseInfo(userInfoResult.data);
                        EventBusBody eventBusBody = new EventBusBody();
                        eventBusBody.fromActivity = "Refurbish";
                        EventBus.getDefault().post(eventBusBody);

                        showSuccessMessage("关联成功并登录");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hudDismiss();
                                finishActivity();
                                AppManager.getAppManager().finishActivity(UserLoginActivity.class.getSimpleName());
                            }
                        },1000);
                    } else {
                        errorMsg(userInfoResult);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The phone number was already validated before the 400 arrived. Cancel clears the phone field
     * and leaves the mode unchanged. OK hides the password and invite inputs and their separator
     * views, retitles the screen and the button, and requests a new code with logos=true. The flag
     * is set after that call returns, but the request is asynchronous, so the mode is in place
     * before the response arrives.
     */
    private void correlationAccount(final String phoneNum){
        DialogUtils.getAlertDialog(context,context.getString(R.string.account_associated_msg))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        et_phone.setText("");
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        et_password.setVisibility(View.GONE);
                        et_invite_code.setVisibility(View.GONE);
                        view_password.setVisibility(View.GONE);
                        view_invite_code.setVisibility(View.GONE);
                        tv_title.setText(R.string.account_associated);
                        tv_bind.setText(R.string.associated_ok);
                        getVerifyCode(phoneNum,true);
                        isCorrelation=true;
                    }
                }).show();
    }

    /**
     * Checks run in order (phone, then code, then password), and only the first failure's message
     * is shown. The method returns true only when all three pass.
     */
    private boolean bindWithCheck(String phoneNum, String verificationCode, String password) {
        if (!bindWithCheck(phoneNum)) {
            return false;
        } else if (TextUtils.isEmpty(verificationCode)) {
            showErrorMessage(getResources().getString(R.string.verify_code_empty));
            return false;
        } else if (TextUtils.isEmpty(password)) {
            showErrorMessage(getResources().getString(R.string.password_empty));
            return false;
        } else {
            return true;
        }
    }
    /**
     * An empty value is caught before the pattern, which needs exactly 11 digits with a leading 1.
     * For example, "12345678901" passes, while "1234567890" (10 digits) or "22345678901" (leading
     * 2) shows phone_num_error.
     */
    private boolean bindWithCheck(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            showErrorMessage(getResources().getString(R.string.phone_num_empty));
            return false;
        } else if (!phoneNum.matches("^1[0-9][0-9]{9}$")) {
            showErrorMessage(getResources().getString(R.string.phone_num_error));
            return false;
        } else {
            return true;
        }
    }
}
