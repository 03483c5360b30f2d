/*
 * Binds each RecommendGoods to one cell. It shows the name, the shop and market prices formatted
 * by TextDealUtils with the same 0.85f argument, and the image, with a default drawable used while
 * loading. HomeAdapter uses it for the two-column grid in the FIVE_TYPE row.
 */
package com.selbenia.dedian.newall.feature.home;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.newall.base.utils.TextDealUtils;
import com.selbenia.dedian.newall.network.entity.response.RecommendGoods;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

public class GoodsAdapter extends BaseAdapter<RecommendGoods, BaseViewHolder> {


    public GoodsAdapter(int resId, RecyclerView rv) {
        super(resId, rv);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendGoods item) {
        helper.setText(R.id.tv_goods_name, item.getGoodsName())
                .setText(R.id.tv_price, TextDealUtils.addPriceMark(item.getShopPrice(), 0.85f))
                .setText(R.id.tv_price_old, TextDealUtils.addPriceMark(item.getMarketPrice(), 0.85f));
        TextView tv = helper.getView(R.id.tv_price_old);
        // setFlags replaces all paint flags, so anti-aliasing is set again next to the
        // strike-through. Setting it on every bind keeps recycled cells struck through.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ImageView iv = helper.getView(R.id.iv_goods);
        ImageLoaderProxy.getInstance().loadImage(item.getImgUrl(), iv, R.drawable.default_goods_pic);

    }
}
