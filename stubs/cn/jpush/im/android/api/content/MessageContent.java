// Small working replacement for the JMessage IM client (not served): base of message contents, with string extras.
package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

public abstract class MessageContent {
    private final Map<String, String> mExtras = new HashMap<>();

    public abstract ContentType getContentType();

    public String getStringExtra(String key) {
        return mExtras.get(key);
    }

    public void setStringExtra(String key, String value) {
        mExtras.put(key, value);
    }
}
