// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk; payment/share service, not rebuilt): there is no WeChat
// client here, so the handle registers nothing and every sendReq answers false (WeChat could not be opened).
// Only a test's own call to payNext() makes the next pay request succeed: WeChat's server then calls the shop's notify
// URL for the prepay id and WeChat returns to the app's wxapi.WXPayEntryActivity with errCode 0.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.net.HttpURLConnection;
import java.net.URL;

public class WXAPIFactory {
    private static volatile String notifyUrl;

    /** The next pay request is paid; WeChat's server notifies the URL with out_trade_no (the prepay id less "wx") and sign. */
    public static void payNext(String notify) {
        notifyUrl = notify;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String notify = notifyUrl;
                if (notify == null || !(req instanceof PayReq)) {
                    return false;
                }
                notifyUrl = null;
                PayReq pay = (PayReq) req;
                int code = -1;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(notify + "?out_trade_no=" + pay.prepayId.substring(2)
                            + "&sign=" + pay.sign).openConnection();
                    code = c.getResponseCode() == 200 ? 0 : -1;
                } catch (Exception e) {
                    // not paid
                }
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra("_wxapi_baseresp_errcode", code));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Any intent reaches onResp here as a plain BaseResp, with ERR_USER_CANCEL if the
                // extra is missing; the SDK returns false for intents not from WeChat and gives
                // pay results as PayResp.
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
