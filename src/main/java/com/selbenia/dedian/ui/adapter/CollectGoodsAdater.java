/*
 * Abstract adapter for the saved-goods list. Subclasses supply delGoods, which a tap on a row's
 * btn_buy area calls with that row's CollectGoods. Each row shows the rl_shixiao overlay when
 * is_on_sale is 0. It also shows the title, with an image span in front when supplier_id is "0",
 * plus the thumbnail and the price sized by setTextChange.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.CollectGoods;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.RatioImageView;

import java.util.ArrayList;

public abstract class CollectGoodsAdater extends BaseAdapter{
	private Context context;
	private ArrayList<CollectGoods> arrayList;

	public CollectGoodsAdater(Context context, ArrayList<CollectGoods> arrayList) {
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
			convertView = View.inflate(context, R.layout.item_fragment_collectgoods, null);
			holder.btnBuy = (RelativeLayout) convertView.findViewById(R.id.btn_buy);
			holder.tvNewPrice = (TextView) convertView.findViewById(R.id.tv_new_price);
			holder.rlShiXiao = (RelativeLayout) convertView.findViewById(R.id.rl_shixiao);
			holder.tvShopTitle = (TextView) convertView.findViewById(R.id.tv_shop_title);
			holder.imgShop = (RatioImageView) convertView.findViewById(R.id.img_shop);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Final so the click listener captures this row's item; the listener is replaced on each
		// bind, so a reused view never acts on an earlier item.
		final CollectGoods goodsDetail = arrayList.get(position);
		// INVISIBLE rather than GONE keeps the overlay's space in the layout when the goods is on
		// sale.
		if(goodsDetail.is_on_sale == 0){
			holder.rlShiXiao.setVisibility(View.VISIBLE);
		}else{
			holder.rlShiXiao.setVisibility(View.INVISIBLE);
		}
		
		
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// Comparing from the literal avoids a null check: a null supplier_id simply skips the
		// image span.
		if("0".equals(goodsDetail.supplier_id)){
			builder.append(BitmapUtil.setImageSpan(context));
		}
		builder.append(goodsDetail.goods_name);
		holder.tvShopTitle.setText(builder);

		ImageLoaderProxy.getInstance().loadImage(goodsDetail.goods_thumb, holder.imgShop);
		// The yuan sign is always prepended, which lets setTextChange start its span at index 1.
		setTextChange(holder.tvNewPrice, "¥" + goodsDetail.goods_price);
		holder.btnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//从收藏中删除
				delGoods(goodsDetail);
			}
		});
		return convertView;
	}

	/**
	 * Called from the tap handler with the row's item; this adapter does not remove anything
	 * itself, so the subclass must update the list and refresh.
	 */
	public abstract void delGoods(CollectGoods g);
	
	public class ViewHolder {
		public RelativeLayout btnBuy;
		public TextView tvNewPrice;
		public RelativeLayout rlShiXiao;
		public TextView tvShopTitle;
		public RatioImageView imgShop;

	}

	/**
	 * Shrinks the first character to 70% and, when the price has a dot, the last two characters as
	 * well; for "¥12.50" the "¥" and the "50" are shrunk.
	 */
	private void setTextSize(TextView tx, String price) {
		SpannableString valueSpanned = new SpannableString(price);
		valueSpanned.setSpan(new RelativeSizeSpan(0.7f), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (price.contains(".")) {
			valueSpanned.setSpan(new RelativeSizeSpan(0.7f),
					price.length() - 2, price.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tx.setText(valueSpanned);
	}

	/**
	 * Gives the integer part an absolute size of 50 pixels, from index 1 up to the dot; for
	 * "¥12.50" lastStr is ".50" and the span covers "12", while without a dot lastStr is empty and
	 * the span runs to the end.
	 */
	private void setTextChange(TextView tx, String price) {
		int dotIndex = price.indexOf(".");
		String lastStr = dotIndex >= 0 ? price.substring(dotIndex) : "";
		TLog.e("lastStr", "-------" + lastStr);
		SpannableString sp = new SpannableString(price);
		sp.setSpan(new AbsoluteSizeSpan(50), 1, price.length() - lastStr.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tx.setText(sp);
	}

	/**
	 * Strikes through the whole price string.
	 */
	private void setTextDle(TextView tx, String price) {
		SpannableString valueSpanned = new SpannableString(price);
		valueSpanned.setSpan(new StrikethroughSpan(), 0, price.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tx.setText(valueSpanned);
	}
}
