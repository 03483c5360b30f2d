// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk; payment/share service, not rebuilt): WeChat's answer.
package com.tencent.mm.opensdk.modelbase;

/**
 * Only errCode here; the SDK's BaseResp also carries errStr, transaction and openId.
 */
public class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }
}
