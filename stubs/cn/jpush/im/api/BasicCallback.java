// Small working replacement for the JMessage IM client (not served): result callback; 0 = success, otherwise an error code and message.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
