/*
 * Binds the returned goods of one return to rows of item_elv_orderitem_2, showing spec, returned
 * quantity, title, price and thumbnail. The exchange flag and integral string passed to the
 * constructor apply to every row: when the flag is set, each row shows the same points text
 * instead of a money price, and the title gets no leading image span. Rows are recycled through a
 * ViewHolder kept as the view's tag, so each bind rewrites every field it uses.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GoodsBack;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

public class OrderBackItemAdatper extends BaseAdapter {
	private Context context;
	private ArrayList<GoodsBack> arrayList;
	/**
	 * Points amount shown on every row when is_exchange is true; it is one value for the whole
	 * return, not per goods entry.
	 */
	private String integral;

	/**
	 * Chooses points pricing (true) or money pricing with the optional image span (false) for all
	 * rows alike.
	 */
	private boolean is_exchange=false;

	public OrderBackItemAdatper(Context context,
								ArrayList<GoodsBack> arrayList,boolean is_exchange,String integral) {
		this.context = context;
		this.arrayList = arrayList;
		this.is_exchange=is_exchange;
		this.integral=integral;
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
		// A view is inflated and its children looked up only once; a recycled convertView reuses
		// the holder stored in its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_elv_orderitem_2,
					null);
			holder = new ViewHolder();
			holder.imgOrderGoods = (ImageView) convertView
					.findViewById(R.id.img_order_goods);
			holder.tvGoodsTitle = (TextView) convertView
					.findViewById(R.id.tv_goods_title);
			holder.tvGoodsGuige = (TextView) convertView
					.findViewById(R.id.tv_goods_guige);
			holder.tvGoodsNum = (TextView) convertView
					.findViewById(R.id.tv_goods_num);
			holder.tvGoodsPirce = (TextView) convertView
					.findViewById(R.id.tv_goods_pirce);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GoodsBack item = arrayList.get(position);
		holder.tvGoodsGuige.setText(item.goods_attr);
		holder.tvGoodsNum.setText("x" + item.back_goods_number);


		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (is_exchange){
			// Builds the price from the text 积分 plus the adapter-wide integral, so integral "200"
			// shows "积分200" on every row.
			holder.tvGoodsPirce.setText("积分"+integral);
			builder.append(item.goods_name);
		}else{
			// Calling equals on the literal means a null supplier_id simply skips the image span.
			if ("0".equals(item.supplier_id)) {
				builder.append(BitmapUtil.setImageSpan(context));
			}
			builder.append(item.goods_name);
			// back_goods_price must be a numeric string, because Double.parseDouble throws on null
			// or non-numeric text.
			holder.tvGoodsPirce.setText(Utils.getMoenyString(Double
					.parseDouble(item.back_goods_price)));
		}


		holder.tvGoodsTitle.setText(builder);
		// The image is requested on every bind, so a recycled row gets this item's thumbnail.
		ImageLoaderProxy.getInstance().loadImage(item.goods_thumb_url,
				holder.imgOrderGoods);

		return convertView;
	}


	private void setTextDle(TextView textView, String s) {
		SpannableString spannableString = new SpannableString(s);
		StrikethroughSpan span = new StrikethroughSpan();
		spannableString.setSpan(span, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString);
	}

	public class ViewHolder {
		private ImageView imgOrderGoods;
		private TextView tvGoodsTitle, tvGoodsGuige, tvGoodsNum, tvGoodsPirce;
	}
}
