// Stand-in for Tencent Bugly (crash report and upgrade service; not rebuilt): init only hands the context to the upgrade stand-in.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.beta.Beta;

public class Bugly {
    /**
     * appId and isDebug are ignored and no crash reporting starts, unlike Bugly.
     */
    public static void init(Context context, String appId, boolean isDebug) {
        Beta.init(context.getApplicationContext());
    }
}
