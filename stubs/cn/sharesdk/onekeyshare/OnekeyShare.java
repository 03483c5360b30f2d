// Stand-in for ShareSDK's OnekeyShare (Mob share service; not rebuilt): shares straight to the chosen platform; there is no share sheet to pick one from.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final Platform.ShareParams mParams = new Platform.ShareParams();
    private String mPlatform;

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setTitle(String title) {
        mParams.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        mParams.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        mParams.setText(text);
    }

    public void setImagePath(String imagePath) {
        mParams.setImagePath(imagePath);
    }

    public void setImageUrl(String imageUrl) {
        mParams.setImageUrl(imageUrl);
    }

    public void setImageData(Bitmap imageData) {
        mParams.setImageData(imageData);
    }

    public void setUrl(String url) {
        mParams.setUrl(url);
    }

    /**
     * With a platform set, its listener (if any) hears the result: cancelled unless an account was
     * put in (ShareSDK.putAccount). Without one the real SDK shows a platform sheet; here nothing
     * is shown and nothing is shared.
     */
    public void show(Context context) {
        if (mPlatform != null) {
            ShareSDK.getPlatform(mPlatform).share(mParams);
        }
    }
}
