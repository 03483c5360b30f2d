/*
 * Binds exchange goods into RecyclerView cards showing the name, thumbnail, exchange_integral as
 * the new price, a struck-through shop price and the remaining stock. The list handling matches
 * HomeRecyclerAdapter: the passed list is kept, or an empty list is used for null, and updateRes
 * refills it in place. A card tap opens GoodsDetailActivity with the goods id and a goods_class
 * extra of 1.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GoodsJifen;
import com.selbenia.dedian.ui.activity.goods.GoodsDetailActivity;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeRecyclerJFAdapter extends RecyclerView.Adapter<HomeRecyclerJFAdapter.ViewHolder> {


    private Context context;
    private List<GoodsJifen> arrayList;

    public HomeRecyclerJFAdapter(Context context, List<GoodsJifen> arrayList) {
        this.context = context;
        if (arrayList != null) {
            this.arrayList = arrayList;
        } else {
            this.arrayList = new ArrayList<>();
        }
    }

    /**
     * Null input leaves the current items untouched; otherwise the kept list is cleared, refilled
     * from list and the view is told to rebind everything.
     */
    public void updateRes(List<GoodsJifen> list) {
        if (list != null) {
            this.arrayList.clear();
            this.arrayList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_home_jifen, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GoodsJifen goods = arrayList.get(position);
        holder.tvTitle.setText(goods.goods_name);
        ImageLoaderProxy.getInstance().loadImage(goods.goods_thumb, holder.imgGoods);
        // Concatenating with "" builds a String from exchange_integral, so the text form of
        // setText is used whatever the field's type.
        holder.tvNewPrice.setText(goods.exchange_integral + "");
        // For a shop_price of "99.00" the view shows ¥99.00 with a line through all six
        // characters.
        setTextDle(holder.tvOldPrice, "¥" + goods.shop_price);
        // Stock is shown as the fixed prefix, goods_number and the fixed suffix, so a goods_number
        // of 5 gives 剩余5件.
        holder.tvNum.setText("剩余" + goods.goods_number + "件");

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("goods_id", goods.goods_id);
                intent.putExtra("goods_class", 1);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout ll;

        public TextView tvTitle;
        public RatioImageView imgGoods;
        public TextView tvNewPrice;
        public TextView tvOldPrice;
        public TextView tvNum;

        public ViewHolder(View view) {
            super(view);
            this.tvTitle = view.findViewById(R.id.tv_title);
            this.imgGoods = view.findViewById(R.id.img_goods);
            this.ll = view.findViewById(R.id.view_root);
            this.tvNewPrice = view.findViewById(R.id.tv_new_price);
            this.tvOldPrice = view.findViewById(R.id.tv_old_price);//删除线

            this.tvNum = view.findViewById(R.id.tv_num);

        }
    }

    /**
     * One StrikethroughSpan covers the whole string from 0 to its length; SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps any text inserted at either end outside the span. An empty string gives a zero-length
     * span.
     */
    private void setTextDle(TextView textView, String text) {
        SpannableString ss = new SpannableString(text);
        StrikethroughSpan ds = new StrikethroughSpan();
        ss.setSpan(ds, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }
}
