/*
 * Shows the title of each NewsList item in a simple list row, reusing rows through a tag-stored
 * holder.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.NewsList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class HelpListAdatper extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private ArrayList<NewsList> list;

	public HelpListAdatper(Context context, ArrayList<NewsList> list) {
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
		// The id is just the row's position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null root means the layout_ attributes on the item layout's root
			// are not applied.
			convertView = inflater.inflate(R.layout.item_lv_help, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This local variable hides the field of the same name, so the list is reached through
		// this.list.
		NewsList list = this.list.get(position);
		holder.tvTitle.setText(list.title);
		return convertView;
	}

	public static class ViewHolder {
		private TextView  tvTitle;
	}

}
