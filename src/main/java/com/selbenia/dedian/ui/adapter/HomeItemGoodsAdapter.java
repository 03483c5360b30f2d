/*
 * Binds GoodsDetail items into square goods cells with an image, a title, shop and market prices,
 * and an optional block of extra prices. The image height is computed from the screen width when
 * each cell is first inflated. The extra block is filled only when the public flag is 1 and
 * UserUtils reports a non-empty user id and a grade other than -1.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.GoodsDetail;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.RatioImageView;

import java.io.File;
import java.util.ArrayList;

public class HomeItemGoodsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int screenWidth;
    private ArrayList<GoodsDetail> arrayList;
    /**
     * Set by the caller before rows bind. Only the value 1 enables the extra price block.
     */
    public int flag;

    public HomeItemGoodsAdapter(Context context, ArrayList<GoodsDetail> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
        // The context must be a BaseActivity, or this cast throws ClassCastException. The width is
        // read once, here.
        screenWidth = ((BaseActivity) context).getWindowManager().getDefaultDisplay().getWidth();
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_goods_square, viewGroup, false);
            holder = new ViewHolder();
            holder.imgShop = (RatioImageView) view.findViewById(R.id.img_shop);
            holder.tvShopTitle = (TextView) view.findViewById(R.id.tv_shop_title);
            holder.tvShopPrice = (TextView) view.findViewById(R.id.tv_new_price);
            holder.tvMarketPrice = (TextView) view.findViewById(R.id.tv_old_price);
            holder.ll_price = view.findViewById(R.id.ll_price);
            holder.tv_sall_num = view.findViewById(R.id.tv_sall_num);
            holder.tv_sku_price = view.findViewById(R.id.tv_sku_price);
            holder.tv_discount_price = view.findViewById(R.id.tv_discount_price);
            holder.tv_zero_price = view.findViewById(R.id.tv_zero_price);
            ViewGroup.LayoutParams layoutParams = holder.imgShop.getLayoutParams();
            // Scales the image to a 750:320 ratio of the screen width. For example, 1080 × 320 /
            // 750 = 460.8, which integer division truncates to 460 px.
            layoutParams.height = screenWidth * 320 / 750;
            holder.imgShop.setLayoutParams(layoutParams);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        final GoodsDetail goodsDetail = arrayList.get(i);
        // The thumbnail field holds only a relative path, so a fixed host and File.separator are
        // placed in front of it.
        String path = "http://shop.example/" + File.separator + goodsDetail.goods_thumb;
        TLog.e("HomeItemGoodsAdapter", i + " -- " + path);
        //http取出来的图片没有加域名
        ImageLoaderProxy.getInstance().loadImage(path, holder.imgShop, R.drawable.default_goods_pic);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Goods whose supplier_id is "0" get an image span before the name. Comparing in this
        // order also handles a null supplier_id.
        if ("0".equals(goodsDetail.supplier_id)) {
            builder.append(BitmapUtil.setImageSpan(context));
        }
        builder.append(goodsDetail.goods_name);
        holder.tvShopTitle.setText(builder);
        holder.tvShopPrice.setText(Utils.getMoenyString(goodsDetail.shop_price));
        holder.tvMarketPrice.setText(Utils.getMoneyString(goodsDetail.market_price));
        // When this condition fails, ll_price's visibility is left as it was, which may be from a
        // previous binding of a recycled cell.
        if (flag == 1 && !TextUtils.isEmpty(UserUtils.getUserId(context)) && UserUtils.getUserGrade(context) != -1) {
            holder.ll_price.setVisibility(View.VISIBLE);
            //销售量
            holder.tv_sall_num.setText("销售量：" + goodsDetail.salenum);
            //成本价
            holder.tv_sku_price.setText(convert(goodsDetail.sku_price));
            //拼团价
            holder.tv_discount_price.setText(convert(goodsDetail.star_price));
            //零售价
            holder.tv_zero_price.setText(convert(goodsDetail.user_price));
        }
        return view;
    }

    /**
     * Null or empty prices show as "无". Otherwise the yuan sign is put in front, so "12.5" becomes
     * "￥12.5".
     */
    private String convert(String price) {
        return TextUtils.isEmpty(price) ? "无" : ("￥" + price);
    }

    public class ViewHolder {
        public RatioImageView imgShop;
        public TextView tvShopTitle;
        TextView tvShopPrice, tv_sall_num, tv_sku_price, tv_discount_price, tv_zero_price;
        TextView tvMarketPrice;
        private LinearLayout ll_price;
        public View layout;
    }

}
