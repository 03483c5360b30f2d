// Stand-in for ShareSDK (Mob share/sign-in service; not rebuilt): the QZone platform's name for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qzone;

public class QZone {
    /**
     * Only the name here; in ShareSDK this class is a Platform.
     */
    public static final String NAME = "QZone";
}
