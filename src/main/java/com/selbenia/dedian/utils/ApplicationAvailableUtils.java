/*
 * Reports whether WeChat or a QQ client is installed by scanning the full installed-package list
 * for an exact package-name match. The QQ check accepts either of two package names. Each call
 * walks the whole list again, and nothing is cached.
 */
package com.selbenia.dedian.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 判断第三方客户端（微信、QQ）是否已安装，登录页据此显示或隐藏第三方登录入口
 */
public class ApplicationAvailableUtils {

    public static boolean isWechatAvailable(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.qqlite");
    }

    private static boolean isInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for no extra package details, because only packageName is read.
        List<PackageInfo> infos = packageManager.getInstalledPackages(0);
        if (infos != null) {
            for (PackageInfo info : infos) {
                if (packageName.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
