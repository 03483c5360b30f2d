package com.selbenia.dedian.application;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.mob.MobSDK;
import com.selbenia.dedian.constant.ConstantValues;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.tencent.bugly.Bugly;

/**
 * 应用入口：保存全局 Context，初始化 Toast、图片加载、推送、IM、分享和升级检查
 */
public class ShopApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        ToastUtils.init(this);
        ImageLoaderProxy.getInstance().init(this);
        // 极光推送、极光 IM（BaseActivity.saveUseInfo 里注册/登录、设置别名）
        JPushInterface.init(this);
        JMessageClient.init(this);
        // ShareSDK（微信、朋友圈、QQ、QQ空间、新浪微博）
        MobSDK.init(this);
        // Bugly 升级（设置页“检查更新”）
        Bugly.init(this, ConstantValues.BUGLY_APP_ID, false);
    }
}
