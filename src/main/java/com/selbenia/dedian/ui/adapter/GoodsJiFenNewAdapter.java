/*
 * Shows the same rows as GoodsJiFenAdatper, but on the item_shop_jifen_new layout: thumbnail,
 * name, points, a struck-through cash price and remaining stock. Here the points number has no
 * suffix. The image comes from goods_thumb_url, and the default_good_heng drawable is also passed
 * to the image loader.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GoodsJifen;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.RatioImageView;

import java.util.ArrayList;

public class GoodsJiFenNewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept without copying, so the adapter shows whatever the caller's list holds at the time of
     * each bind.
     */
    private ArrayList<GoodsJifen> arrayList;

    public GoodsJiFenNewAdapter(Context context, ArrayList<GoodsJifen> arrayList) {
        super();
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_shop_jifen_new, null);
            holder.imgShop = (RatioImageView) convertView.findViewById(R.id.img_shop);
            holder.tvShopTitle = (TextView) convertView.findViewById(R.id.tv_shop_title);
            holder.tvNewPrice = (TextView) convertView.findViewById(R.id.tv_new_price);
            holder.tvOldPrice = (TextView) convertView.findViewById(R.id.tv_old_price);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsJifen item = arrayList.get(position);
        holder.tvShopTitle.setText(item.goods_name);
        // Concatenating with an empty string gives setText plain text whatever the field's type;
        // for example, 500 shows 500 with no suffix.
        holder.tvNewPrice.setText(item.exchange_integral+"");
        // The same strike-through as the other points adapter, with ¥ in front of shop_price; for
        // example, ¥120.00.
        setTextDle(holder.tvOldPrice, "¥" + item.shop_price);
        // For example, goods_number 0 shows 剩余0件, so sold-out goods stay listed.
        holder.tvNum.setText("剩余" + item.goods_number + "件");

        // Loads goods_thumb_url into the ratio image and passes default_good_heng to the loader as
        // its extra drawable argument.
        ImageLoaderProxy.getInstance().loadImage(item.goods_thumb_url, holder.imgShop,R.drawable.default_good_heng);

        return convertView;
    }


    /**
     * Strikes the full text from index 0 to its length; because callers add ¥ first, the span
     * never covers an empty string.
     */
    private void setTextDle(TextView tv, String txt) {
        SpannableString spanna = new SpannableString(txt);
        StrikethroughSpan styleSpan = new StrikethroughSpan();
        spanna.setSpan(styleSpan, 0, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanna);
    }

    /**
     * Caches a row's child views in its tag so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        public RatioImageView imgShop;
        public TextView tvShopTitle;
        public TextView tvNewPrice;
        public TextView tvOldPrice;
        public TextView tvNum;
    }


}
