/*
 * Turns the server's payment parameters into a PayReq and sends it through the WeChat open SDK,
 * registering the app id first. When sendReq returns false, this class posts a cancel result
 * itself. It uses the same EventBusBody channel that carries the other results, so subscribers
 * need only one handler. Receivers tell these events apart by fromActivity, and by the static type
 * field.
 */
package com.selbenia.dedian.payment.wxpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.selbenia.dedian.http.Bean.EventBusBody;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付：用服务端下单返回的参数组装 PayReq 交给微信。
 * 支付结果以 EventBusBody 广播：fromActivity 为 {@link #RESULT_TAG}，name 为 "0" 成功、"1" 取消、"2" 失败。
 */
public class TeaWXPayment {
    /** 支付结果事件的来源标记（各支付页按它识别微信支付结果） */
    public static final String RESULT_TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    /**
     * The only result code this class posts itself.
     */
    public static final String RESULT_CANCEL = "1";

    /** 发起支付的页面：发起前由页面设置，收到结果时据此判断是否由自己处理 */
    public static int type;

    private Activity activity;

    private TeaWXPayment(Activity activity) {
        this.activity = activity;
    }

    public static TeaWXPayment getInstance(Activity activity) {
        return new TeaWXPayment(activity);
    }

    public void toWxPay(String appId, String partnerId, String prepayId, String packageValue,
                        String nonceStr, String timeStamp, String sign) {
        // A new API object is created for each payment and registered with the order's own app id.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // A false return means the request was not handed to WeChat, so no result would otherwise
        // arrive for this attempt.
        if (!api.sendReq(req)) {
            // 没能拉起微信，支付未进行：按取消通知（与从微信返回的结果一样稍后在主线程送达）
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    postResult(RESULT_CANCEL);
                }
            });
        }
    }

    /**
     * Builds the event with the fixed tag; name carries the result code.
     */
    private static void postResult(String result) {
        EventBusBody body = new EventBusBody();
        body.fromActivity = RESULT_TAG;
        body.name = result;
        EventBus.getDefault().post(body);
    }
}
