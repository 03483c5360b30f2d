// Small working replacement for the JMessage IM client (not served): users, conversations and messages live in memory; events reach the registered receivers through their public onEvent / onEventMainThread methods (JMessage convention).
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    // JMessage 的错误码：用户已存在 / 用户未注册 / 密码错误
    private static final int ERR_USER_EXIST = 898001;
    private static final int ERR_USER_NOT_EXIST = 801003;
    private static final int ERR_WRONG_PASSWORD = 801004;

    private static final Map<String, String> USERS = new HashMap<>(); // 用户名 -> 密码
    private static final List<Object> RECEIVERS = new CopyOnWriteArrayList<>();

    /** Nothing to set up: the stand-in keeps all its state in memory. */
    public static void init(Context context) {
    }

    public static void register(String userName, String password, BasicCallback callback) {
        if (USERS.containsKey(userName)) {
            answer(callback, ERR_USER_EXIST, "user exist");
        } else {
            USERS.put(userName, password);
            answer(callback, 0, "Success");
        }
    }

    public static void login(String userName, String password, BasicCallback callback) {
        String stored = USERS.get(userName);
        if (stored == null) {
            answer(callback, ERR_USER_NOT_EXIST, "user not exist");
        } else if (!stored.equals(password)) {
            answer(callback, ERR_WRONG_PASSWORD, "invalid password");
        } else {
            answer(callback, 0, "Success");
        }
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        return Conversation.findSingle(userName, appKey);
    }

    /** All conversations, the one with the newest message first. */
    public static List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>(Conversation.all());
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(time(b), time(a));
            }
        });
        return list;
    }

    public static void registerEventReceiver(Object receiver) {
        if (!RECEIVERS.contains(receiver)) {
            RECEIVERS.add(receiver);
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        RECEIVERS.remove(receiver);
    }

    /** Stores the message in its conversation and hands it to the receivers as a MessageEvent. */
    public static void sendMessage(Message message, MessageSendingOptions options) {
        Conversation.store(message);
        // Unlike JMessage, where MessageEvent reports received messages and a send reports through
        // the message's send-complete callback, here the sender's own message also reaches
        // receivers as a MessageEvent.
        post(new MessageEvent(message));
    }

    /** Stand-in only: a message from userName arrives, as the IM server would deliver it. */
    public static void receiveMessage(String userName, MessageContent content) {
        post(new MessageEvent(Conversation.receive(userName, content)));
    }

    /** The stand-in has no "current conversation" (nothing enters one), so there is nothing to leave. */
    public static void exitConversation() {
    }

    private static long time(Conversation c) {
        Message latest = c.getLatestMessage();
        return latest == null ? 0 : latest.getCreateTime();
    }

    private static void answer(final BasicCallback callback, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, msg);
            }
        });
    }

    // 像真 SDK 一样异步分发：先 onEvent 再 onEventMainThread，只调用仍注册着的接收者
    private static void post(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Object receiver : RECEIVERS) {
                    for (String name : new String[]{"onEvent", "onEventMainThread"}) {
                        if (RECEIVERS.contains(receiver)) {
                            deliver(receiver, name, event);
                        }
                    }
                }
            }
        });
    }

    private static void deliver(Object receiver, String name, Object event) {
        Method m;
        try {
            m = receiver.getClass().getMethod(name, event.getClass());
        } catch (NoSuchMethodException e) {
            return;
        }
        try {
            m.setAccessible(true);
            m.invoke(receiver, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
