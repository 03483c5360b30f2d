/*
 * Runs the payment SDK call on a new thread and forwards its result map to the caller's Handler.
 * getInstance builds a new object every time, holding the given Activity and Handler. The
 * Handler's looper decides which thread handles the result message. msg.obj carries the raw map
 * that PayResult reads.
 */
package com.selbenia.dedian.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：用服务端签好的订单串调起支付，结果（Map）以 what == 1 的消息交给页面的 Handler
 */
public class TeaAliPayment {
    /**
     * The receiving Handler must match msg.what against this value to recognize a payment result.
     */
    public static final int SDK_PAY_FLAG = 1;

    private Activity activity;
    private Handler handler;

    private TeaAliPayment(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Despite the name, this is not a singleton: every call returns a new instance.
     */
    public static TeaAliPayment getInstance(Activity activity, Handler handler) {
        return new TeaAliPayment(activity, handler);
    }

    /**
     * @param orderInfo 服务端返回的完整订单串（已签名）
     */
    public void toAliPay(final String orderInfo) {
        // payV2 会阻塞到支付结束，必须在子线程调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                // The receiver must cast obj back to Map<String, String>.
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
