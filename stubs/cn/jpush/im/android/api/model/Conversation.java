// Small working replacement for the JMessage IM client (not served): an in-memory single conversation and the store of all of them.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;

public class Conversation {
    // 会话按 "用户名|appKey" 保存；空 appKey 与 null 都表示本应用
    private static final Map<String, Conversation> STORE = new LinkedHashMap<>();

    private final UserInfo mTarget;
    final List<Message> mMessages = new ArrayList<>();
    private int mUnReadCnt;

    private Conversation(String userName) {
        mTarget = new UserInfo(userName);
    }

    /** Returns the stored conversation with this user, creating and storing it if there is none. */
    public static Conversation createSingleConversation(String userName, String appKey) {
        Conversation conv = findSingle(userName, appKey);
        if (conv == null) {
            conv = new Conversation(userName);
            STORE.put(key(userName, appKey), conv);
        }
        return conv;
    }

    // --- stand-in internals (not SDK API), used by JMessageClient ---
    public static Conversation findSingle(String userName, String appKey) {
        return STORE.get(key(userName, appKey));
    }

    public static Collection<Conversation> all() {
        return STORE.values();
    }

    /** A message from userName arrives in the conversation with that user and counts as unread. */
    public static Message receive(String userName, MessageContent content) {
        Conversation conv = createSingleConversation(userName, "");
        Message message = new Message(conv, content, MessageDirect.receive);
        store(message);
        conv.mUnReadCnt++;
        return message;
    }

    /** Adds a sent message to its conversation (once). */
    public static void store(Message message) {
        message.markSent();
        List<Message> messages = message.mConv.mMessages;
        if (!messages.contains(message)) {
            messages.add(message);
        }
    }
    // ---

    private static String key(String userName, String appKey) {
        return userName + "|" + (appKey == null ? "" : appKey);
    }

    public Message createSendMessage(MessageContent content) {
        return new Message(this, content, MessageDirect.send);
    }

    /** Up to limit stored messages, newest first, skipping the offset newest ones. */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> result = new ArrayList<>();
        for (int i = mMessages.size() - 1 - offset; i >= 0 && result.size() < limit; i--) {
            result.add(mMessages.get(i));
        }
        return result;
    }

    public Message getLatestMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public boolean deleteMessage(int msgId) {
        for (Iterator<Message> it = mMessages.iterator(); it.hasNext(); ) {
            if (it.next().getId() == msgId) {
                it.remove();
                Message.CREATED.remove(msgId);
                return true;
            }
        }
        return false;
    }

    /** Only received messages count as unread. */
    public int getUnReadMsgCnt() {
        return mUnReadCnt;
    }

    public boolean resetUnreadCount() {
        mUnReadCnt = 0;
        return true;
    }

    /** A UserInfo for a single conversation. */
    public Object getTargetInfo() {
        return mTarget;
    }
}
