/*
 * Lists files from the media store's external files table, lets the user tick some, turns each
 * ticked file into an unsent message in one single conversation, and returns them as JSON to the
 * caller. The conversation is found or created from the "TargetId" and "TargetAppKey" extras.
 * files holds the list and selectFiles holds the ticked entries in tick order; the adapter and the
 * send button read both. Nothing is sent here: the caller gets the messages through the result
 * intent.
 */
package com.selbenia.dedian.ui.activity.jchat;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.selbenia.dedian.R;
import com.selbenia.dedian.bale.interf.CheckSDListener;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.constant.URLs;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择要发送的文件：列出外部存储中的文件（不含文件夹），可多选；
 * 为每个文件创建会话消息，以 RESULT_CODE_SEND_FILE 和 "msg_list_json" 返回给聊天页发送。
 */
public class SendFileActivity extends BaseActivity {

    /**
     * The existing conversation with the target, or a new one created when none exists.
     */
    private Conversation mConv;
    private List<File> files = new ArrayList<>();
    /**
     * Kept in tick order, which is the order the messages are created in.
     */
    private List<File> selectFiles = new ArrayList<>();
    private FileAdapter adapter;
    private TextView tvSend;

    @Override
    protected int setContentView() {
        return R.layout.activity_send_file;
    }

    @Override
    protected void initView() {
        setTitleText("发送文件");
        String targetId = getIntent().getStringExtra("TargetId");
        String appKey = getIntent().getStringExtra("TargetAppKey");
        mConv = JMessageClient.getSingleConversation(targetId, appKey);
        if (mConv == null) {
            mConv = Conversation.createSingleConversation(targetId, appKey);
        }
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFiles();
            }
        });
        ListView lvFile = (ListView) findViewById(R.id.lv_file);
        adapter = new FileAdapter();
        lvFile.setAdapter(adapter);
        lvFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                // contains and remove compare File objects by path.
                if (selectFiles.contains(file)) {
                    selectFiles.remove(file);
                } else {
                    selectFiles.add(file);
                }
                adapter.notifyDataSetChanged();
                updateSend();
            }
        });
        // The button starts as "发送(0)" and stays disabled until something is ticked.
        updateSend();
    }

    @Override
    protected void initData() {
        sdWithCheck(new CheckSDListener() {
            @Override
            public void openSD() {
                // Files are loaded only through this callback; on onFail the list stays empty.
                loadFiles();
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void loadFiles() {
        files.clear();
        // Reads only the path column, from rows in the external files table larger than zero
        // bytes, newest modification first.
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA},
                MediaStore.Files.FileColumns.SIZE + " > 0", null,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips null paths, directories and paths that no longer point to a file.
                if (path != null && new File(path).isFile()) {
                    files.add(new File(path));
                }
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void updateSend() {
        tvSend.setText("发送(" + selectFiles.size() + ")");
        // Send stays disabled while nothing is selected.
        tvSend.setEnabled(selectFiles.size() > 0);
    }

    private void sendFiles() {
        List<Message> msgList = new ArrayList<>();
        for (File file : selectFiles) {
            try {
                msgList.add(mConv.createSendMessage(new FileContent(file)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();
        intent.putExtra(URLs.MSG_LIST_JSON, Message.collectionToJson(msgList));
        // The caller matches on this custom result code and the MSG_LIST_JSON key.
        setResult(URLs.RESULT_CODE_SEND_FILE, intent);
        finish();
    }

    private class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new row is inflated only when there is none to reuse.
                convertView = View.inflate(context, R.layout.item_send_file, null);
            }
            // Every field is rewritten from files and selectFiles. The checkbox only mirrors the
            // selection; ticking happens through the list's item click.
            File file = files.get(position);
            ((TextView) convertView.findViewById(R.id.tv_file_name)).setText(file.getName());
            ((TextView) convertView.findViewById(R.id.tv_file_size)).setText(Formatter.formatFileSize(context, file.length()));
            ((CheckBox) convertView.findViewById(R.id.cb_select)).setChecked(selectFiles.contains(file));
            return convertView;
        }
    }
}
