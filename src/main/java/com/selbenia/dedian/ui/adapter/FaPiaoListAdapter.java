/*
 * Shows a list of FaPiaoSelect options, each with its name and an icon that is checked or
 * unchecked according to isCheck. The adapter only renders state; to change the chosen option, a
 * caller updates isCheck on the items and refreshes the adapter.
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
import com.selbenia.dedian.http.Bean.FaPiaoSelect;

import java.util.List;

public class FaPiaoListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<FaPiaoSelect> list;

	/**
	 * Stores the list by reference, so getCount and getView always read the caller's current
	 * contents.
	 */
	public FaPiaoListAdapter(Context context,List<FaPiaoSelect> list) {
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
		ViewHolder mViewHolder;
		if (convertView == null) {
			// Inflates only when no recycled view is given; later binds read the cached views back
			// from the tag.
			convertView = inflater.inflate(R.layout.item_lv_fapiao_select, null);
			mViewHolder = new ViewHolder();
			mViewHolder.tvPayTitle = (TextView) convertView.findViewById(R.id.tv_pay_title);
			mViewHolder.imChoiced = (ImageView) convertView.findViewById(R.id.im_choiced);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		FaPiaoSelect select = list.get(position);
		mViewHolder.tvPayTitle.setText(select.name);
		
		// Both branches set the icon, since a reused row may still show the previous option's
		// check state.
		if(select.isCheck){
			mViewHolder.imChoiced.setImageResource(R.drawable.check_true_1);
		}else {
			mViewHolder.imChoiced.setImageResource(R.drawable.check_no_1);
		}
		return convertView;
	}
	
	private class ViewHolder {
		private TextView tvPayTitle;
		private ImageView imChoiced;
	}
	
}
