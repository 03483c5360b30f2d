/*
 * Feeds recommendation sections to a ListView-style host, one row per section with its title and
 * intro above a horizontal RecyclerView of that section's goods drawn by HomeRecyclerAdapter. Each
 * row's views are inflated once and reused through a ViewHolder kept in the view's tag. The inner
 * layout manager and goods adapter are rebuilt on every bind. Tapping a row's more area opens
 * HomeItemGoodsActivity with the section's title and type id.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.HomeRecommendGoods;
import com.selbenia.dedian.ui.activity.goods.HomeItemGoodsActivity;

import java.util.ArrayList;

public class HomeRecommendAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HomeRecommendGoods> arrayList;
    /**
     * Holds only the inner adapter made by the latest getView call; each row's RecyclerView keeps
     * its own instance, so this field does not reach every row.
     */
    private HomeRecyclerAdapter goodsHomeAdater;
    private LinearLayoutManager linearLayoutManager;

    public HomeRecommendAdapter(Context context, ArrayList<HomeRecommendGoods> arrayList) {
        this.context = context;
        // The list is kept by reference, not copied, and getCount, getItem and getView all read it
        // directly, so it must not be null.
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return this.arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // children looked up once and cached in the tag; later binds read the tag instead of
        // searching the view tree again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_home_topic, null);
            viewHolder.tvTitleName = convertView.findViewById(R.id.tv_title_name);
            viewHolder.tvTitleDesc = convertView.findViewById(R.id.tv_desc);
            viewHolder.rlMore = convertView.findViewById(R.id.rl_more);
            viewHolder.gridviewShop = convertView.findViewById(R.id.gridview_shop);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final HomeRecommendGoods item = this.arrayList.get(position);
        // A new horizontal LinearLayoutManager is made on each bind because one layout manager can
        // be attached to only one RecyclerView, and each recycled row has its own RecyclerView.
        this.linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.gridviewShop.setLayoutManager(linearLayoutManager);
        goodsHomeAdater = new HomeRecyclerAdapter(context, item.goods_list);
        viewHolder.gridviewShop.setAdapter(goodsHomeAdater);

        viewHolder.tvTitleName.setText(item.recommend_title);
        viewHolder.tvTitleDesc.setText(item.recommend_intro);
        // The listener captures this bind's item, so when a recycled row is rebound the tap opens
        // the section now shown, not the earlier one.
        viewHolder.rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeItemGoodsActivity.class);
                intent.putExtra(HomeItemGoodsActivity.TAG, "home_more");
                intent.putExtra("title_name", item.recommend_title);
                intent.putExtra("search", item.recommend_type_id);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public TextView tvTitleName;
        public TextView tvTitleDesc;
        public RelativeLayout rlMore;
        public RecyclerView gridviewShop;
    }

}
