// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk; payment/share service, not rebuilt): the app's handle to WeChat.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Only three of the SDK's methods; isWXAppInstalled and sendResp, among others, are absent.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** 把请求交给微信；微信未能拉起时返回 false */
    boolean sendReq(BaseReq req);

    /** 把微信回到本应用时带来的结果交给 handler */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
