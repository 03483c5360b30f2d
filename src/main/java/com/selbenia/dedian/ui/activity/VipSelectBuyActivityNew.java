/*
 * Lets a signed-in user pay for the membership grade passed in through the intent. It loads
 * business-center types and supported payment channels from the shop API, shows each set in its
 * own single-choice list, and on confirm first creates a payment log and then requests
 * channel-specific pay data. Control runs from initView to initData and getList, then onClick,
 * getPayId and toPay. From there it hands off either to WeChat, whose result arrives later as an
 * EventBus event, or to Alipay, whose result comes back through PayHandler. The list click
 * handlers, network callbacks and onClick share business_list, listPayWay, PayTag and
 * isCommitBusiness, and both completion paths end in startPayResult.
 */
package com.selbenia.dedian.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Business;
import com.selbenia.dedian.http.Bean.BusinessCenter;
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
import com.selbenia.dedian.ui.activity.mine.JiZhiActivity;
import com.selbenia.dedian.ui.activity.mine.VipDetailActivity;
import com.selbenia.dedian.ui.adapter.BussinessListWayAdapter;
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
 * 会员开通：选择商务中心类型与支付方式并发起支付
 */

public class VipSelectBuyActivityNew extends BaseActivity implements View.OnClickListener {

    /**
     * Besides logging, TAG is the fromActivity value that startPayResult posts, so subscribers
     * elsewhere can recognise a finished purchase.
     */
    public static final String TAG = VipSelectBuyActivityNew.class.getSimpleName();
    /**
     * Intent extra key for the Grade being bought; initView dereferences the extra at once, so
     * every launcher must supply it.
     */
    public static final String GRADE = "pay_grade";
    public static final String PAYLIST = "pay_list";
    public static final String invitation = "invitation_code";
    /**
     * Supplies recharge_amount for the confirm button label and grade_id for the pay request.
     */
    private Grade grade;

    private ExpandListView lvSelect;
    private TextView tvCommit;
    /**
     * Whatever is typed here is sent to the server as invitation_code.
     */
    private EditText tvOrderNo;
    private ExpandListView lvSelectOne;
    private TextView tvChakan;


    /**
     * WeChat results are acted on only when posted from the WeChat pay entry activity while
     * TeaWXPayment.type is 2, the value toPay sets just before launching WeChat. Name "0"
     * completes the purchase, "1" and "2" only show a toast, and any other name is ignored. A
     * "Refurbish" event reloads both lists.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody eventBusBody) {
        if (eventBusBody.fromActivity.equals("MicroMsg.SDKSample.WXPayEntryActivity") && TeaWXPayment.type == 2) {
            if ("0".equals(eventBusBody.name)) {
                TLog.e("PayResult", "支付成功");
                startPayResult(this);
            } else if ("1".equals(eventBusBody.name)) {
                showShortToast("支付取消");
            } else if ("2".equals(eventBusBody.name)) {
                showShortToast("支付失败");
            }
        }

        if (eventBusBody.fromActivity.equals("Refurbish")) {
            getList();
        }
    }

    /**
     * Backing list of the business adapter; getList clears and refills this same instance so the
     * adapter's reference stays valid, and each entry's isCheck records the selection.
     */
    private ArrayList<Business> business_list = new ArrayList<>();
    private ArrayList<Payment> payment = new ArrayList<>();
    /**
     * Set in onClick from the checked business row and passed on to getPayId.
     */
    private Business isCommitBusiness = null;

    private BussinessListWayAdapter adapter;
    @Override
    protected int setContentView() {
        return R.layout.activity_vip_select;
    }

    @Override
    protected void initView() {
        setTitleText("会员开通");
        EventBus.getDefault().register(this);
        lvSelect = (ExpandListView) findViewById(R.id.lv_select);
        grade = (Grade) getIntent().getSerializableExtra(GRADE);

        tvCommit = (TextView) findViewById(R.id.tv_commit);
        tvOrderNo = (EditText) findViewById(R.id.tv_order_no);

        lvSelectOne = (ExpandListView) findViewById(R.id.lv_select_one);
        tvChakan = (TextView) findViewById(R.id.tv_chakan);
        //初始化列表数据源
        adapter = new BussinessListWayAdapter(context, business_list);
        lvSelect.setAdapter(adapter);
        // Keeps the list single-choice: a click on row p sets isCheck only on p and clears all
        // others, e.g. three rows and a click on row 1 give false, true, false.
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                for (int i = 0; i < business_list.size(); i++) {

                    if (position == i) {
                        business_list.get(i).isCheck = true;

                    } else {
                        business_list.get(i).isCheck = false;
                    }

                }
                adapter.notifyDataSetChanged();

            }
        });

        tvCommit.setOnClickListener(this);
        tvChakan.setOnClickListener(this);
        // Throws if the GRADE extra was missing, because grade is then null.
        tvCommit.setText("确认支付¥ " + grade.recharge_amount);


        // adapterOne and listPayWay are declared lower down, but field initializers run before
        // initView, so listPayWay is already an empty, non-null list here.
        adapterOne = new PayWayAdapter(context, listPayWay);
        lvSelectOne.setAdapter(adapterOne);
        // Same single-choice rule as the business list, applied to payment channels.
        lvSelectOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                for (int i = 0; i < listPayWay.size(); i++) {
                    if (position == i) {
                        listPayWay.get(i).isCheck = true;
                    } else {
                        listPayWay.get(i).isCheck = false;
                    }
                }

                adapterOne.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        getList();
    }

    /**
     * With no stored sesskey it opens login and returns before showing the loading indicator or
     * sending any request. Otherwise one GET fetches the business center data and fills both
     * lists.
     */
    private void getList() {
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            loadingHud();
                String url = "https://shop.mall.example//shopapi/index.php/User_grade/business_center";
                ShopHttpClient.getOnUi(url, null, new OkHttpCallBack() {

                    @Override
                    public void onFailure(Request request, ApiException e) {
                        TLog.e("VersionInfo", "onFailure " + e.toString());
                        // Each callback dismisses the loading indicator started just before the
                        // request.
                        hudDismiss();
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onResponse(String result) {
                        hudDismiss();
                        TLog.e("VersionInfo", "onResponse " + result);
                        // Only code 200 replaces the list contents; any other code goes to
                        // errorMsg, and the entries already shown stay in place.
                        Result<BusinessCenter> rst = JSON.parseObject(result,
                                new TypeReference<Result<BusinessCenter>>() {
                                }.getType());

                        if (rst.code == 200) {

                            business_list.clear();
                            business_list.addAll(rst.data.business_list);

                            // Payment rows are rebuilt as local display entries rather than reused
                            // from the response. Only pay_code values equal to WX_PAY or ALI_PAY
                            // produce a row, in server order, so a code such as UNION_PAY is
                            // skipped. Each row's Tag keeps the code and every row starts
                            // unchecked.
                            listPayWay.clear();//移除支付方式的数据,重新赋值

                            ArrayList<Payment> pay=new ArrayList<>();
                            pay.clear();
                            pay.addAll(rst.data.payment);

                            for (int i = 0; i< pay.size(); i++){
                                Payment payinfo= pay.get(i);
                                if (payinfo.pay_code.equals(WX_PAY)) {//微信

                                    Payment payment=new Payment();
                                    payment.img=R.drawable.pay_weix_new;
                                    payment.Tag=WX_PAY;
                                    payment.pay_name="微信支付";
                                    payment.pay_desc="推荐安装微信5.0及以上版本的用户使用";
                                    payment.isCheck=false;

                                    listPayWay.add(payment);

                                } else if (payinfo.pay_code.equals(ALI_PAY)) {//支付宝

                                    Payment payment=new Payment();
                                    payment.img=R.drawable.pay_zhi_new;
                                    payment.Tag=ALI_PAY;
                                    // The Alipay row shows the server's name, while the WeChat row
                                    // uses fixed text.
                                    payment.pay_name=payinfo.pay_name;
                                    payment.pay_desc="推荐有支付宝账号的用户使用";
                                    payment.isCheck=false;

                                    listPayWay.add(payment);

                                }

                            }

                        } else {
                            errorMsg(rst);
                        }

                        // Both adapters are refreshed in either branch.
                        adapter.notifyDataSetChanged();
                        adapterOne.notifyDataSetChanged();
                    }

                });
        } catch (Exception e) {
            // Exceptions thrown while starting the request are only printed.
            e.printStackTrace();

        }
    }

    /**
     * Closes VipDetailActivity through AppManager, posts an EventBusBody whose fromActivity is
     * TAG, then calls AppManager's no-argument finishActivity. Because it is static, PayHandler
     * can call it without holding the activity strongly.
     */
    private static void startPayResult(Activity activity) {
        AppManager.getAppManager().finishActivity(VipDetailActivity.class);
        EventBusBody eventBusBody = new EventBusBody();
        eventBusBody.fromActivity = TAG;
        EventBus.getDefault().post(eventBusBody);
        AppManager.getAppManager().finishActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it EventBus would keep referencing the
        // destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the text last read from tvOrderNo in getPayId.
     */
    private String invitation_code = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in a fixed order: a business must be chosen, then a session must exist,
            // then a payment channel must be chosen. Only after all three pass is a request sent.
            case R.id.tv_commit:

                // The last checked row wins; since the click handler keeps at most one row
                // checked, that row is the current selection.
                for (int i = 0; i < business_list.size(); i++) {
                    if (business_list.get(i).isCheck) {
                        isCommitBusiness = business_list.get(i);
                    }
                }

                if (isCommitBusiness == null) {
                    showErrorMessage("请选择一种商务中心类型");
                    return;
                }


                String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
                if (TextUtils.isEmpty(sesskey)) {
                    startNewActivity(UserLoginActivity.class);
                    return;
                }


                // PayTag becomes the Tag of the checked channel, WX_PAY or ALI_PAY. toPay uses it
                // both as the requested pay_code and to match the server's reply.
                for (int i=0;i<listPayWay.size();i++){
                    if (listPayWay.get(i).isCheck){
                        PayTag=listPayWay.get(i).Tag;
                    }
                }

                if (TextUtils.isEmpty(PayTag)){
                    showErrorMessage("请选择支付方式");
                    return;
                }


                getPayId(sesskey, isCommitBusiness);

                break;
            case R.id.tv_chakan:
                startActivity(new Intent(context, JiZhiActivity.class));

                break;
        }
    }

    private PayWayAdapter adapterOne;
    private ArrayList<Payment> listPayWay = new ArrayList<>();
    private String PayTag;
    public static final String WX_PAY = "wxapp";
    public static final String ALI_PAY = "alipay";
    public static final String BUSSINESS = "bussiness";
    public static final String UNION_PAY = "chinapay";


    //生成支付订单并且获取支付Id
    private void getPayId(String sesskey, Business business) {

        JSONObject json = new JSONObject();

        try {

            invitation_code = tvOrderNo.getText().toString() == null ? "" : tvOrderNo.getText().toString();
            json.put("key", sesskey);
            json.put("invitation_code", invitation_code);
            json.put("business_id", business != null ? business.center_id : "");
            json.put("grade_id", grade.grade_id);

        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        loadingHud();

        try {
            // Copy of the session key captured by the callback, which calls toPay.
            final String finalSesskey = sesskey;

            try {

                // The nested catches handle the checked exceptions that postOnUi declares; each
                // one is only printed.
                try {
                    ShopHttpClient.postOnUi("https://shop.mall.example//shopapi/index.php/User_grade/pay", json, new OkHttpCallBack() {
                        @Override
                        public void onFailure(Request request, ApiException e) {

                            hudDismiss();
                            showErrorMessage("请检查网络");
                        }

                        @Override
                        public void onResponse(String result) {
                            TLog.e("msg", "onResponse+ " + result.toString());
                            hudDismiss();
                            Result<String> rst = JSON.parseObject(result,
                                    new TypeReference<Result<String>>() {
                                    }.getType());
                            if (rst.code == 200) {

                                toPay(finalSesskey, rst.data);

                            } else {
                                errorMsg(rst);
                            }


                        }


                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (CipherException e1) {
            e1.printStackTrace();
        }
    }

    //支付订单
    private void toPay(String sesskey, String log_id) {

        JSONObject json = new JSONObject();

        try {
            json.put("key", sesskey);
            json.put("log_id", log_id);
            json.put("pay_code",PayTag );

        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        loadingHud();

        try {
            ShopHttpClient.getOnUi("https://shop.mall.example//shopapi/index.php/payment/pay", json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {

                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String result) {
                    TLog.e("msg", "onResponse+ " + result.toString());
                    hudDismiss();
                    Result<ToPay> rst = JSON.parseObject(result,
                            new TypeReference<Result<ToPay>>() {
                            }.getType());
                    if (rst.code == 200) {

                        ToPayInfo toPayInfo = rst.data.pay_info;
                        // The server's echoed channel code; toPay compares it against PayTag
                        // before launching either SDK.
                        String pay_code = rst.data.pay_code;


                        if (toPayInfo != null) {

                            if (PayTag.equals(WX_PAY) && WX_PAY.equals(pay_code)) { //微信支付

                                TeaWXPayment wxPayment = TeaWXPayment.getInstance(VipSelectBuyActivityNew.this);
                                // Marks this screen as the WeChat launcher, so onEventMainThread
                                // accepts the result event that follows.
                                TeaWXPayment.type = 2;
                                wxPayment.toWxPay(toPayInfo.appid, toPayInfo.partnerid
                                        , toPayInfo.prepayid, toPayInfo.package_value
                                        , toPayInfo.noncestr, toPayInfo.timestamp
                                        , toPayInfo.sign);

                            } else if (PayTag.equals(ALI_PAY) && ALI_PAY.equals(pay_code)) {//支付宝支付
                                // The Alipay outcome comes back later as a message on aliHandler
                                // rather than through this callback.
                                TeaAliPayment aliPayment = TeaAliPayment.getInstance(VipSelectBuyActivityNew.this, aliHandler);
                                aliPayment.toAliPay(toPayInfo.order_string);
                            }


                        } else {
                            // A 200 reply without pay_info launches nothing and only shows a
                            // toast.
                            ToastUtils.showToast("无支付数据");
                        }

                    } else {
                        errorMsg(rst);
                    }


                }


            });

        } catch (IOException e1) {
            // Checked exceptions declared by getOnUi are printed only.
            e1.printStackTrace();
        } catch (CipherException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Created during field initialization and bound to this activity through PayHandler's weak
     * reference.
     */
    private PayHandler aliHandler = new PayHandler(this);

    /**
     * Static, with only a WeakReference to the activity, so queued messages never keep a destroyed
     * activity alive.
     */
    private static class PayHandler extends Handler {
        WeakReference<VipSelectBuyActivityNew> mActivity;

        public PayHandler(VipSelectBuyActivityNew orderPayActivity) {
            mActivity = new WeakReference<>(orderPayActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final VipSelectBuyActivityNew activity = mActivity.get();
            // Once the activity has been collected, the message is dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Only what == 1 is handled; msg.obj must be a Map<String, String>, which
                // PayResult wraps.
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();
                    TLog.e("OrderPayActivity", "resultInfo=" + resultInfo);

                    // An empty result string is treated as a cancelled payment.
                    if (TextUtils.isEmpty(resultInfo)) {
                        activity.showShortToast("支付取消");

                    } else {

                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {

                            TLog.e("PayResult", "支付成功");
                            startPayResult(activity);
                        } else if (TextUtils.equals(resultStatus, "8000")) {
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

}
