// Small working replacement for the JMessage IM client (not served): a message of an in-memory conversation; every created message stays findable by id.
package cn.jpush.im.android.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;

public class Message {
    // 所有创建过的消息（含未发送的），按 id 查找
    static final Map<Integer, Message> CREATED = new LinkedHashMap<>();
    private static int sNextId = 1;
    private static long sNextServerId = 1;

    private final int mId;
    final Conversation mConv;
    private final MessageContent mContent;
    private final MessageDirect mDirect;
    private final long mCreateTime;
    private Long mServerMessageId;

    Message(Conversation conv, MessageContent content, MessageDirect direct) {
        mId = sNextId++;
        mConv = conv;
        mContent = content;
        mDirect = direct;
        mCreateTime = System.currentTimeMillis();
        CREATED.put(mId, this);
    }

    /** Writes the messages as a JSON array of {"id": getId()} objects, read back by fromJsonToCollection. */
    public static String collectionToJson(List<Message> messages) {
        // Unlike the SDK, whose JSON carries each message in full, only ids are written, so
        // fromJsonToCollection can rebuild messages only from CREATED in this process.
        JSONArray array = new JSONArray();
        try {
            for (Message msg : messages) {
                array.put(new JSONObject().put("id", msg.mId));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return array.toString();
    }

    /** The messages named in a collectionToJson array, in that order; ids of deleted messages are skipped. */
    public static List<Message> fromJsonToCollection(String json) {
        List<Message> result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Message msg = CREATED.get(array.getJSONObject(i).getInt("id"));
                if (msg != null) {
                    result.add(msg);
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return result;
    }

    /** Called when the message is sent: it gets the id the server would give it. */
    void markSent() {
        if (mServerMessageId == null) {
            mServerMessageId = sNextServerId++;
        }
    }

    public int getId() {
        return mId;
    }

    /** null until the message is sent. */
    public Long getServerMessageId() {
        return mServerMessageId;
    }

    public MessageDirect getDirect() {
        return mDirect;
    }

    public ContentType getContentType() {
        return mContent.getContentType();
    }

    public MessageContent getContent() {
        return mContent;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    /** The conversation's target (a UserInfo). */
    public Object getTargetInfo() {
        return mConv.getTargetInfo();
    }
}
