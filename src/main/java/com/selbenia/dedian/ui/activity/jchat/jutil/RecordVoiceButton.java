/*
 * Drives one MediaRecorder per touch gesture. Touch down checks the permission and starts
 * recording into a new cache file. Move toggles the cancel flag. Up or cancel stops the recorder
 * and either sends the file as a voice message or deletes it. mRecorder, mVoiceFile, mStartTime
 * and mCancel carry state from down to up. initConv must have been called before a recording is
 * sent, because sendVoice uses the conversation, adapter and list it stores.
 */
package com.selbenia.dedian.ui.activity.jchat.jutil;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import com.selbenia.dedian.ui.activity.jchat.adapter.ChattingListAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 按住说话按钮：按下开始录音，松开发送语音消息到 initConv 给出的会话并显示在聊天列表末尾；
 * 手指上滑离开按钮后松开则取消，不足 1 秒的录音不发送。
 */
public class RecordVoiceButton extends Button {

    /**
     * Minimum recording length in milliseconds.
     */
    private static final long MIN_DURATION = 1000;

    private Conversation mConv;
    private ChattingListAdapter mChatAdapter;
    private ListView mListView;
    private MediaRecorder mRecorder;
    private File mVoiceFile;
    private long mStartTime;
    private boolean mCancel;

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText("按住 说话");
    }

    /**
     * Stores the target conversation, and the adapter and list that show the sent message. All
     * three are used only when a recording is sent.
     */
    public void initConv(Conversation conv, ChattingListAdapter adapter, ListView listView) {
        mConv = conv;
        mChatAdapter = adapter;
        mListView = listView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on DOWN stops the button from receiving the rest of the gesture,
                // so no recording starts and no MOVE or UP follows.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), "请在应用管理中打开“录音”访问权限！", Toast.LENGTH_LONG).show();
                    return false;
                }
                // Each gesture starts as "send"; only a later MOVE can change that.
                mCancel = false;
                setPressed(true);
                setText("松开 结束");
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移到按钮上方即为取消
                mCancel = event.getY() < 0;
                setText(mCancel ? "松开手指，取消发送" : "松开 结束");
                break;
            // Sends unless the last MOVE left the finger above the button's top edge.
            case MotionEvent.ACTION_UP:
                stopRecording(!mCancel);
                break;
            // A gesture taken away by the system always discards the recording.
            case MotionEvent.ACTION_CANCEL:
                stopRecording(false);
                break;
            default:
                break;
        }
        // Returning true keeps MOVE and UP events coming to this button.
        return true;
    }

    private void startRecording() {
        // A millisecond timestamp keeps the file name distinct from earlier recordings in the
        // cache directory.
        mVoiceFile = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mVoiceFile.getAbsolutePath());
        // prepare must run before start. mStartTime is set only after a successful start.
        try {
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is nulled, so the matching UP just resets the button and
            // returns early in stopRecording.
            mRecorder.release();
            mRecorder = null;
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecording(boolean send) {
        setPressed(false);
        setText("按住 说话");
        if (mRecorder == null) {
            return;
        }
        // The duration is measured before stop, so it covers the time from a successful start to
        // the finger lift.
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 未录到有效数据时 stop 会抛出异常，这段录音作废
            send = false;
        }
        mRecorder.release();
        mRecorder = null;
        // Example: a 800 ms hold is below 1000, so a toast is shown and the file is deleted
        // instead of sent.
        if (send && duration < MIN_DURATION) {
            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            send = false;
        }
        if (send) {
            // Rounds to whole seconds: 1499 ms gives 1.499, which rounds to 1; 1500 ms gives 2.
            sendVoice((int) Math.round(duration / 1000.0));
        } else {
            // Canceled, too-short or failed recordings are removed from the cache here.
            mVoiceFile.delete();
        }
    }

    private void sendVoice(int seconds) {
        try {
            // The VoiceContent constructor declares FileNotFoundException, handled by the catch
            // below.
            VoiceContent content = new VoiceContent(mVoiceFile, seconds);
            final Message message = mConv.createSendMessage(content);
            MessageSendingOptions options = new MessageSendingOptions();
            //开启消息接收方的已读回执
            options.setNeedReadReceipt(true);
            JMessageClient.sendMessage(message, options);
            // The message is added to the list straight after the send call, so it shows before
            // the send completes.
            mChatAdapter.addMsgFromReceiptToList(message);
            // Posting waits until the list has taken in the new item, so the selection lands on
            // the real last row.
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(mChatAdapter.getCount() - 1);
                }
            });
        } catch (FileNotFoundException e) {
            Toast.makeText(getContext(), "录音文件不存在", Toast.LENGTH_SHORT).show();
        }
    }
}
