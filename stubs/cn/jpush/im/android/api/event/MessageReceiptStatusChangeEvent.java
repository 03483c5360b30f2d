// Small working replacement for the JMessage IM client (not served): read-receipt changes of sent messages.
package cn.jpush.im.android.api.event;

import java.util.List;

public class MessageReceiptStatusChangeEvent {
    private final List<MessageReceiptMeta> mMetas;

    public MessageReceiptStatusChangeEvent(List<MessageReceiptMeta> metas) {
        mMetas = metas;
    }

    public List<MessageReceiptMeta> getMessageReceiptMetas() {
        return mMetas;
    }

    public static class MessageReceiptMeta {
        private final long mServerMsgId;
        private final int mUnReceiptCnt;

        public MessageReceiptMeta(long serverMsgId, int unReceiptCnt) {
            mServerMsgId = serverMsgId;
            mUnReceiptCnt = unReceiptCnt;
        }

        public long getServerMsgId() {
            return mServerMsgId;
        }

        public int getUnReceiptCnt() {
            return mUnReceiptCnt;
        }
    }
}
