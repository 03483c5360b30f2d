/*
 * Uses the same row layout and holder pattern as the member referral list, but binds ZjjSuplier
 * records. Each row shows the time, supplier name, real amount and rebate amount. Rows are reused
 * through a ViewHolder stored in the view tag.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.ZjjSuplier;
import com.selbenia.dedian.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ZhiJianJiangSupplierAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ZjjSuplier> list;
	// 当前选择项
	private Integer itemSelected = 0;
	/**
	 * Shared across rows and formats times as year-month-day hour:minute.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private Context context;

	public ZhiJianJiangSupplierAdapter(Context context, ArrayList<ZjjSuplier> list) {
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
		ZjjSuplier data = list.get(position);
		// The label is rewritten on each bind, so rows from the shared item_lv_zjj layout carry
		// this adapter's text.
		vh.tvHuiyuanName.setText("推荐商家：");
		// Converts seconds to milliseconds in long arithmetic, since 1000L promotes the product
		// before it can overflow an int.
		vh.tvTime.setText(TimeUtils.getTime(data.add_time * 1000L, dateFormat));
		vh.tvHuiyuan.setText(data.supplier_name);
		// Unlike the member list, these amounts get no currency sign. Appending "" turns each
		// value into its plain string form.
		vh.tvMoney0.setText(data.real_amount+"");
		vh.tvMoney1.setText(data.rebate_amount+"");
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
