// Stand-in for ShareSDK (Mob share/sign-in service; not rebuilt): the WeChat Moments platform's name for ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    /**
     * Only the name here; in ShareSDK this class is a Platform.
     */
    public static final String NAME = "WechatMoments";
}
