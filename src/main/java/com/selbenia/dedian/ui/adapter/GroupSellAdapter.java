/*
 * Binds OnGroupBean.PinTuan items as group-buy rows: image, group name, own price, struck-through
 * shop price and a labelled user price. On every bind it hides ll_grad, shows the tv_group button
 * and sets the tips text. Tapping tv_group opens GoodsDetailsGroupActivity with the goods and
 * group ids and a status of 0.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsGroupActivity;
import com.selbenia.dedian.newall.network.entity.response.OnGroupBean;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

public class GroupSellAdapter extends BaseQuickAdapter<OnGroupBean.PinTuan, BaseViewHolder> {
    private Context context;

    public GroupSellAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final OnGroupBean.PinTuan goodsBean) {
        ImageLoaderProxy.getInstance().loadImage(goodsBean.goods_thumb, (ImageView) holder.getView(R.id.iv_goods),R.drawable.default_goods_pic_middle);
        holder.setText(R.id.tv_name, goodsBean.group_name)
                .setText(R.id.tv_price, "￥" + goodsBean.my_price)
                .setText(R.id.tv_old_price, "￥" + goodsBean.shop_price)
                .setText(R.id.tv_zero_price, "零售拼团价：￥" + goodsBean.user_price);

        LinearLayout llGrad = holder.getView(R.id.ll_grad);
        TextView tvGroup = holder.getView(R.id.tv_group);
        TextView tips = holder.getView(R.id.tips);
        // These visibilities and the tips text are set on every bind, so a recycled row always
        // ends up in the same state.
        llGrad.setVisibility(View.GONE);
        tvGroup.setVisibility(View.VISIBLE);
        tips.setText("我的拼团价");

        ((TextView) holder.getView(R.id.tv_old_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置贯穿线

        tvGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receiving screen reads the extra keys "GOODS_ID", "GROUP_ID" and "status"
                // exactly as spelled here.
                context.startActivity(new Intent(context, GoodsDetailsGroupActivity.class)
                        .putExtra("GOODS_ID", goodsBean.goods_id)
                        .putExtra("GROUP_ID", goodsBean.group_id)
                        .putExtra("status", 0));
            }
        });

    }
}
