// Stand-in for the Alipay SDK PayTask (com.alipay.sdk:alipaysdk-android; payment service, not rebuilt): no payment can be
// made here, so payV2 answers what the real SDK returns when the user backs out: resultStatus "6001", empty result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * 发起支付并等待结果（真 SDK 会阻塞到用户完成或取消，须在子线程调用）。
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
