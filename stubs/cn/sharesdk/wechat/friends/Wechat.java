// Stand-in for ShareSDK (Mob share/sign-in service; not rebuilt): the WeChat platform's name for ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    /**
     * Only the name here; in ShareSDK this class is a Platform.
     */
    public static final String NAME = "Wechat";
}
