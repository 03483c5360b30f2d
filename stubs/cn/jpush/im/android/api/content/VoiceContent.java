// Small working replacement for the JMessage IM client (not served): voice message content for a recorded file.
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

public class VoiceContent extends MessageContent {
    private final String mLocalPath;
    private final int mDuration;

    /** duration in seconds */
    public VoiceContent(File voiceFile, int duration) throws FileNotFoundException {
        if (voiceFile == null || !voiceFile.isFile()) {
            throw new FileNotFoundException(String.valueOf(voiceFile));
        }
        mLocalPath = voiceFile.getAbsolutePath();
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.voice;
    }
}
