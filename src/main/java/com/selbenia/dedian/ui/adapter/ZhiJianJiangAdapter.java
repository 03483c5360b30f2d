/*
 * Lists referral records from ZjjItem objects in a ListView. Each row shows the time, referred
 * member name, price and commission. Rows are reused through a ViewHolder kept in the view tag.
 * The item_lv_zjj layout is the same one the supplier adapter uses.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.ZjjItem;
import com.selbenia.dedian.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ZhiJianJiangAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ZjjItem> list;
	/**
	 * One formatter per adapter instance, reused for every row's time.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	// 当前选择项
	private Integer itemSelected = 0;

	private Context context;

	public ZhiJianJiangAdapter(Context context, ArrayList<ZjjItem> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_lv_zjj, null);
			vh.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tvHuiyuan = (TextView) convertView
					.findViewById(R.id.tv_huiyuan);
			vh.tvMoney0 = (TextView) convertView.findViewById(R.id.tv_money0);
			vh.tvMoney1 = (TextView) convertView.findViewById(R.id.tv_money1);
			vh.tvHuiyuanName = (TextView) convertView
					.findViewById(R.id.tv_huiyuan_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ZjjItem data = list.get(position);
		vh.tvHuiyuanName.setText("推荐会员：");
		// add_time is multiplied by 1000L so the product is computed as long milliseconds.
		// 1,600,000,000 seconds becomes 1,600,000,000,000 ms, which would not fit in an int.
		vh.tvTime.setText(TimeUtils.getTime(data.add_time * 1000L, dateFormat));
		vh.tvHuiyuan.setText(data.referral_user_name);
		// Both amounts are prefixed with the ¥ sign (U+00A5) by string concatenation, so a price
		// of 12.5 shows as ¥12.5.
		vh.tvMoney0.setText("\u00a5"+data.price);
		vh.tvMoney1.setText("\u00a5"+data.commission);
		return convertView;
	}

	public static class ViewHolder {
		private TextView tvTime;
		private TextView tvHuiyuan;
		private TextView tvMoney0;
		private TextView tvMoney1;
		private TextView tvHuiyuanName;
	}

}
