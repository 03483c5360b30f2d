/*
 * ListView adapter for RedLaiYuan records. Each row shows the record's add time, its order number,
 * the expected amount and the amount already paid. Row views are looked up once per inflated row
 * and reused through a ViewHolder tag.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.RedLaiYuan;
import com.selbenia.dedian.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RedLaiYuanAdatper extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<RedLaiYuan> list;
	@SuppressWarnings("unused")
	private Integer itemSelected = 0;
	private Context context;
	/**
	 * One formatter is shared by all rows, with a pattern that stops at minutes.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	public RedLaiYuanAdatper(Context context, ArrayList<RedLaiYuan> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_lv_red_lai, null);
			holder.tvTime = convertView.findViewById(R.id.tv_time);
			holder.tvNum = convertView.findViewById(R.id.tv_num);
			holder.tvMeny = convertView.findViewById(R.id.tv_meny);
			holder.tvMeny1 = convertView.findViewById(R.id.tv_meny1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RedLaiYuan item = list.get(position);
		// add_time is treated as seconds and scaled to milliseconds. The long literal makes the
		// product a long, so large second counts cannot overflow int arithmetic.
		holder.tvTime.setText("时　　间："+TimeUtils.getTime(item.add_time * 1000L, dateFormat));
		holder.tvNum.setText("订  单  号："+item.order_sn);
		// Both amounts are appended as they come, with no number formatting.
		holder.tvMeny.setText("预计返利：" + item.user_dividend_amount);
		holder.tvMeny1.setText("已  返  利：" + item.user_already_dividend);
		return convertView;
	}

	public static class ViewHolder {
		private TextView tvTime;
		private TextView tvNum;
		private TextView tvMeny;
		private TextView tvMeny1;

	}
}
