/*
 * Lets a signed-in user request a withdrawal of balance to a bank account. On start, before()
 * loads withdrawal settings with the session key, shows the minimum amount, balance and fee rates,
 * chooses which payment-password row is visible, and attaches a watcher that shows the amount left
 * after the fee. commite() validates the form and posts the amount, bank details and payment
 * password. is_surplus_open and mobile_phone are filled by the load and then gate submission and
 * the password-setup screen. EventBus events either reload the settings or mark the password as
 * opened without a reload.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.WithdrawInfo;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.login.UserPassWordSetActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class TiXianActivity extends BaseActivity {

    private TextView tvTiShi;
    private EditText edMoney;
    /**
     * Display of the net amount computed by the watcher added in before(); it is not sent with the
     * request.
     */
    private EditText edMoney1;
    private TextView tvShouXuFei;
    private EditText edHank;
    private EditText edHao;
    private EditText edName;
    private EditText edPwd;
    /**
     * rlOpenClick opens the password setup screen while no payment password exists, and rlOpen is
     * shown once one does; every switch makes one visible and the other gone.
     */
    private RelativeLayout rlOpenClick;
    private RelativeLayout rlOpen;


    @Override
    protected int setContentView() {
        return R.layout.activity_tixian;
    }

    @Override
    protected void initView() {
        setTitleText("提现申请");
        // Paired with the unregister call in onDestroy, so refresh and password events reach this
        // screen only while it exists.
        EventBus.getDefault().register(this);
        rlOpenClick = (RelativeLayout) findViewById(R.id.rl_open_click);
        rlOpen = (RelativeLayout) findViewById(R.id.rl_open);
        tvTiShi = (TextView) findViewById(R.id.tv_tishi_money);
        edMoney = (EditText) findViewById(R.id.ed_money);
        edMoney1 = (EditText) findViewById(R.id.ed_money1);
        tvShouXuFei = (TextView) findViewById(R.id.tv_shouxufei);
        edHank = (EditText) findViewById(R.id.ed_hank);
        edHao = (EditText) findViewById(R.id.ed_hao);
        edName = (EditText) findViewById(R.id.ed_name);
        edPwd = (EditText) findViewById(R.id.ed_pwd);
        findViewById(R.id.rl_commite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commite();
            }
        });
        rlOpenClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mobile_phone is set only by a successful load in before(), so until that
                // response arrives this tap shows an error instead of opening the setup screen.
                if (TextUtils.isEmpty(mobile_phone)){
                    showErrorMessage("没有获取到手机号码");
                    return;
                }
                Intent intent = new Intent(context, UserPassWordSetActivity.class);
                intent.putExtra("phone_num", mobile_phone);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {
        // Loads settings once on start; later loads come from the "Refurbish" event.
        before();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Phone number from the last successful load, handed to the password setup screen as
     * "phone_num".
     */
    public String mobile_phone;

    /**
     * Set from the server on every successful load and to 1 by the password event; commite refuses
     * to submit while it is 0.
     */
    public int is_surplus_open  = 0;//0没有开通密码,1开通
    /**
     * Without a threadMode EventBus delivers on the posting thread; the view changes here rely on
     * events posted from the main thread.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // "Refurbish" triggers a full reload, which also attaches another TextWatcher to the
        // amount field.
        if (body.fromActivity.equals("Refurbish")) {
            before();
        } else if (body.fromActivity.equals(UserPassWordSetActivity.Tag)){
            // Only the ZF_PWD_OPEN name marks the password as opened; the state changes locally
            // without asking the server again.
            if ("ZF_PWD_OPEN".equals(body.name)) {
                is_surplus_open=1;

                rlOpenClick.setVisibility(View.GONE);
                rlOpen.setVisibility(View.VISIBLE);
            }
        }
    }

    public String min_withdraw_amount;
    public String user_money;

    /**
     * A missing session key sends the user to login with no request. Otherwise the key is posted;
     * code 200 fills the screen from data.withdraw_info, other codes go to errorMsg, and a network
     * failure is only logged and the indicator dismissed.
     */
    private void before() {
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("key", key);
            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/account/withdrawView", json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException exception) {
                    TLog.e("VersionInfo", "onFailure " + exception.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String body) {
                    TLog.e("VersionInfo", "onResponse " + body);
                    hudDismiss();
                    // The anonymous TypeReference subclass keeps the generic Result<WithdrawInfo>
                    // type so fastjson can fill data with a WithdrawInfo.
                    Result<WithdrawInfo> result = JSON.parseObject(body, new TypeReference<Result<WithdrawInfo>>() {
                    }.getType());

                    if (result.code == 200) {
                        mobile_phone = result.data.withdraw_info.mobile_phone;
                        tvTiShi.setText("余额与实际金额1：1兑换提现，最低提现额度为" + result.data.withdraw_info.min_withdraw_amount + "币,当前余额为" + result.data.withdraw_info.user_money);
                        // The server value overrides any local one, including a 1 set earlier by
                        // the password event.
                        is_surplus_open = result.data.withdraw_info.is_surplus_open;
                        if (is_surplus_open==0) {
                            rlOpenClick.setVisibility(View.VISIBLE);
                            rlOpen.setVisibility(View.GONE);
                        } else {
                            rlOpenClick.setVisibility(View.GONE);
                            rlOpen.setVisibility(View.VISIBLE);
                        }

                        // fee is a percentage, e.g. 0.6 means 0.6%; it is final so the watcher
                        // below can capture it.
                        final double fee = result.data.withdraw_info.withdraw_fee_rate;
                        tvShouXuFei.setText("提现将扣除的" + fee + "%的手续费,"
                                + "其中包含" + result.data.withdraw_info.withdraw_fund_rate + "%的公益基金");

                        // A new watcher is added on every successful load; watchers run in order
                        // of addition, so the most recent one writes edMoney1 last and its fee
                        // rate is what the user sees.
                        edMoney.addTextChangedListener(new TextWatcher() {

                            double fee1 = 0;

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {


                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Clearing the amount shows "0.00" rather than leaving the net
                                // field blank.
                                if (TextUtils.isEmpty(s)) {
                                    edMoney1.setText("0.00");
                                } else {
                                    TLog.e("afterTextChanged ", "s:" + s.toString());
                                    try {
                                        // Net = amount − amount × fee/100; for input "100" and fee
                                        // 0.6 this is 100 − 0.6 = 99.4, shown as "99.40".
                                        fee1 = Double.parseDouble(s.toString()) - Double.parseDouble(s.toString()) * (fee / 100);
                                        TLog.e("afterTextChanged ", "fee s:" + Double.parseDouble(s.toString()) * (fee / 100));
                                    } catch (NumberFormatException e) {
                                        fee1 = 0;
                                    }
                                    // Rounded to two decimals using the default locale's number
                                    // format.
                                    edMoney1.setText("" + String.format("%.2f", fee1));

                                }

                            }
                        });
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
     * Checks run in order: payment password opened, session key (missing opens login), amount,
     * bank, account, holder name, password; the first failure shows a message and stops. The
     * amount is sent as typed, not the net figure shown in edMoney1.
     */
    private void commite() {

        if (is_surplus_open==0) {
            showErrorMessage("请开启支付密码");
            return;
        }
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        if (TextUtils.isEmpty(edMoney.getText().toString())) {
            showErrorMessage("请填写提现金额");
            return;
        }
        if (TextUtils.isEmpty(edHank.getText().toString())) {
            showErrorMessage("请填写收款银行");
            return;
        }
        if (TextUtils.isEmpty(edHao.getText().toString())) {
            showErrorMessage("请填写收款账号");
            return;
        }

        if (TextUtils.isEmpty(edName.getText().toString())) {
            showErrorMessage("请填写开户人姓名");
            return;
        }
        if (TextUtils.isEmpty(edPwd.getText().toString())) {
            showErrorMessage("请填写支付密码");
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("key", key);
            json.put("amount", edMoney.getText().toString());
            json.put("payment", edHank.getText().toString());
            json.put("bank_account", edHao.getText().toString());
            json.put("bank_user_name", edName.getText().toString());
            json.put("payword", edPwd.getText().toString());
            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/Account/addAccountLog", json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException exception) {
                    TLog.e("VersionInfo", "onFailure " + exception.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String body) {
                    TLog.e("VersionInfo", "onResponse " + body);
                    hudDismiss();
                    // The data field is typed as String; only code and msg are read.
                    Result<String> result = JSON.parseObject(body, new TypeReference<Result<String>>() {
                    }.getType());

                    if (result.code == 200) {
                        showSuccessMessage(result.msg);
                        // Finishing waits 1000 ms so the success message stays visible.
                        new Handler().postDelayed(new Runnable() {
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
}
