/*
 * Shows goods groups, each with a title, an optional advertisement image and a two-column grid of
 * its goods. BaseListAdapter is given the row layout and the holder factory; each holder's bind
 * fills one group and builds a CenterItemGoodsAdapter for the nested grid. Ad taps are passed by
 * position to the OnAdItemClick listener set through setOnAdItemClick.
 */
package com.selbenia.dedian.ui.old;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseListAdapter;
import com.selbenia.dedian.newall.base.widgets.RectangleImageView;
import com.selbenia.dedian.newall.network.entity.response.Advert;
import com.selbenia.dedian.newall.network.entity.response.CenterGoods;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

/**
 * 带标题和广告图的商品分组，每组商品按两列显示
 */
public class CenterGoodsAdapter extends BaseListAdapter<CenterGoods, CenterGoodsAdapter.ViewHolder> {

    /**
     * Must be set before any ad image is tapped, otherwise the click throws a
     * NullPointerException.
     */
    private OnAdItemClick mOnAdItemClick;

    @Override
    protected ViewHolder getItemViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.item_main_center;
    }

    class ViewHolder extends BaseListAdapter.ViewHolder {
        @BindView(R.id.tv_home_title)
        TextView tvTitle;
        @BindView(R.id.iv_advertisement)
        RectangleImageView ivAd;
        @BindView(R.id.rv_item)
        RecyclerView rvGoods;

        private Context mContext;

        protected ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
        }

        @Override
        protected void bind(final int itemPosition) {
            final CenterGoods data = getItem(itemPosition);
            tvTitle.setText(data.getTitle());
            Advert ad = data.getAdvert();
            // TextUtils.isEmpty treats both a null and an empty id as no ad, and the image is then
            // hidden with GONE so it takes no space.
            if (!TextUtils.isEmpty(ad.getAdId())) {
                ivAd.setVisibility(View.VISIBLE);
            } else {
                ivAd.setVisibility(View.GONE);
            }

            ivAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAdItemClick == null) {
                        throw new NullPointerException("CenterGoodsAdapter OnAdItemClick is null");
                    }
                    // itemPosition is the position the group had when it was bound, captured by
                    // the listener.
                    mOnAdItemClick.onClick(itemPosition);
                }
            });

            ImageLoaderProxy.getInstance().loadImage( ad.getAdUrl(), ivAd);
            // A new layout manager and adapter are made on every bind, so a recycled holder never
            // shows the goods of the group it held before.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            rvGoods.setLayoutManager(gridLayoutManager);
            CenterItemGoodsAdapter adapter = new CenterItemGoodsAdapter();
            rvGoods.setAdapter(adapter);
            // reset runs after setAdapter, so the nested grid redraws with this group's goods.
            adapter.reset(data.getGoodsList());
        }
    }

    public void setOnAdItemClick(OnAdItemClick onAdItemClick) {
        mOnAdItemClick = onAdItemClick;
    }

    public interface OnAdItemClick {
        void onClick(int pos);
    }
}
