/*
 * Binds each GroupGoods to a cell in HomeAdapter's horizontal group-buy row. It shows the group
 * price with a yuan sign, the shop price struck through, and the group image. For example, a group
 * price "39.9" displays as "¥ 39.9".
 */
package com.selbenia.dedian.newall.feature.home;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.newall.network.entity.response.group.GroupGoods;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

public class GroupAdapter extends BaseAdapter<GroupGoods, BaseViewHolder> {


    public GroupAdapter(int resId, RecyclerView rv) {
        super(resId, rv);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupGoods item) {
        TextView tvPto = helper.getView(R.id.tv_price_old);
        ImageView ivIm = helper.getView(R.id.iv_goodsImg);
        helper.setText(R.id.tv_price, String.format("¥ %s", item.getGroupPrice()));
        // setFlags replaces the whole flag set, so anti-aliasing is passed together with
        // strike-through.
        tvPto.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvPto.setText(item.getShopPrice());
        ImageLoaderProxy.getInstance().loadImage(item.getGroupUrl(), ivIm, R.drawable.default_goods_pic);

    }
}
