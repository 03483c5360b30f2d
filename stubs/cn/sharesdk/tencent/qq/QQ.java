// Stand-in for ShareSDK (Mob share/sign-in service; not rebuilt): the QQ platform's name for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qq;

public class QQ {
    /**
     * Only the name here; in ShareSDK this class is a Platform.
     */
    public static final String NAME = "QQ";
}
