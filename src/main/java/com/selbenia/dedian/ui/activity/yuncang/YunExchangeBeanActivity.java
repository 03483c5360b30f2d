/*
 * Lets the user enter a star-bean amount, pick WeChat or Alipay, and pay for it. Tapping pay first
 * requests phone-state and storage permissions. creat_order then posts the amount with PayId, and
 * on success it hands the returned log id to orderPay. orderPay sends PayTag and opens the payment
 * SDK that matches the returned pay code. WeChat results come back as EventBus events and Alipay
 * results as messages to aliHandler; each shows a toast and, except on cancel, closes the screen
 * through startPayResult. The loading indicator shown in creat_order stays up until orderPay's
 * request ends or creat_order fails.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.CoinOrder;
import com.selbenia.dedian.newall.network.entity.response.PayOrder;
import com.selbenia.dedian.newall.network.entity.response.PayOrderInfo;
import com.selbenia.dedian.payment.alipay.PayResult;
import com.selbenia.dedian.payment.alipay.TeaAliPayment;
import com.selbenia.dedian.payment.wxpay.TeaWXPayment;
import com.selbenia.dedian.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YunExchangeBeanActivity extends BaseActivity {
    public static final String TAG = "YunExchangeBeanActivity";

    @BindView(R.id.edt_exchange_bean_number)
    EditText edt_exchange_bean_number;
    @BindView(R.id.tv_need_money)
    TextView tv_need_money;

    @BindView(R.id.iv_wexin_pay)
    ImageView iv_wexin_pay;
    @BindView(R.id.iv_zfb_pay)
    ImageView iv_zfb_pay;

    /**
     * PayTag and PayId change together in onViewClick: WX_PAY with "9", ALI_PAY with "12". PayId
     * goes to creat_order and PayTag to orderPay, so WeChat is used until the Alipay icon is
     * tapped.
     */
    private String PayTag = WX_PAY;             //支付类型
    private String PayId = "9";             //支付类型


    /**
     * Built in initView and given to the Alipay wrapper, so the Alipay result comes back to
     * PayHandler.handleMessage.
     */
    private PayHandler aliHandler;

    /**
     * Compared with the pay code the server returns in orderPay; a code that matches neither
     * constant opens no SDK.
     */
    public static final String ALI_PAY = "alipay_new";
    public static final String WX_PAY = "wxapp";
    @Override
    protected int setContentView() {
        return R.layout.activity_yun_exchange_bean;
    }

    /**
     * Registers with EventBus before any payment can start, so the WeChat result event can reach
     * onEventMainThread; onDestroy unregisters it.
     */
    @Override
    protected void initView() {
        setWhiteTitleText("兑换星豆");
        //EventBus注册
        EventBus.getDefault().register(this);
        //初始化aliHandler
        aliHandler = new PayHandler(YunExchangeBeanActivity.this);
    }

    @Override
    protected void initData() {
        //监听金额
        edt_exchange_bean_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label mirrors the typed amount one to one: typing 50 shows ￥50, and clearing
                // the field shows ￥0. The text is shown as typed, not parsed.
                if (TextUtils.isEmpty(edt_exchange_bean_number.getText().toString())) {
                    tv_need_money.setText("￥0");
                } else {
                    tv_need_money.setText("￥" + edt_exchange_bean_number.getText().toString());
                }
            }
        });
    }

    /**
     * The two pay icons act as a radio pair: each tap gives its own icon check_true_1 and the
     * other check_no_1, along with the matching pay fields. The pay button only checks that the
     * amount isn't empty before asking for permissions.
     */
    @OnClick({R.id.iv_wexin_pay, R.id.iv_zfb_pay,R.id.tv_pay})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_wexin_pay:
                PayTag = WX_PAY;
                PayId = "9";
                iv_wexin_pay.setBackgroundResource(R.drawable.check_true_1);
                iv_zfb_pay.setBackgroundResource(R.drawable.check_no_1);
                break;
            case R.id.iv_zfb_pay:
                PayTag = ALI_PAY;
                PayId = "12";
                iv_wexin_pay.setBackgroundResource(R.drawable.check_no_1);
                iv_zfb_pay.setBackgroundResource(R.drawable.check_true_1);
                break;

            case R.id.tv_pay:
                if (TextUtils.isEmpty(edt_exchange_bean_number.getText().toString())) {
                    ToastUtils.showToast("充值金额不能为空");
                } else {
                    //申请权获取手机权限
                    checkPermissions();
                }
                break;
        }
    }


    private void checkPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity or Fragment instance
        // Requests both permissions in one call, which emits a single combined result; onNext then
        // starts the order.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        
                    }

                    @Override
                    public void onNext(Boolean b) {
                        creat_order();

                    }

                    @Override
                    public void onError(Throwable e) {
                        
                    }

                    @Override
                    public void onComplete() {
                        
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    //打开订单支付状态
    private void orderPay(String logId) {
        // Runs after creat_order succeeds. For WX_PAY it passes the seven prepay fields to
        // TeaWXPayment and sets TeaWXPayment.type to 1, which onEventMainThread checks before
        // acting on a WeChat result. For ALI_PAY it passes the order string to TeaAliPayment along
        // with aliHandler. The loading indicator is dismissed once the switch ends, whether or not
        // a case matched.
        CatkingClient.requestListener listener = new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                PayOrder payOrder = (PayOrder) response.getData();
                //唤起微信或者支付宝支付
                switch (payOrder.getPayCode()) {//判断支付模式
                    case WX_PAY://微信支付
                        PayOrderInfo data = payOrder.getPayInfo();//订单信息
                        TeaWXPayment instance = TeaWXPayment.getInstance(YunExchangeBeanActivity.this);
                        TeaWXPayment.type = 1;//判断支付结果
                        instance.toWxPay(data.getAppId(), data.getPartnerid(), data.getPrepayId(),
                                data.getPackageValue(), data.getNoncestr(), data.getTimestamp(), data.getSign());
                        break;
                    case ALI_PAY://支付宝支付
                        TeaAliPayment.getInstance(YunExchangeBeanActivity.this, aliHandler).toAliPay(payOrder.getPayInfo().getOrderStr());
                        break;
                }
                hudDismiss();
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                hudDismiss();
            }
        };
        // Sends the user key, the log id from creat_order and the PayTag that is current at the
        // time of the call.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().orderPay(UserUtils.getUserKey(this), logId, PayTag), listener);
    }

    /**
     * Acts only on events whose fromActivity is the WeChat pay entry name while TeaWXPayment.type
     * is 1. Name "0" toasts success and closes the screen, "1" only toasts cancel and leaves the
     * screen open, and "2" toasts failure and closes it; any other name does nothing.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody eventBusBody) {
        //支付结果跳转
        if (eventBusBody.fromActivity.equals("MicroMsg.SDKSample.WXPayEntryActivity") && TeaWXPayment.type == 1) {
            //如果支付结果为支付成功
            if ("0".equals(eventBusBody.name)) {
                showShortToast("支付成功");
                startPayResult(this, 2);
            } else if ("1".equals(eventBusBody.name)) {
                showShortToast("支付取消");
            }else if ("2".equals(eventBusBody.name)){
                showShortToast("支付失败");
                startPayResult(this, 1);
            }
        }
    }

    /**
     * Static and holding only a weak reference, so a pending Alipay result doesn't keep the
     * activity alive after it is gone.
     */
    private static class PayHandler extends Handler {

        WeakReference<YunExchangeBeanActivity> mActivity;

        PayHandler(YunExchangeBeanActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference can be cleared once the activity has been collected; the result
            // is then dropped.
            YunExchangeBeanActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // What 1 carries the Alipay result map in msg.obj; other what values fall through
                // and do nothing.
                case 1://支付宝支付回调返回值
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    if (TextUtils.isEmpty(payResult.getResult())) {
                        activity.showShortToast("支付取消");
                        return;
                    }
                    // After the empty-result check, status 9000 closes the screen with status 2,
                    // 8000 with 0, and any other value with 1.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        activity.showShortToast("支付成功");
                        startPayResult(activity, 2);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单的支付结果未知（可能已经支付成功）
                        activity.showShortToast("支付结果确认中");
                        startPayResult(activity, 0);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        activity.showShortToast("支付失败");
                        startPayResult(activity, 1);
                    }
                    break;
            }
        }
    }

    //结果页面
    private static void startPayResult(Activity activity, int PayStatus) {
        // Closes the exchange screen by class through AppManager.
        AppManager.getAppManager().finishActivity(YunExchangeBeanActivity.class);

    }

    //创建星豆兑换订单
    private void creat_order() {
        // Shows the loading indicator that orderPay later dismisses. On success it stays up while
        // the returned log id goes on to orderPay; on failure it is dismissed here.
        loadingHud();
        CatkingClient.requestListener listener = new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                CoinOrder coinOrder = (CoinOrder) response.getData();
                //支付
                orderPay(coinOrder.getLogId());

            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                hudDismiss();
            }
        };
        // Sends the raw field text as the amount, with the PayId chosen at that moment;
        // onViewClick checked only that the text isn't empty.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().creat_order(UserUtils.getUserKey(this), edt_exchange_bean_number.getText().toString(), PayId), listener);
    }
}
