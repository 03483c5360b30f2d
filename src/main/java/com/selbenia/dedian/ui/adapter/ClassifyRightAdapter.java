/*
 * Builds the right-hand category list, where each row is a section title plus an ExpandGridView of
 * sub-categories fed by ClassifyRightExpandAdapter. Tapping a sub-category starts
 * HomeItemGoodsActivity with the tag "classify_goods", the sub-category's cat_name as title_name
 * and its cat_id. A section whose cat_list is empty shows one placeholder cell carrying the
 * section's own name, and taps on it open nothing. A null cat_list leaves the grid without adapter
 * or listener.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.Goods;
import com.selbenia.dedian.http.Bean.GoodsList;
import com.selbenia.dedian.ui.activity.goods.HomeItemGoodsActivity;
import com.selbenia.dedian.view.ExpandGridView;

import java.util.ArrayList;

public class ClassifyRightAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GoodsList> goodsRight;

	public ClassifyRightAdapter(Context context, ArrayList<GoodsList> goodsRight) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.goodsRight = goodsRight;
	}

	@Override
	public int getCount() {
		return goodsRight.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsRight.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// A new grid adapter is still created on every bind below, so reusing the row view
			// saves only inflation and lookups.
			convertView = inflater.inflate(R.layout.item_lv_fragmentclassify_right, null);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_classify_title);
			viewHolder.evClassify = (ExpandGridView) convertView.findViewById(R.id.ev_classify);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Final so the click listener captures this row's GoodsList; each bind installs a fresh
		// listener that replaces one left on a recycled view.
		final GoodsList goodsList = goodsRight.get(position);
		
		viewHolder.tvTitle.setText(goodsList.cat_name);
		if(goodsList.cat_list != null){
			ClassifyRightExpandAdapter adapter = new ClassifyRightExpandAdapter(context, goodsList.cat_list);
			// An empty list would leave the grid blank, so a one-item list holding a Goods with
			// only the section's cat_name is shown instead; for a section "Tea" with no children,
			// the grid shows a single "Tea" cell.
			if(goodsList.cat_list.size() == 0){
				ArrayList<Goods> goodslist = new ArrayList<Goods>();
				Goods goods = new Goods();
				goods.cat_name = goodsList.cat_name;
				goodslist.add(goods);
				adapter = new ClassifyRightExpandAdapter(context, goodslist);
			}
			viewHolder.evClassify.setAdapter(adapter);
			// When cat_list is null the adapter and listener are cleared below, so a recycled row
			// does not keep the previous section's adapter and listener.
			viewHolder.evClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parentView, View itemView, int itemPosition, long itemId) {
					// The size check stops taps on the placeholder cell from indexing into the
					// empty cat_list; otherwise itemPosition maps straight onto cat_list because
					// the grid's adapter was built from that same list.
					if(itemPosition >= 0 && goodsList.cat_list.size() >0){
						Intent intent = new Intent(context, HomeItemGoodsActivity.class);
						intent.putExtra(HomeItemGoodsActivity.TAG, "classify_goods");
						intent.putExtra("title_name", goodsList.cat_list.get(itemPosition).cat_name);
						intent.putExtra("cat_id", goodsList.cat_list.get(itemPosition).cat_id);
						context.startActivity(intent);
					}

				}
			});
		} else {
			viewHolder.evClassify.setAdapter(null);
			viewHolder.evClassify.setOnItemClickListener(null);
		}
		
		return convertView;
	}
	
	public static class ViewHolder {
		private TextView tvTitle;
		private ExpandGridView evClassify;
	}

}
