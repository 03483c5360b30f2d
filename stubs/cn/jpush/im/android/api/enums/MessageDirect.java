// Small working replacement for the JMessage IM client (not served): whether a message was sent or received (received ones come from JMessageClient.receiveMessage).
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
