/*
 * Lists user messages, each row showing an icon, title, time and body. getView picks an icon pair
 * and a default title from the message's redirect_type. It then uses message_open to choose one
 * icon of the pair through setImageView. The second-based message_time becomes text through
 * handlerTime and a date format shared by all rows. Rows are recycled through a ViewHolder stored
 * in the row's tag.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.MsgItem;
import com.selbenia.dedian.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context context;
	private List<MsgItem> list;
	private LayoutInflater inflater;
	/**
	 * One formatter serves every row; SimpleDateFormat is not thread-safe, so formatting must stay
	 * on the thread that binds rows.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	public MessageAdapter(Context context, List<MsgItem> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
        this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_activitymsg, null);
			holder = new ViewHolder();
            holder.imgMsg = (ImageView) convertView.findViewById(R.id.img_msg);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // redirect_type must be non-null, since every branch below calls equals on it.
        MsgItem msgItem = list.get(position);
		holder.tvContent.setText(msgItem.message_body);
		holder.tvTime.setText(handlerTime(msgItem.message_time));




        // Every branch sets both icon and title, so a recycled row never keeps the previous
        // message's values. A non-empty message_type_name wins over the fixed default title for
        // that type. surplus and valuecard share one icon pair and default title, order and goods
        // share the shop icons, and article, url and any other type use the system icons.
        if (msgItem.redirect_type.equals("surplus")){
            setImageView(msgItem.message_open,holder.imgMsg,R.drawable.msg_tongzhi_1_new,R.drawable.msg_tongzhi_0_new);
            holder.tvTitle.setText(TextUtils.isEmpty(msgItem.message_type_name) ? "余额通知" : msgItem.message_type_name);
        }else if (msgItem.redirect_type.equals("valuecard")){
            setImageView(msgItem.message_open,holder.imgMsg,R.drawable.msg_tongzhi_1_new,R.drawable.msg_tongzhi_0_new);
            holder.tvTitle.setText(TextUtils.isEmpty(msgItem.message_type_name) ? "余额通知" : msgItem.message_type_name);
        }else if (msgItem.redirect_type.equals("order")){
            setImageView(msgItem.message_open,holder.imgMsg,R.drawable.msg_shop_1_new,R.drawable.msg_shop_0_new);
            holder.tvTitle.setText(TextUtils.isEmpty(msgItem.message_type_name) ? "订单通知" : msgItem.message_type_name);
        }else if (msgItem.redirect_type.equals("goods")){
            setImageView(msgItem.message_open,holder.imgMsg,R.drawable.msg_shop_1_new,R.drawable.msg_shop_0_new);
            holder.tvTitle.setText(TextUtils.isEmpty(msgItem.message_type_name) ? "商品通知" : msgItem.message_type_name);
        }else if (msgItem.redirect_type.equals("article")){
            setImageView(msgItem.message_open,holder.imgMsg,R.drawable.msg_xitong_1_new,R.drawable.msg_xitong_0_new);
            holder.tvTitle.setText(TextUtils.isEmpty(msgItem.message_type_name) ? "文章通知" : msgItem.message_type_name);
        }else if (msgItem.redirect_type.equals("url")){
            setImageView(msgItem.message_open,holder.imgMsg,R.drawable.msg_xitong_1_new,R.drawable.msg_xitong_0_new);
            holder.tvTitle.setText(TextUtils.isEmpty(msgItem.message_type_name) ? "通知消息" : msgItem.message_type_name);
        }else{
            setImageView(msgItem.message_open,holder.imgMsg,R.drawable.msg_xitong_1_new,R.drawable.msg_xitong_0_new);
            holder.tvTitle.setText(TextUtils.isEmpty(msgItem.message_type_name) ? "通知消息" : msgItem.message_type_name);
        }


		return convertView;
	}

    // isRead == 0 shows res1, otherwise res2
    private void  setImageView(int isRead,ImageView icon,int res1,int res2){
        // Callers pass the _1 drawable as res1, so message_open 0 shows the _1 icon and any other
        // value shows the _0 icon.
        if(isRead==0){
            icon.setImageResource(res1);
        }else {
            icon.setImageResource(res2);
        }
    }

	// time is in seconds
	private String handlerTime(long time) {
		// Multiplying by 1000 gives milliseconds before formatting, so 60 becomes 60000; the long
		// parameter keeps large timestamps from overflowing.
		return TimeUtils.getTime(time * 1000, dateFormat);
	}

	/**
	 * Row view cache, filled once per inflated row.
	 */
	private class ViewHolder {
        private ImageView imgMsg;
		private TextView tvTitle;
		private TextView tvTime;
		private TextView tvContent;
	}
}
