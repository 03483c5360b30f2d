// Stand-in for Tencent Bugly upgrade (upgrade service; not rebuilt): there is no server to offer an upgrade.
package com.tencent.bugly.beta;

public class Beta {
    public static void checkUpgrade() {
    }
}
