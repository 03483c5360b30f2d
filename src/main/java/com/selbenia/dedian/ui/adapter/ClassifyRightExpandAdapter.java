/*
 * Fills one section's sub-category grid, showing each Goods's cat_name and loading its cat_nameimg
 * into the icon through ImageLoaderProxy. Row views are reused through the ViewHolder kept in the
 * view tag.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.Goods;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

public class ClassifyRightExpandAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Goods> arrayList;
	
	
	/**
	 * Keeps the list reference as given; getCount and getView read it directly, so a caller
	 * changing the list must call notifyDataSetChanged.
	 */
	public ClassifyRightExpandAdapter(Context context, ArrayList<Goods> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
	}
	
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_expand_fragmentclassify_right, null);
			holder.tvClassifyItem = (TextView) convertView.findViewById(R.id.tv_classify_item);
			holder.imgClassifyItem = (ImageView) convertView.findViewById(R.id.img_classify_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Goods g = arrayList.get(position);
		holder.tvClassifyItem.setText(g.cat_name);
		// Runs on every bind, including reused views, so the icon is requested for the item now at
		// this position.
		ImageLoaderProxy.getInstance().loadImage(g.cat_nameimg, holder.imgClassifyItem);


		return convertView;

	}
	public class ViewHolder {
		public ImageView imgClassifyItem;
		public TextView tvClassifyItem;
	}

}
