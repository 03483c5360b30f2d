/*
 * Holds one conversation's messages oldest first and renders each as a row. A row can have a time
 * header, is aligned by direction, shows read state for sent messages and shows content by type.
 * The constructor reads the first page. dropDownToRefresh prepends older pages, using the current
 * list size as the offset into the conversation. New, sent and received messages are appended at
 * the end. Read counts arrive through setUpdateReceiptCount, keyed by server message id. One
 * MediaPlayer is shared by all voice rows, and stopMediaPlayer releases it.
 */
package com.selbenia.dedian.ui.activity.jchat.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import com.selbenia.dedian.R;
import com.selbenia.dedian.ui.activity.jchat.jutil.TimeFormat;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息列表：按时间从旧到新，每次下拉从会话中再取一页更早的消息。
 * 文字、图片、语音（点击播放）、文件消息；自己发出的消息靠右并显示已读回执。
 */
public class ChattingListAdapter extends BaseAdapter {

    /**
     * Page size for both the first load and each older page.
     */
    private static final int PAGE_MESSAGE_COUNT = 18;
    // 相邻两条消息间隔超过5分钟时显示时间
    private static final long TIME_GAP = 5 * 60 * 1000;

    private Activity mActivity;
    private Conversation mConv;
    private ContentLongClickListener mLongClickListener;
    private List<Message> mMsgList = new ArrayList<>();
    // 服务器消息id -> 未读人数
    private Map<Long, Integer> mUnReceiptCnt = new HashMap<>();
    /**
     * Number of rows the last dropDownToRefresh added at the top, or 0 when nothing older was
     * found.
     */
    private int mOffset;
    /**
     * True after a load found older messages, false once a load came back empty.
     */
    private boolean mHasLastPage;
    private MediaPlayer mMediaPlayer;

    public interface ContentLongClickListener {
        void onContentLongClick(int position, View view);
    }

    public ChattingListAdapter(Activity activity, Conversation conv, ContentLongClickListener longClickListener) {
        mActivity = activity;
        mConv = conv;
        mLongClickListener = longClickListener;
        // Fetched newest first and reversed, so index 0 is the oldest and matches the
        // top-to-bottom order of the list.
        List<Message> messages = mConv.getMessagesFromNewest(0, PAGE_MESSAGE_COUNT);
        if (messages != null) {
            mMsgList.addAll(messages);
            Collections.reverse(mMsgList);
        }
    }

    /**
     * 下拉加载更早的一页，getOffset 返回新加载的条数，便于保持阅读位置
     */
    public void dropDownToRefresh() {
        // The offset is the number of rows already held, so appended live messages count too. For
        // example, with 18 rows held and 5 older ones left, positions 18 to 22 counted from the
        // newest come back; they are reversed and inserted at the top, and mOffset becomes 5.
        List<Message> older = mConv.getMessagesFromNewest(mMsgList.size(), PAGE_MESSAGE_COUNT);
        if (older != null && older.size() > 0) {
            Collections.reverse(older);
            mMsgList.addAll(0, older);
            mOffset = older.size();
            mHasLastPage = true;
        } else {
            mOffset = 0;
            mHasLastPage = false;
        }
        notifyDataSetChanged();
    }

    public boolean isHasLastPage() {
        return mHasLastPage;
    }

    public int getOffset() {
        return mOffset;
    }

    /**
     * 收到的消息
     */
    public void addMsgToList(Message msg) {
        // New messages go to the end, below the newest row.
        mMsgList.add(msg);
        notifyDataSetChanged();
    }

    /**
     * 已发送（需要已读回执）的消息
     */
    public void addMsgFromReceiptToList(Message msg) {
        mMsgList.add(msg);
        notifyDataSetChanged();
    }

    public void addMsgListToList(List<Message> msgs) {
        mMsgList.addAll(msgs);
        notifyDataSetChanged();
    }

    /**
     * 发送已创建的消息（图片、文件）并加入列表
     */
    public void setSendMsgs(Message msg) {
        MessageSendingOptions options = new MessageSendingOptions();
        options.setNeedReadReceipt(true);
        // Sent with a read receipt request, then shown at once, before the send completes.
        JMessageClient.sendMessage(msg, options);
        mMsgList.add(msg);
        notifyDataSetChanged();
    }

    public void removeMessage(Message msg) {
        // Walks backwards so that removing an item does not shift the ones still to be checked.
        // Every row with the same local id is removed.
        for (int i = mMsgList.size() - 1; i >= 0; i--) {
            if (mMsgList.get(i).getId() == msg.getId()) {
                mMsgList.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    public Message getMessage(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < mMsgList.size() ? mMsgList.get(position) : null;
    }

    public Message getLastMsg() {
        return mMsgList.isEmpty() ? null : mMsgList.get(mMsgList.size() - 1);
    }

    public void setUpdateReceiptCount(long serverMsgId, int unReceiptCnt) {
        // Later updates for the same id overwrite the earlier count.
        mUnReceiptCnt.put(serverMsgId, unReceiptCnt);
        notifyDataSetChanged();
    }

    public void stopMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public int getCount() {
        return mMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_chat_msg, parent, false);
            holder = new ViewHolder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_msg_time);
            holder.llMsg = (LinearLayout) convertView.findViewById(R.id.ll_msg);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
            holder.ivContent = (ImageView) convertView.findViewById(R.id.iv_msg_content);
            holder.tvReceipt = (TextView) convertView.findViewById(R.id.tv_msg_receipt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Message msg = mMsgList.get(position);
        // The first row always gets a header; later rows get one only when they are more than
        // TIME_GAP after the previous row. For example, a row 360000 ms after the previous one
        // shows a time, and a row 240000 ms after does not.
        if (position == 0 || msg.getCreateTime() - mMsgList.get(position - 1).getCreateTime() > TIME_GAP) {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(new TimeFormat(mActivity, msg.getCreateTime()).getTime());
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

        boolean isSend = msg.getDirect() == MessageDirect.send;
        holder.llMsg.setGravity(isSend ? Gravity.END : Gravity.START);
        if (isSend) {
            // With no count yet the label is hidden; a count of 0 shows read, and any other count
            // shows unread.
            Integer unReceipt = mUnReceiptCnt.get(msg.getServerMessageId());
            holder.tvReceipt.setVisibility(unReceipt == null ? View.GONE : View.VISIBLE);
            holder.tvReceipt.setText(unReceipt != null && unReceipt == 0 ? "已读" : "未读");
        } else {
            holder.tvReceipt.setVisibility(View.GONE);
        }

        // Recycled rows may still carry the previous message's visibility and click handler, so
        // both are reset before the switch.
        holder.ivContent.setVisibility(View.GONE);
        holder.tvContent.setVisibility(View.VISIBLE);
        holder.tvContent.setOnClickListener(null);
        switch (msg.getContentType()) {
            case text:
                holder.tvContent.setText(((TextContent) msg.getContent()).getText());
                break;
            case image:
                holder.tvContent.setVisibility(View.GONE);
                holder.ivContent.setVisibility(View.VISIBLE);
                ImageContent imageContent = (ImageContent) msg.getContent();
                String imagePath = imageContent.getLocalPath();
                // Falls back to the thumbnail when the full image has no local path.
                if (imagePath == null || imagePath.isEmpty()) {
                    imagePath = imageContent.getLocalThumbnailPath();
                }
                ImageLoaderProxy.getInstance().loadImage(imagePath, holder.ivContent);
                break;
            case voice:
                final VoiceContent voice = (VoiceContent) msg.getContent();
                holder.tvContent.setText("[语音] " + voice.getDuration() + "\"");
                holder.tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plays from the local file path of the voice content.
                        playVoice(voice.getLocalPath());
                    }
                });
                break;
            case file:
                holder.tvContent.setText("[文件] " + ((FileContent) msg.getContent()).getFileName());
                break;
            default:
                holder.tvContent.setText("[暂不支持的消息]");
                break;
        }

        View.OnLongClickListener longClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // position is the row index, which getMessage turns back into the message.
                mLongClickListener.onContentLongClick(position, v);
                return true;
            }
        };
        holder.tvContent.setOnLongClickListener(longClick);
        holder.ivContent.setOnLongClickListener(longClick);
        return convertView;
    }

    private void playVoice(String path) {
        // Stops and releases any clip already playing, so only one voice plays at a time.
        stopMediaPlayer();
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(path);
            // prepare blocks until the file is ready. On failure the player is released and
            // mMediaPlayer is cleared.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            stopMediaPlayer();
        }
    }

    private class ViewHolder {
        TextView tvTime;
        LinearLayout llMsg;
        TextView tvContent;
        ImageView ivContent;
        TextView tvReceipt;
    }
}
