/*
 * ListView adapter for RedLogDetail records. Each row shows the record's time, its order number
 * and its amount prefixed with the yuan sign. Views are cached per row in a ViewHolder tag.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.RedLogDetail;
import com.selbenia.dedian.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RedLogAdatper extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<RedLogDetail> list;
	@SuppressWarnings("unused")
	private Integer itemSelected = 0;
	private Context context;
	/**
	 * One formatter is shared by all rows, with a pattern that stops at minutes.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	public RedLogAdatper(Context context, ArrayList<RedLogDetail> list) {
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
			convertView = inflater.inflate(R.layout.item_lv_red_log, null);
			holder.tvTime = convertView.findViewById(R.id.tv_time);
			holder.tvNum = convertView.findViewById(R.id.tv_num);
			holder.tvMeny = convertView.findViewById(R.id.tv_meny);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RedLogDetail item = list.get(position);
		// add_time is treated as seconds. Multiplying by 1000L yields milliseconds as a long, so
		// large values cannot overflow int arithmetic.
		holder.tvTime.setText("分红时间："+TimeUtils.getTime(item.add_time * 1000L, dateFormat));
		// The amount is shown as it comes, with no rounding or grouping.
		holder.tvMeny.setText("分红金额：¥" + item.dividend_amount);
		holder.tvNum.setText("订  单  号：" + item.order_sn);
		return convertView;
	}

	public static class ViewHolder {
		private TextView tvTime;
		private TextView tvNum;
		private TextView tvMeny;

	}
}
