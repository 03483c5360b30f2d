// Stand-in for the Mob SDK core (ShareSDK's service; not rebuilt): nothing to set up.
package com.mob;

import android.content.Context;

/**
 * init does nothing here, unlike the Mob SDK, which sets itself up.
 */
public class MobSDK {
    public static void init(Context context) {
    }
}
