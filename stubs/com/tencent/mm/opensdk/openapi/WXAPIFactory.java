// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk; payment/share service, not rebuilt): there is no WeChat
// client here, so the handle registers nothing and every sendReq answers false (WeChat could not be opened).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
