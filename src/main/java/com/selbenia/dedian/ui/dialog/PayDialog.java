/*
 * Presents a payment sheet for one article, where the user picks WeChat or balance payment and
 * then confirms. Confirming dismisses the sheet and creates an order. For balance payment, a
 * successful response only posts an EventBusBody tagged with TAG. For WeChat payment, the returned
 * log_id goes to orderPay, whose response is handed to TeaWXPayment to start the WeChat payment.
 * The surplus field is the shared state that links the user's pick to both request branches.
 */
package com.selbenia.dedian.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.CoinOrder;
import com.selbenia.dedian.newall.network.entity.response.PayOrder;
import com.selbenia.dedian.newall.network.entity.response.PayOrderInfo;
import com.selbenia.dedian.payment.wxpay.TeaWXPayment;
import com.selbenia.dedian.ui.bean.SimpleHUD;
import com.selbenia.dedian.utils.Utils;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class PayDialog extends DialogFragment {

    public static final String TAG = "PayDialog";

    /**
     * Used for the loading HUD, the user key and the payment calls. orderPay casts it to Activity,
     * so callers must pass an Activity.
     */
    private Context context;

    private Unbinder unbinder;
    private String price;
    private String article_id;
    /**
     * Null until a method is picked. Null and empty both count as WeChat payment, and "1" selects
     * balance payment.
     */
    private String surplus;
    @BindView(R.id.iv_wexin_pay)
    ImageView iv_wexin_pay;
    @BindView(R.id.iv_balance_pay)
    ImageView iv_balance_pay;

    /**
     * These values are set only here; nothing is stored in fragment arguments.
     */
    public PayDialog(Context context, String price, String article_id) {
        this.context = context;
        this.price = price;
        this.article_id = article_id;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_pay, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Shows the price string exactly as passed in, without formatting.
        TextView textView = (TextView) view.findViewById(R.id.tv_price);
        textView.setText(price);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_pay);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return dialog;
    }


    @OnClick({R.id.tv_cancel, R.id.tv_pay, R.id.iv_balance_pay, R.id.iv_wexin_pay})
    public void onViewClick(View view) {
        // Drops a tap that Utils.isFastClick reports as a rapid repeat, on top of the binding's
        // own debouncing.
        if (Utils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            // The sheet closes first. The request callbacks still run afterwards and use the
            // stored context.
            case R.id.tv_pay
                :
                dismiss();
                creat_order();
                break;
            // Selecting balance sets the flag and swaps the check images so that only this option
            // looks checked.
            case R.id.iv_balance_pay:
                surplus = "1";
                iv_wexin_pay.setBackgroundResource(R.drawable.check_no_1);
                iv_balance_pay.setBackgroundResource(R.drawable.check_true_1);
                break;
            // Example: tapping balance and then WeChat leaves surplus empty, so the order is
            // created without the flag.
            case R.id.iv_wexin_pay:
                surplus = "";
                iv_wexin_pay.setBackgroundResource(R.drawable.check_true_1);
                iv_balance_pay.setBackgroundResource(R.drawable.check_no_1);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in onViewCreated.
        unbinder.unbind();
        unbinder = null;
    }

    /**
     * The loading HUD shown here is dismissed on the balance success path or when orderPay
     * succeeds. On failure, an error message is shown instead.
     */
    private void creat_order() {
        SimpleHUD.showLoadingMessage(context, "正在加载...", true);
        // paying from balance sends the surplus flag; WeChat pay omits it
        CatkingClient.netRequest(TextUtils.isEmpty(surplus)
                ? CatkingClient.getsInstance().getCatkingApi().creat_article_order(UserUtils.getUserKey(context), article_id, "9")
                : CatkingClient.getsInstance().getCatkingApi().creat_article_order(UserUtils.getUserKey(context), article_id, "9", surplus),
                new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                // Uses the same test as the request choice, so the cast matches the call that was
                // made: CoinOrder for WeChat.
                if (TextUtils.isEmpty(surplus)) {
                    // log_id becomes the order id passed to orderPay.
                    CoinOrder coinOrder = (CoinOrder) response.getData();
                    orderPay(coinOrder.data.log_id);
                } else {
                    // Subscribers can recognise this event by fromActivity being equal to TAG.
                    EventBusBody body = new EventBusBody();
                    body.fromActivity = TAG;
                    EventBus.getDefault().post(body);
                    SimpleHUD.dismiss();
                }
            }

            @Override
            public void fail(Response response) {
                // Shows the server's message and closes the sheet.
                SimpleHUD.showErrorMessage(context, response.getMessage());
                dismiss();
            }
        });


    }


    /**
     * Requests WeChat app payment parameters for order_id, passing "wxapp", and starts the payment
     * with them. The loading HUD stays up until this request succeeds.
     */
    private void orderPay(String order_id) {
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().orderPay(UserUtils.getUserKey(context), order_id,"wxapp"), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                // Each PayOrderInfo value goes straight into toWxPay, in the order app id, partner
                // id, prepay id, package, nonce, timestamp, sign.
                PayOrder payOrder = (PayOrder) response.getData();
                PayOrderInfo data=payOrder.getPayInfo();
                TeaWXPayment mTeaWXPayment = TeaWXPayment.getInstance((Activity) context);
                // type is set before toWxPay so that this call sees it.
                mTeaWXPayment.type = 1;
                mTeaWXPayment.toWxPay(data.getAppId(),data.getPartnerid(),data.getPrepayId(),data.getPackageValue()
                        ,data.getNoncestr(),data.getTimestamp(),data.getSign());
                SimpleHUD.dismiss();
            }

            @Override
            public void fail(Response response) {
                // By now the sheet is already closed, so only the error message appears.
                SimpleHUD.showErrorMessage(context, response.getMessage());
            }
        });
    }


}
