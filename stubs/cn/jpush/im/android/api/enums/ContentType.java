// Small working replacement for the JMessage IM client (not served): message content types.
package cn.jpush.im.android.api.enums;

public enum ContentType {
    /**
     * JMessage has more content types than these four, such as location and custom.
     */
    text, image, voice, file
}
