/*
 * Builds one row per return (OrderBack) with shop name, state, a refund or points summary, a
 * nested list of returned goods, and areas that open the return detail, open the delivery screen
 * or cancel. Each bind gives the nested list a new OrderBackItemAdatper carrying the return's
 * exchange flag and integral, so the child rows price in points whenever the parent does.
 * Cancelling is left to subclasses through cancleOrder, which runs when the cancel area is tapped.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.OrderBack;
import com.selbenia.dedian.ui.activity.order.OrderBackActivity;
import com.selbenia.dedian.ui.activity.order.OrderBackDeliveryActivity;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.view.ExpandListClickFalseView;

import java.util.ArrayList;

/**
 * 退货列表Adapter
 */
public abstract class OrderBackListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<OrderBack> arrayList;
	/**
	 * Holds only the child adapter made by the latest bind; each bind of a return with goods
	 * replaces it.
	 */
	private OrderBackItemAdatper adatperItem;

	public OrderBackListAdapter(Context context,
			ArrayList<OrderBack> arrayList) {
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
			convertView = View.inflate(context, R.layout.item_lv_orderbacklist,
					null);

			holder = new ViewHolder();
			holder.tvShopName = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			holder.tvOrderTag = (TextView) convertView
					.findViewById(R.id.tv_order_tag);
			holder.llToOrder = (LinearLayout) convertView
					.findViewById(R.id.ll_toOrder);
			holder.elvOrdersItem = (ExpandListClickFalseView) convertView
					.findViewById(R.id.elv_orders_item);
			holder.tvTuikuan = (TextView) convertView
					.findViewById(R.id.tv_tuikuan);
			holder.rlChakan=(RelativeLayout) convertView.findViewById(R.id.rl_chakan);

			holder.rlCancel=(RelativeLayout) convertView.findViewById(R.id.rl_cancel);

			holder.tvTishi=(TextView) convertView.findViewById(R.id.text_tishi);



			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrderBack item = arrayList.get(position);

		holder.tvShopName.setText(item.shop_name);
		holder.tvOrderTag.setText(item.state);


		// Only back_type "1" or "4" show the refund line; any other value hides it. back_type and
		// refund_state must be non-null, because equals is called on them.
		if(item.back_type.equals("1")|| item.back_type.equals("4")){
			holder.tvTuikuan.setVisibility(View.VISIBLE);
			// Exchange returns show the integral string as the points to be returned, with no
			// number parsing.
			if (item.is_exchange){
                holder.tvTishi.setText("退还积分:");
				holder.tvTuikuan.setText(item.integral);
			}else{
				// refund_state "0" shows the maximum refundable amount from refund_money_1; any
				// other state shows the refund amount from refund_money_2. Both must parse as
				// doubles.
				if (item.refund_state.equals("0")){
					holder.tvTishi.setText("最多退款:");
					holder.tvTuikuan.setText(Utils.getMoenyString(Double
							.parseDouble(item.refund_money_1)));
					
				}else{
					holder.tvTishi.setText("退款金额:");
					holder.tvTuikuan.setText(Utils.getMoenyString(Double
							.parseDouble(item.refund_money_2)));
				}
			}
		}else{
			holder.tvTuikuan.setVisibility(View.GONE);
		}

		// When a return has no goods the child list is cleared, so a recycled row does not show
		// the goods of an earlier return.
		if (item.goods_list != null && item.goods_list.size() > 0) {
			adatperItem = new OrderBackItemAdatper(context, item.goods_list,item.is_exchange,item.integral);
			holder.elvOrdersItem.setAdapter(adatperItem);
		} else {
			holder.elvOrdersItem.setAdapter(null);
		}
		// Listeners are set again on every bind because each captures this position's item; a
		// recycled row would otherwise act on the return it showed before.
		holder.llToOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳到退货详情
				Intent orderDetailIntent = new Intent(context,
						OrderBackActivity.class);
				// The detail screen gets the id under the key "back_id", while the delivery screen
				// below reads it under "backid".
				orderDetailIntent.putExtra("back_id", item.back_id);
				context.startActivity(orderDetailIntent);

			}
		});

		// Both branches set visibility so a recycled row never keeps the delivery button of an
		// earlier return.
		if(item.show_delivery){
			holder.rlChakan.setVisibility(View.VISIBLE);
		}else{
			holder.rlChakan.setVisibility(View.GONE);
		}
		
		
		// The listener is attached even when the area is hidden, where it cannot be tapped.
		holder.rlChakan.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				Intent orderDetailIntent = new Intent(context,
						OrderBackDeliveryActivity.class);
				orderDetailIntent.putExtra("backid", item.back_id);
				context.startActivity(orderDetailIntent);

			}
		});
		
		if (item.if_cancel){
			holder.rlCancel.setVisibility(View.VISIBLE);

		}else{
			holder.rlCancel.setVisibility(View.GONE);
		}

		holder.rlCancel.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				cancleOrder(item);
			}
		});

	
		

		return convertView;
	}

    /**
     * Subclasses carry out the cancellation for the tapped return; the adapter only routes the
     * click.
     */
    public  abstract void cancleOrder(OrderBack orderBack);

	public class ViewHolder {
		private TextView tvShopName, tvOrderTag, tvTuikuan,tvTishi;
		private LinearLayout llToOrder;
		private LinearLayout rlBodyClick;
		private ExpandListClickFalseView elvOrdersItem;
		private RelativeLayout rlCancel;
		private RelativeLayout rlChakan ;
	}
}
