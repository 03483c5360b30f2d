/*
 * Shows a list of orders, one row per order. Each row shows the status, the goods count and the
 * total fee. Each row also holds a nested RecyclerView that is filled by a ShopOrderItemAdapter
 * with that order's goods list. Tapping any goods entry opens OrderActivity for the order that
 * owns the row.
 */
package com.selbenia.dedian.ui.activity.order.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.http.Bean.Order;
import com.selbenia.dedian.ui.activity.order.OrderActivity;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.RecycleviewUtils;

/**
 * 订单
 */

public class ShopOrderListAdapter extends BaseAdapter<Order, BaseViewHolder> {
    /**
     * The RecyclerView is handed to the BaseAdapter superclass along with the layout, and the
     * superclass uses it in its own way.
     */
    public ShopOrderListAdapter(int layoutResId, RecyclerView recyclerView) {
        super(layoutResId, recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Order item) {

        TextView view= helper.getView(R.id.tv_status);
        // Status 30 is shown in orange (#FF6D00), and every other status in red (#FF2134).
        if (item.order_state==30){
            view.setTextColor(Color.parseColor("#FF6D00"));
        }else {
            view.setTextColor(Color.parseColor("#FF2134"));
        }
        helper.setText(R.id.tv_status, item.order_state_name)
                .setText(R.id.tv_total_number, "共" + item.goods_list.size() + "件商品")
                .setText(R.id.tv_total_price, "￥" + item.total_fee);

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A fresh item adapter and layout manager are created on every bind. Because of this, a
        // recycled row never keeps the goods of the order it showed before.
        ShopOrderItemAdapter shopOrderItemAdapter = new ShopOrderItemAdapter(R.layout.item_shop_order_item_2);
        RecycleviewUtils.getInstance(mContext)
                .setLayoutManager(new LinearLayoutManager(mContext))
                .init(recyclerView, shopOrderItemAdapter);
        shopOrderItemAdapter.setNewData(item.goods_list);

        // The listener captures this row's order, so any tapped goods entry leads to the same
        // order_id.
        shopOrderItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Repeated taps are dropped while Utils.isFastClick reports a fast click. This
                // keeps quick double taps from opening OrderActivity twice.
                if (Utils.isFastClick()) return;
                // OrderActivity is opened with the order id and a flag of 1.
                mContext.startActivity(new Intent(mContext, OrderActivity.class).putExtra("orderId",item.order_id).putExtra("flag",1));
            }
        });
    }
}
