package com.selbenia.dedian.ui.activity.jchat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.base.BaseRVActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.jchat.bean.KefuBean;
import com.selbenia.dedian.ui.activity.jchat.jutil.TimeFormat;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.util.List;

public class KeFuListActivity extends BaseRVActivity {

    boolean flag = false;

    @Override
    protected void initViews() {
        setTitleText("客服");
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new KeFuListAdapter(R.layout.item_conv_list,rv);
    }

    @Override
    public void getListData() {
        JMessageClient.login("didian_"+ UserUtils.getUserId(this), "YOUR_JMESSAGE_PASSWORD", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if(i==0){
                    TLog.e("JMessage", "登陆成功");
                }else{
                    TLog.e("JMessage", "登陆失败");
                }
            }
        });
        get_server_user();
    }

    @Override
    public void onClick(BaseQuickAdapter adapter, View view, int position) {
        KefuBean item = (KefuBean) mAdapter.getData().get(position);
        Intent intent = new Intent();
        if(flag){
            intent.putExtra("TargetId", ((UserInfo)item.conversation.getTargetInfo()).getUserName());
        }else{
            intent.putExtra("TargetId", "didian_"+item.user_id);
        }
        intent.putExtra("TargetAppKey", "");
        intent.putExtra("title",item.server_name);
        intent.setClass(this, ChatActivity.class);
        startActivity(intent);
    }

    private class KeFuListAdapter extends BaseAdapter<KefuBean,BaseViewHolder> {

        KeFuListAdapter(int layoutResId, RecyclerView recyclerView) {
            super(layoutResId, recyclerView);
        }

        @Override
        protected void convert(BaseViewHolder helper, KefuBean item) {
            /**
             * head Image
             */
            ImageLoaderProxy.getInstance().loadImage(item.headimg_url,(CircleImageView) helper.getView(R.id.civ_head),R.drawable.default_head);
            Conversation conversation;
            if(item.conversation==null){
                conversation= JMessageClient.getSingleConversation("didian_"+item.user_id, "");
            }else{
                conversation=item.conversation;
            }

            TextView description = (TextView) helper.getView(R.id.tv_content);
            helper.setText(R.id.tv_name,item.server_name);
            if (conversation != null && conversation.getLatestMessage() != null) {
                final Message msg = conversation.getLatestMessage();
                TimeFormat timeFormat = new TimeFormat(mContext, msg.getCreateTime());
                helper.setText(R.id.tv_time,timeFormat.getTime());
                String draft;
                switch (msg.getContentType()) {
                    case image:
                        draft = mContext.getString(R.string.type_picture);
                        break;
                    case voice:
                        draft = mContext.getString(R.string.type_voice);
                        break;
                    case file:
                        String videoPath = msg.getContent().getStringExtra("video");
                        if (!TextUtils.isEmpty(videoPath)) {
                            draft = mContext.getString(R.string.type_smallvideo);
                        } else {
                            draft = mContext.getString(R.string.type_file);
                        }
                        break;
                    default:
                        draft = ((TextContent) msg.getContent()).getText();
                        break;
                }
                description.setText(draft);
            } else {
                helper.setText(R.id.tv_time,"");
                description.setText("");
            }

            /**
             * messagenumber
             */
            TextView newMsgNumber = (TextView) helper.getView(R.id.new_msg_number);
            if (conversation != null && conversation.getUnReadMsgCnt() > 0) {
                newMsgNumber.setVisibility(View.VISIBLE);
                if (conversation.getUnReadMsgCnt() < 100) {
                    newMsgNumber.setText(String.valueOf(conversation.getUnReadMsgCnt()));
                } else {
                    newMsgNumber.setText("99+");
                }
            } else {
                newMsgNumber.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取客服信息
     */
    private void get_server_user() {
        CatkingClient.netRequest(
                CatkingClient.getsInstance().getCatkingApi().get_server_user(),
                new CatkingClient.requestListener() {
                    @Override
                    public void success(Response response) {
                        List<KefuBean> data= (List) response.getData();
                        for (KefuBean bean:data){
                            if( bean.user_id.equals(UserUtils.getUserId(KeFuListActivity.this))){
                                flag=true;
                                break;
                            }
                        }
                        if(flag){
                            data.clear();
                            List<Conversation> conversations = JMessageClient.getConversationList();
                            if (conversations != null && conversations.size()>0) {
                                for(Conversation con:conversations){
                                    KefuBean bean=new KefuBean();
                                    bean.server_name=((UserInfo)con.getTargetInfo()).getUserName();
                                    bean.conversation=con;
                                    data.add(bean);
                                }
                            }
                        }
                        setNewData(data,response.isHasMore());
                    }

                    @Override
                    public void fail(Response response) {

                    }
                }
        );
    }
}
