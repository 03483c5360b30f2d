/*
 * Fills a grid of recommended goods: reset copies in a list and redraws, and each bound cell shows
 * the goods image, name, current price and struck-through old price. A tap on a cell opens
 * GoodsDetailsActivity for that goods id, using the Context the holder kept from its item view.
 */
package com.selbenia.dedian.ui.old;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.base.utils.TextDealUtils;
import com.selbenia.dedian.newall.base.widgets.SquareImageView;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.newall.network.entity.response.RecommendGoods;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

public class CenterItemGoodsAdapter extends RecyclerView.Adapter<CenterItemGoodsAdapter.ViewHolder> {

    private ArrayList<RecommendGoods> goodsList = new ArrayList<>();

    public CenterItemGoodsAdapter() {
    }

    /**
     * The list's elements are copied into goodsList, so later changes to the caller's list are not
     * seen; a null list is not accepted.
     */
    public void reset(ArrayList<RecommendGoods> list) {
        goodsList.clear();
        goodsList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_center_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RecommendGoods goods = goodsList.get(position);
        goods.getType();
        ImageLoaderProxy.getInstance().loadImage(goods.getImgUrl(), holder.ivGoods,R.drawable.default_goods_pic);
        holder.tvGoodsName.setText(goods.getGoodsName());
        // Both prices go through TextDealUtils.addPriceMark with the same 0.85f argument, so the
        // current and old prices are formatted the same way.
        holder.tvPrice.setText(TextDealUtils.addPriceMark(goods.getShopPrice(), 0.85f));
        // setFlags replaces every paint flag with strike-through plus anti-aliasing; repeating it
        // on each bind gives the same result, so recycled cells keep the line.
        holder.tvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
        holder.tvPriceOld.setText(TextDealUtils.addPriceMark(goods.getMarketPrice(), 0.85f));

        final Context context = holder.mContext;
        // The listener captures this cell's goods and is replaced on every bind, so a recycled
        // cell opens the goods it now shows.
        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsDetailsActivity.start( context, goods.getGoodsId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_center_goods_item)
        View layoutItem;
        @BindView(R.id.iv_goods)
        SquareImageView ivGoods;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_price_old)
        TextView tvPriceOld;

        Context mContext;

        public ViewHolder(View view) {
            super(view);
            mContext = view.getContext();
            ButterKnife.bind(this, view);
        }
    }
}
