/*
 * Binds GoodsDetail items to the item_fragmenthome_shop2 row, showing the title, the current price
 * and a struck-through market price, and reuses child views through a ViewHolder kept as the view
 * tag.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GoodsDetail;

import java.util.ArrayList;

public class GoodsListSingleAdater extends BaseAdapter {
    private Context context;
    private int Type = 1;
    /**
     * Held by reference, so changes the caller makes to the list appear after
     * notifyDataSetChanged.
     */
    private ArrayList<GoodsDetail> arrayList;
    public GoodsListSingleAdater(Context context, ArrayList<GoodsDetail> arrayList) {
        super();
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {
        public ImageView imgShop;
        public TextView tvShopTitle;
        public TextView tvNewPrice;
        public TextView tvOldPrice;
        public RelativeLayout btnBuy;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // The layout must contain all five ids looked up below, or the holder fields stay null
            // and the binds below fail.
            view = View.inflate(context, R.layout.item_fragmenthome_shop2, null);
            holder.btnBuy = (RelativeLayout) view.findViewById(R.id.btn_buy);
            holder.tvNewPrice = (TextView) view.findViewById(R.id.tv_new_price);
            holder.tvOldPrice = (TextView) view.findViewById(R.id.tv_old_price);
            holder.tvShopTitle = (TextView) view.findViewById(R.id.tv_shop_title);
            holder.imgShop = (ImageView) view.findViewById(R.id.img_shop);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GoodsDetail goodsDetail = arrayList.get(position);
        // The title is the plain goods_name, with no supplier image span.
        holder.tvShopTitle.setText(goodsDetail.goods_name);
        holder.tvNewPrice.setText("¥"+goodsDetail.shop_price);
        // A new listener is set on every bind; the buy button only shows a short "buy" toast.
        holder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context,"buy",Toast.LENGTH_SHORT).show();
            }
        });
        // The whole market price string gets a strikethrough.
        setTextDle(holder.tvOldPrice,"¥"+goodsDetail.market_price);
        return view;
    }

    /**
     * Shrinks the first character to 70% and, when the string contains a dot, the last two as
     * well, e.g. "¥" and "50" in "¥12.50".
     */
    private void setTextSize(TextView tv,String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new RelativeSizeSpan(0.7f),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(str.contains(".")){
            spannableString.setSpan(new RelativeSizeSpan(0.7f),str.length()-2,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }
    private void setTextDle(TextView tv,String str) {
        SpannableString spannableString = new SpannableString(str);
        StrikethroughSpan sp = new StrikethroughSpan();
        spannableString.setSpan(sp, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }
}
