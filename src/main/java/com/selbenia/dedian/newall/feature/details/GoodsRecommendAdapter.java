/*
 * Binds each recommended-goods item into a reused row of the goods detail page. The name goes in
 * as is, the current and market prices both go through TextDealUtils.addPriceMark with the same
 * 0.85f argument, and the market price is drawn struck through. The goods image is loaded with the
 * default goods picture as its placeholder.
 */
package com.selbenia.dedian.newall.feature.details;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.base.utils.TextDealUtils;
import com.selbenia.dedian.newall.network.entity.response.GoodsRecommend;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.List;

/**
 * 商品详情页的商品推荐adapter：名称、现价和划线的市场价，与首页推荐商品同一格子。
 */
public class GoodsRecommendAdapter extends BaseQuickAdapter<GoodsRecommend, BaseViewHolder> {

    public GoodsRecommendAdapter(int layoutResId, @Nullable List<GoodsRecommend> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsRecommend item) {
        helper.setText(R.id.tv_goods_name, item.getGoodsName())
                .setText(R.id.tv_price, TextDealUtils.addPriceMark(item.getShopPrice(), 0.85f))
                .setText(R.id.tv_price_old, TextDealUtils.addPriceMark(item.getMarketPrice(), 0.85f));
        // The paint flags are set on every bind, not once, because BaseQuickAdapter reuses row
        // views, and this keeps every reused row struck through.
        TextView tv = helper.getView(R.id.tv_price_old);
        // 划线价：重设flags时要带上抗锯齿
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ImageView iv = helper.getView(R.id.iv_goods);
        ImageLoaderProxy.getInstance().loadImage(item.getGoodsImg(), iv, R.drawable.default_goods_pic);
    }
}
