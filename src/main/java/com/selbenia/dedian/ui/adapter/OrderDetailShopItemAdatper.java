/*
 * Binds the goods of one order (GoodsJifen) to rows of item_elv_orderitem_1, with title, spec,
 * points or money price, quantity, thumbnail and per-goods after-sale controls. return_goods_state
 * chooses the control: 1 shows a return/refund button, 2 a repair button, 3 and 4 a status text,
 * and any other value none. Both buttons start an activity with the order id shared by the adapter
 * plus the tapped row's goods id, product id and quantity. The exchange flag is read from each
 * item, so rows can differ in pricing.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GoodsJifen;
import com.selbenia.dedian.ui.activity.order.TuiGoodsActivity;
import com.selbenia.dedian.ui.activity.order.XiuGoodsActivity;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

public class OrderDetailShopItemAdatper extends BaseAdapter {
	private Context context;
	private ArrayList<GoodsJifen> arrayList;
	/**
	 * Order id sent with both after-sale intents; it is the same for every row.
	 */
	private String OrderId = "";

	public OrderDetailShopItemAdatper(Context context,
									  ArrayList<GoodsJifen> arrayList, String orderId) {
		this.context = context;
		this.arrayList = arrayList;
		this.OrderId = orderId;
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
			convertView = View.inflate(context, R.layout.item_elv_orderitem_1,
					null);
			holder = new ViewHolder();
			holder.imgOrderGoods = (ImageView) convertView
					.findViewById(R.id.img_order_goods);
			holder.tvGoodsTitle = (TextView) convertView
					.findViewById(R.id.tv_goods_title);
			holder.tvGoodsGuige = (TextView) convertView
					.findViewById(R.id.tv_goods_guige);
			holder.tvGoodsPrice = (TextView) convertView
					.findViewById(R.id.tv_goods_price);
			holder.tvGoodsPriceJian = (TextView) convertView
					.findViewById(R.id.tv_goods_price_jian);
			holder.rlTuikuan=(RelativeLayout)convertView.findViewById(R.id.rl_tuikuan);
			holder.rlWeixiu=(RelativeLayout) convertView.findViewById(R.id.rl_weixiu);

			holder.tcState=(TextView)convertView.findViewById(R.id.tc_state);

			holder.viewLine=convertView.findViewById(R.id.view_line);



			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GoodsJifen item = arrayList.get(position);
		holder.tvGoodsGuige.setText(item.goods_attr);

		SpannableStringBuilder builder = new SpannableStringBuilder();
		// Per-item exchange flag: goods_price "50" shows "50积分", with no parsing and no image
		// span.
		if (item.is_exchange){
			holder.tvGoodsPrice.setText(item.goods_price+"积分");
			builder.append(item.goods_name);
		}else{
			// A null supplier_id skips the image span, because equals is called on the literal
			// "0".
			if ("0".equals(item.supplier_id)) {
				builder.append(BitmapUtil.setImageSpan(context));
			}
			builder.append(item.goods_name);
			// On the money path goods_price must be numeric, or Double.parseDouble throws.
			holder.tvGoodsPrice.setText(Utils.getMoenyString(Double
					.parseDouble(item.goods_price)));
		}

		holder.tvGoodsTitle.setText(builder);
		holder.tvGoodsPriceJian.setText("x" + item.goods_number);


		// Listeners are rebuilt on every bind so the intent carries this row's item; they are
		// attached whatever the button's visibility.
		holder.rlTuikuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, TuiGoodsActivity.class);
				intent.putExtra("orderId",OrderId);
				intent.putExtra("goods_id",item.goods_id);
				intent.putExtra("product_id",item.product_id);
				intent.putExtra("goods_num",item.goods_number);
				// Logs the quantity being passed before the return/refund screen opens.
				TLog.e("item.goods_number",":"+item.goods_number);
				context.startActivity(intent);
			}
		});


		holder.rlWeixiu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Repair requests send the same four extras as the return/refund button, so the
				// two screens get identical input.
				Intent intent=new Intent(context, XiuGoodsActivity.class);
				intent.putExtra("orderId",OrderId);
				intent.putExtra("goods_id",item.goods_id);
				intent.putExtra("product_id",item.product_id);
				intent.putExtra("goods_num",item.goods_number);
				TLog.e("item.goods_number",":"+item.goods_number);
				context.startActivity(intent);
			}
		});

		// Every branch sets all four views, so a recycled row cannot keep the buttons or status
		// text of another state. State 3 shows the text "return and refund requested" (退货退款已申请),
		// state 4 "repair requested" (维修已申请).
		if (item.return_goods_state==1){
			holder.rlTuikuan.setVisibility(View.VISIBLE);
			holder.rlWeixiu.setVisibility(View.GONE);
			holder.tcState.setVisibility(View.GONE);
			holder.viewLine.setVisibility(View.VISIBLE);
		}else if (item.return_goods_state==2){
			holder.rlTuikuan.setVisibility(View.GONE);
			holder.rlWeixiu.setVisibility(View.VISIBLE);
			holder.viewLine.setVisibility(View.VISIBLE);
			holder.tcState.setVisibility(View.GONE);


		}else if (item.return_goods_state==3){
			holder.rlTuikuan.setVisibility(View.GONE);
			holder.rlWeixiu.setVisibility(View.GONE);
			holder.viewLine.setVisibility(View.VISIBLE);
			holder.tcState.setVisibility(View.VISIBLE);
			holder.tcState.setText("退货退款已申请");

		}else if (item.return_goods_state==4){
			
			holder.rlTuikuan.setVisibility(View.GONE);
			holder.rlWeixiu.setVisibility(View.GONE);
			holder.viewLine.setVisibility(View.VISIBLE);
			holder.tcState.setVisibility(View.VISIBLE);
			holder.tcState.setText("维修已申请");
			
		}else{
			// Any state other than 1 to 4, including 0, hides both buttons, the status text and
			// the divider line.
			holder.rlTuikuan.setVisibility(View.GONE);
			holder.rlWeixiu.setVisibility(View.GONE);
			holder.viewLine.setVisibility(View.GONE);
			holder.tcState.setVisibility(View.GONE);
		}


		// Reloaded on every bind so a recycled row shows this goods' image.
		ImageLoaderProxy.getInstance().loadImage(item.goods_img,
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
		private TextView tvGoodsTitle, tvGoodsGuige, tvGoodsPrice,
				tvGoodsPriceJian,tcState;
		private RelativeLayout rlTuikuan;
		private RelativeLayout rlWeixiu;
		private View viewLine;
	}
}
