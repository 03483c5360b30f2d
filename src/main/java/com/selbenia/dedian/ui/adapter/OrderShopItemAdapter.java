/*
 * Binds a list of GoodsJifen order lines to rows that show an image, title, attribute text, price
 * and quantity, and reuses row views through a ViewHolder kept as the view tag. getView picks the
 * price format from is_exchange. Exchange items show the raw goods_price with a points suffix.
 * Other items parse goods_price as a double and format it through Utils.getMoenyString, and an
 * image span from BitmapUtil is put in front of the title when supplier_id is "0". Two private
 * helpers style price text, one with a strikethrough and one with a size span.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GoodsJifen;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

public class OrderShopItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GoodsJifen> arrayList;

    /**
     * Keeps the caller's list itself rather than a copy, so getCount and getView read it directly
     * and later edits to it show after notifyDataSetChanged.
     */
    public OrderShopItemAdapter(Context context,ArrayList<GoodsJifen> arrayList){
        this.context=context;
        this.arrayList=arrayList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // A null convertView means there is no recycled row, so the layout is inflated once and
        // its child views are cached in a ViewHolder tag; later binds skip findViewById.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView=View.inflate(context, R.layout.item_elv_orderitem_new,null);
            viewHolder.imgOrderGoods=(ImageView)convertView.findViewById(R.id.img_order_goods);
            viewHolder.tvGoodsTitle=(TextView)convertView.findViewById(R.id.tv_goods_title);
            viewHolder.tvGoodsGuige=(TextView)convertView.findViewById(R.id.tv_goods_guige);
            viewHolder.tvGoodsPrice=(TextView)convertView.findViewById(R.id.tv_goods_price);
            viewHolder.tvGoodsPriceJian = (TextView) convertView.findViewById(R.id.tv_goods_price_jian);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }

        // Every displayed field is set on each call because a recycled row still shows the
        // previous item's values.
        GoodsJifen gj=arrayList.get(position);
        viewHolder.tvGoodsGuige.setText(gj.goods_attr);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // For exchange items goods_price is shown as text with a suffix and is never parsed, so it
        // need not be numeric here.
        if(gj.is_exchange==true) {
            viewHolder.tvGoodsPrice.setText(gj.goods_price+"积分");
            builder.append(gj.goods_name);
        }else{

            // The span is appended before goods_name, so when supplier_id is "0" the image sits at
            // the start of the title; any other supplier_id gives a plain name.
            if ("0".equals(gj.supplier_id)){
                builder.append(BitmapUtil.setImageSpan(context));
            }

            builder.append(gj.goods_name);

            // Double.parseDouble throws NumberFormatException when goods_price is not numeric and
            // NullPointerException when it is null.
            viewHolder.tvGoodsPrice.setText(Utils.getMoenyString(Double.parseDouble(gj.goods_price)));
        }
        viewHolder.tvGoodsTitle.setText(builder);


        // Quantity is shown as "x" followed by goods_number, so 3 becomes "x3".
        viewHolder.tvGoodsPriceJian.setText("x"+gj.goods_number);

        ImageLoaderProxy.getInstance().loadImage(gj.goods_img,viewHolder.imgOrderGoods);

        return convertView;
    }
    /**
     * One StrikethroughSpan covers index 0 to str.length(), so the whole text is crossed out.
     */
    private void setTextDle(TextView originalPrice, String str) {
        SpannableString spannableString = new SpannableString(str);
        StrikethroughSpan delSpan = new StrikethroughSpan();

        spannableString.setSpan(delSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        originalPrice.setText(spannableString);

    }

    /**
     * The size span runs from index 1 up to the first "." and sets 50 pixels, because the dip flag
     * is false. For "¥12.50": indexOf(".") is 3, lastStr is ".50", and the span covers 1 to 6-3=3,
     * which is "12". The first character and the decimal part keep their size. str must contain a
     * ".", because substring(-1) throws.
     */
    private void setTextChange(TextView tvType, String str) {
        String lastStr = str.substring(str.indexOf("."));
        TLog.e("lastStr", "-------"+lastStr);
        SpannableString spannableString = new SpannableString(str);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(50,false);
        spannableString.setSpan(ass, 1, (str.length()-lastStr.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvType.setText(spannableString);
    }

    /**
     * Caches the child views found once at inflate time so getView can rebind a recycled row
     * directly.
     */
    public class ViewHolder{
        private ImageView imgOrderGoods;
        private TextView tvGoodsTitle;
        private TextView tvGoodsGuige;
        private TextView tvGoodsPrice;
        private TextView tvGoodsPriceJian;

    }
}
