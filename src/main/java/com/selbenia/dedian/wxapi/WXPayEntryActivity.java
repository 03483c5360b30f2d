package com.selbenia.dedian.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.payment.wxpay.TeaWXPayment;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回到本应用的入口：把结果以 EventBusBody 发出（name "0" 成功、"1" 取消、"2" 失败）。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBusBody body = new EventBusBody();
        body.fromActivity = TeaWXPayment.RESULT_TAG;
        body.name = resp.errCode == BaseResp.ErrCode.ERR_OK ? "0" : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "1" : "2";
        EventBus.getDefault().post(body);
        finish();
    }
}
