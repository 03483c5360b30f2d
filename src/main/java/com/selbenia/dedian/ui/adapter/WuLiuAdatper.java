/*
 * Shows a ListView of timeline entries from InvoiceContent items. Each row shows the entry's text
 * and time beside an icon with upper and lower connector lines. Rows are reused through a
 * ViewHolder kept in the view tag. The first and last positions get one connector line hidden so
 * the timeline has a start and an end.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.InvoiceContent;

import java.util.ArrayList;

public class WuLiuAdatper extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference, and the last-row test in getView compares against its current size.
	 */
	private ArrayList<InvoiceContent> list;
	// 当前选择项
	private Integer itemSelected = 0;

	private Context context;

	public WuLiuAdatper(Context context, ArrayList<InvoiceContent> list) {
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
			convertView = inflater.inflate(R.layout.item_lv_wuliu, null);
			vh.lineTop = convertView.findViewById(R.id.line_top);
			vh.lineBom = convertView.findViewById(R.id.line_bom);
			vh.imgWuliu = (ImageView) convertView.findViewById(R.id.img_wuliu);
			vh.tvWuliuContent = (TextView) convertView
					.findViewById(R.id.tv_wuliu_content);
			vh.tvWuliuTime = (TextView) convertView
					.findViewById(R.id.tv_wuliu_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		InvoiceContent data = list.get(position);
		vh.tvWuliuContent.setText(data.context);
		vh.tvWuliuTime.setText(data.time);
		// For a list of 3, position 0 hides the top line and uses the green icon, 1 keeps both
		// lines with the gray icon, and 2 hides the bottom line. With a single item the first
		// branch wins, so its bottom line stays visible.
		if (position == 0) {
			vh.lineTop.setVisibility(View.GONE);
			vh.lineBom.setVisibility(View.VISIBLE);
			vh.imgWuliu.setImageResource(R.drawable.icon_wuliu_green);
		} else if (position == list.size() - 1) {
			vh.lineTop.setVisibility(View.VISIBLE);
			vh.lineBom.setVisibility(View.GONE);
			vh.imgWuliu.setImageResource(R.drawable.icon_wuliu_gray);
		} else {
			vh.lineTop.setVisibility(View.VISIBLE);
			vh.lineBom.setVisibility(View.VISIBLE);
			vh.imgWuliu.setImageResource(R.drawable.icon_wuliu_gray);
		}

		return convertView;
	}

	public static class ViewHolder {
		private View lineTop;
		private View lineBom;
		private ImageView imgWuliu;
		private TextView tvWuliuContent;
		private TextView tvWuliuTime;
	}

}
