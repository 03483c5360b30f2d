/*
 * Runs a caller's action once a set of runtime permissions is held. requestPermissions either
 * calls the listener at once or stores it in a static map keyed by request code and asks the
 * system. The activity must pass its own onRequestPermissionsResult here with the same code, so
 * the stored listener is found, removed, and called only when every result is granted.
 */
package com.selbenia.dedian.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * 运行时权限：都已授权时直接回调，否则申请，结果由页面的 onRequestPermissionsResult 转到这里
 */
public class PermissionUtils {
    /**
     * A second request with the same code made before the first result arrives replaces the first
     * listener.
     */
    private static final SparseArray<OnPermissionListener> listeners = new SparseArray<>();

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
                                          OnPermissionListener listener) {
        boolean granted = true;
        // One missing permission is enough to ask again for the whole array.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listeners.put(requestCode, listener);
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * 全部授权时回调 onPermissionGranted；有被拒的则提示用户
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        OnPermissionListener listener = listeners.get(requestCode);
        if (listener == null) {
            return;
        }
        // Removed before the results are checked, so a denied or interrupted request never leaves
        // a stale listener behind.
        listeners.remove(requestCode);
        // 申请被打断时 grantResults 为空，不算授权
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show(activity, "权限被拒绝，无法使用该功能");
                return;
            }
        }
        listener.onPermissionGranted();
    }

    public interface OnPermissionListener {
        void onPermissionGranted();
    }
}
