/*
 * Shows goods comments, one row each with the user name, date, star rank, text and a grid of
 * attached photos. Each bind collects the comment's full-size and thumbnail URLs into two parallel
 * lists. It then hands both lists to a new GoodsDiscussPictureAdater for the row's ExpandGridView.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GoodsComment;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.view.ExpandGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class GoodsDiscussAdatper extends BaseAdapter {
	private Context context;
	private ArrayList<GoodsComment> arrayList;
	/**
	 * Holds only the adapter made for the row bound most recently; each row's grid keeps its own.
	 */
	private GoodsDiscussPictureAdater pictureAdater;
	/**
	 * Formats the date only, so comments from the same day show the same text.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public GoodsDiscussAdatper(Context context, ArrayList<GoodsComment> arrayList) {
		super();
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_lv_goodsdiscuss, null);
			holder.tvDiscussName = (TextView) convertView.findViewById(R.id.tv_discuss_name);
			holder.tvDiscussTime = (TextView) convertView.findViewById(R.id.tv_discuss_time);
			holder.tvDiscussContent = (TextView) convertView.findViewById(R.id.tv_discuss_content);
			holder.gridviewDiscuss = (ExpandGridView) convertView.findViewById(R.id.gridview_discuss);
			holder.llRank = (LinearLayout) convertView.findViewById(R.id.ll_rank);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GoodsComment item = arrayList.get(position);
		holder.tvDiscussName.setText(item.user_name);
		// An empty or null comment hides the text view. Visibility is set on both paths because
		// rows are recycled.
		if (TextUtils.isEmpty(item.content)) {
			holder.tvDiscussContent.setVisibility(View.GONE);
		} else {
			holder.tvDiscussContent.setVisibility(View.VISIBLE);
		}
		holder.tvDiscussContent.setText(item.content);
		// Clears any views a recycled row still holds before the container is given to
		// BitmapUtil.starLine with the rank and txtSize_13 for both size arguments.
		holder.llRank.removeAllViews();


		BitmapUtil.starLine(context, holder.llRank, item.comment_rank,
				(int) context.getResources().getDimension(R.dimen.txtSize_13),
				(int) context.getResources().getDimension(R.dimen.txtSize_13));
		// Both lists are filled in the same loop, so index i in each refers to the same photo; the
		// picture adapter depends on that pairing.
		ArrayList<String> bigPhotoList = new ArrayList<>();
		ArrayList<String> smallPhotoList = new ArrayList<>();
		if (item.shaidan_img != null) {
			for (int i = 0; i < item.shaidan_img.size(); i++) {
				String photo = item.shaidan_img.get(i).image_url;
				bigPhotoList.add(photo);
				String photoThumb = item.shaidan_img.get(i).thumb_url;
				smallPhotoList.add(photoThumb);
			}
		}

		// The grid is hidden when there are no photos, though an adapter over the empty lists is
		// still set below.
		if (item.shaidan_img != null && item.shaidan_img.size() > 0) {
			holder.gridviewDiscuss.setVisibility(View.VISIBLE);
		} else {
			holder.gridviewDiscuss.setVisibility(View.GONE);
		}
		// add_time is in seconds, e.g. 1700000000 s becomes 1700000000000 ms.
		holder.tvDiscussTime.setText(TimeUtils.getTime(item.add_time * 1000, dateFormat));
		// Thumbnails go first and full-size URLs second, matching the picture adapter's
		// constructor order.
		pictureAdater = new GoodsDiscussPictureAdater(context, smallPhotoList, bigPhotoList);
		holder.gridviewDiscuss.setAdapter(pictureAdater);
		return convertView;
	}

	public class ViewHolder {
		private TextView tvDiscussName;
		private TextView tvDiscussTime;
		private TextView tvDiscussContent;
		private LinearLayout llRank;
		private ExpandGridView gridviewDiscuss;
	}

}
