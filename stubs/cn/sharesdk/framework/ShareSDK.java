// Stand-in for ShareSDK (Mob share/sign-in service; not rebuilt): one Platform per name; without an account put in by putAccount, sign-in and share answer "cancelled".
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    /**
     * Any name gets a Platform here, created on first use; ShareSDK returns null for a name it has
     * no platform for.
     */
    public static Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /**
     * Test hook: the account the platform's app (WeChat, QQ...) would hand over. From then on
     * showUser authorises it and answers onComplete(ACTION_USER_INFOR), and share answers onComplete.
     */
    public static void putAccount(String platformName, String userId, String userName, String userIcon) {
        Platform platform = getPlatform(platformName);
        platform.account = new PlatformDb();
        platform.account.userId = userId;
        platform.account.userName = userName;
        platform.account.userIcon = userIcon;
    }

    /** Test hook: what the app last asked the platform to share (null if nothing). */
    public static Platform.ShareParams lastShare(String platformName) {
        return getPlatform(platformName).lastShare;
    }
}
