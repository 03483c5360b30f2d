// Stand-in for Tencent Bugly (crash reporting + upgrade service; not rebuilt): nothing is reported.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
