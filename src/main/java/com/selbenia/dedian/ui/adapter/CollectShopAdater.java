/*
 * Abstract adapter for the saved-shops list; each row shows the shop name, logo, star rating,
 * sales count and product count. Tapping btn_buy passes the row's Supplier to the subclass's
 * delShop. Tapping btn_go opens ShopDetailNewActivity with supplierid under the "Shop_id" extra.
 * Views are reused through the ViewHolder in the tag, and both listeners are set again on every
 * bind.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.Supplier;
import com.selbenia.dedian.ui.activity.goods.ShopDetailNewActivity;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.util.ArrayList;

public abstract class CollectShopAdater extends BaseAdapter{
	private Context context;
	private ArrayList<Supplier> arrayList;

	public CollectShopAdater(Context context, ArrayList<Supplier> arrayList) {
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
			convertView = View.inflate(context, R.layout.item_fragment_collectshop, null);
			holder.btnBuy = (RelativeLayout) convertView.findViewById(R.id.btn_buy);
			holder.imgShop = (CircleImageView) convertView.findViewById(R.id.img_shop);
			holder.tvShopTitle = (TextView) convertView.findViewById(R.id.tv_shop_title);
			holder.llXinyong = (LinearLayout) convertView.findViewById(R.id.ll_xinyong);
			holder.tvXiaoLiang = (TextView) convertView.findViewById(R.id.tv_xiao_liang);
			holder.tvChanpin = (TextView) convertView.findViewById(R.id.tv_chanpin);
			holder.btnGo = (RelativeLayout) convertView.findViewById(R.id.btn_go);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Final so both click listeners capture the Supplier of this row, not of whichever row the
		// view showed before.
		final Supplier goodsDetail = arrayList.get(position);

		holder.tvShopTitle.setText(goodsDetail.shop_name);

		ImageLoaderProxy.getInstance().loadImage(goodsDetail.shop_logo, holder.imgShop);
		
		// 加评分
		holder.llXinyong.removeAllViews();
		// The container was emptied just before this call so a reused row keeps no views from the
		// previous shop; both size arguments are the txtSize_14 dimension truncated to whole
		// pixels.
		BitmapUtil.starLine(context, holder.llXinyong, goodsDetail.star,
				(int) context.getResources().getDimension(R.dimen.txtSize_14),
				(int) context.getResources().getDimension(R.dimen.txtSize_14));

		// The fixed Chinese prefixes mean "sales" and "products"; the counts are appended as they
		// come, so a null field would print as "null".
		holder.tvXiaoLiang.setText("销量 " + goodsDetail.sale_num);
		holder.tvChanpin.setText("产品 " + goodsDetail.product_num);
		holder.btnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//从收藏中删除
				delShop(goodsDetail);
			}
		});
		
		holder.btnGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ShopDetailNewActivity.class);
				// The key is "Shop_id" with a capital S, and the receiving activity must read that
				// exact key.
				intent.putExtra("Shop_id", goodsDetail.supplierid);
				TLog.e("商铺id", "supplierid:"+goodsDetail.supplierid);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	/**
	 * Receives the tapped row's Supplier; removing it from the list and refreshing the adapter is
	 * left to the subclass.
	 */
	public abstract void delShop(Supplier g);
	
	public class ViewHolder {
		private RelativeLayout btnBuy;
		private CircleImageView imgShop;
		private TextView tvShopTitle;
		private LinearLayout llXinyong;
		private TextView tvXiaoLiang;
		private TextView tvChanpin;
		private RelativeLayout btnGo;

	}

	/**
	 * Shrinks the first character to 70% and, when a dot is present, the last two characters too;
	 * for "¥8.90" both "¥" and "90" shrink.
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
	 * Draws a strikethrough over the entire string.
	 */
	private void setTextDle(TextView tx, String price) {
		SpannableString valueSpanned = new SpannableString(price);
		valueSpanned.setSpan(new StrikethroughSpan(), 0, price.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tx.setText(valueSpanned);
	}
}
