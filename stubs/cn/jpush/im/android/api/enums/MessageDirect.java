// Small working replacement for the JMessage IM client (not served): whether a message was sent or received (the stand-in only has sent ones).
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send
}
