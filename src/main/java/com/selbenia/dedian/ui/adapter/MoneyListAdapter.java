/*
 * Shows a balance change log, one row per MoneyList entry, with the amount, the reason text and
 * the time of the change. getView recycles rows through a ViewHolder kept in the view tag. It
 * formats the second-based change_time with one shared date format.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.MoneyList;
import com.selbenia.dedian.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class MoneyListAdapter extends BaseAdapter {
    private Context context;
	private List<MoneyList> list;
	private LayoutInflater inflater;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public MoneyListAdapter(Context context, List<MoneyList> list) {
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
			convertView = inflater.inflate(R.layout.item_lv_money, null);
			holder = new ViewHolder();
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);

			holder.tvYuanyin = (TextView) convertView.findViewById(R.id.tv_yuanyin);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MoneyList info = list.get(position);
		holder.tvTime.setText(handlerTime(info.change_time));



			// An amount that already holds a minus sign is shown as given, and any other value
			// gets a leading plus. So "-5.00" stays as it is, "5.00" becomes "+5.00", and an empty
			// string shows just "+".
			if (!TextUtils.isEmpty(info.user_money) && info.user_money.contains("-")) {
				holder.tvMoney.setText(info.user_money + "");
				holder.tvMoney.setTextColor(context.getResources().getColor(R.color.subject));
			} else {
				holder.tvMoney.setText("+" + info.user_money);
				holder.tvMoney.setTextColor(context.getResources().getColor(R.color.subject));
			}

		holder.tvYuanyin.setText(info.change_desc);

		return convertView;
	}



	// time is in seconds
	private String handlerTime(long time) {
		// Seconds become milliseconds before formatting, so 3600 turns into 3600000.
		return TimeUtils.getTime(time * 1000, dateFormat);
	}

	/**
	 * Row view cache, filled once per inflated row.
	 */
	private class ViewHolder {

		private TextView tvMoney;
		private TextView tvTime;
		private TextView tvYuanyin;
	}
}
