// Stand-in for ShareSDK (Mob share/sign-in service; not rebuilt): the Sina Weibo platform's name for ShareSDK.getPlatform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    /**
     * Only the name here; in ShareSDK this class is itself a Platform.
     */
    public static final String NAME = "SinaWeibo";
}
