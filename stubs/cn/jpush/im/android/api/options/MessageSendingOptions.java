// Small working replacement for the JMessage IM client (not served): send options; the stand-in has no receiving side that would send read receipts.
package cn.jpush.im.android.api.options;

public class MessageSendingOptions {
    private boolean mNeedReadReceipt;

    public void setNeedReadReceipt(boolean needReadReceipt) {
        mNeedReadReceipt = needReadReceipt;
    }
}
