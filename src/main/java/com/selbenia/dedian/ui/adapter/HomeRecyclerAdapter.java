/*
 * Binds goods into RecyclerView cards that show an optional leading image span, the name, a cover
 * image, the shop price and the market price. The item list is the one passed in, or an empty list
 * when null is passed. updateRes replaces its contents in place and redraws. Tapping a card opens
 * GoodsDetailsActivity for that item's goods_id.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GoodsDetail;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<HomeRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<GoodsDetail> arrayList;

    /**
     * The caller's list object itself is kept, not a copy, so updateRes later empties and refills
     * that same object.
     */
    public HomeRecyclerAdapter(Context context, List<GoodsDetail> arrayList) {
        this.context = context;
        if (arrayList != null) {
            this.arrayList = arrayList;
        } else {
            this.arrayList = new ArrayList<>();
        }
    }


    /**
     * A null list is ignored and the current items stay; any other list, even an empty one,
     * replaces all items before notifyDataSetChanged asks the RecyclerView to rebind.
     */
    public void updateRes(List<GoodsDetail> list) {
        if (list != null) {
            this.arrayList.clear();
            this.arrayList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_goods_xinpin, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GoodsDetail goods = arrayList.get(position);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Only a supplier_id equal to the string "0" gets the span from BitmapUtil placed before
        // the name; a null supplier_id compares false, so the name appears alone.
        if ("0".equals(goods.supplier_id)) {
            builder.append(BitmapUtil.setImageSpan(context));
        }

        builder.append(goods.goods_name);
        holder.tvTitle.setText(builder);
        String imgUrl;
        // img_url wins whenever it is non-null, even when it is an empty string; only a null
        // img_url falls back to goods_thumb.
        if (goods.img_url == null) {
            imgUrl = goods.goods_thumb;
        } else {
            imgUrl = goods.img_url;
        }
        ImageLoaderProxy.getInstance().loadImage(imgUrl, holder.imgGoods);
        holder.tvPrice.setText(Utils.getMoenyString(goods.shop_price));
        // When market_price is empty the market price text is cleared, so a recycled cell does
        // not show an earlier item's market price.
        if (!TextUtils.isEmpty(goods.market_price))
            holder.tvPriceMarket.setText(Utils.getMoneyString(goods.market_price));
        else
            holder.tvPriceMarket.setText("");
        // A new listener is set on the card root on every bind, so a recycled holder always opens
        // the goods it currently shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailsActivity.start(context, goods.goods_id);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RatioImageView imgGoods;
        public TextView tvTitle;
        public TextView tvPrice;
        public TextView tvPriceMarket;
        private View layout;

        public ViewHolder(View view) {
            super(view);
            this.imgGoods = view.findViewById(R.id.img_goods);
            this.tvTitle = view.findViewById(R.id.tv_title);
            this.tvPrice = view.findViewById(R.id.tv_price);
            this.tvPriceMarket = view.findViewById(R.id.tv_price_market);
            this.layout = view.findViewById(R.id.view_root);
        }
    }


}
