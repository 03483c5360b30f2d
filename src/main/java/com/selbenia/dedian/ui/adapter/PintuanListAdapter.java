/*
 * Abstract ListView adapter for a list of group-buy orders. getView fills each row from an Order:
 * a title with an optional leading image span, shop name, spec, unit price, quantity and total. It
 * then sets the refund area, the invite area and a status tag according to team_status. Five
 * tappable areas each pass the row's Order to an abstract method, so the subclass decides what
 * each tap does. Row views are found once per inflated row and reused through a ViewHolder tag.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.Order;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

public abstract class PintuanListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Order> arrayList;

	public PintuanListAdapter(Context context, ArrayList<Order> arrayList) {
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
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_lv_pintuanlist,
					null);
			holder.tvShopName = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			holder.tvOrderTag = (TextView) convertView
					.findViewById(R.id.tv_order_tag);
			holder.tvHeji = (TextView) convertView.findViewById(R.id.tv_heji);
			holder.tvHejiPrice = (TextView) convertView
					.findViewById(R.id.tv_hejiprice);
			holder.tvYunfei = (TextView) convertView
					.findViewById(R.id.tv_yunfei);
			holder.rlTuikuan = (RelativeLayout) convertView
					.findViewById(R.id.rl_tuikuan);
			holder.rlDetail = (RelativeLayout) convertView
					.findViewById(R.id.rl_detail);
			holder.llToOrder = (LinearLayout) convertView
					.findViewById(R.id.ll_toOrder);
			holder.rlYaoqing = (RelativeLayout) convertView
					.findViewById(R.id.rl_yaoqing);
			holder.imgGood = (ImageView) convertView
					.findViewById(R.id.img_order_goods);
			holder.tvGoodTitle = (TextView) convertView
					.findViewById(R.id.tv_goods_title);
			holder.tvGuige = (TextView) convertView
					.findViewById(R.id.tv_goods_guige);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_goods_price);
			holder.tvNum = (TextView) convertView
					.findViewById(R.id.tv_goods_price_jian);
			holder.rlPintuanInfo = (RelativeLayout) convertView
					.findViewById(R.id.rl_pintuanxinxi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listeners below capture this row's order.
		final Order item = arrayList.get(position);

		SpannableStringBuilder ssb= new SpannableStringBuilder();
		// The image span from BitmapUtil is prepended only when supplier_id is exactly the string
		// "0".
		if ("0".equals(item.supplier_id)){
			ssb.append(BitmapUtil.setImageSpan(context));
		}
		// The empty-string concatenation turns a null group_name into the text "null" instead of
		// throwing.
		ssb.append(""+item.group_name);
		holder.tvGoodTitle.setText(ssb);
		holder.tvShopName.setText(item.supplier_name);
		holder.tvGuige.setText(item.goods_attr);
		ImageLoaderProxy.getInstance().loadImage(item.goods_thumb_url,holder.imgGood);
		// sku_price is a string parsed here. A null value throws NullPointerException, and a
		// non-numeric value throws NumberFormatException.
		holder.tvPrice.setText(Utils.getMoenyString(Double.parseDouble(item.sku_price)));
		holder.tvNum.setText("x"+item.default_num);
		holder.tvHejiPrice.setText(Utils.getMoenyString(item.goods_amount));
		// For example, default_num 3 gives "共3件商品 合计:".
		holder.tvHeji.setText("共"+item.default_num+"件商品"+" 合计:");




		// Status "1" hides both the refund and invite areas and clears the tag. Status "0" shows
		// the invite area and a tag with the shortfall, so differ_num 2 gives "拼团中 差2人". Status
		// "2" shows the refund area. Any other value leaves visibility and tag as the recycled
		// view last had them, and a null team_status throws.
		if (item.team_status.equals("1")) {
			// 拼团成功
			holder.rlTuikuan.setVisibility(View.GONE);
			holder.rlYaoqing.setVisibility(View.GONE);
			holder.tvOrderTag.setText("");
		} else if (item.team_status.equals("0")) {
			// 拼团中
			holder.rlTuikuan.setVisibility(View.GONE);
			holder.rlYaoqing.setVisibility(View.VISIBLE);
			// Tag colour is set only in the "0" and "2" branches. The "1" branch empties the text,
			// so its colour does not show.
			holder.tvOrderTag.setTextColor(context.getResources().getColor(R.color.colorPrimary));
			holder.tvOrderTag.setText("拼团中 差" + item.differ_num + "人");
		} else if (item.team_status.equals("2")) {
			// 拼团失败
			holder.rlTuikuan.setVisibility(View.VISIBLE);
			holder.rlYaoqing.setVisibility(View.GONE);
			holder.tvOrderTag.setTextColor(context.getResources().getColor(R.color.light_gray));
			holder.tvOrderTag.setText("拼团中人数不足");
		}

		// Listeners are replaced on every bind so a recycled row forwards its current order, not
		// the one it was first built for.
		holder.rlTuikuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goOrderBack(item);
			}
		});
		holder.llToOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goGoodsDetail(item);
			}
		});
		holder.rlDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goOrder(item);
			}
		});
		holder.rlYaoqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toYaoqing(item);
			}
		});
		holder.rlPintuanInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toPintuanDetail(item);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		private TextView tvShopName;
		private TextView tvOrderTag;
		private ImageView imgGood;
		private TextView tvGoodTitle;
		private TextView tvGuige;
		private TextView tvPrice;
		private TextView tvNum;
		private TextView tvHeji;
		private TextView tvHejiPrice;
		private TextView tvYunfei;
		private RelativeLayout rlTuikuan;
		private RelativeLayout rlDetail;
		private RelativeLayout rlPintuanInfo;
		private LinearLayout llToOrder;
		private RelativeLayout rlYaoqing;
	}

	/**
	 * Called with the row's order when the rl_tuikuan area is tapped. That area is visible only
	 * for status "2".
	 */
	public abstract void goOrderBack(Order item);

	/**
	 * Called when the ll_toOrder area is tapped.
	 */
	public abstract void goGoodsDetail(Order item);

	/**
	 * Called when the rl_detail area is tapped.
	 */
	public abstract void goOrder(Order item);

	/**
	 * Called when the rl_pintuanxinxi area is tapped.
	 */
	public abstract void toPintuanDetail(Order item);

	/**
	 * Called when the rl_yaoqing area is tapped. That area is visible only for status "0".
	 */
	public abstract void toYaoqing(Order item);
}
