// Stand-in for ShareSDK (Mob share/sign-in service; not rebuilt): a share/sign-in platform; answers on the main thread, "cancelled" when no account was put in (ShareSDK.putAccount).
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.wechat.friends.Wechat;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String mName;
    PlatformDb account; // 平台应用里可授权的账号（ShareSDK.putAccount）
    private PlatformDb mDb = new PlatformDb(); // 已授权的账号
    private PlatformActionListener mListener;
    ShareParams lastShare; // what the app last asked to share (ShareSDK.lastShare)

    Platform(String name) {
        mName = name;
    }

    /** There is no platform app here, so SSO vs web authorisation makes no difference. */
    public void SSOSetting(boolean disable) {
    }

    public boolean isAuthValid() {
        return mDb.userId != null;
    }

    public void removeAccount(boolean removeCookie) {
        mDb = new PlatformDb();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    /** Authorises the put-in account and answers with its user info (WeChat or QQ style keys). */
    public void showUser(String account) {
        HashMap<String, Object> res = null;
        // The account argument is ignored; ShareSDK uses it to choose whose info to fetch, null
        // meaning the authorised user.
        if (this.account != null) {
            mDb = this.account;
            res = new HashMap<>();
            res.put("nickname", mDb.userName);
            if (Wechat.NAME.equals(mName)) {
                res.put("openid", mDb.userId);
                res.put("headimgurl", mDb.userIcon);
                res.put("sex", 0); // 微信：0 = 未知
            } else {
                res.put("figureurl_qq_2", mDb.userIcon);
            }
        }
        answer(ACTION_USER_INFOR, res);
    }

    public void share(ShareParams params) {
        lastShare = params;
        answer(ACTION_SHARE, account != null ? new HashMap<String, Object>() : null);
    }

    private void answer(final int action, final HashMap<String, Object> res) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (res != null) {
                    mListener.onComplete(Platform.this, action, res);
                } else {
                    mListener.onCancel(Platform.this, action);
                }
            }
        });
    }

    /** What to share; the stand-in keeps it, there is no platform to send it to. */
    public static class ShareParams {
        private String mTitle;
        private String mTitleUrl;
        private String mText;
        private String mImagePath;
        private String mImageUrl;
        private Bitmap mImageData;
        private String mUrl;

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setTitleUrl(String titleUrl) {
            mTitleUrl = titleUrl;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setImagePath(String imagePath) {
            mImagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            mImageData = imageData;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getImagePath() {
            return mImagePath;
        }

        public Bitmap getImageData() {
            return mImageData;
        }
    }
}
