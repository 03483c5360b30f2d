/*
 * Lets the user pick a payment method for an order, asks the server for payment parameters and
 * hands them to the WX or Ali payment helper, then opens a follow-up screen chosen from the
 * outcome. initView reads the order id, amount, group flags and allowed methods from the launching
 * Intent, builds the method list and wires the submit button. The button checks the session key
 * and requests permissions before toPay. Ali results come back through PayHandler and WX results
 * through the EventBus subscriber. Both end in startPayResult, which closes order-related screens
 * and picks the next one from the static fromActivity, isPinDan and teamId set in initView.
 */
package com.selbenia.dedian.ui.activity.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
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
import com.selbenia.dedian.ui.activity.goods.PintuanDetailActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.mine.FightGroupActivity;
import com.selbenia.dedian.ui.adapter.PayWayAdapter;
import com.selbenia.dedian.ui.fragment.main.MineFragment;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.view.ExpandListView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayActivity extends BaseActivity {

    public static final String Tag = "OrderPayActivity";
    /**
     * Payment codes matched against the server's allowed methods in initView, stored as each row's
     * Tag, sent as pay_code and compared with the pay_code the server sends back.
     */
    public static final String ALI_PAY = "alipay_new";
    public static final String WX_PAY = "wxapp";

    /**
     * Extra keys the launching screen fills; the caller itself is named separately by the Intent
     * action.
     */
    public static final String LOG_ID = "LOG_ID";
    public static final String IS_PINDAN = "IS_PINDAN";
    public static final String TEAM_ID = "TEAM_ID";
    public static final String WAY = "PAY_WAY";
    public static final String MONEY = "MONEY";

    private ExpandListView lvSelect;
    private PayWayAdapter adapter;
    /**
     * Rows shown in lvSelect; after any click at most one has isCheck set, and submit reads the
     * chosen Tag from here.
     */
    private ArrayList<Payment> list = new ArrayList<>();
    /**
     * Passed to TeaAliPayment in toPay so the Ali result can reach PayHandler.
     */
    private PayHandler aliHandler = new PayHandler(this);
    /**
     * Static so the static startPayResult and goPinDan can read it when a result arrives; every
     * initView overwrites it, so it holds the value from the most recently created instance.
     */
    private static String fromActivity = "";
    private Intent intent;
    private TextView tvMoney;

    private String logId;
    /**
     * Also static for goPinDan; isPinDan falls back to false and teamId to 0 when the extras are
     * absent.
     */
    private static boolean isPinDan;
    private static int teamId;
    /**
     * Tag of the checked row at submit time; empty until a row is picked and kept across later
     * submits.
     */
    private String PayTag = "";


    private class PayHandler extends Handler{
        WeakReference<OrderPayActivity> mActivity;

        public PayHandler(OrderPayActivity activity){
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is held weakly so a payment callback that outlives the screen does not
            // keep it alive; target can therefore be null if the activity was collected, and the
            // result is then dropped.
            final OrderPayActivity target = mActivity.get();
            if (target == null) {
                return;
            }
            // Only what 1 is handled; any other message is ignored.
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    TLog.e(Tag, "payResult=" + payResult.toString());

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
                    TLog.e(Tag, "resultInfo=" + resultInfo);
                    // An empty result string is treated as the user backing out: a toast only,
                    // with no screen change, so this page stays open.
                    if(TextUtils.isEmpty(resultInfo)){
                        target.showShortToast("支付取消");
                    }else{
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            TLog.e("PayResult", "支付成功");
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            target.showShortToast("支付成功");
                            // Index 2 is passed on success, 0 while pending and 1 on failure;
                            // goPinDan opens group screens only for 2.
                            startPayResult(target, 2);
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            TLog.e("PayResult", "支付结果确认中");
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，
                            // 最终交易是否成功以服务端异步通知为准（小概率状态）
                            target.showShortToast("支付结果确认中");
                            startPayResult(target, 0);
                        } else {
                            TLog.e("PayResult", "支付失败");
                            target.showShortToast("支付失败");
                            startPayResult(target, 1);
                        }
                    }

                    break;
            }
        }
    }

    private void show(String msg, final Activity activity, final int index){
        AlertDialog.Builder  dialog=new AlertDialog.Builder(this);
        dialog.setMessage(msg);
        dialog.setPositiveButton("查看订单列表", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startPayResult(activity, index);
            }
        });
        dialog.setNegativeButton(null, null);
        dialog.setCancelable(false).show();
    }

    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        //接收消息的地方
        if (body.fromActivity.equals("MicroMsg.SDKSample.WXPayEntryActivity")) {
            if(TeaWXPayment.type == 1){
                // name carries the outcome: "0" routes with index 2, "1" only toasts and leaves
                // this screen open, "2" routes with index 1; any other value does nothing.
                if("0".equals(body.name)){
                    TLog.e("PayResult", "支付成功");
                    showShortToast("支付成功");
                    startPayResult(this, 2);
                }else if("1".equals(body.name)){
                    showShortToast("支付取消");
                }else if("2".equals(body.name)){
                    showShortToast("支付失败");
                    startPayResult(this, 1);
                }
            }
        }
    }

    /**
     * Posts an event tagged with MineFragment.Tag on the default bus so subscribers filtering on
     * that tag can react after a payment finishes.
     */
    private static void splashMine(){
        EventBusBody body = new EventBusBody();
        body.fromActivity = MineFragment.Tag;
        EventBus.getDefault().post(body);
    }

    /**
     * Closes the group-detail, group-list, order-list and order screens, opens a fresh screen for
     * the caller in fromActivity, posts the splashMine event and finishes this activity. Example:
     * a failed payment from JieSuanActivity opens OrderListActivity with Index 1.
     */
    private static void startPayResult(Activity target, int index){
        AppManager.getAppManager().finishActivity(PintuanDetailActivity.class);
        AppManager.getAppManager().finishActivity(FightGroupActivity.class);

        AppManager.getAppManager().finishActivity(OrderListActivity.class);

        AppManager.getAppManager().finishActivity(OrderActivity.class);

        TLog.e("11startPayResult", ":"+fromActivity);
        // From JieSuanActivity the order list opens with the given index even for group orders;
        // the other three callers defer to goPinDan. An action matching none of them starts no
        // screen, yet the event and finish below still run.
        if (fromActivity.equals(JieSuanActivity.Tag)) {
            Intent intent = new Intent(target, OrderListActivity.class);
            intent.putExtra(OrderListActivity.Index, index);
            target.startActivity(intent);
        }else if(fromActivity.equals(OrderListActivity.TAG)){
            goPinDan(target, index);
        }else if(fromActivity.equals(OrderActivity.Tag)){ //拼单
            goPinDan(target, index);

        }else if(fromActivity.equals(JieSuanPinActivity.Tag)){ //拼单
            goPinDan(target, index);
        }
        splashMine();
        AppManager.getAppManager().finishActivity(OrderPayActivity.class);
    }

    /**
     * Group screens open only on success of a group order. Example: index 2, isPinDan true, teamId
     * 15 opens PintuanDetailActivity with team_id "15"; teamId 0 opens FightGroupActivity with
     * status 0; index 1 opens OrderListActivity at Index 1.
     */
    private static void goPinDan(Activity target, int index){
        if(2 == index && isPinDan){
            if(teamId > 0) {
                Intent intent = new Intent(target, PintuanDetailActivity.class);
                intent.putExtra("team_id", String.valueOf(teamId));
                target.startActivity(intent);
            }else {
                Intent intent = new Intent(target, FightGroupActivity.class);
                intent.putExtra("status", 0);
                target.startActivity(intent);
            }
        }else {
            Intent intent = new Intent(target, OrderListActivity.class);
            intent.putExtra(OrderListActivity.Index, index);
            target.startActivity(intent);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void initView() {
        setTitleText("支付");

        // The action, not an extra, names the caller; startPayResult, back and onKeyDown all route
        // on it.
        intent = getIntent();
        fromActivity = intent.getAction();

        // Paired with unregister in onDestroy; without it onEventMainThread never receives WX
        // results.
        EventBus.getDefault().register(this);

        tvMoney = (TextView) findViewById(R.id.tv_commite_price);

        logId = intent.getStringExtra(LOG_ID);
        tvMoney.setText("¥"+intent.getStringExtra(MONEY));
        isPinDan = intent.getBooleanExtra(IS_PINDAN, false);
        teamId = intent.getIntExtra(TEAM_ID, 0);

        // Only WX_PAY and ALI_PAY codes from the server list become rows, in server order, with
        // local icon and text; any other code is dropped. Every row starts unchecked, so the user
        // must tap one before submit passes.
        ArrayList<Payment> ways = (ArrayList<Payment>) intent.getSerializableExtra(WAY);
        for(int i=0; i<ways.size(); i++){
            Payment pay = ways.get(i);
            if(pay.pay_code.equals(WX_PAY)){
                Payment payment = new Payment();
                payment.img = R.drawable.pay_weix_new;
                payment.Tag = WX_PAY;
                payment.pay_name = "微信";
                payment.pay_desc = "推荐安装微信5.0及以上版本的用户使用";
                payment.isCheck = false;
                list.add(payment);
            }else if(pay.pay_code.equals(ALI_PAY)){
                Payment payment = new Payment();
                payment.img = R.drawable.pay_zhi_new;
                payment.Tag = ALI_PAY;
                payment.pay_name = "支付宝";
                payment.pay_desc = "推荐有支付宝账号的用户使用";
                payment.isCheck = false;
                list.add(payment);
            }
        }

        lvSelect = (ExpandListView) findViewById(R.id.lv_select);
        adapter = new PayWayAdapter(context, list);
        lvSelect.setAdapter(adapter);
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is checked and every other cleared, then the adapter redraws the
                // marks.
                for (int i = 0; i < list.size(); ++i) {
                    if (position == i) {
                        list.get(i).isCheck = true;
                    } else {
                        list.get(i).isCheck = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing session key sends the user to login instead of paying; nothing else
                // changes.
                final String userKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
                if (TextUtils.isEmpty(userKey)) {
                    startNewActivity( UserLoginActivity.class);
                    return;
                }

                // The last checked row wins; with the click handler above only one can be checked.
                for (int i=0; i<list.size(); i++)   {
                    if(list.get(i).isCheck)
                        PayTag = list.get(i).Tag;
                }

                if(TextUtils.isEmpty(PayTag)){
                    showErrorMessage("请选择支付方式");
                    return;
                }

                final RxPermissions permission=new RxPermissions(OrderPayActivity.this);
                // toPay is started from onNext with the emitted flag left unread; onError does
                // nothing.
                permission.request("android.permission.READ_PHONE_STATE","android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(new Observer<Boolean>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                toPay(userKey, logId);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void back(View v) {
        // Callers tagged JieSuanActivity, JieSuanPinActivity or ConfirmOrderActivity get the order
        // list at Index 1 before this screen closes; any other caller just closes it.
        if(JieSuanActivity.Tag.equals(intent.getAction()) || JieSuanPinActivity.Tag.equals(intent.getAction())){
            Intent intent = new Intent(context, OrderListActivity.class);
            intent.putExtra(OrderListActivity.Index, 1);
            startActivity(intent);
        }if(ConfirmOrderActivity.Tag.equals(intent.getAction()) || ConfirmOrderActivity.Tag.equals(intent.getAction())){
            Intent intent = new Intent(context, OrderListActivity.class);
            intent.putExtra(OrderListActivity.Index, 1);
            startActivity(intent);
        }
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register in initView so the bus stops delivering to this instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Same routing as back(); Back is consumed, other keys go on to the default handling.
                if(JieSuanActivity.Tag.equals(intent.getAction()) || JieSuanPinActivity.Tag.equals(intent.getAction())){
                    Intent intent = new Intent(context, OrderListActivity.class);
                    intent.putExtra(OrderListActivity.Index, 1);
                    startActivity(intent);
                }if(ConfirmOrderActivity.Tag.equals(intent.getAction()) || ConfirmOrderActivity.Tag.equals(intent.getAction())){
                    Intent intent = new Intent(context, OrderListActivity.class);
                    intent.putExtra(OrderListActivity.Index, 1);
                    startActivity(intent);
                }
                finishActivity();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 支付
     */
    private void toPay(String sesskey, String logId){
        // Request body: the session key, the order's log id and the chosen PayTag.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key",sesskey);
            jsonObject.put("log_id",logId);
            jsonObject.put("pay_code",PayTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TLog.e(Tag, "jsonObject=" + jsonObject.toString());

        // Both network callbacks dismiss this progress display before acting.
        loadingHud();
        try {
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/payment/pay", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    TLog.e(Tag, "onResponse+ " + response.toString());
                    hudDismiss();

                    Result<ToPay> result
                            = JSON.parseObject(response, new TypeReference<Result<ToPay>>() {});
                    // Only code 200 goes on; other codes go to errorMsg. An SDK starts only when
                    // PayTag and the server's pay_code agree: PayTag wxapp with pay_code
                    // alipay_new starts nothing and shows no message.
                    if(result.code == 200){
                        ToPayInfo payInfo = result.data.pay_info;

                        String payCode = result.data.pay_code;
                        if(payInfo != null) {

                            if (PayTag.equals(WX_PAY) && WX_PAY.equals(payCode)) {
                                TeaWXPayment wxPayment = TeaWXPayment.getInstance(OrderPayActivity.this);
                                // Set before the call so onEventMainThread accepts the result that
                                // comes back.
                                TeaWXPayment.type = 1;
                                wxPayment.toWxPay
                                        (payInfo.appid, payInfo.partnerid, payInfo.prepayid,
                                                payInfo.package_value, payInfo.noncestr, payInfo.timestamp,
                                                payInfo.sign);
                            } else if (PayTag.equals(ALI_PAY) && ALI_PAY.equals(payCode)) {

                                // aliHandler is handed over so the Ali result arrives as a message
                                // for PayHandler.
                                TeaAliPayment aliPayment = TeaAliPayment.getInstance(OrderPayActivity.this, aliHandler);

                                TLog.e(Tag, "toAliPay+ " + payInfo.order_string);
                                aliPayment.toAliPay(payInfo.order_string);
                            }
                        }else{
                            // A 200 reply without pay_info only toasts; the user stays here and
                            // can submit again.
                            ToastUtils.showToast("无支付数据");
                        }
                    }else{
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

}
