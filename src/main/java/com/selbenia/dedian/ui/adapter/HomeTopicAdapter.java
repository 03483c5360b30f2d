/*
 * Feeds topic sections to a ListView-style host, one row per topic with its title and intro above
 * a horizontal RecyclerView of its goods drawn by HomeRecyclerAdapter. Row views are inflated once
 * and reused through a ViewHolder in the tag. The inner layout manager and adapter are rebuilt on
 * each bind. The more area opens TopicGoodsAcitvity with the topic's id and title.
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
import com.selbenia.dedian.http.Bean.HomeTopicGoods;
import com.selbenia.dedian.ui.activity.goods.TopicGoodsAcitvity;

import java.util.ArrayList;

public class HomeTopicAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HomeTopicGoods> arrayList;
    /**
     * Keeps only the adapter from the latest bind; every row's RecyclerView holds its own.
     */
    private HomeRecyclerAdapter goodsHomeAdater;
    private LinearLayoutManager linearLayoutManager;

    public HomeTopicAdapter(Context context, ArrayList<HomeTopicGoods> arrayList) {
        this.context = context;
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
        // With no recycled row the layout is inflated and its children cached in the tag, so later
        // binds of a reused row skip the lookups.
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
        final HomeTopicGoods item = this.arrayList.get(position);
        // Each RecyclerView needs its own layout manager, since one manager cannot be attached to
        // two RecyclerViews, so a new horizontal one is made per bind.
        this.linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        viewHolder.gridviewShop.setLayoutManager(linearLayoutManager);
        // Setting a new adapter drops whatever goods the recycled row showed before; a null
        // goods_list becomes an empty list inside HomeRecyclerAdapter.
        goodsHomeAdater = new HomeRecyclerAdapter(context, item.goods_list);
        viewHolder.gridviewShop.setAdapter(goodsHomeAdater);

        viewHolder.tvTitleName.setText(item.topic_title);
        viewHolder.tvTitleDesc.setText(item.topic_intro);
        // The listener captures this bind's item, so a reused row opens the topic it now shows.
        viewHolder.rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TopicGoodsAcitvity.class);
                intent.putExtra("topic_of_id", item.topic_id);
                intent.putExtra("topic_of_name", item.topic_title);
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
