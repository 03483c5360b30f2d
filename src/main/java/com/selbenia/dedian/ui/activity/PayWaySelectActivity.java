/*
 * Lets a signed-in user choose how to pay for a membership grade passed in the intent, then pays
 * in two requests: getPayId posts the grade, invitation code and optional business id to get a log
 * id, and toPay sends that log id with the chosen pay code to fetch payment data for the WeChat or
 * Alipay wrapper. WeChat results return as an EventBus event and Alipay results as a Handler
 * message. Both success paths end in startPayResult. The chosen code is kept in PayTag from the
 * commit click until the second response is checked.
 */
package com.selbenia.dedian.ui.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Business;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Grade;
import com.selbenia.dedian.http.Bean.Payment;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.ToPay;
import com.selbenia.dedian.http.Bean.ToPayInfo;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.payment.alipay.PayResult;
import com.selbenia.dedian.payment.alipay.TeaAliPayment;
import com.selbenia.dedian.payment.wxpay.TeaWXPayment;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.mine.VipDetailActivity;
import com.selbenia.dedian.ui.activity.mine.VipSelectBuyAcitvity;
import com.selbenia.dedian.ui.adapter.PayWayAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.view.ExpandListView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单提交之前选择支付方式
 *
 */
public class PayWaySelectActivity extends BaseActivity {
    /**
     * Also used as fromActivity in the event posted by startPayResult, so subscribers can tell the
     * payment came from this screen.
     */
    public static final String TAG = "PayWaySelectActivity";

    /**
     * Pay codes compared against each row's Tag and against the pay_code the server returns in
     * toPay.
     */
    public static final String WX_PAY = "wxapp";
    public static final String ALI_PAY = "alipay_new";
    public static final String UNION_PAY = "chinapay";
    public static final String PAYLIST = "pay_list";

    /**
     * Intent extra keys read in initView; the Grade under GRADE must be present, because its
     * recharge_amount and grade_id are read without null checks.
     */
    public static final String BUSSINESS = "bussiness";
    public static final String GRADE = "pay_grade";
    public static final String invitation = "invitation_code";

    private ExpandListView lvSelect;
    private PayWayAdapter adapter;
    /**
     * Stays null when no business extra is passed, and getPayId then sends an empty business_id.
     */
    private Business isCommitBusiness = null;
    /**
     * Set from the checked row on commit and never cleared, so it keeps its last value across
     * later clicks.
     */
    private String PayTag;
    private Grade grade;
    /**
     * Rows shown by the adapter; their isCheck flags are changed in place and the adapter is told
     * to redraw.
     */
    private ArrayList<Payment> listPayWay = new ArrayList<>();
    /**
     * Replaced in initView by the intent extra, which may be null if the caller did not supply
     * one.
     */
    private String invitation_code = "";
    /**
     * Reacts only to events from the WeChat result activity, and only while TeaWXPayment.type is
     * 2, which toPay sets just before starting WeChat pay; name "0", "1" and "2" map to success,
     * cancel and failure, and any other name is ignored.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody eventBusBody) {
        if (eventBusBody.fromActivity.equals("MicroMsg.SDKSample.WXPayEntryActivity")) {
            if (TeaWXPayment.type == 2) {
                if ("0".equals(eventBusBody.name)) {//成功
                    TLog.e("PayResult", "支付成功");
                    startPayResult(this);
                } else if ("1".equals(eventBusBody.name)) {//取消
                    showShortToast("支付取消");
                } else if ("2".equals(eventBusBody.name)) {//失败
                    showShortToast("支付失败");
                }
            }
        }
    }

    /**
     * Static so PayHandler can call it with the activity it holds weakly; the VIP screens are
     * closed before the event is posted, and the last call closes the current activity through
     * AppManager.
     */
    private static void startPayResult(Activity view) {
        AppManager.getAppManager().finishActivity(VipSelectBuyAcitvity.class);
        AppManager.getAppManager().finishActivity(VipDetailActivity.class);
        EventBusBody eventBusBody = new EventBusBody();
        eventBusBody.fromActivity = TAG;
        EventBus.getDefault().post(eventBusBody);
        AppManager.getAppManager().finishActivity();
    }

    @Override
    protected void initView() {
        setTitleText("支付方式");
        // Registration here is paired with unregister in onDestroy so the bus drops its reference
        // when the screen goes away.
        EventBus.getDefault().register(this);
        lvSelect = (ExpandListView) findViewById(R.id.lv_select);
        grade = (Grade) getIntent().getSerializableExtra(GRADE);
        isCommitBusiness = (Business) getIntent().getSerializableExtra(BUSSINESS);
        invitation_code = getIntent().getStringExtra(invitation);
        // Only server entries whose pay_code equals ALI_PAY become rows, each with a local icon
        // and text and unchecked; duplicates give duplicate rows and an empty or null list leaves
        // the list empty.
        ArrayList<Payment> payList = (ArrayList<Payment>) getIntent().getSerializableExtra(PAYLIST);
        if (payList != null) {
            for (int i = 0; i < payList.size(); i++) {
                if (payList.get(i).pay_code.equals(ALI_PAY)) {
                    Payment payment = new Payment();
                    payment.img = R.drawable.pay_zhi_new;
                    payment.Tag = ALI_PAY;
                    payment.pay_name = "支付宝";
                    payment.pay_desc = "推荐有支付宝账号的用户使用";
                    payment.isCheck = false;
                    listPayWay.add(payment);
                }
            }
        }
        ((TextView) findViewById(R.id.tv_commite_price)).setText("¥" + grade.recharge_amount);
        adapter = new PayWayAdapter(context, listPayWay);
        lvSelect.setAdapter(adapter);
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps a single selection: the tapped position is checked and every other row
                // cleared.
                for (int i = 0; i < listPayWay.size(); i++) {
                    if (position == i) {
                        listPayWay.get(i).isCheck = true;
                    } else {
                        listPayWay.get(i).isCheck = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored session key means the user is not logged in, so the login screen
                // opens instead of paying.
                String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
                if (TextUtils.isEmpty(key)) {
                    startNewActivity(UserLoginActivity.class);
                } else {
                    // Because selection is single, at most one row is checked; if none is, PayTag
                    // keeps whatever it held before.
                    for (int i = 0; i < listPayWay.size(); i++) {
                        if (listPayWay.get(i).isCheck) {
                            PayTag = listPayWay.get(i).Tag;
                        }
                    }
                    // Empty only when no row has ever been chosen on this screen.
                    if (TextUtils.isEmpty(PayTag)) {
                        showErrorMessage("请选择支付方式");
                    } else {
                        getPayId(key);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 调用支付接口获取log_id
     */

    private void getPayId(final String session_id) {
        // Builds the request body for the first call; a JSONException is only printed, so the
        // request still goes out with whatever fields were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", session_id);
            jsonObject.put("invitation_code", invitation_code);
            jsonObject.put("business_id", isCommitBusiness == null ? "" : isCommitBusiness.center_id);
            jsonObject.put("grade_id", grade.grade_id);
            // Logs a copy holding only the three named fields, so the session key is left out of
            // the log.
            TLog.e(TAG, "JSON" + new JSONObject(jsonObject, new String[]{"invitation_code", "business_id", "grade_id"}).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading indicator shown here is dismissed in both the failure and the response
        // callback.
        loadingHud();
        try {
            try {
                // On code 200 the returned data string is the log id and is passed straight to
                // toPay with the same session key; any other code goes to errorMsg.
                ShopHttpClient.postOnUi("https://api.example//shopapi/index.php/User_grade/pay", jsonObject, new OkHttpCallBack() {
                    @Override
                    public void onFailure(Request request, ApiException e) {
                        hudDismiss();
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        TLog.e(TAG, "TO_PAY+onResponse+ " + response.toString());
                        hudDismiss();
                        Result<String> result = JSON.parseObject(response, new TypeReference<Result<String>>() {
                        }.getType());
                        if (result.code == 200) {
                            TLog.e(TAG, "log_id" + result.data);
                            toPay(session_id, result.data);
                        } else {
                            errorMsg(result);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        }

    }

    /**
     * 去支付
     *
     * @param session_id
     * @param log_id
     */
    private void toPay(final String session_id, String log_id) {
        // Second call: asks the server for the payment data for the log id and the pay code chosen
        // on commit.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", session_id);
            jsonObject.put("log_id", log_id);
            jsonObject.put("pay_code", PayTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingHud();
        try {
            // The response's pay_info holds the SDK parameters and pay_code says which channel
            // they are for.
            ShopHttpClient.getOnUi("https://api.example//shopapi/index.php/payment/pay", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    TLog.e(TAG, "TO_PAY_ORDER+onResponse+ " + response.toString());
                    hudDismiss();
                    Result<ToPay> result = JSON.parseObject(response, new TypeReference<Result<ToPay>>() {
                    }.getType());
                    if (result.code == 200) {
                        ToPayInfo payment = result.data.pay_info;
                        String payTag = result.data.pay_code;
                        if (payment != null) {// 支付信息
                            // The local choice and the server's pay_code must both match a
                            // channel; if they differ, neither branch runs and no message is
                            // shown.
                            if (PayTag.equals(WX_PAY) && WX_PAY.equals(payTag)) {//微信支付
                                TeaWXPayment wxment = TeaWXPayment.getInstance(PayWaySelectActivity.this);
                                // Marks the pending WeChat payment so onEventMainThread accepts
                                // the result event.
                                TeaWXPayment.type = 2;
                                wxment.toWxPay(payment.appid, payment.partnerid, payment.prepayid, payment.package_value, payment.noncestr, payment.timestamp, payment.sign);
                            } else if (PayTag.equals(ALI_PAY) && ALI_PAY.equals(payTag)) {//支付宝支付
                                // The Alipay wrapper reports its result through aliHandler as a
                                // message with what equal to 1.
                                TeaAliPayment aliPayment = TeaAliPayment.getInstance(PayWaySelectActivity.this, aliHandler);
                                aliPayment.toAliPay(payment.order_string);
                            }
                        } else {
                            ToastUtils.showToast("无支付数据");
                        }


                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_pay_select;
    }

    /**
     * Created with the activity at construction, before initView runs.
     */
    private PayHandler aliHandler = new PayHandler(this);

    /**
     * Static with a WeakReference so a queued payment message does not hold the activity; if it
     * has already been collected, the message is dropped.
     */
    private static class PayHandler extends Handler {
        WeakReference<PayWaySelectActivity> mActivity;

        public PayHandler(PayWaySelectActivity activity) {
            mActivity = new WeakReference<PayWaySelectActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayWaySelectActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Only what 1, the Alipay result, is handled; other messages are ignored.
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    TLog.e("OrderPayActivity", "resultInfo=" + resultInfo);
                    // An empty result string is treated as the user cancelling.
                    if (TextUtils.isEmpty(resultInfo)) {
                        activity.showShortToast("支付取消");
                    } else {
                        // 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        TLog.e("OrderPayActivity", "resultStatus=" + resultStatus);
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {// 支付成功
                            TLog.e("PayResult", "支付成功");
                            startPayResult(activity);
                        } else if (TextUtils.equals(resultStatus, "8000")) {// 支付结果确认中
                            TLog.e("PayResult", "支付结果确认中");
                            activity.showShortToast("支付结果确认中");
                            startPayResult(activity);
                        } else {
                            TLog.e("PayResult", "支付失败");
                            activity.showShortToast("支付失败");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    protected void initData() {

    }


}
