// Stand-in for Tencent Bugly upgrade (upgrade service; not rebuilt): there is no server to offer an upgrade, so a manual check answers "latest version" as Bugly's default tip does.
package com.tencent.bugly.beta;

import android.content.Context;
import android.widget.Toast;

public class Beta {
    public static String strToastYourAreTheLatestVersion = "你已经是最新版了";
    static Context context;

    public static void checkUpgrade() {
        if (context != null) {
            Toast.makeText(context, strToastYourAreTheLatestVersion, Toast.LENGTH_SHORT).show();
        }
    }

    /** Bugly.init hands the application over. */
    public static void init(Context appContext) {
        context = appContext;
    }
}
