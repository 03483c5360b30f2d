/*
 * Binds goods in a two-column category listing: image, name, current price, struck-through old
 * price, sales count and three tiered prices. The tiered-price block appears only for a signed-in
 * user with a known grade. A missing tier price shows as "无" through the convert helper.
 */
package com.selbenia.dedian.ui.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.http.Bean.GoodCat;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

/**
 * 分类中内容的adapter
 *
 */

public class ClassifyContentAdapter extends BaseAdapter<GoodCat.HomeGood, BaseViewHolder> {
    public ClassifyContentAdapter(int layoutResId, RecyclerView recyclerView) {
        super(layoutResId, recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodCat.HomeGood item) {
                // 左右两列之间留出间距
                LinearLayout ll= (LinearLayout) helper.getView(R.id.ll_ll);
                // Fresh params on every bind replace any margins a recycled view carried; the
                // margin values are in pixels.
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Even layout positions get 6 px on the right and odd ones 6 px on the left; for
                // example, positions 0 and 1 end up with 12 px between them.
                if (helper.getLayoutPosition() % 2 == 0) {
                    params.rightMargin = 6;
                } else {
                    params.leftMargin = 6;
                }
                ll.setLayoutParams(params);

        LinearLayout ll_all_price = (LinearLayout) helper.getView(R.id.ll_all_price);
                //判断是否登录
                if (!TextUtils.isEmpty(UserUtils.getUserId(mContext)) && UserUtils.getUserGrade(mContext) != -1) {
                    ll_all_price.setVisibility(View.VISIBLE);
                } else {
                    ll_all_price.setVisibility(View.GONE);
                }
                // The thumbnail goes through the shared image loader, with the big default goods
                // picture resource passed alongside it.
                ImageLoaderProxy.getInstance().loadImage(item.goods_thumb_url, (ImageView) helper.getView(R.id.iv_goods),
                        R.drawable.default_goods_pic_big);

         // The three tier prices pass through convert, so an empty one reads "无" instead of a bare
         // currency sign. setFlags then replaces all of the old price's paint flags with
         // anti-aliasing plus strike-through.
         helper.setText(R.id.tv_name, item.goods_name)
                .setText(R.id.tv_price, "￥" + item.shop_price)
                .setText(R.id.tv_old_price, "￥" + item.market_price)
                .setText(R.id.tv_count, "销售量：" + item.salenum)
                .setText(R.id.tv_sku_enter_price, convert(item.sku_price))
                .setText(R.id.tv_discount_enter_price, convert(item.star_price))
                .setText(R.id.tv_zero_enter_price, convert(item.user_price));
        ((TextView)helper.getView(R.id.tv_old_price)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
    }

    /**
     * Returns "无" for null or empty text, and otherwise the text after a yuan sign; for example,
     * "12.5" becomes "￥12.5".
     */
    private String convert(String str) {
        if (TextUtils.isEmpty(str))
            return "无";
        return "￥" + str;
    }
}
