// Small working replacement for the JMessage IM client (not served): file message content for a local file.
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

public class FileContent extends MessageContent {
    private final String mFileName;

    public FileContent(File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        mFileName = file.getName();
    }

    public String getFileName() {
        return mFileName;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.file;
    }
}
