/*
 * Turns SDK calls into server tasks. Most public methods read the session user id and answer the
 * caller's callback with code 871300 when it is 0; otherwise they build a task, attach the
 * callback, record it in the shared taskMap and hand it to TaskDispatcher. Messages go through
 * buildSendResult, which strips local paths from a clone, serializes it and returns a
 * ResultBuilder with the immediate outcome. Login and the StringTask path clear executor queues,
 * storage, caches and session fields, and logoutCleanup must stop services before it zeroes the
 * user id. A main-looper handler repeats a sync-key task every 300000 ms once scheduleHeartbeat or
 * cancelHeartbeat posts its first tick.
 */
package cn.zensaro.biz.operations;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.zensaro.base.concurrent.TaskExecutor;
import cn.zensaro.base.listener.SendListener;
import cn.zensaro.base.log.SdkLog;
import cn.zensaro.biz.SdkContext;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.data.ConversationCache;
import cn.zensaro.biz.data.FriendCache;
import cn.zensaro.biz.data.GroupCache;
import cn.zensaro.biz.data.UserCache;
import cn.zensaro.biz.httptask.task.AbstractTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.httptask.task.GetTokenTask;
import cn.zensaro.biz.media.MediaCache;
import cn.zensaro.biz.media.MediaExecutor;
import cn.zensaro.biz.model.InternalMessage;
import cn.zensaro.biz.model.MessageStatus;
import cn.zensaro.biz.operations.cache.PendingRequests;
import cn.zensaro.biz.operations.cache.ResponseCache;
import cn.zensaro.biz.operations.tasks.AcceptListTask;
import cn.zensaro.biz.operations.tasks.AcceptTask;
import cn.zensaro.biz.operations.tasks.AddBlockTask;
import cn.zensaro.biz.operations.tasks.AddListTask;
import cn.zensaro.biz.operations.tasks.AddTask;
import cn.zensaro.biz.operations.tasks.BaseTask;
import cn.zensaro.biz.operations.tasks.BlockListTask;
import cn.zensaro.biz.operations.tasks.ChatRoomMessageTask;
import cn.zensaro.biz.operations.tasks.ChatRoomTask;
import cn.zensaro.biz.operations.tasks.CollectionIdTask;
import cn.zensaro.biz.operations.tasks.CollectionTask;
import cn.zensaro.biz.operations.tasks.ConversationTask;
import cn.zensaro.biz.operations.tasks.CreateGroupTask;
import cn.zensaro.biz.operations.tasks.DetailedTask;
import cn.zensaro.biz.operations.tasks.ExitTask;
import cn.zensaro.biz.operations.tasks.FallbackProfileTask;
import cn.zensaro.biz.operations.tasks.FileTask;
import cn.zensaro.biz.operations.tasks.FlaggedListTask;
import cn.zensaro.biz.operations.tasks.FlaggedTypedTask;
import cn.zensaro.biz.operations.tasks.FollowTask;
import cn.zensaro.biz.operations.tasks.GroupApprovalTask;
import cn.zensaro.biz.operations.tasks.GroupMessageTask;
import cn.zensaro.biz.operations.tasks.IdPairTask;
import cn.zensaro.biz.operations.tasks.IndexedPairTask;
import cn.zensaro.biz.operations.tasks.InviteListTask;
import cn.zensaro.biz.operations.tasks.InviteTask;
import cn.zensaro.biz.operations.tasks.ListTask;
import cn.zensaro.biz.operations.tasks.LoginTask;
import cn.zensaro.biz.operations.tasks.MemberListTask;
import cn.zensaro.biz.operations.tasks.MessageUpdateTask;
import cn.zensaro.biz.operations.tasks.MuteListTask;
import cn.zensaro.biz.operations.tasks.MuteTask;
import cn.zensaro.biz.operations.tasks.NamedTypedTask;
import cn.zensaro.biz.operations.tasks.PairStringTask;
import cn.zensaro.biz.operations.tasks.PairTask;
import cn.zensaro.biz.operations.tasks.ProfileTask;
import cn.zensaro.biz.operations.tasks.RejectListTask;
import cn.zensaro.biz.operations.tasks.RejectTask;
import cn.zensaro.biz.operations.tasks.RemoveCollectionTask;
import cn.zensaro.biz.operations.tasks.RemoveListTask;
import cn.zensaro.biz.operations.tasks.RemoveMembersTask;
import cn.zensaro.biz.operations.tasks.RemoveNamedTask;
import cn.zensaro.biz.operations.tasks.RemoveTask;
import cn.zensaro.biz.operations.tasks.SendMessageTask;
import cn.zensaro.biz.operations.tasks.SetStringTask;
import cn.zensaro.biz.operations.tasks.SingleMessageTask;
import cn.zensaro.biz.operations.tasks.SortedListTask;
import cn.zensaro.biz.operations.tasks.StringFlagTask;
import cn.zensaro.biz.operations.tasks.StringIdTask;
import cn.zensaro.biz.operations.tasks.StringTask;
import cn.zensaro.biz.operations.tasks.ThreeStringTask;
import cn.zensaro.biz.operations.tasks.TransferListTask;
import cn.zensaro.biz.operations.tasks.TransferTask;
import cn.zensaro.biz.operations.tasks.TripleTask;
import cn.zensaro.biz.operations.tasks.TwoStringTask;
import cn.zensaro.biz.operations.tasks.TypedTask;
import cn.zensaro.biz.operations.tasks.UnblockListTask;
import cn.zensaro.biz.operations.tasks.UnblockTask;
import cn.zensaro.biz.operations.tasks.UnlinkTask;
import cn.zensaro.biz.operations.tasks.UploadTask;
import cn.zensaro.biz.service.EventService;
import cn.zensaro.biz.service.MessageService;
import cn.zensaro.biz.storage.StorageManager;
import cn.zensaro.biz.storage.entity.Attachment;
import cn.zensaro.biz.store.MessageStore;
import cn.zensaro.biz.sync.SyncManager;
import cn.zensaro.biz.util.CallbackUtils;
import cn.zensaro.biz.util.HashUtils;
import cn.zensaro.biz.util.LocalCache;
import cn.zensaro.biz.util.SessionCache;
import cn.zensaro.core.net.RequestQueue;
import cn.zensaro.support.google.protobuf.ByteString;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Holds only static members. The shared state is taskMap, the strings table and timerHandler, and
 * each public method is a static entry point that either reports failure through the caller's
 * callback or hands a task to TaskDispatcher.
 */
public final class ApiOperations {
    /**
     * Indexed message table read by the methods below. strings[0] is paired with code 871300 when
     * no user is logged in, strings[5] with code 871317, and strings[1] is the first argument of
     * every non-verbose SdkLog call. Callers refer to entries only by number, so each index must
     * keep its meaning.
     */
    private static final String[] strings = new String[69];

    static {
        // The local alias only shortens the assignments. All 69 slots are written here before the
        // decoding loop runs, so none is null afterwards.
        String[] ss = strings;

        ss[0] = "";
        ss[1] = "";
        ss[2] = "";
        ss[3] = "";
        ss[4] = "";
        ss[5] = "";
        ss[6] = "";
        ss[7] = "";
        ss[8] = "";
        ss[9] = "";
        ss[10] = "";
        ss[11] = "";
        ss[12] = "";
        ss[13] = "";
        ss[14] = "";
        ss[15] = "";
        ss[16] = "";
        ss[17] = "";
        ss[18] = "";
        ss[19] = "";
        ss[20] = "";
        ss[21] = "";
        ss[22] = "";
        ss[23] = "";
        ss[24] = "";
        ss[25] = "";
        ss[26] = "";
        ss[27] = "";
        ss[28] = "";
        ss[29] = "";
        ss[30] = "";
        ss[31] = "";
        ss[32] = "";
        ss[33] = "";
        ss[34] = "";
        ss[35] = "";
        ss[36] = "";
        ss[37] = "";
        ss[38] = "";
        ss[39] = "";
        ss[40] = "";
        ss[41] = "";
        ss[42] = "";
        ss[43] = "";
        ss[44] = "";
        ss[45] = "";
        ss[46] = "";
        ss[47] = "";
        ss[48] = "";
        ss[49] = "";
        ss[50] = "";
        ss[51] = "";
        ss[52] = "";
        ss[53] = "";
        ss[54] = "";
        ss[55] = "";
        ss[56] = "";
        ss[57] = "";
        ss[58] = "";
        ss[59] = "";
        ss[60] = "";
        ss[61] = "";
        ss[62] = "";
        ss[63] = "";
        ss[64] = "";
        ss[65] = "";
        ss[66] = "";
        ss[67] = "";
        ss[68] = "";
        // Each entry is XOR-masked with a repeating five-value key.
        for (int i = 0; i < ss.length; i++) {
            // Runs once at class load, so every static method sees decoded values; each entry is
            // replaced in place.
            ss[i] = decode(ss[i], 20, 40, 8, 125, 10);
        }
    }

    /**
     * XORs character i with key[i % key.length], so the key repeats: with the five-value key used
     * above, character 7 is combined with key[2], which is 8. Applying the same key twice returns
     * the input. The result is interned, so equal results share one instance. An empty key throws
     * ArithmeticException as soon as the value has a character.
     */
    private static String decode(String value, int... key) {
        char[] cs = value.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            cs[i] ^= key[i % key.length];
        }
        return new String(cs).intern();
    }

    /**
     * The only instance is bound to the main looper, so handleMessage runs on the main thread and
     * moves the network work to TaskExecutor.
     */
    private static final class TimerHandler extends Handler {
        /**
         * Tag and text for the warning logged on each tick, masked with a different key from the
         * outer table.
         */
        private static final String[] handlerStrings = {
                decode("", 81, 73, 106, 37, 12),
                decode("", 81, 73, 106, 37, 12)
        };

        private TimerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Only code 1 is acted on. scheduleHeartbeat, cancelHeartbeat and stopServices all
            // post or remove that same code, so it marks the single pending heartbeat.
            if (msg.what == 1) {
                SdkLog.warn(handlerStrings[0], handlerStrings[1]);
                TaskExecutor.submit(new Callable<Object>() {
                    public final Object call() throws Exception {
                        // Session values are read when the callable runs, not when the tick was
                        // posted, so a user change in between is seen here.
                        long uid = UserSession.getUserId();
                        Context context = SdkContext.appContext;
                        // Sends the current sync, event-sync and receipt-sync keys and the sync
                        // type under a fresh sequence. The task is not put in taskMap and carries
                        // no callback.
                        ApiOperations.startIndexedPairTask(UserSession.getSyncKey(uid), UserSession.getEventSyncKey(uid), UserSession.getReceiptSyncKey(uid), UserSession.getSyncType(), CallbackUtils.nextSequence());
                        // The next tick is posted only after the dispatch returns, 300000 ms (five
                        // minutes) later. An exception above skips this line, and no further tick
                        // follows until another method posts code 1.
                        TimerHandler.this.sendEmptyMessageDelayed(1, 300000);
                        return null;
                    }
                });

            }
            // Runs for every message, including code 1, after the work has been queued.
            super.handleMessage(msg);
        }
    }

    /**
     * Pending tasks keyed by a long, usually the caller's sequence. A second put with the same key
     * replaces the earlier task. The map is concurrent because start methods run on caller threads
     * and on TaskExecutor. logoutCleanup empties it, and no method here removes single entries.
     */
    public static Map<Long, BaseTask> taskMap = new ConcurrentHashMap();
    /**
     * Created at class load and bound to the main looper, so heartbeat ticks are delivered on the
     * main thread.
     */
    private static Handler timerHandler = new TimerHandler(Looper.getMainLooper());

    /**
     * Sends without options. Like the two overloads below, it returns at once with the result of
     * validation and queuing; msgListener goes to TaskDispatcher with the task.
     */
    public static ResultBuilder sendMessage(long to, Message message, long sequence, SendListener msgListener) {
        return buildSendResult(to, null, message, sequence, msgListener);
    }

    public static ResultBuilder sendMessageWithOptions(long to, Message message, MessageSendingOptions options, long sequence, SendListener msgListener) {
        return buildSendResult(to, options, message, sequence, msgListener);
    }

    /**
     * Same as sendMessageWithOptions, with the options and the message in the other order.
     */
    public static ResultBuilder sendMessageOptionsFirst(long to, MessageSendingOptions options, Message message, long sequence, SendListener msgListener) {
        return buildSendResult(to, options, message, sequence, msgListener);
    }

    /**
     * Resets client-side caches, sync state, pending requests and the session. It runs before a
     * login for a different user and after dispatching the StringTask. Executor queues are not
     * touched here; clearPendingQueues does that.
     */
    public static void logoutCleanup() {
        MessageStore.clear();
        SyncManager.getInstance().reset();
        PendingRequests.requests.clear();
        UserCache.getInstance().clear();
        ConversationCache.getInstance().clear();
        LocalCache.clear();
        GroupCache.getInstance().clear();
        // Must come before the user id is zeroed below, because stopServices does nothing when the
        // id is 0. Moving it after setUserId(0) would leave the heartbeat and both services
        // running.
        stopServices();
        GetTokenTask.resetFlag();
        FriendCache.getInstance().clear();
        ResponseCache.getInstance().clear();
        GetGroupMembersTask.clearGidCache();
        SessionCache.getInstance().clear();
        MediaCache.getInstance().clear();
        taskMap.clear();
        // Blank credentials and a zero id leave the session logged out. After this, each start
        // method that checks the id answers 871300, and scheduleHeartbeat posts nothing.
        UserSession.setUsername("");
        UserSession.setPassword("");
        UserSession.setToken("");
        UserSession.setUserId(0);
    }

    /**
     * @param taskType 1 starts a {@link ProfileTask}, any other value a {@link FallbackProfileTask}.
     */
    public static void startProfileTask(int taskType, long sequence, BasicCallback basicCallback) {
        // Each callback-taking start method begins with this check. An id of 0 means no logged-in
        // user, so the callback gets code 871300 with strings[0] and nothing is queued.
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[46]);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }
        BaseTask profileTask;
        if (taskType == 1) {
            profileTask = new ProfileTask(sequence, uid);
        } else {
            profileTask = new FallbackProfileTask(sequence, uid);
        }

        profileTask.setCallback(basicCallback);
        // Registered under the caller's sequence before dispatch, so the entry is in the map
        // before the task is handed on.
        taskMap.put(sequence, profileTask);
        // The null second argument means no SendListener; in this class only buildSendResult
        // passes one.
        TaskDispatcher.dispatch(profileTask, null);
    }

    public static void startTypedTask(long targetId, int targetType, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[16] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        TypedTask p = new TypedTask(targetId, targetType, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startNamedTypedTask(long targetId, int targetType, String appKey, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[7]);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // A target equal to the caller's own id is refused with 871317 and strings[5]. For
        // example, logged-in user 42 calling with targetId 42 gets that code, and no task is
        // queued.
        if (targetId == uid) {
            SdkLog.warn(strings[1], strings[6] + uid);
            CallbackUtils.invoke(basicCallback, 871317, strings[5]);
            return;
        }

        NamedTypedTask p = new NamedTypedTask(targetId, targetType, appKey, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startFlaggedTypedTask(long gid, int uid, boolean targetType, long sequence, BasicCallback basicCallback) {
        long myUid = UserSession.getUserId();
        if (myUid == 0) {
            SdkLog.warn(strings[1], strings[42] + myUid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // The int parameter named uid is a value passed to the task. It is distinct from myUid,
        // the session user, which goes last.
        FlaggedTypedTask p = new FlaggedTypedTask(gid, uid, targetType, sequence, myUid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    /**
     * Fire-and-forget: no session check, no callback and no taskMap entry. With no user logged in,
     * the task is built with uid 0.
     */
    public static void startPairTask(long optionalField1, long optionalField2) {
        long uid = UserSession.getUserId();
        TaskDispatcher.dispatch(new PairTask(optionalField1, optionalField2, uid), null);
    }

    /**
     * The heartbeat uses this with the sync keys. The sequence is passed into the task, but the
     * task is not registered in taskMap.
     */
    public static void startIndexedPairTask(long targetId, long index, long optionalField, int targetType, long sequence) {
        long uid = UserSession.getUserId();
        BaseTask p = new IndexedPairTask(targetId, index, optionalField, targetType, sequence, uid);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startDetailedTask(long optionalField1, long optionalField2, long optionalField3, long optionalField4, int targetType, String updateType, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[21] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // All four optional fields, the type and updateType pass through unchanged; only the
        // session id is checked.
        DetailedTask p = new DetailedTask(optionalField1, optionalField2, optionalField3, optionalField4, targetType, updateType, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startTripleTask(long targetId, long index, long extraData, final BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[32] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        TripleTask p = new TripleTask(targetId, index, extraData, uid);
        p.setCallback(basicCallback);

        // Registered under extraData because this method takes no separate sequence. A later task
        // with the same extraData replaces this entry.
        taskMap.put(extraData, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startMessageUpdateTask(long affectedRows, long messageId, MessageStatus status, Message message, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // The cast requires an InternalMessage; any other Message implementation throws
        // ClassCastException here, after the session check has passed.
        MessageUpdateTask p = new MessageUpdateTask(affectedRows, uid, messageId, status, (InternalMessage) message);
        p.setCallback(basicCallback);

        // Keyed by messageId, so two updates for the same message overwrite each other's entry.
        taskMap.put(messageId, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startIdPairTask(long id1, long id2, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[68] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        IdPairTask p = new IdPairTask(id1, id2, uid);
        p.setCallback(basicCallback);

        // Keyed by id2 because there is no sequence parameter.
        taskMap.put(id2, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startPairStringTask(long opParam1, long opParam2, String opParam3, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[67] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        PairStringTask p = new PairStringTask(opParam1, opParam2, opParam3, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }


    public static void startCollectionTask(long conversationIndex, long desc, Collection<Long> conversationIds, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[9] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // conversationIds is passed through as given. This task takes uid before sequence, the
        // reverse of most tasks here.
        CollectionTask t = new CollectionTask(conversationIndex, desc, conversationIds, uid, sequence);
        t.setCallback(basicCallback);
        taskMap.put(sequence, t);
        Context context = SdkContext.appContext;
        TaskDispatcher.dispatch(t, null);
    }

    public static void startStringIdTask(long id, String sign, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[65] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        StringIdTask p = new StringIdTask(id, sign, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startThreeStringTask(long gid, String notePrefix, String uid, String offlineMsgChecking, long sequence, BasicCallback basicCallback) {
        long uid2 = UserSession.getUserId();
        if (uid2 == 0) {
            SdkLog.warn(strings[1], strings[30] + uid2);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        ThreeStringTask p = new ThreeStringTask(gid, notePrefix, uid, offlineMsgChecking, sequence, uid2);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startStringFlagTask(long gid, String desc, boolean targetType, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[54] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        StringFlagTask p = new StringFlagTask(gid, desc, targetType, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startCollectionIdTask(long cid, Collection<Long> desc, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[3] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // Like CollectionTask, it receives uid before sequence.
        CollectionIdTask t = new CollectionIdTask(cid, desc, uid, sequence);
        t.setCallback(basicCallback);

        taskMap.put(sequence, t);
        Context context = SdkContext.appContext;
        TaskDispatcher.dispatch(t, null);
    }

    public static void startListTask(long gid, List<Long> uids, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[53] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        ListTask p = new ListTask(gid, uids, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startSortedListTask(long cid, List<Long> desc, String gid, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[8] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // Sorts the caller's list in place with IdComparator, so the task gets the ids in that
        // order and the caller sees the new order afterwards. A null list throws
        // NullPointerException, and an unmodifiable one throws UnsupportedOperationException,
        // before any task exists.
        Collections.sort(desc, new CallbackUtils.IdComparator());

        SortedListTask t = new SortedListTask(cid, desc, gid, sequence, uid);
        t.setCallback(basicCallback);

        taskMap.put(sequence, t);
        TaskDispatcher.dispatch(t, null);
    }

    public static void startFlaggedListTask(long desc, boolean targetType, List<Long> uids, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[29] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        FlaggedListTask p = new FlaggedListTask(desc, targetType, uids, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startLoginTask(final Context ctx, final String username, String pd, final long sequence, final BasicCallback callback) {
        // All the work runs on TaskExecutor, so the caller returns at once and the callback is
        // invoked from that thread.
        TaskExecutor.submit(new Callable<Object>() {
            // Message sent with code 0 when the requested user is already the session user.
            private final String sameUserMessage = decode("", 4, 57, 101, 109, 84);

            public final Object call() throws Exception {
                // Only a different username leads to a login. The same name is answered with code
                // 0 without contacting the server, whatever password is given. username must be
                // non-null, or equals throws.
                if (!username.equals(UserSession.getUsername())) {
                    // Order matters: queued work from the old session is dropped and storage
                    // released before logoutCleanup wipes caches and session fields. This callable
                    // runs on TaskExecutor, but clearing that executor's queue does not stop the
                    // callable itself.
                    clearPendingQueues();
                    StorageManager.release();
                    logoutCleanup();
                    // Only the hashed form of pd reaches the task, together with the SDK version
                    // string.
                    String password = HashUtils.hash(pd);
                    LoginTask p = new LoginTask(username, password, JMessageClient.getSdkVersionString(), sequence);
                    p.setCallback(callback);
                    taskMap.put(sequence, p);
                    TaskDispatcher.dispatch(p, null);
                } else {
                    CallbackUtils.invoke(callback, 0, sameUserMessage);
                }
                return null;
            }
        });
    }

    public static void startFileTask(Attachment attachment, BasicCallback basicCallback, long sequence) {
        long invokerUid = UserSession.getUserId();
        // The session check comes before the null check, so a call with no user and no attachment
        // answers 871300, not 871320. This guard logs nothing.
        if (invokerUid == 0) {
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        if (attachment == null) {
            SdkLog.error(strings[1], strings[13]);
            CallbackUtils.invoke(basicCallback, 871320, strings[12]);
            return;
        }

        FileTask p = new FileTask(invokerUid, attachment, sequence);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        Context context = SdkContext.appContext;
        TaskDispatcher.dispatch(p, null);
    }

    public static void startUploadTask(ByteString fileContent, boolean cacheResourceId, RequestCallback<ByteString> callback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[48]);
            CallbackUtils.invoke(callback, 871300, strings[0]);
            return;
        }

        // Null content is refused with 871301 and strings[50], after the session check.
        if (fileContent == null) {
            SdkLog.severe(strings[1], strings[49]);
            CallbackUtils.invoke(callback, 871301, strings[50]);
            return;
        }

        // Draws its own sequence instead of taking one, so the caller has no number of its own
        // under which this task is stored in taskMap.
        long seqId = CallbackUtils.nextSequence();
        UploadTask p = new UploadTask(uid, seqId, cacheResourceId, fileContent);
        p.setCallback(callback);

        taskMap.put(seqId, p);
        Context context = SdkContext.appContext;
        TaskDispatcher.dispatch(p, null);
    }

    public static void startChatRoomTask(ChatRoomInfo chatRoomInfo, long sequence, RequestCallback<Conversation> callback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[45]);
            CallbackUtils.invoke(callback, 871300, strings[0]);
            return;
        }

        // chatRoomInfo is passed on without a null check; the callback is typed to deliver a
        // Conversation.
        ChatRoomTask p = new ChatRoomTask(chatRoomInfo, uid, sequence);
        p.setCallback(callback);

        taskMap.put(sequence, p);
        Context context = SdkContext.appContext;
        TaskDispatcher.dispatch(p, null);
    }

    public static void startConversationTask(Conversation conv, int limit, long sequence) {
        long uid = UserSession.getUserId();
        long exData = 0;
        int targetType = 0;
        // Needs both a user and a nonzero limit. Otherwise only an error with both values is
        // logged, and the caller gets no answer because this method takes no callback.
        if (uid != 0 && limit != 0) {
            Object targetInfo = conv.getTargetInfo();
            ConversationType cType = conv.getType();

            // Maps the conversation type to a target id and type code. A single chat with user
            // 1001 gives exData 1001 and targetType 3, and group 2002 gives 2002 and 4. A chat
            // room is only logged and returns; any other type leaves both at 0 and still
            // dispatches.
            switch (cType) {
                case single:
                    exData = ((UserInfo) targetInfo).getUserID();
                    targetType = 3;
                    break;
                case group:
                    exData = ((GroupInfo) targetInfo).getGroupID();
                    targetType = 4;
                    break;
                case chatroom:
                    SdkLog.info(strings[1], strings[26]);
                    return;
            }

            // Not registered in taskMap and has no callback, unlike the guarded start methods.
            ConversationTask p = new ConversationTask(exData, targetType, limit, sequence, uid);
            Context context = SdkContext.appContext;
            TaskDispatcher.dispatch(p, null);
        } else {
            SdkLog.error(strings[1], strings[25] + uid + strings[27] + limit);
        }
    }

    public static void startStringTask(String password, long sequence) {
        long uid = UserSession.getUserId();
        // Built while the session id is still set; logoutCleanup zeroes it a few steps later.
        BaseTask p = new StringTask(password, sequence, uid);
        TaskDispatcher.dispatch(p, null);

        // Dispatch comes first, then local state is torn down in order: storage released, queues
        // cleared, caches and session wiped, SdkContext reset.
        StorageManager.release();
        ApiOperations.clearPendingQueues();
        ApiOperations.logoutCleanup();
        SdkContext.reset();
    }

    public static void startTwoStringTask(String text, String hash, long pushToggle, long sequence, BasicCallback basicCallback) {
        long targetId = UserSession.getUserId();
        if (targetId == 0) {
            SdkLog.warn(strings[1], strings[41]);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // pushToggle goes first to the constructor although it is third among the parameters.
        // targetId here is the session user.
        TwoStringTask p = new TwoStringTask(pushToggle, text, hash, sequence, targetId);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startCreateGroupTask(String type, String groupName, Integer members, int createGroupRequest, int userIds, String message, long sequence, CreateGroupCallback callback) {
        long invokerId = UserSession.getUserId();
        if (invokerId == 0) {
            SdkLog.warn(strings[1], strings[40] + invokerId);
            CallbackUtils.invoke(callback, 871300, strings[0]);
            return;
        }

        // userIds and createGroupRequest reach the constructor in the opposite order from this
        // method's parameters, and the session id goes last as the invoker.
        CreateGroupTask p = new CreateGroupTask(type, groupName, members, userIds, createGroupRequest, message, sequence, invokerId);
        p.setCallback(callback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startGroupApprovalTask(Collection<GroupApprovalEvent> events, long sequence, BasicCallback callback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[52] + uid);
            CallbackUtils.invoke(callback, 871300, strings[0]);
            return;
        }

        // The events collection is passed through as given, with the session uid before the
        // sequence.
        GroupApprovalTask p = new GroupApprovalTask(events, uid, sequence);
        p.setCallback(callback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startMemberListTask(List<Long> ids, long sequence, BasicCallback callback) {
        long myUid = UserSession.getUserId();
        if (myUid == 0) {
            SdkLog.warn(strings[1], strings[28] + myUid);
            CallbackUtils.invoke(callback, 871300, strings[0]);
            return;
        }

        // Refused if the list holds the caller's own id: ids [5, 9] with session user 9 answers
        // 871317 and strings[5]. myUid is boxed to Long for the lookup, and a null list throws
        // NullPointerException. Both warnings in this method use strings[28].
        if (ids.contains(myUid)) {
            SdkLog.warn(strings[1], strings[28] + myUid);
            CallbackUtils.invoke(callback, 871317, strings[5]);
            return;
        }

        MemberListTask p = new MemberListTask(ids, sequence, myUid);
        p.setCallback(callback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    /**
     * Validates, strips and serializes a message, then queues the matching send task. The returned
     * ResultBuilder carries only this immediate outcome: 871300 with no user, 871318 when the JSON
     * check below fails, or 0 once the task is dispatched.
     */
    private static ResultBuilder buildSendResult(long to, MessageSendingOptions options, Message message, long sequence, SendListener msgListener) {
        ResultBuilder result = new ResultBuilder();
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[55] + uid);
            result.setCode(871300).setMessage(strings[0]);
        } else {
            // Later edits go to the result of clone(), not to message itself. Both casts require
            // an InternalMessage.
            InternalMessage messageCopy = (InternalMessage) ((InternalMessage) message).clone();
            // Local file paths are nulled before serializing: the thumbnail and full path for
            // images, and the local path for voice and file content. Other content types are left
            // alone here.
            switch (messageCopy.getContentType()) {
                case image: {
                    ImageContent imgContent = (ImageContent) messageCopy.getContent();
                    imgContent.setLocalThumbnailPath(null);
                    imgContent.setLocalPath(null);
                }
                break;
                case voice: {
                    VoiceContent voiceContent = (VoiceContent) messageCopy.getContent();
                    voiceContent.setLocalPath(null);
                }
                break;
                case file: {
                    FileContent fileContent = (FileContent) messageCopy.getContent();
                    fileContent.setLocalPath(null);
                }
                break;
            }

            // Compound content clears its own local data, whatever content type the switch above
            // matched.
            if (messageCopy.getContent() instanceof CompoundContent) {
                CompoundContent compoundContent = (CompoundContent) messageCopy.getContent();
                compoundContent.clearLocalInfosWhenSend();
            }
            String tmpMessageString = null;
            if (messageCopy != null) {
                SdkLog.verbose(strings[61], strings[56] + messageCopy.toString());
                tmpMessageString = messageCopy.toJson();
                SdkLog.verbose(strings[61], strings[62] + tmpMessageString);
            }
            SdkLog.warn(strings[1], strings[57] + tmpMessageString.length());
            // The serialized JSON must contain strings[59]. If it does not, nothing is queued, and
            // the result carries 871318 with strings[58].
            if (!tmpMessageString.contains(strings[59])) {
                result.setCode(871318).setMessage(strings[58]);
            } else {
                SendMessageTask p = null;
                // The task type follows the target type of the original message, not of the copy.
                // Single and group tasks receive the options; a chat-room task takes none and gets
                // uid before sequence.
                switch (message.getTargetType()) {
                    case single:
                        p = new SingleMessageTask(to, tmpMessageString, sequence, uid, options, message);
                        break;
                    case group:
                        p = new GroupMessageTask(to, tmpMessageString, sequence, uid, options, message);
                        break;
                    case chatroom:
                        p = new ChatRoomMessageTask(to, tmpMessageString, uid, sequence, message);
                        break;
                }
                // Registered under the caller's sequence before dispatch. msgListener is the only
                // non-null listener this class passes to TaskDispatcher.
                taskMap.put(sequence, p);
                Context context = SdkContext.appContext;
                TaskDispatcher.dispatch(p, msgListener);
                // Code 0 here means the task was queued, not that the server accepted the message.
                result.setCode(0).setMessage(strings[60]);
            }
        }
        return result;
    }

    public static void scheduleHeartbeat() {
        // Posts only when no tick is pending and a user is logged in, so repeated calls do not
        // stack ticks. The first tick comes 2000 ms later, and TimerHandler then repeats every
        // 300000 ms.
        if (!timerHandler.hasMessages(1) && 0 != UserSession.getUserId()) {
            SdkLog.debug(strings[1], strings[47]);
            timerHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    public static void startRemoveTask(long gid, int uid, long cancelApprovalRequest, BasicCallback basicCallback) {
        long myUid = UserSession.getUserId();
        if (myUid == 0) {
            SdkLog.warn(strings[1], strings[51] + myUid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        RemoveTask p = new RemoveTask(gid, uid, cancelApprovalRequest, myUid);
        p.setCallback(basicCallback);

        // Keyed by cancelApprovalRequest, the only long here besides gid, so a later call with the
        // same value replaces this entry.
        taskMap.put(cancelApprovalRequest, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startRemoveNamedTask(long gid, int uid, String method, long removeFromGroupTask, BasicCallback basicCallback) {
        long myUid = UserSession.getUserId();
        if (myUid == 0) {
            SdkLog.warn(strings[1], strings[34] + myUid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        RemoveNamedTask p = new RemoveNamedTask(gid, uid, method, removeFromGroupTask, myUid);
        p.setCallback(basicCallback);

        // Keyed by removeFromGroupTask. The int uid and method string pass through unchanged, and
        // myUid goes last.
        taskMap.put(removeFromGroupTask, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startUnlinkTask(long myUid, long siblingUid) {
        long uid = UserSession.getUserId();
        // No session check and no callback. The session id goes last and is separate from the
        // myUid parameter.
        UnlinkTask p = new UnlinkTask(myUid, siblingUid, uid);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startExitTask(long gid, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[10] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // The group id and sequence pass through; the session uid goes last.
        ExitTask p = new ExitTask(gid, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startRemoveMembersTask(long cid, long desc, Collection<Long> uidList, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[33] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // Same uid-before-sequence order as CollectionTask, with desc and uidList passed
        // unchanged.
        RemoveMembersTask t = new RemoveMembersTask(cid, desc, uidList, uid, sequence);
        t.setCallback(basicCallback);

        taskMap.put(sequence, t);
        Context context = SdkContext.appContext;
        TaskDispatcher.dispatch(t, null);
    }

    public static void startRemoveCollectionTask(long cid, Collection<Long> desc, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[63] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        RemoveCollectionTask t = new RemoveCollectionTask(cid, desc, uid, sequence);
        t.setCallback(basicCallback);

        taskMap.put(sequence, t);
        Context context = SdkContext.appContext;
        TaskDispatcher.dispatch(t, null);
    }

    public static void startRemoveListTask(long gid, List<Long> uids, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[43] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        RemoveListTask p = new RemoveListTask(gid, uids, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startBlockListTask(List<Long> ids, long sequence, BasicCallback basicCallback) {
        long myUid = UserSession.getUserId();
        if (myUid == 0) {
            SdkLog.warn(strings[1], strings[35] + myUid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // Same self-check as startMemberListTask: a list containing the caller's id is refused
        // with 871317.
        if (ids.contains(myUid)) {
            SdkLog.warn(strings[1], strings[35] + myUid);
            CallbackUtils.invoke(basicCallback, 871317, strings[5]);
            return;
        }

        BlockListTask p = new BlockListTask(ids, sequence, myUid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    /**
     * Reports a missing user by returning false instead of using a callback; true only means the
     * task was queued. No callback is attached to this task.
     */
    public static boolean startSetStringTask(String notePrefix, long sequence) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            return false;
        }

        SetStringTask task = new SetStringTask(notePrefix, sequence, uid);
        taskMap.put(sequence, task);
        TaskDispatcher.dispatch(task, null);
        return true;
    }

    public static void cancelHeartbeat() {
        if (0 != UserSession.getUserId()) {
            // Ticks do not stop here. Any pending tick is replaced by one due in 30000 ms, sooner
            // than the regular 300000 ms period. Nothing happens when no user is logged in.
            timerHandler.removeMessages(1);
            SdkLog.debug(strings[1], strings[11]);
            timerHandler.sendEmptyMessageDelayed(1, 30000);
        }
    }

    public static void startAddTask(long gid, long uid) {
        // Neither checks the session nor registers in taskMap. With no user, the session id passed
        // is 0.
        AddTask p = new AddTask(gid, uid, UserSession.getUserId());
        TaskDispatcher.dispatch(p, null);
    }

    public static void startAddBlockTask(long gid, long uid, BasicCallback basicCallback) {
        long myUid = UserSession.getUserId();
        if (myUid == 0) {
            // This guard logs gid, not the session id.
            SdkLog.warn(strings[1], strings[24] + gid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        AddBlockTask p = new AddBlockTask(gid, uid, myUid);
        p.setCallback(basicCallback);

        // Keyed by the uid parameter, so two block calls for the same uid replace each other's
        // entry, even for different groups.
        taskMap.put(uid, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startAddListTask(long gid, List<Long> uids, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[39] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        AddListTask p = new AddListTask(gid, uids, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void stopServices() {
        long uid = UserSession.getUserId();
        // Acts only while a user id is set, which is why logoutCleanup calls it before zeroing the
        // id. Removing code 1 ends the heartbeat until scheduleHeartbeat or cancelHeartbeat posts
        // again.
        if (0 != uid) {
            SdkLog.debug(strings[1], strings[17]);
            timerHandler.removeMessages(1);
            MessageService.getInstance().stop();
            EventService.getInstance().stop();
        }
    }

    public static void startUnblockTask(long gid, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            // Logs gid rather than the session id. The gid and sequence pass to UnblockTask
            // unchanged.
            SdkLog.warn(strings[1], strings[44] + gid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        UnblockTask p = new UnblockTask(gid, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startUnblockListTask(long gid, List<Long> uids, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[4] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        UnblockListTask p = new UnblockListTask(gid, uids, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startAcceptTask(long gid, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[31] + gid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // Same shape as startRejectTask below: group id, caller sequence, then session uid.
        AcceptTask p = new AcceptTask(gid, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startAcceptListTask(long gid, List<Long> uids, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[66] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        AcceptListTask p = new AcceptListTask(gid, uids, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    /**
     * Drops work that is queued but not yet started on the three executors and on RequestQueue;
     * tasks already running go on. The casts require each executor to be a ThreadPoolExecutor.
     */
    private static void clearPendingQueues() {
        ((ThreadPoolExecutor) TaskExecutor.executor).getQueue().clear();
        RequestQueue.clear();
        ((ThreadPoolExecutor) MediaExecutor.executor).getQueue().clear();
        ((ThreadPoolExecutor) AbstractTask.httpTaskExecutor).getQueue().clear();
    }

    public static void startRejectTask(long gid, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[64] + gid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        RejectTask p = new RejectTask(gid, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startRejectListTask(long cid, List<Long> desc, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[23] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // desc is passed unchanged, with uid before sequence as in the other collection-style
        // tasks.
        RejectListTask t = new RejectListTask(cid, desc, uid, sequence);
        t.setCallback(basicCallback);

        taskMap.put(sequence, t);
        Context context = SdkContext.appContext;
        TaskDispatcher.dispatch(t, null);
    }

    public static void startTransferTask(long targetId, long desc, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[14] + targetId);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // Transferring to oneself is refused with 871317 and strings[5].
        if (uid == targetId) {
            SdkLog.warn(strings[1], strings[15] + uid);
            CallbackUtils.invoke(basicCallback, 871317, strings[5]);
            return;
        }

        TransferTask p = new TransferTask(targetId, desc, uid);
        p.setCallback(basicCallback);

        // Keyed by desc, the second argument, because the method has no sequence.
        taskMap.put(desc, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startTransferListTask(long gid, List<Long> uids, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[22] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // TransferListTask also takes the session uid before the sequence.
        TransferListTask t = new TransferListTask(gid, uids, uid, sequence);
        t.setCallback(basicCallback);

        taskMap.put(sequence, t);
        Context context = SdkContext.appContext;
        TaskDispatcher.dispatch(t, null);
    }

    public static void startMuteTask(long member, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[37] + member);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // Muting oneself is refused with 871317. The guard above logs member, not the session id.
        if (uid == member) {
            SdkLog.warn(strings[1], strings[38] + uid);
            CallbackUtils.invoke(basicCallback, 871317, strings[5]);
            return;
        }

        MuteTask p = new MuteTask(member, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startMuteListTask(long targetId, List<Long> uidList, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[36] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // The uidList passes through unchanged, with the session uid before the sequence.
        MuteListTask t = new MuteListTask(targetId, uidList, uid, sequence);
        t.setCallback(basicCallback);
        taskMap.put(sequence, t);
        Context context = SdkContext.appContext;
        TaskDispatcher.dispatch(t, null);
    }

    public static void startInviteTask(long uid2, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[20]);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // Inviting oneself is refused with 871317 and strings[5].
        if (uid2 == uid) {
            SdkLog.warn(strings[1], strings[19] + uid);
            CallbackUtils.invoke(basicCallback, 871317, strings[5]);
            return;
        }

        InviteTask p = new InviteTask(uid2, sequence, uid);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        TaskDispatcher.dispatch(p, null);
    }

    public static void startInviteListTask(long targetId, List<Long> uidList, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[2] + uid);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // Same argument order as MuteListTask: target, list, session uid, sequence.
        InviteListTask t = new InviteListTask(targetId, uidList, uid, sequence);
        t.setCallback(basicCallback);
        taskMap.put(sequence, t);
        Context context = SdkContext.appContext;
        TaskDispatcher.dispatch(t, null);
    }

    public static void startFollowTask(long uid2, long sequence, BasicCallback basicCallback) {
        long uid = UserSession.getUserId();
        if (uid == 0) {
            SdkLog.warn(strings[1], strings[18]);
            CallbackUtils.invoke(basicCallback, 871300, strings[0]);
            return;
        }

        // uid2 comes before the session id and the sequence last, a different order from
        // InviteTask.
        FollowTask p = new FollowTask(uid2, uid, sequence);
        p.setCallback(basicCallback);

        taskMap.put(sequence, p);
        Context context = SdkContext.appContext;
        TaskDispatcher.dispatch(p, null);
    }

    /**
     * The setters return the same instance for chaining. code starts at 0 and message at null, but
     * each path through buildSendResult sets both before returning.
     */
    public static final class ResultBuilder {
        private String message;
        private int code;

        public final ResultBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public final ResultBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public final String getMessage() {
            return message;
        }

        public final int getCode() {
            return code;
        }
    }
}
