/*
 * Shows tiles for a list of image paths. An entry equal to ADDLOGO draws the add1 drawable instead
 * of loading an image. The constructor already runs adjustDatas, so the list passed in gains an
 * ADDLOGO entry when it has fewer than three items. Tiles have no click handling, and images load
 * square at a quarter of the screen width less 4dp.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selbenia.dedian.R;
import com.selbenia.dedian.utils.ImageLoader;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片显示适配器
 */
public class PhotoShowAdapter extends BaseAdapter {
	public static final String ADDLOGO = "add";
	private Context context;
	private LayoutInflater inflater;
	private List<String> list = new ArrayList<String>();
	private int mWidth;

	public PhotoShowAdapter(Context context, List<String> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		int width = Utils.getWidthInPx(context);
		// Same tile size as in PhotoShow2Adapter: (1080-12)/4 = 267 for a 1080px width where 4dp
		// is 12px.
		mWidth = (width - Utils.dip2px(context, 4)) / 4;
		adjustDatas(list);
	}

	public void adjustDatas(List<String> lists) {
		this.list=lists;
		// There is no check for an existing ADDLOGO here, so each call with fewer than three
		// entries appends one more to the passed list, changing it in place.
		if (list.size() < 3) {
			list.add(ADDLOGO);
		}
		notifyDataSetChanged();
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
		// Every row reports id 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call and convertView is ignored, so each tile is built
		// fresh from list.get(position).
		convertView = inflater.inflate(R.layout.photo_show_item, null);
		RatioImageView riv_show_item = (RatioImageView) convertView.findViewById(R.id.riv_photo_item);
		if (ADDLOGO.equals(list.get(position))) {
			riv_show_item.setImageResource(R.drawable.add1);
		} else {
			ImageLoader.getInstance().display(list.get(position), riv_show_item, mWidth, mWidth);
		}

		return convertView;
	}
}
