// Stand-in for the JPush SDK (push service; not rebuilt): no push arrives unless a run opens one (openNotification); the registration id is derived from the device once init ran.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class JPushInterface {
    private static String sRegistrationId = "";

    public static void init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        sRegistrationId = Integer.toHexString((androidId + "/" + context.getPackageName()).hashCode());
    }

    /** Empty until {@link #init(Context)} has run, like the real SDK before it has registered. */
    public static String getRegistrationID(Context context) {
        return sRegistrationId;
    }

    /** Statistics hook of the real SDK; there is no push service to report to. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Accepts the alias at once: calls back with 0 and the alias. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        // Calls back inside setAlias on the caller's thread; the real SDK answers later, after a
        // server round trip, and can report an error code.
        callback.gotResult(0, alias, null);
    }

    /** Stand-in only: the user opens a notification; like the SDK, it broadcasts NOTIFICATION_OPENED to the app's receiver. */
    public static void openNotification(Context context, String title, String extra) {
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        context.sendBroadcast(intent);
    }
}
