/*
 * Lists goods bought with points. Each row shows the thumbnail, the name, the points price, the
 * original cash price struck through and the remaining stock.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GoodsJifen;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.RatioImageView;

import java.util.ArrayList;

public class GoodsJiFenAdatper extends BaseAdapter {
	private Context context;
	/**
	 * Kept without copying, so getCount and getView read the caller's list directly.
	 */
	private ArrayList<GoodsJifen> arrayList;

	public GoodsJiFenAdatper(Context context, ArrayList<GoodsJifen> arrayList) {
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
			holder=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_shop_jifen, null);
			holder.imgShop = (RatioImageView) convertView.findViewById(R.id.img_shop);
			holder.tvShopTitle = (TextView) convertView.findViewById(R.id.tv_shop_title);
			holder.tvNewPrice = (TextView) convertView.findViewById(R.id.tv_new_price);
			holder.tvOldPrice = (TextView) convertView.findViewById(R.id.tv_old_price);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		GoodsJifen item=arrayList.get(position);
		holder.tvShopTitle.setText(item.goods_name);
		// The points value gets the points suffix; for example, exchange_integral 500 shows 500积分.
		holder.tvNewPrice.setText(item.exchange_integral+"积分");
		// The yen sign is added before striking, so the text is never empty; for example,
		// shop_price 99.00 gives ¥99.00 struck through.
		setTextDle(holder.tvOldPrice,"¥"+ item.shop_price);
		// Stock is wrapped in the remaining/pieces phrase; for example, goods_number 3 shows 剩余3件.
		holder.tvNum.setText("剩余"+item.goods_number+"件");

		ImageLoaderProxy.getInstance().loadImage(item.goods_thumb,holder.imgShop);

		return convertView;
	}


	/**
	 * Puts one StrikethroughSpan over the whole text, from index 0 to its length.
	 * SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text later inserted at either end.
	 */
	private void setTextDle(TextView tv, String txt) {
		SpannableString spanna = new SpannableString(txt);
		StrikethroughSpan styleSpan = new StrikethroughSpan();
		spanna.setSpan(styleSpan, 0, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(spanna);
	}
	/**
	 * Holds a row's child views in its tag so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		public RatioImageView imgShop;
		public TextView tvShopTitle;
		public TextView tvNewPrice;
		public TextView tvOldPrice;
		public TextView tvNum;
	}


}
