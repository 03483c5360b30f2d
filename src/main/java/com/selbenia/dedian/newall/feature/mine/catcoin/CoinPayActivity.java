/*
 * Recharges a coin balance. The screen shows the balance it was started with, fetches the
 * available payment methods into a radio list, and limits the typed amount. Submitting needs an
 * amount and a chosen method, and then two server calls run in order: createCoinPayOrder returns a
 * log id, which orderPay uses to get the parameters for the WeChat or Alipay payment. The Alipay
 * result comes back through AliHandler, which reports the outcome and closes the screen on
 * success. Every server call first goes through isLogin, which refreshes userKey or opens the
 * login screen.
 */
package com.selbenia.dedian.newall.feature.mine.catcoin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.LogUtils;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.base.wrappers.ProgressWrapper;
import com.selbenia.dedian.newall.base.wrappers.ToastWrapper;
import com.selbenia.dedian.newall.base.wrappers.ToolbarWrapper;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.CoinOrder;
import com.selbenia.dedian.newall.network.entity.response.PayMode;
import com.selbenia.dedian.newall.network.entity.response.PayOrder;
import com.selbenia.dedian.newall.network.entity.response.PayOrderInfo;
import com.selbenia.dedian.newall.network.entity.response.Payment;
import com.selbenia.dedian.payment.alipay.PayResult;
import com.selbenia.dedian.payment.alipay.TeaAliPayment;
import com.selbenia.dedian.payment.wxpay.TeaWXPayment;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class CoinPayActivity extends BaseActivity {

    @BindView(R.id.et_money_import)
    EditText mEtMoney;
    @BindView(R.id.lv_pay_way)
    ListView mLvPay;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    private final String TAG = "CoinPayActivity";
    private PayModeAdapter payModeAdapter;
    /**
     * Intent extra key that start writes and initView reads back as the balance text.
     */
    private static final String BALANCE = "BALANCE";
    private String strBalance;
    private String strImportMoney;
    /**
     * Both constants are matched against the pay code that the orderPay response returns, not
     * against the code the user picked.
     */
    private final String WX_PAY = "wxapp";
    private final String ALI_PAY = "alipay_new";
    /**
     * Holds the methods in adapter order, so the position passed to the check callback indexes
     * straight into this list.
     */
    private ArrayList<Payment> paymentList = new ArrayList<>();
    /**
     * Passed to TeaAliPayment so the Alipay result reaches this screen as a Message.
     */
    private AliHandler aliHandler = new AliHandler(this);
    /**
     * Only valid after isLogin has run; each server call reads it right after that check.
     */
    private String userKey;
    /**
     * Both stay null until a row is checked, and onClick refuses to submit while payId is empty.
     */
    private String payId;
    private String payCode;
    private ProgressWrapper progress;

    /**
     * The balance travels as a ready-made string and is shown as given, without parsing.
     */
    public static void start(Context context,String s){
        Intent intent = new Intent(context,CoinPayActivity.class);
        intent.putExtra(BALANCE,s);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_coin_pay;
    }

    @Override
    protected void initView() {
        strBalance = getIntent().getStringExtra(BALANCE);
        new ToolbarWrapper(this)
                .setUserDefinedShowBack(true)
                .setCustomTitle(R.string.title_pay_coin);
        progress = new ProgressWrapper();
    }

    @Override
    protected void initData() {
        mTvBalance.setText(String.format("余额：%s",strBalance));
        // itemCheck is a field initializer, so it already exists when the adapter is built here.
        payModeAdapter = new PayModeAdapter(itemCheck);
        mLvPay.setAdapter(payModeAdapter);

        getPayList();
    }

    @OnTextChanged(R.id.et_money_import)
    void onTextChanged(CharSequence s){
        // Keeps at most two decimals, for example "12.345": the dot is at index 2, and 6 - 1 - 2 =
        // 3 > 2, so the text is cut to index 5, giving "12.34".
        if(s.toString().contains(".")){
            //金额的情况下 如果有小数点后超过2位 那么截取前两位 并设置到输入框中
            if(s.length()-1-s.toString().indexOf(".")>2){
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".")+3);
                // setText fires this watcher again, and the nested call checks the shortened text
                // and stores it in strImportMoney.
                mEtMoney.setText(s);
                mEtMoney.setSelection(s.length());
            }
        }
        // A lone "." becomes "0." with the cursor after the dot.
        if(s.toString().trim().equals(".")){
            s="0"+s;
            mEtMoney.setText(s);
            mEtMoney.setSelection(2);
        }
        // A leading zero may only be followed by a dot: "05" is reset to "0" and the method
        // returns, while "0.5" passes.
        if(s.toString().startsWith("0")
                &&s.toString().trim().length()>1){
            if(!s.toString().substring(1,2).equals(".")){
                mEtMoney.setText(s.subSequence(0,1));
                mEtMoney.setSelection(1);
                return;
            }
        }
        // Reads the field rather than s so the stored amount matches what the box shows after any
        // correction.
        strImportMoney = mEtMoney.getText().toString();
    }

    @OnClick(R.id.btn_submit_order)
    public void onClick() {
        // The amount check comes first, so with neither filled in only the amount prompt is shown.
        if(TextUtils.isEmpty(strImportMoney)){
            ToastWrapper.show("请输入充值金额");
        }else if(TextUtils.isEmpty(payId)){
            ToastWrapper.show("请选择支付方式");
        }else {
            createCoinOrder();
        }

    }

    /**
     * Single choice is kept in the data: every Payment is unchecked, the tapped one is checked,
     * the whole list is pushed back to the adapter, and its id and code are remembered for the
     * order calls.
     */
    private PayModeAdapter.OnItemCheck itemCheck = new PayModeAdapter.OnItemCheck() {
        @Override
        public void check(int position) {
            for(Payment payment:paymentList){
                payment.setCheck(false);
            }
            paymentList.get(position).setCheck(true);
            payModeAdapter.reset(paymentList);
            payId = paymentList.get(position).getPayId();
            payCode = paymentList.get(position).getPayCode();

        }
    };

    /**
     * Runs once from initData. Results are delivered on the main thread, because the adapter is
     * touched in onNext.
     */
    private void getPayList(){
        CatkingClient.getsInstance().getCatkingApi().payList()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<PayMode>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<PayMode> response) {
                        if (response.getStatus() == 200)
                        {
                            // Appends, so list positions stay aligned with the rows the adapter
                            // shows.
                            paymentList.addAll(response.getData().getPaymentList());
                            payModeAdapter.reset(paymentList);
                        }else{
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch is only logged, leaving the method list empty and making
                        // submission impossible.
                        LogUtils.error(TAG+e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * First step of paying: the server records a coin order for the typed amount and method and
     * returns a log id.
     */
    private void createCoinOrder(){
        if(!isLogin()){
            return;
        }
        CatkingClient.getsInstance().getCatkingApi().createCoinPayOrder(userKey,strImportMoney,payId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<CoinOrder>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<CoinOrder> response) {
                        if (response.getStatus() == 200)
                        {
                            // The second step runs only when a pay code was captured; otherwise
                            // nothing further happens after the order is created.
                            if(!TextUtils.isEmpty(payCode)){
                                orderPay(response.getData().getLogId());
                            }
                        }else{
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(TAG+e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Second step: asks the server to pay the given order with the chosen code and returns the
     * data for the client payment flow.
     */
    private void orderPay(String orderId){
        if(!isLogin()){
            return;
        }
        CatkingClient.getsInstance().getCatkingApi().orderPay(userKey,orderId,payCode)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<PayOrder>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress indicator opens on subscription and is closed in onComplete
                        // or onError, so it stays up for the whole request.
                        progress.showProgress(CoinPayActivity.this);
                    }

                    @Override
                    public void onNext(Response<PayOrder> response) {
                        if (response.getStatus() == 200)
                        {
                            PayOrder order = response.getData();

                            // This local shadows the payCode field; the branch follows the
                            // server's answer, and a code matching neither constant starts no
                            // payment.
                            String payCode = order.getPayCode();
                            switch (payCode){
                                case WX_PAY:
                                    PayOrderInfo orderInfo = order.getPayInfo();
                                    TeaWXPayment wxPayment = TeaWXPayment.getInstance(CoinPayActivity.this);
                                    TeaWXPayment.type = 1;
                                    wxPayment.toWxPay(orderInfo.getAppId(), orderInfo.getPartnerid(),
                                            orderInfo.getPrepayId(), orderInfo.getPackageValue(),
                                            orderInfo.getNoncestr(), orderInfo.getTimestamp(),
                                            orderInfo.getSign());
                                    break;
                                case ALI_PAY:
                                    // Alipay is handed only the order string, and its result later
                                    // arrives in AliHandler.
                                    TeaAliPayment.getInstance(CoinPayActivity.this, aliHandler).toAliPay(order.getPayInfo().getOrderStr());

                                    break;

                            }
                        }else{
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(TAG+e.getMessage());
                        progress.dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        progress.dismissProgress();
                    }
                });
    }

    /**
     * Static and holding only a WeakReference, so a pending payment result does not keep a closed
     * activity alive; activity may therefore be null below.
     */
    private static class AliHandler extends Handler {
        private WeakReference<CoinPayActivity> mActivity;

        AliHandler(CoinPayActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // May be null; the toasts still show, but closing the screen is skipped.
            CoinPayActivity activity = mActivity.get();
            switch (msg.what) {
                case 1:
                    // Message what 1 carries the Alipay result map in obj, which PayResult wraps.
                    @SuppressWarnings("unchecked")
                    PayResult result = new PayResult((Map<String, String>) msg.obj);
                    // An empty result is reported as cancelled; otherwise "9000" reports success
                    // and closes the screen, "8000" reports that the result is being confirmed,
                    // and any other status reports failure.
                    if (!TextUtils.isEmpty(result.getResult()))
                    {
                        String resultStatus = result.getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000"))
                        {
                            ToastWrapper.showCenter("支付成功");
                            if (activity != null) {
                                activity.finishActivity();
                            }
                        }
                        else if (TextUtils.equals(resultStatus, "8000"))
                        {
                            ToastWrapper.showCenter("支付结果确认中");
                        }
                        else
                        {
                            ToastWrapper.showCenter("支付失败");
                        }
                    }
                    else
                    {
                        ToastWrapper.showCenter("支付取消");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Besides answering, this refreshes userKey as a side effect. With no key it opens the login
     * screen and returns false, and the caller then abandons its request.
     */
    private boolean isLogin()
    {
        userKey = UserUtils.getUserKey(this);
        if (TextUtils.isEmpty(userKey))
        {
            startNewActivity(UserLoginActivity.class);
            return false;
        }else
        {
            return true;
        }
    }
}
