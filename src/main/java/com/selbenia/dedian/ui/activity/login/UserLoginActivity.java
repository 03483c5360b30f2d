/*
 * Runs the sign-in screen: a login tab and a register tab in one layout, plus WeChat and QQ
 * sign-in through ShareSDK. initView looks up the views, sizes the header, hides third-party
 * buttons whose apps are missing and restores the remember-password toggle from SharedPreferences.
 * initData wires the text watchers, the soft-keyboard listener and the verification-code
 * countdown. onClick routes taps by view id to check methods, which validate input and then post
 * JSON to the shop API through ShopHttpClient.postOnUi. For login and register, a 200 result code
 * saves the returned UserInfo, posts an EventBus event tagged Refurbish and finishes the activity
 * a second later; third-party login instead opens BindPhoneActivity when the returned user status
 * is 0.
 */
package com.selbenia.dedian.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.OtherLoginRequest;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.UserInfo;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.yuncang.dialog.SoftKeyBoardListener;
import com.selbenia.dedian.utils.ApplicationAvailableUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.TimeCountUtilNew;

import java.util.HashMap;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for most of its own views so onClick can route by view id; the back
 * row, back() and the system back key all exit through finishActivity.
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Value placed in EventBusBody.fromActivity on every success event this class posts to
     * EventBus.
     */
    public static final String Refurbish = "Refurbish";
    private RelativeLayout viewTop;
    private LinearLayout llLogin;
    private ImageView imgLogin;
    private LinearLayout llRegister;
    private ImageView imgRegister;
    private LinearLayout viewLogin;
    private EditText edLoginPhone;
    private EditText edLoginPassword;
    private LinearLayout viewRegister;
    private TextView tvYanZheng;
    private EditText etRegisterPhone;
    private EditText edRegisterMsg;
    private EditText edRegisterPasswored;
    private EditText edRegisterCode;
    private TextView tvRegisterPro;
    private TextView btnRegister;
    /**
     * Set to this activity in initView and used for the app-availability checks.
     */
    private Context context;
    private Intent mIntent;
    private View layout_other_login;
    private ImageView iv_login_wechat;
    private ImageView iv_login_qq;


    @Override
    protected void initView() {
        context = this;
        mIntent = getIntent();

        setWhiteStatus();

        // The back row finishes through finishActivity, the same path as back() and the hardware
        // back key.
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        viewTop = (RelativeLayout) findViewById(R.id.view_top);
        // Header height is kept at 400/750 of the screen width using integer math; for example a
        // 1080 px wide display gives 1080 * 400 / 750 = 576 px, and a 720 px display gives 384 px.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewTop.getLayoutParams();
        params.height = width * 400 / 750;
        viewTop.setLayoutParams(params);

        llLogin = (LinearLayout) findViewById(R.id.ll_login);
        imgLogin = (ImageView) findViewById(R.id.img_login);
        llRegister = (LinearLayout) findViewById(R.id.ll_register);
        imgRegister = (ImageView) findViewById(R.id.img_register);

        viewLogin = (LinearLayout) findViewById(R.id.view_login);
        edLoginPhone = (EditText) findViewById(R.id.et_login_phone);
        edLoginPassword = (EditText) findViewById(R.id.et_login_password);

        viewRegister = (LinearLayout) findViewById(R.id.view_register);
        tvYanZheng = (TextView) findViewById(R.id.tv_yanzheng);
        // Widens the code button to five times the txtSize_14 dimension plus 2 px; with a 42 px
        // size it becomes 42 * 5 + 2 = 212 px.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tvYanZheng.getLayoutParams();
        linearParams.width = (getResources().getDimensionPixelSize(R.dimen.txtSize_14) * 5 + 2);
        tvYanZheng.setLayoutParams(linearParams);

        etRegisterPhone = (EditText) findViewById(R.id.et_register_phone);
        edRegisterMsg = (EditText) findViewById(R.id.ed_register_msg);
        edRegisterPasswored = (EditText) findViewById(R.id.ed_register_passwored);
        edRegisterCode = (EditText) findViewById(R.id.ed_register_code);
        tvRegisterPro = (TextView) findViewById(R.id.tv_register_pro);
        btnRegister = (TextView) findViewById(R.id.btn_register);

        // All these views share this activity as listener; onClick tells them apart by id.
        llLogin.setOnClickListener(this);
        llRegister.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        tvYanZheng.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvRegisterPro.setOnClickListener(this);

        layout_other_login = findViewById(R.id.layout_other_login);
        iv_login_wechat = (ImageView) findViewById(R.id.iv_login_wechat);
        iv_login_qq = (ImageView) findViewById(R.id.iv_login_qq);
        iv_login_wechat.setOnClickListener(this);
        iv_login_qq.setOnClickListener(this);

        // With neither client installed the whole third-party section is hidden; otherwise each
        // missing app only hides its own icon. The first block covers the both-missing case, and
        // the two later checks then find those icons already hidden.
        boolean wechatAvailable = ApplicationAvailableUtils.isWechatAvailable(context);
        boolean qqClientAvailable = ApplicationAvailableUtils.isQQClientAvailable(context);

        if (!qqClientAvailable && !wechatAvailable) {
            iv_login_wechat.setVisibility(View.GONE);
            iv_login_qq.setVisibility(View.GONE);
            layout_other_login.setVisibility(View.GONE);
        }
        if (!wechatAvailable) {
            iv_login_wechat.setVisibility(View.GONE);
        }
        if (!qqClientAvailable) {
            iv_login_qq.setVisibility(View.GONE);
        }
        // remind_password holds "1" or "0". A missing or empty value is treated as on and written
        // back as "1" without touching the drawable, so the layout's own icon shows; "0" and "1"
        // set the unselected and selected icons. Any other stored value is kept as is, and the
        // toggle in onClick then matches neither branch.
        tv_mind_password.setOnClickListener(this);
        mindPassword = SharedPreferenceUtil.getStringData(this, "remind_password", "");
        if (TextUtils.isEmpty(mindPassword)) {
            SharedPreferenceUtil.saveStringData(this, "remind_password", "1");
            mindPassword = "1";
        } else {
            if ("0".equals(mindPassword)) {
                tv_mind_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_unselect, 0, 0, 0);
                mindPassword = "0";
            } else if ("1".equals(mindPassword)) {
                tv_mind_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_select, 0, 0, 0);
                mindPassword = "1";
            }
        }

    }

    @Override
    protected void initData() {
        // One countdown tied to the send-code label: created here, started only after the
        // send-code request returns 200, and cancelled in onDestroy.
        timeCountUtil = new TimeCountUtilNew(this, 60000, 1000, tvYanZheng);

        // Each edit of the login phone re-runs judge to enable or disable the login button.
        edLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                judge();
                // The keyboard height is stored only while the saved value is still 0 or less,
                // using the latest height from keyBoardShow. If the keyboard has not been shown
                // yet, key_board_height is 0, so 0 is written and a later edit tries again; once a
                // positive height is saved it is never overwritten here.
                int keyboard_height = SharedPreferenceUtil.getIntData(UserLoginActivity.this, "keyboard_height", 0);
                if (keyboard_height <= 0) {
                    SharedPreferenceUtil.saveIntData(UserLoginActivity.this,"keyboard_height",key_board_height);
                }
            }
        });
        edLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Password edits must also re-run judge, since the button state depends on both
                // fields.
                judge();
            }
        });
        etRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same one-time keyboard height capture as the login phone field, without calling
                // judge.
                int keyboard_height = SharedPreferenceUtil.getIntData(UserLoginActivity.this, "keyboard_height", 0);
                if (keyboard_height <= 0) {
                    SharedPreferenceUtil.saveIntData(UserLoginActivity.this,"keyboard_height",key_board_height);
                }
            }
        });

        // Only the show callback does anything: it records the height that the text watchers later
        // persist, and hiding leaves the last value in place.
        SoftKeyBoardListener.setListener(UserLoginActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                key_board_height = height;
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });
    }

    /**
     * 手机号和密码都已填写时才启用登录按钮，并切换其背景色
     */
    private void judge() {
        // Uses the bound btn_login field, so it must not run before view binding has happened.
        // Whitespace-only input counts as filled, because TextUtils.isEmpty checks only for null
        // or zero length.
        String phone = edLoginPhone.getText().toString();
        String pwd = edLoginPassword.getText().toString();
        if (TextUtils.isEmpty(phone)
                ||
                TextUtils.isEmpty(pwd)) {
            btn_login.setBackgroundResource(R.drawable.bg_lightred_25);
            btn_login.setEnabled(false);
        } else {
            btn_login.setBackgroundResource(R.drawable.bg_red_25);
            btn_login.setEnabled(true);
        }
    }


    @Override
    public void back(View v) {
        finishActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Selects which ShareSDK platform loginType opens and which branch OtherLoginListener runs for
     * its results.
     */
    public enum LOGIN_TYPE {
        WECHAT, QQ
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Reads the field text at tap time; loginWithCheck validates it, so the request
                // never goes out with an empty field.
                loginWithCheck(edLoginPhone.getText().toString(), edLoginPassword.getText().toString());
                break;
            case R.id.ll_login:
                // Tab switch: the active label gets colorPrimary. The inactive indicator becomes
                // INVISIBLE and keeps its space, while the inactive form becomes GONE.
                tv_text_1.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_text_2.setTextColor(getResources().getColor(R.color.text_black));
                imgLogin.setVisibility(View.VISIBLE);
                imgRegister.setVisibility(View.INVISIBLE);
                viewLogin.setVisibility(View.VISIBLE);
                viewRegister.setVisibility(View.GONE);
                break;
            case R.id.ll_register:
                tv_text_1.setTextColor(getResources().getColor(R.color.text_black));
                tv_text_2.setTextColor(getResources().getColor(R.color.colorPrimary));
                imgLogin.setVisibility(View.INVISIBLE);
                imgRegister.setVisibility(View.VISIBLE);
                viewLogin.setVisibility(View.GONE);
                viewRegister.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_forget_password://忘记密码页面
                startNewActivity(UserPassWordForgetActivity.class);
                break;
            case R.id.tv_yanzheng:
                // Only the register phone is needed to request a code; the countdown starts in the
                // request callback, not here.
                sendMsgWithCheck(etRegisterPhone.getText().toString());
                break;
            case R.id.btn_register:
                // Argument order must match registerWithCheck's parameters: phone, code, password,
                // invitation code.
                registerWithCheck(etRegisterPhone.getText().toString(), edRegisterMsg.getText().toString(), edRegisterPasswored.getText().toString(), edRegisterCode.getText().toString());
                break;
            case R.id.tv_register_pro://注册协议页面
                startNewActivity(UserRegisterProtocolActivity.class);
                break;
            case R.id.iv_login_wechat:
                loginType(LOGIN_TYPE.WECHAT);
                break;
            case R.id.iv_login_qq:
                loginType(LOGIN_TYPE.QQ);
                break;
            case R.id.tv_mind_password:
                // Flips the stored flag and the icon together so the preference and the UI stay in
                // step; values other than "0" and "1" are left unchanged.
                if ("0".equals(mindPassword)) {
                    SharedPreferenceUtil.saveStringData(this, "remind_password", "1");
                    tv_mind_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_select, 0, 0, 0);
                    mindPassword = "1";
                } else if ("1".equals(mindPassword)) {
                    SharedPreferenceUtil.saveStringData(this, "remind_password", "0");
                    tv_mind_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_unselect, 0, 0, 0);
                    mindPassword = "0";
                }
                break;
        }
    }

    /**
     * Mirror of the remind_password preference, normally "0" or "1" once initView has run.
     */
    private String mindPassword;

    /**
     * Stops at the first empty field with its own message, and only when both are non-empty does
     * the request go out. Unlike the register flow, no format check is applied to the phone.
     */
    protected void loginWithCheck(String phone, String password) {
        if (TextUtils.isEmpty(phone)) {
            showErrorMessage("手机号码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showErrorMessage("密码不能为空！");
            return;
        }

        login(phone, password);
    }


    protected void login(String phone, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", phone);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The loading hud is dismissed at the start of both callbacks.
            loadingHud("正在登录..");
            ShopHttpClient.postOnUi("https://mall.example//shopapi/index.php/user/login", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String jsonString) {
                    hudDismiss();
                    TLog.e(TAG, "USER_LOGIN onResponse=" + jsonString);

                    // The anonymous TypeReference subclass keeps the generic type, so fastjson
                    // fills data as a UserInfo rather than a plain map.
                    Result<UserInfo> userInfoResult = JSON.parseObject(jsonString, new TypeReference<Result<UserInfo>>() {
                    }.getType());
                    // Success is judged by the body's code field alone: 200 saves the user and
                    // announces it, and any other value is passed whole to errorMsg.
                    if (200 == userInfoResult.code) {
                        TLog.e("login", "use:" + userInfoResult.data.toString());
                        saveUseInfo(userInfoResult.data);
                        // Announces the new session on the default EventBus with fromActivity set
                        // to Refurbish.
                        EventBusBody eventBusBody = new EventBusBody();
                        eventBusBody.fromActivity = Refurbish;
                        EventBus.getDefault().post(eventBusBody);
                        showSuccessMessage("登录成功");
                        // Delays finishing by 1000 ms, which leaves the success message on screen
                        // for that second. new Handler() binds to the calling thread's Looper, so
                        // this must run on a thread that has one.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                hudDismiss();
                                finishActivity();
                            }
                        }, 1000);
                    } else {
                        errorMsg(userInfoResult);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loginType(LOGIN_TYPE login_type) {
        // The hud opened here is closed by onError, onCancel or the otherLogin callbacks.
        loadingHud("登录中…");
        switch (login_type) {
            case WECHAT:
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.SSOSetting(false);  //设置false表示使用SSO授权方式
                // Any saved authorization is removed first, so each tap starts a new authorization
                // instead of reusing the previous account.
                if (wechat.isAuthValid()) {
                    wechat.removeAccount(true);
                }

                // The listener is set before showUser, so this request's outcome arrives in
                // OtherLoginListener.
                wechat.setPlatformActionListener(new OtherLoginListener(LOGIN_TYPE.WECHAT));
                wechat.showUser(null);//微信登录
                break;
            case QQ:
                // Same steps as the WeChat branch, against the QQ platform.
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.SSOSetting(false);  //设置false表示使用SSO授权方式
                if (qq.isAuthValid()) {
                    qq.removeAccount(true);
                }
                qq.setPlatformActionListener(new OtherLoginListener(LOGIN_TYPE.QQ));
                qq.showUser(null);//QQ登录
                break;
            default:
                // Unreachable with the two enum values; it fails loudly if a new LOGIN_TYPE is
                // added without a branch here.
                throw new UnsupportedOperationException("Illegal branch!");
        }
    }

    /**
     * Latest soft-keyboard height from keyBoardShow; it stays 0 until the keyboard first appears.
     */
    private int key_board_height;

    /**
     * Turns a ShareSDK result into either an otherLogin request or a failure toast. mLoginType is
     * fixed at construction and picks the platform branch.
     */
    private class OtherLoginListener implements PlatformActionListener {
        private LOGIN_TYPE mLoginType;

        public OtherLoginListener(LOGIN_TYPE loginType) {
            mLoginType = loginType;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // The platform's PlatformDb supplies the icon, the user id (sent as openid) and the
            // name, while hashMap supplies only the gender. Nothing is sent unless the action code
            // is 8.
            OtherLoginRequest otherLoginRequest = new OtherLoginRequest();
            PlatformDb db = platform.getDb();
            switch (mLoginType) {
                case WECHAT:
                    TLog.e(TAG, "WECHAT hashMap=" + hashMap.toString());
                    // WeChat's sex value is cast straight to Integer and sent unchanged.
                    Object gender_wechat = hashMap.get("sex");
                    if (i == 8) {
                        otherLoginRequest.setLoginType("weixin");
                        otherLoginRequest.setUserIcon(db.getUserIcon());
                        otherLoginRequest.setOpenId(db.getUserId());
                        otherLoginRequest.setNickName(db.getUserName());
                        otherLoginRequest.setSex((Integer) gender_wechat);

                        otherLogin(otherLoginRequest);
                    }
                    break;
                case QQ:
                    TLog.e(TAG, "QQ hashMap=" + hashMap.toString());
                    // QQ gender arrives as text: a value equal to "男" maps to 0, and any other
                    // value, including a missing one, maps to 1.
                    Object gender_qq = hashMap.get("gender");
                    if (i == 8) {
                        int sex;
                        if ("男".equals(gender_qq)) {
                            sex = 0;
                        } else {
                            sex = 1;
                        }
                        otherLoginRequest.setLoginType("qq");
                        otherLoginRequest.setUserIcon(db.getUserIcon());
                        otherLoginRequest.setOpenId(db.getUserId());
                        otherLoginRequest.setNickName(db.getUserName());
                        otherLoginRequest.setSex(sex);
                        otherLogin(otherLoginRequest);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Dismisses the hud opened by loginType before showing a platform-specific toast.
            hudDismiss();
            switch (mLoginType) {
                case WECHAT:
                    showShortToast("微信登录失败");
                    break;
                case QQ:
                    showShortToast("QQ登录失败");
                    break;
                default:
                    throw new UnsupportedOperationException("Illegal branch!");
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // Cancellation ends the same way as an error, only with a different toast.
            hudDismiss();
            switch (mLoginType) {
                case WECHAT:
                    showShortToast("取消微信登录");
                    break;
                case QQ:
                    showShortToast("取消QQ登录");
                    break;
                default:
                    throw new UnsupportedOperationException("Illegal branch!");
            }
        }
    }


    /**
     * Sends the third-party identity to the detect endpoint. loginRequest is final because the
     * anonymous callback passes it on to BindPhoneActivity.
     */
    private void otherLogin(final OtherLoginRequest loginRequest) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Keys sent are type ("weixin" or "qq"), openid, nickname, userIcon and sex.
            jsonObject.put("type", loginRequest.getLoginType());
            jsonObject.put("openid", loginRequest.getOpenId());
            jsonObject.put("nickname", loginRequest.getNickName());
            jsonObject.put("userIcon", loginRequest.getUserIcon());
            jsonObject.put("sex", loginRequest.getSex());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            ShopHttpClient.postOnUi("https://mall.example//shopapi/index.php/user/detect", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "onFailure " + e.getMessage());
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String jsonString) {
                    TLog.e(TAG, "onResponse =" + jsonString);
                    hudDismiss();
                    Result<UserInfo> userInfoResult = JSON.parseObject(jsonString, new TypeReference<Result<UserInfo>>() {
                    }.getType());
                    if (200 == userInfoResult.code) {
                        // The returned user is saved before the status check, so it is stored in
                        // both branches.
                        saveUseInfo(userInfoResult.data);
                        // Status 0 opens BindPhoneActivity with the original request and leaves
                        // this screen open; any other status completes the login the same way the
                        // password path does.
                        if (userInfoResult.data.user_info.status == 0) {
                            //去绑定页面
                            startActivity(BindPhoneActivity.getStartIntent(UserLoginActivity.this, loginRequest));
                        } else {
                            EventBusBody eventBusBody = new EventBusBody();
                            eventBusBody.fromActivity = Refurbish;
                            EventBus.getDefault().post(eventBusBody);
                            showSuccessMessage("登录成功");
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    hudDismiss();
                                    finishActivity();
                                }
                            }, 1000);
                        }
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
     * Validates the phone, then posts it as mobile. A 200 reply starts the countdown on
     * tvYanZheng, and any other code goes to errorMsg.
     */
    private void sendMsgWithCheck(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showErrorMessage("手机号码不能为空！");
            return;
        }
        // Accepts exactly 11 digits starting with 1: "13800000000" passes, while "1380000000" (10
        // digits) and "23800000000" fail.
        if (!phone.matches("^1[0-9][0-9]{9}$")) {
            showErrorMessage("请输入正确的手机号！");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            loadingHud();
            ShopHttpClient.postOnUi("https://mall.example//shopapi/index.php/user/send_verification_code", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String jsonString) {
                    hudDismiss();
                    TLog.e(TAG, "jsonString+" + jsonString);

                    // The data part is read as a String because only the code is used here.
                    Result<String> userInfoResult = JSON.parseObject(jsonString, new TypeReference<Result<String>>() {
                    }.getType());
                    if (200 == userInfoResult.code) {
                        timeCountUtil.start();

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
     * Checks run in order and stop at the first failure: empty phone, bad phone format, empty
     * code, empty password, empty invitation code.
     */
    protected void registerWithCheck(String phone, String code, String password, String invitationCode) {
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
        if (TextUtils.isEmpty(password)) {
            showErrorMessage("密码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(edRegisterCode.getText().toString())) {
            showErrorMessage("邀请码不能为空！");
            return;
        }
        register(phone, code, password, invitationCode);
    }

    /**
     * Posts mobile, verification_code and password, and adds invitation_code only when it is
     * non-empty, so this method by itself accepts a blank invitation code.
     */
    protected void register(String phone, String code, String password, String invitationCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phone);
            jsonObject.put("verification_code", code);
            jsonObject.put("password", password);
            if (!TextUtils.isEmpty(invitationCode))
                jsonObject.put("invitation_code", invitationCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            loadingHud();
            ShopHttpClient.postOnUi("https://mall.example//shopapi/index.php/user/register", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String jsonString) {
                    hudDismiss();
                    TLog.e(TAG, "USER_REGISTER+onResponse=" + jsonString);

                    Result<UserInfo> userInfoResult = JSON.parseObject(jsonString, new TypeReference<Result<UserInfo>>() {
                    }.getType());
                    // On 200 the new account is saved and announced exactly like a login, then the
                    // screen closes after 1000 ms.
                    if (200 == userInfoResult.code) {
                        TLog.e(TAG, "use:" + userInfoResult.data.toString());
                        saveUseInfo(userInfoResult.data);
                        EventBusBody eventBusBody = new EventBusBody();
                        eventBusBody.fromActivity = Refurbish;
                        EventBus.getDefault().post(eventBusBody);
                        showSuccessMessage("注册成功");
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                hudDismiss();
                                finishActivity();
                            }
                        }, 1000);
                    } else {
                        errorMsg(userInfoResult);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where initData never ran; cancelling keeps the countdown
        // from updating tvYanZheng after the activity is gone.
        if (timeCountUtil != null) {
            timeCountUtil.cancel();//停止计时操作
        }

        super.onDestroy();
    }

    /**
     * Set in initData and null before that, which onDestroy allows for.
     */
    private TimeCountUtilNew timeCountUtil;

    public static final String TAG = "UserLoginActivity";
    @BindView(R.id.tv_mind_password)
    TextView tv_mind_password;
    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.tv_text_1)
    TextView tv_text_1;
    @BindView(R.id.tv_text_2)
    TextView tv_text_2;

    @Override
    protected int setContentView() {
        return R.layout.activity_user_login_new;
    }


}
