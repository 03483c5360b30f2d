// Small working replacement for the JMessage IM client (not served): messages received while offline, for one conversation.
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

public class OfflineMessageEvent {
    private final Conversation mConversation;
    private final List<Message> mMessages;

    public OfflineMessageEvent(Conversation conversation, List<Message> messages) {
        mConversation = conversation;
        mMessages = messages;
    }

    public Conversation getConversation() {
        return mConversation;
    }

    public List<Message> getOfflineMessageList() {
        return mMessages;
    }
}
