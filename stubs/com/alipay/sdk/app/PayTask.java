// Stand-in for the Alipay SDK PayTask (com.alipay.sdk:alipaysdk-android; payment service, not rebuilt): no payment can be
// made here, so payV2 answers what the real SDK returns when the user backs out: resultStatus "6001", empty result.
// Only a test's own call to payNext() makes the next payment succeed: then, as Alipay's server would, it calls the
// order string's notify_url with the order string's fields, and answers "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean payNext;

    public PayTask(Activity activity) {
    }

    public static void payNext() {
        payNext = true;
    }

    /**
     * 发起支付并等待结果（真 SDK 会阻塞到用户完成或取消，须在子线程调用）。
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (payNext) {
            payNext = false;
            try {
                String notify = orderInfo.replaceAll(".*notify_url=([^&]*).*", "$1");
                // The request runs on the calling thread, and isShowPayLoading is ignored; on the
                // main thread Android throws NetworkOnMainThreadException, which is caught below,
                // so the answer is 6001.
                HttpURLConnection c = (HttpURLConnection) new URL(notify + "?" + orderInfo).openConnection();
                if (c.getResponseCode() == 200) {
                    result.put("resultStatus", "9000");
                    result.put("result", orderInfo);
                    return result;
                }
            } catch (Exception e) {
                // not paid
            }
        }
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
