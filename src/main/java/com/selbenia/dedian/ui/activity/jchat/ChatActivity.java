/*
 * Shows a one-to-one JMessage chat with the user whose id arrives in the "TargetId" extra, and
 * sends text, image and file messages to that user. onCreate binds the views and registers with
 * JMessageClient and EventBus. initData then opens or creates the single Conversation and wraps it
 * in a ChattingListAdapter, which every later step writes into. Incoming messages, offline batches
 * and read-receipt changes arrive as JMessage events and reach the adapter on the UI thread.
 * Album, camera and file actions start as an ImageEvent, pass through a permission check and
 * another activity, and come back through onActivityResult, while pull-to-refresh loads older
 * messages through a delayed UIHandler message.
 */
package com.selbenia.dedian.ui.activity.jchat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.DIR;
import com.selbenia.dedian.constant.URLs;
import com.selbenia.dedian.newall.base.utils.SysUtil;
import com.selbenia.dedian.ui.activity.jchat.adapter.ChattingListAdapter;
import com.selbenia.dedian.ui.activity.jchat.bean.ImageEvent;
import com.selbenia.dedian.ui.activity.jchat.jutil.EmoticonsKeyboardUtils;
import com.selbenia.dedian.ui.activity.jchat.jutil.FuncLayout;
import com.selbenia.dedian.ui.activity.jchat.jutil.RecordVoiceButton;
import com.selbenia.dedian.ui.activity.jchat.jutil.SimpleAppsGridView;
import com.selbenia.dedian.ui.activity.yuncang.dialog.SoftKeyBoardListener;
import com.selbenia.dedian.utils.PermissionUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.myUtils.BitmapUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends AppCompatActivity {

    @BindView(R.id.jmui_title)
    TextView jmui_title;
    @BindView(R.id.list_view)
    ListView list_view;
    @BindView(R.id.btn_voice)
    RecordVoiceButton btn_voice;
    @BindView(R.id.et_chat)
    EditText et_chat;
    @BindView(R.id.rl_input)
    RelativeLayout rl_input;
    @BindView(R.id.btn_send)
    Button btn_send;
    @BindView(R.id.btn_multimedia)
    ImageView btn_multimedia;
    @BindView(R.id.ly_kvml)
    FuncLayout ly_kvml;
    @BindView(R.id.btn_voice_or_text)
    ImageView btn_voice_or_text;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;


    private Conversation mConv;
    private String mTargetId;
    private ChattingListAdapter mChatAdapter;

    //是否有键盘弹出
    private boolean mIsSoftKeyboardPop;

    /**
     * Path of the file the camera is asked to write into. takeCamera sets it and the
     * request-code-2 result reads it. It is saved in onSaveInstanceState and read back in
     * onCreate, because Android can recreate this activity while the camera app is in front.
     */
    private String PHOTOPATH;

    /**
     * Runs the delayed pull-to-refresh work. It holds the activity only through a WeakReference,
     * so a pending message does not keep a finished activity reachable.
     */
    private final UIHandler mUIHandler = new UIHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else, so that a camera result delivered to a recreated activity
        // still knows which file to send.
        if (savedInstanceState != null) {
            PHOTOPATH = savedInstanceState.getString("PHOTOPATH");
        }
        setContentView(R.layout.activity_chat);
        // Both registrations are undone in onDestroy. ButterKnife.bind must follow setContentView
        // because it looks the views up in the inflated layout.
        JMessageClient.registerEventReceiver(this);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        String title = getIntent().getStringExtra("title");
        // A missing "title" extra gives null, which TextView shows as empty text.
        jmui_title.setText(title);
        initData();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initData() {
        //判断键盘是否弹出
        setBoardListener();
        //自定义表情布局切换监听
        ly_kvml.addOnKeyBoardListener(new FuncLayout.OnFuncKeyBoardListener() {
            @Override
            public void OnFuncPop(int height) {
                // While the custom panel is open the window pans instead of resizing, and the list
                // jumps to the newest message. OnFuncClose restores ADJUST_RESIZE for the plain
                // soft keyboard.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                scrollToBottom();
            }

            @Override
            public void OnFuncClose() {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });

        // 初始化自定义表情布局
        SimpleAppsGridView gridView = new SimpleAppsGridView(this);
        // The grid is registered under key -2, the same key onViewClick passes to toggleFuncView
        // for the multimedia button. The panel starts at the height stored under
        // "keyboard_height", or 0 if nothing was stored, and setBoardListener later replaces it
        // with the measured keyboard height.
        ly_kvml.addFuncView(-2, gridView);
        ly_kvml.updateHeight(SharedPreferenceUtil.getIntData(this, "keyboard_height", 0));

        //获取intent携带参数:极光TargetId
        mTargetId = getIntent().getStringExtra("TargetId");
        String appKey = getIntent().getStringExtra("TargetAppKey");
        // The stored conversation is reused when one exists; otherwise a new one is created, so
        // mConv is non-null for the adapter and for every send path.
        mConv = JMessageClient.getSingleConversation(mTargetId, appKey);
        if (null == mConv) {
            mConv = Conversation.createSingleConversation(mTargetId, appKey);
        }
        //加载适配器
        mChatAdapter = new ChattingListAdapter(this, mConv, longClickListener);
        list_view.setAdapter(mChatAdapter);

        refreshlayout.setRefreshFooter(new ClassicsFooter(this));
        // Only the header pull is used. onRefresh just schedules message 0 one second later, and
        // UIHandler then loads the older page and closes the refresh header.
        refreshlayout.setEnableLoadMore(false);
        //监听头部下拉
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mUIHandler.sendEmptyMessageDelayed(0, 1000);
            }

        });

        //监听输入框
        et_chat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text swaps the multimedia button for the send button. Clearing the
                // field, as happens after a send, swaps them back.
                if (!TextUtils.isEmpty(s)) {
                    btn_send.setVisibility(View.VISIBLE);
                    btn_multimedia.setVisibility(View.GONE);
                    btn_send.setBackgroundResource(R.drawable.btn_send_bg);
                } else {
                    btn_multimedia.setVisibility(View.VISIBLE);
                    btn_send.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 聚焦最后一条
     */
    private void scrollToBottom() {
        list_view.requestLayout();
        // The selection is posted so it runs after the layout pass requested above, once the
        // adapter's newest rows are laid out.
        list_view.post(new Runnable() {
            @Override
            public void run() {
                list_view.setSelection(list_view.getBottom());
            }
        });
    }

    private void setBoardListener() {
        // Tracks keyboard visibility for toggleFuncView. On each show it also resizes the custom
        // panel to the real keyboard height, so switching between the keyboard and the panel keeps
        // the same height.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mIsSoftKeyboardPop = true;
                scrollToBottom();
                ly_kvml.updateHeight(height);
            }

            @Override
            public void keyBoardHide(int height) {
                mIsSoftKeyboardPop = false;
            }
        });
    }

    private ChattingListAdapter.ContentLongClickListener longClickListener = new ChattingListAdapter.ContentLongClickListener() {
        @Override
        public void onContentLongClick(final int position, View view) {
            final Message msg = mChatAdapter.getMessage(position);
            // A position with no message shows no menu.
            if (null == msg) {
                return;
            }

            // Plain text without a "businessCard" extra gets two items, copy at index 0 and delete
            // at index 1. Every other message gets a single delete item.
            if ((msg.getContentType() == ContentType.text && msg.getContent().getStringExtra("businessCard") == null)) {
                PopUpWindowUtil popUpWindowUtil = new PopUpWindowUtil();
                popUpWindowUtil.addItem("复制");
                popUpWindowUtil.addItem("删除").initPopWindow(view, ChatActivity.this, new PopUpWindowUtil.popMessageClickListener() {
                    @Override
                    public void popMessageClick(int which) {
                        if (which == 0) {
                            if (msg.getContentType() == ContentType.text) {
                                String copyContent = ((TextContent) msg.getContent()).getText();
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData mClipData = ClipData.newPlainText("Simple text", copyContent);
                                // If the clipboard service is unavailable, requireNonNull throws a
                                // NullPointerException at this point.
                                Objects.requireNonNull(cm).setPrimaryClip(mClipData);
                                Toast.makeText(ChatActivity.this, "已复制", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ChatActivity.this, "只支持复制文字", Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            // The message is removed from the conversation's storage first and
                            // then from the adapter's list, so the row disappears as well.
                            mConv.deleteMessage(msg.getId());
                            mChatAdapter.removeMessage(msg);
                            ToastUtils.show(ChatActivity.this, "已删除");
                        }
                    }
                });
            } else {
                PopUpWindowUtil popUpWindowUtil = new PopUpWindowUtil();
                popUpWindowUtil.addItem("删除").initPopWindow(view, ChatActivity.this, new PopUpWindowUtil.popMessageClickListener() {
                    @Override
                    public void popMessageClick(int which) {
                        // The menu has only one item, so which is not checked.
                        mConv.deleteMessage(msg.getId());
                        mChatAdapter.removeMessage(msg);
                        ToastUtils.show(ChatActivity.this, "已删除");
                    }
                });
            }


        }
    };

    @OnClick({R.id.jmui_return_btn, R.id.btn_voice_or_text, R.id.btn_multimedia, R.id.btn_send})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.jmui_return_btn:
                // returnBtn runs before finish to reset the unread count, stop voice playback and
                // leave the conversation.
                returnBtn();
                finish();
                break;
            case R.id.btn_voice_or_text:
                //录音/文字按钮切换
                if (view.getId() == R.id.btn_voice_or_text) {
                    setVideoText();
                    // initConv is passed the current conversation, adapter and list on each
                    // toggle, so the record button has somewhere to send and show its voice
                    // messages.
                    btn_voice.initConv(mConv, mChatAdapter, list_view);
                }
                break;

            case R.id.btn_multimedia:
                //多媒体文件
                rl_input.setVisibility(View.VISIBLE);
                btn_voice.setVisibility(View.GONE);
                //加载键盘布局
                ly_kvml.toggleFuncView(-2, mIsSoftKeyboardPop, et_chat);
                break;
            case R.id.btn_send:
                scrollToBottom();
                String msgContent = et_chat.getText().toString();
                // isEmpty checks length only, so text made only of spaces is still sent.
                if (TextUtils.isEmpty(msgContent)) {
                    return;
                }
                TextContent content = new TextContent(msgContent);
                final Message message = mConv.createSendMessage(content);
                MessageSendingOptions options = new MessageSendingOptions();
                //开启消息接收方的已读回执
                options.setNeedReadReceipt(true);
                JMessageClient.sendMessage(message, options);
                // The message is added to the list straight after sendMessage is called, without
                // waiting for the send result. Clearing the field last makes afterTextChanged
                // bring the multimedia button back.
                mChatAdapter.addMsgFromReceiptToList(message);

                et_chat.setText("");
                break;
            default:
                break;
        }
    }


    public void setVideoText() {
        // Whether rl_input is shown is the mode flag: shown means text mode, so a click switches
        // to voice, and hidden means voice mode, so a click switches back to text.
        if (rl_input.isShown()) {
            //点击切换录音按钮
            btn_voice_or_text.setImageResource(R.drawable.btn_voice_or_text_keyboard);
            //隐藏输入布局
            rl_input.setVisibility(View.GONE);
            //展示录音按钮
            btn_voice.setVisibility(View.VISIBLE);
            //隐藏键盘和自定义表情布局
            reset();
        } else {
            //展示输入布局
            rl_input.setVisibility(View.VISIBLE);
            //隐藏录音按钮
            btn_voice.setVisibility(View.GONE);
            btn_voice_or_text.setImageResource(R.drawable.btn_voice_or_text);
            //弹出键盘
            EmoticonsKeyboardUtils.openSoftKeyboard(et_chat);
        }
    }

    //收起键盘和自定义表情布局
    public void reset() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        ly_kvml.setVisibility(false);
    }

    /**
     * 处理eventbus发送的事件
     *
     * @param imageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageEvent imageEvent) {
        // Flag 1 picks from the album, 2 uses the camera and 3 sends a file, as the case comments
        // state. Each path hides the panel only once it actually starts the next screen.
        switch (imageEvent.getFlag()) {
            case 1:
                //从相册选择图片
                PermissionUtils.requestPermissions(this, 10003,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                        new PermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                takePhoto();
                            }
                        });
                break;
            case 2:
                //拍照
                PermissionUtils.requestPermissions(this, 10001,
                        new String[]{Manifest.permission.CAMERA},
                        new PermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                takeCamera();
                            }
                        });
                break;
            case 3:
                //发送文件
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请在应用管理中打开“读写存储”访问权限！", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(this, SendFileActivity.class);
                    intent.putExtra("TargetId", mTargetId);
                    // The app key is sent empty, while the target id is the one this chat was
                    // opened with.
                    intent.putExtra("TargetAppKey", "");
                    startActivityForResult(intent, URLs.REQUEST_CODE_SEND_FILE);
                    ly_kvml.setVisibility(false);
                }
                break;
            default:
                break;
        }
    }

    private void takeCamera() {
        // Each shot gets a new name from the current millisecond time, so a start time of 1234 ms
        // gives TEMP_CAMERA + "1234.jpg". Request code 2 routes the result to the branch that
        // reads PHOTOPATH.
        PHOTOPATH = DIR.TEMP_CAMERA + System.currentTimeMillis() + ".jpg";
        File file = new File(PHOTOPATH);
        SysUtil.startCamera(this, file, 2);
        ly_kvml.setVisibility(false);
    }

    private void takePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 is handled in onActivityResult, which turns the returned content Uri into
        // a file path before sending.
        startActivityForResult(intent, 1);
        ly_kvml.setVisibility(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 are the album and camera requests started by takePhoto and takeCamera.
        // Both end in onPickImageActivityResult with a file path.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri originalUri = data.getData(); //获得图片的uri
                    String path = SysUtil.getRealpathFromUri(this, originalUri);
                    onPickImageActivityResult(path);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The path comes from PHOTOPATH and not from the returned Intent, which is why
                    // it is kept across recreation.
                    onPickImageActivityResult(PHOTOPATH);
                }
                break;
            case URLs.REQUEST_CODE_SEND_FILE:
                // The file screen's own result code, not RESULT_OK; the messages arrive as a
                // JSON list under "msg_list_json".
                if (resultCode == URLs.RESULT_CODE_SEND_FILE) {
                    String jsonStr = data.getStringExtra("msg_list_json");
                    if (jsonStr != null) {
                        // Each parsed message is handed to the adapter in list order.
                        List<Message> msgList = Message.fromJsonToCollection(jsonStr);
                        for (Message msg : msgList) {
                            handleSendMsg(msg);
                        }
                    }
                }
                break;
        }
    }

    private void handleSendMsg(Message msg) {
        // This is the same adapter entry point that onPickImageActivityResult uses for image
        // messages.
        mChatAdapter.setSendMsgs(msg);
    }

    /**
     * The picture is compressed first, and ImageContent is then built asynchronously from the
     * compressed file. Only responseCode 0 creates a message in mConv and passes it to the
     * adapter; any other code is ignored.
     */
    private void onPickImageActivityResult(String picturePath) {
        //发送图片之前压缩图片
        BitmapUtils.getCompressionFile(ChatActivity.this, picturePath, new BitmapUtils.OnCompressionListener() {
            @Override
            public void getFile(File file) {
                ImageContent.createImageContentAsync(file, new ImageContent.CreateImageContentCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage, ImageContent imageContent) {
                        if (responseCode == 0) {
                            Message message = mConv.createSendMessage(imageContent);
                            mChatAdapter.setSendMsgs(message);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and returnBtn then does the same cleanup as
        // the back arrow.
        super.onBackPressed();
        returnBtn();
    }

    private void returnBtn() {
        // Zeroes the conversation's unread count, stops any voice playback in the adapter, and
        // leaves the conversation through exitConversation. The back arrow and the back key share
        // this path.
        mConv.resetUnreadCount();
        if (mChatAdapter != null) {
            mChatAdapter.stopMediaPlayer();
        }
        JMessageClient.exitConversation();
    }


    public void onEventMainThread(MessageReceiptStatusChangeEvent event) {
        List<MessageReceiptStatusChangeEvent.MessageReceiptMeta> messageReceiptMetas = event
                .getMessageReceiptMetas();
        for (MessageReceiptStatusChangeEvent.MessageReceiptMeta meta : messageReceiptMetas) {
            long serverMsgId = meta.getServerMsgId();
            int unReceiptCnt = meta.getUnReceiptCnt();
            mChatAdapter.setUpdateReceiptCount(serverMsgId, unReceiptCnt);
        }
    }

    //处理离线消息
    public void onEvent(OfflineMessageEvent event) {
        // Only a batch whose single-chat target username equals mTargetId is shown. The UserInfo
        // cast assumes a single conversation. The adapter update is posted to the UI thread, where
        // list changes must happen.
        Conversation conversation = event.getConversation();
        //获取会话信息
        UserInfo userInfo = (UserInfo) conversation.getTargetInfo();
        if (userInfo.getUserName().equals(mTargetId)) {
            final List<Message> singleMsgList = event.getOfflineMessageList();
            if (null != singleMsgList && singleMsgList.size() > 0) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        scrollToBottom();
                        mChatAdapter.addMsgListToList(singleMsgList);
                    }
                });
            }
        }
    }

    /**
     * 处理在线消息
     */
    public void onEvent(final MessageEvent event) {

        // Messages for other users are ignored. If the incoming id equals the adapter's last
        // message id, that row is refreshed instead of being added again. When the list is empty,
        // the message is always appended.
        final Message message = event.getMessage();
        runOnUiThread(new Runnable() {
            public void run() {
                UserInfo info = (UserInfo) message.getTargetInfo();
                if (info.getUserName().equals(mTargetId)) {
                    Message lastMsg = mChatAdapter.getLastMsg();
                    if (lastMsg != null) {
                        if (message.getId() == lastMsg.getId()) {
                            mChatAdapter.notifyDataSetChanged();
                        } else {
                            mChatAdapter.addMsgToList(message);
                        }
                    } else {
                        mChatAdapter.addMsgToList(message);
                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back at the start of onCreate.
        outState.putString("PHOTOPATH", PHOTOPATH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finishes a pull-to-refresh. The adapter loads the older page, the header closes, and the
     * list is then positioned.
     */
    private static class UIHandler extends Handler {
        private final WeakReference<ChatActivity> mActivity;

        UIHandler(ChatActivity activity) {
            mActivity = new WeakReference<ChatActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            ChatActivity activity = mActivity.get();
            if (activity != null) {
                activity.mChatAdapter.dropDownToRefresh();
                activity.refreshlayout.finishRefresh();
                // If more history remains, the list moves to the row at the adapter's getOffset,
                // pinned to the top edge on Lollipop and newer. Otherwise it jumps to the first
                // row.
                if (activity.mChatAdapter.isHasLastPage()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.list_view.setSelectionFromTop(activity.mChatAdapter.getOffset(), 0);
                    } else {
                        activity.list_view.setSelection(activity.mChatAdapter.getOffset());
                    }
                } else {
                    activity.list_view.setSelection(0);
                }
            }
        }
    }
}
