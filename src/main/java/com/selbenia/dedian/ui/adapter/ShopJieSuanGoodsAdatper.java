/*
 * Binds a list of order-confirmation goods into list rows, and each row reuses its child views
 * through a holder stored as the view tag. The constructor's goodsclass chooses between cash
 * pricing (zero) and points pricing (any other value). In the cash case, the public flag field set
 * to 1 replaces the single price line with a purchase and retail price pair, with the retail price
 * struck through. Because flag is read inside getView, it has to be set before the list is drawn
 * or refreshed for the change to show.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GoodsConfir;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.RatioImageView;

import java.util.ArrayList;

public class ShopJieSuanGoodsAdatper extends BaseAdapter {
    private Context context;
    private ArrayList<GoodsConfir> arrayList;
    /**
     * Zero selects money pricing. Any other value shows the item's exchange_integral points in the
     * price view instead.
     */
    private int goodsclass;
    /**
     * Public and read on every bind. Only the value 1 switches on the two-price layout, and only
     * when goodsclass is zero.
     */
    public int flag;

    public ShopJieSuanGoodsAdatper(Context context, ArrayList<GoodsConfir> arrayList, int goodsclass) {
        this.context = context;
        this.arrayList = arrayList;
        this.goodsclass = goodsclass;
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
        // The first time a row is built, the layout is inflated and all eight child views are
        // looked up once. A recycled row takes its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_lv_jjiesuan_goods, null);

            holder.imgShop = convertView.findViewById(R.id.img_shop);
            holder.tvShopTitle = convertView.findViewById(R.id.tv_shop_title);
            holder.tvGuige = convertView.findViewById(R.id.tv_guige);
            holder.tvNewPrice = convertView.findViewById(R.id.tv_new_price);
            holder.tvNum = convertView.findViewById(R.id.tv_num);
            holder.ll_cg_price = convertView.findViewById(R.id.ll_cg_price);
            holder.tv_cg_price = convertView.findViewById(R.id.tv_cg_price);
            holder.tv_shop_price = convertView.findViewById(R.id.tv_shop_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsConfir item = arrayList.get(position);
        ImageLoaderProxy.getInstance().loadImage(item.goods_thumb, holder.imgShop);
        // Line breaks in the attribute text become spaces so the spec reads as one line.
        // goods_attr must not be null here.
        holder.tvGuige.setText(item.goods_attr.replace("\n", " "));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (goodsclass == 0) {
            if (flag == 1) {
                holder.tvNewPrice.setVisibility(View.GONE);
                holder.ll_cg_price.setVisibility(View.VISIBLE);
                holder.tv_cg_price.setText("采购价：￥" + item.sku_price);
                // setFlags replaces the paint's flags rather than adding to them, leaving exactly
                // strike-through plus anti-aliasing. The paint belongs to the view, so a recycled
                // row keeps this state.
                holder.tv_shop_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.tv_shop_price.setText("零售价：￥" + item.goods_price);
            } else {
                holder.tvNewPrice.setVisibility(View.VISIBLE);
                holder.ll_cg_price.setVisibility(View.GONE);
                // goods_price is parsed as a double before formatting, so a non-numeric or null
                // price string throws while binding.
                holder.tvNewPrice.setText(Utils.getMoenyString(Double.parseDouble(item.goods_price)));
            }

            builder.append(item.goods_name);
        } else {
            builder.append(item.goods_name);
            holder.tvNewPrice.setText("积分" + item.exchange_integral);
        }

        holder.tvShopTitle.setText(builder);
        // Quantity gets an "x" prefix, so goods_number 3 shows as "x3".
        holder.tvNum.setText("x" + item.goods_number);
        return convertView;
    }

    private void setTextDle(TextView tv, String s) {
        SpannableString spannableString = new SpannableString(s);
        StrikethroughSpan span1 = new StrikethroughSpan();
        spannableString.setSpan(span1, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * Caches the eight child views of one row so findViewById runs only when the row is first
     * inflated.
     */
    public class ViewHolder {
        private RatioImageView imgShop;
        private TextView tvShopTitle;
        private TextView tvGuige;
        private TextView tvNewPrice;
        private TextView tvNum;
        private LinearLayout ll_cg_price;
        private TextView tv_cg_price;
        private TextView tv_shop_price;
    }

}
