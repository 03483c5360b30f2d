/*
 * Lists flash-sale goods in a RecyclerView, filling each row from one SeckillGoods item in
 * convert: the promotional price with a "¥ " prefix, the shop price struck through, and the goods
 * image loaded through ImageLoaderProxy with a default placeholder.
 */
package com.selbenia.dedian.newall.feature.home;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.newall.network.entity.response.SeckillGoods;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

public class SeckillAdapter extends BaseAdapter<SeckillGoods,BaseViewHolder>{

    public SeckillAdapter(int layoutResId, RecyclerView recyclerView) {
        super(layoutResId, recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder holder, SeckillGoods seckillSearch) {
        TextView tvPriceOld = holder.getView(R.id.tv_price_old);
        ImageView goodsImg = holder.getView(R.id.iv_goodsImg);
        holder.setText(R.id.tv_price,String.format("¥ %s",seckillSearch.getPromotePrice()));
        // setFlags replaces every paint flag instead of adding one, so anti-aliasing is set
        // together with strike-through to keep the old price smooth.
        tvPriceOld.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        tvPriceOld.setText(seckillSearch.getShopPrice());
        // The image path is appended to a fixed host prefix, and R.drawable.default_goods_pic is
        // shown until the image loads or if it fails.
        ImageLoaderProxy.getInstance().loadImage("http://shop.example//"+
                seckillSearch.getGoodsImg(),goodsImg,R.drawable.default_goods_pic);
    }
}
