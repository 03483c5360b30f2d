// Small working replacement for the JMessage IM client (not served): image message content for a local file.
package cn.jpush.im.android.api.content;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import cn.jpush.im.android.api.enums.ContentType;

public class ImageContent extends MessageContent {
    private static final int ERR_FILE_NOT_FOUND = 1; // 替身自己的错误码

    private final String mLocalPath;

    private ImageContent(File file) {
        mLocalPath = file.getAbsolutePath();
    }

    /** Calls back (on the main thread) with 0 and the content, or an error when the file is missing. */
    public static void createImageContentAsync(final File file, final CreateImageContentCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (file != null && file.isFile()) {
                    callback.gotResult(0, "Success", new ImageContent(file));
                } else {
                    callback.gotResult(ERR_FILE_NOT_FOUND, "file not found", null);
                }
            }
        });
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    /** 替身不另做缩略图：缩略图就是原图文件 */
    public String getLocalThumbnailPath() {
        return mLocalPath;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }

    public abstract static class CreateImageContentCallback {
        public abstract void gotResult(int responseCode, String responseMessage, ImageContent imageContent);
    }
}
