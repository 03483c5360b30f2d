/*
 * Receives JPush broadcasts and logs each one's action and selected extras. When the user taps a
 * push notification, it opens an app screen with the push extras attached. The screen depends on
 * the activity tags kept by AppManager: if MainActivity is among them, MineMessageActivity opens;
 * otherwise MainActivity opens. Every other action is only logged.
 */
package com.selbenia.dedian.bale.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.mine.MineMessageActivity;
import com.selbenia.dedian.utils.TLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
  private static final String TAG = "JPush";

  @Override
  public void onReceive(Context context, Intent intent) {
    Bundle bundle = intent.getExtras();
    Log.d(TAG, "[自定义接收器] getAction: " + intent.getAction());
    printBundle(bundle);

    if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
      Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
      // 用户点击通知，打开自定义Activity
      Intent i ;
        // A null manager or a null tag list counts the same as MainActivity being absent, so the
        // MainActivity branch is taken.
        if (AppManager.getAppManager()!=null&&AppManager.getAppManager().getActivityTags()!=null
        &&AppManager.getAppManager().getActivityTags().contains(MainActivity.class.getSimpleName())){
            i = new Intent(context, MineMessageActivity.class);
        }else {
            i = new Intent(context, MainActivity.class);
        }
      // The opened activity gets the action MyReceiver and every extra from the broadcast,
      // including the push payload.
      i.setAction("MyReceiver");
      i.putExtras(bundle);
      //如果要打开App内部的activity,必须设置为FLAG_ACTIVITY_NEW_TASK
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // CLEAR_TOP brings an existing instance of the target forward and finishes the activities
      // stacked above it.
      context.startActivity(i);

    }
  }

  // 打印 intent extra 数据
  private static String printBundle(Bundle bundle) {
    StringBuilder sb = new StringBuilder();
    // Only three keys are logged: the notification id as an int, the connection change as a
    // boolean, and the EXTRA JSON string. All other keys are passed over.
    for (String key : bundle.keySet()) {
      if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
        Log.i(TAG, "\nkey:" + key + ", value:" + bundle.getInt(key));
      } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
        Log.i(TAG, "\nkey:" + key + ", value:" + bundle.getBoolean(key));
      } else if (key.equals("cn.jpush.android.EXTRA")) {
        // An empty EXTRA is reported and skipped. A non-JSON EXTRA only logs an error, so parsing
        // never ends the loop early.
        if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
          Log.i(TAG, "This message has no Extra data");
          continue;
        }
        try {
          JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
            TLog.e(TAG, "后台消息 EXTRA_EXTRA:"+ json.toString());
        } catch (JSONException e) {
          Log.e(TAG, "Get message extra JSON error!");
        }
      }
    }
    return sb.toString();
  }

    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
