// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk; payment/share service, not rebuilt): base of requests sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

/**
 * Empty here, unlike the SDK's BaseReq, which carries transaction and openId fields.
 */
public abstract class BaseReq {
}
