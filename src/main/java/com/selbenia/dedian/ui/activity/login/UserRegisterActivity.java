/*
 * Registration screen that collects a phone number, SMS code, password and optional invitation
 * code, checks them locally, and talks to the shop API in two steps. Tapping the code button
 * checks the phone and posts it to send_verification_code; a 200 reply starts the countdown held
 * in timeCountUtil. Tapping register repeats the phone check, requires a code and a password, then
 * posts everything to the register endpoint. On success the returned user is saved, a refresh
 * event is posted, the login screen is closed, and this screen finishes a second later. Each
 * request shows the loading hud first and dismisses it in both callbacks.
 */
package com.selbenia.dedian.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.UserInfo;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.TimeCountUtil;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG="UserRegisterActivity";

    /**
     * Set to the activity itself in initView, so anonymous callbacks and helpers can use it as a
     * Context.
     */
    private Context context;
    private Intent mIntent;
    //手机号
    private EditText edRegisterPhone;
    //验证码
    private EditText edRegisterMsg;
    //密码
    private EditText edRegisterPwd;
    //邀请码
    private EditText edRegisterCode;
    //注册按钮
    private Button btnRegister;
    //获取验证码按钮
    private RelativeLayout btnMsg;
    //获取验证码文本
    private TextView tvMsg;
    //验证码倒计时工具类
    private TimeCountUtil timeCountUtil;

    @Override
    protected int setContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        context = this;
        mIntent = getIntent();

        // The back arrow closes only this page and sends nothing to the server.
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        edRegisterPhone=(EditText)findViewById(R.id.ed_register_phone);
        edRegisterMsg=(EditText)findViewById(R.id.ed_register_msg);
        edRegisterPwd=(EditText)findViewById(R.id.ed_register_pwd);
        edRegisterCode=(EditText)findViewById(R.id.ed_register_code);
        btnRegister=(Button)findViewById(R.id.btn_register);
        btnMsg=(RelativeLayout)findViewById(R.id.btn_msg);
        tvMsg=(TextView)findViewById(R.id.tv_msg);

        // The register button, the code button and the protocol link share the onClick below,
        // which dispatches on view id.
        btnRegister.setOnClickListener(this);
        btnMsg.setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The countdown runs for 60000 ms and ticks every 1000 ms, so it takes sixty one-second
        // steps. It is started only after the server accepts a send request, not when the code
        // button is tapped.
        timeCountUtil=new TimeCountUtil(UserRegisterActivity.this, 60000, 1000, btnMsg ,tvMsg, 1);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so its ticks stop touching btnMsg and tvMsg once the activity is
        // gone. The null check covers a destroy that comes before initData has run.
        if(timeCountUtil!=null){
            timeCountUtil.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_register:
                // Field values are read at click time and passed on as plain strings, so an empty
                // field arrives as an empty string, not null.
                registerWithCheck(edRegisterPhone.getText().toString(),
                        edRegisterMsg.getText().toString(),
                        edRegisterPwd.getText().toString(),
                        edRegisterCode.getText().toString());
                break;
            case R.id.btn_msg:
                sendMsgWithCheck(edRegisterPhone.getText().toString());
                break;
            case R.id.tv_protocol:
                startNewActivity(UserRegisterProtocolActivity.class);
                break;
        }
    }

    /**
     * 获取短信验证码
     *
     * @param phone
     */
    private void sendMsgWithCheck(String phone) {
        // An empty phone and a malformed phone are both rejected before any network call, so the
        // countdown cannot start for them. The pattern accepts exactly 11 digits that start with 1
        // and whose second digit is 3 to 9. For example, 13812345678 passes, 12812345678 fails on
        // its second digit, and a 10-digit number fails the {9} count.
        if (TextUtils.isEmpty(phone)) {
            showErrorMessage("手机号码不能为空！");
            return;
        } else if (!phone.matches("^1[3456789][0-9]{9}$")) {
            //判断手机号是否合法
            showErrorMessage("请输入正确的手机号！");
            return;
        }
        // If put throws, the exception is only printed and the request still goes out with
        // whatever the object already holds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The hud is shown before the post, and onFailure and onResponse each dismiss it first
            // thing.
            loadingHud();
            //发送验证码
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/user/send_verification_code",
                    jsonObject, new OkHttpCallBack() {
                        @Override
                        public void onFailure(Request request, ApiException e) {
                            hudDismiss();
                            showErrorMessage("请检查网络");
                        }
                        @Override
                        public void onResponse(String jsonString) {
                            hudDismiss();
                            TLog.e("login", "jsonString+" + jsonString.toString());
                            Result<String> sendMsg = JSON.parseObject(jsonString, new TypeReference<Result<String>>() {
                            }.getType());
                            // Only code 200 starts the countdown. Any other code passes the parsed
                            // result to errorMsg and leaves the button free for another try.
                            if (200 == sendMsg.code) {
                                timeCountUtil.start();
                            } else {
                                errorMsg(sendMsg);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 检查注册信息
     *
     * @param mobile
     * @param verification_code
     * @param password
     * @param invitation_code
     */
    protected void registerWithCheck(String mobile, String verification_code, String password, String invitation_code) {
        // Fields are checked in the order phone, code, password, and the first failure shows one
        // message and stops. The invitation code is not checked at all, because register treats it
        // as optional.
        if (TextUtils.isEmpty(mobile)) {
            showErrorMessage("手机号码不能为空！");
            return;
        } else if (!mobile.matches("^1[3456789][0-9]{9}$")) {
            //判断手机号是否合法
            showErrorMessage("请输入正确的手机号！");
            return;
        }

        if (TextUtils.isEmpty(verification_code)) {
            showErrorMessage("验证码不能为空！");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showErrorMessage("密码不能为空！");
            return;
        }
         register(mobile, verification_code, password, invitation_code);
    }

    /**
     * 请求注册
     *
     * @param mobile
     * @param verification_code
     * @param password
     * @param invitation_code
     */
    protected void register(String mobile, String verification_code, String password, String invitation_code) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("verification_code", verification_code);
            jsonObject.put("password", password);
            // An empty invitation code leaves the key out of the request body entirely, rather
            // than sending an empty string.
            if (!TextUtils.isEmpty(invitation_code))
            jsonObject.put("invitation_code", invitation_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/user/register",
                    jsonObject, new OkHttpCallBack() {
                        @Override
                        public void onFailure(Request request, ApiException e) {
                            hudDismiss();
                            showErrorMessage("请检查网络");
                        }

                        @Override
                        public void onResponse(String jsonString) {
                            hudDismiss();
                            TLog.e("login", "jsonString+" + jsonString.toString());
                            Result<UserInfo> login = JSON.parseObject(jsonString, new TypeReference<Result<UserInfo>>() {
                            }.getType());
                            // On code 200 the steps run in this order: store the user, notify
                            // subscribers, close the login screen, show the success message, then
                            // finish this page after a delay.
                            if (200==login.code) {
                                TLog.e("login", "use:" + login.data.toString());
                                // The user data returned by the register call is stored at once,
                                // so no separate login request is needed.
                                saveUseInfo(login.data);
                                EventBusBody eventBusBody=new EventBusBody();
                                // Subscribers on the default EventBus receive a body tagged
                                // "Refurbish".
                                eventBusBody.fromActivity="Refurbish";
                                EventBus.getDefault().post(eventBusBody);
                                // Any open login screen is closed through AppManager, so finishing
                                // this page does not lead back to it.
                                AppManager.getAppManager().finishActivity(UserLoginActivity.class);
                                showSuccessMessage("注册成功");
                                // A new Handler delays the finish by 1000 ms, which leaves the
                                // success message visible before the hud is dismissed and the page
                                // closes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hudDismiss();
                                        finishActivity();
                                    }
                                }, 1000);
                            } else {
                                // Non-200 replies are passed whole to errorMsg, and the form keeps
                                // everything the user typed.
                                errorMsg(login);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
