/*
 * Backs the left category list: each row shows a Goods entry's cat_name, and rows whose selected
 * flag is true get the highlighted background and green text. While binding rows, getView also
 * records the position of the selected row in itemSelected, which getItemSelected returns. That
 * value is only as current as the latest binding pass.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.Goods;

import java.util.ArrayList;

public class ClassifyLiftAdatper extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Goods> goodsLeft;
    /**
     * Starts at 0, so getItemSelected reports the first row until a selected row has been bound.
     */
    private Integer itemSelected = 0;
	
	
	public ClassifyLiftAdatper(Context context,ArrayList<Goods> goodsLeft) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.goodsLeft = goodsLeft;
	}
	
	@Override
	public int getCount() {
		return goodsLeft.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsLeft.get(position);
	}
	
	
	/**
	 * Returns the position last recorded by getView, not a value computed from the list; rows
	 * never bound since the flags changed are not reflected.
	 */
	public  Integer getItemSelected() {
		return itemSelected;
	}

	

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			// Inflates only when no recycled view is offered; the ViewHolder stored in the tag
			// saves repeated findViewById calls on reuse.
			convertView = inflater.inflate(R.layout.item_lv_fragmentclassify_left, null);
			mViewHolder = new ViewHolder();
			mViewHolder.tvShop = (TextView) convertView.findViewById(R.id.tv_shop);
			mViewHolder.imgShop = (ImageView) convertView.findViewById(R.id.img_shop);
			mViewHolder.rlShop = (RelativeLayout) convertView.findViewById(R.id.rl_shop);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		Goods g = goodsLeft.get(position);
		
		mViewHolder.tvShop.setText(g.cat_name);
		
		if(g.selected){
			// Set only while binding, so if several Goods have selected true, the one bound last
			// wins.
			itemSelected = position;
			mViewHolder.rlShop.setBackgroundResource(R.drawable.bg_classify_left_selected);
			mViewHolder.tvShop.setTextColor(context.getResources().getColor(R.color.green_1));
		}else{
			mViewHolder.rlShop.setBackgroundResource(R.drawable.bg_classify_left_unselected);
			mViewHolder.tvShop.setTextColor(context.getResources().getColor(R.color.main_text));
		}
		
		return convertView;
	}
	
	public static class ViewHolder {
		private TextView tvShop;
		private ImageView imgShop;
		private RelativeLayout rlShop;
	}

}
