/*
 * Backs a list of flash-sale goods, one row per GoodsJifen, and lets the caller refresh only each
 * row's time text without rebinding the whole list. getView either inflates a row or reuses one,
 * then records in mViewHolderList which data position each holder currently shows. notifyData
 * walks those holders and copies each item's time field into its tvTime. getView itself never
 * writes tvTime, so times appear only after notifyData runs. Which buttons, labels and progress
 * views appear depends on the item's order field.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GoodsJifen;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

public class GoodsQiangAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<GoodsJifen> arrayList;
    /**
     * Holds each holder once, in the order it was first bound. Holders belong to recycled row
     * views, so their position field changes as rows scroll, and notifyData always reads the
     * latest one.
     */
    private ArrayList<ViewHolder> mViewHolderList = new ArrayList<ViewHolder>();

    public GoodsQiangAdapter(Context context, ArrayList<GoodsJifen> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * For each tracked holder, fetches the item at that holder's last bound position and shows its
     * time. The stored positions only stay valid while arrayList still has at least as many items
     * as when those rows were bound.
     */
    public void notifyData() {
        for (int i = 0; i < mViewHolderList.size(); i++) {
            mViewHolderList.get(i).tvTime.setText(arrayList.get(mViewHolderList.get(i).position).time);
        }
    }

    /**
     * After clearing, rows already on screen register again the next time getView binds them.
     */
    public void clearViewHolderList() {
        this.mViewHolderList.clear();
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
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_shop_qiang, viewGroup, false);
            holder = new ViewHolder();
            holder.tvNewPrice = (TextView) view.findViewById(R.id.tv_new_price);
            holder.tvOldPrice = (TextView) view.findViewById(R.id.tv_old_price);
            holder.tvShopTitle = (TextView) view.findViewById(R.id.tv_shop_title);
            holder.tvQiangNum = (TextView) view.findViewById(R.id.tv_qiang_num);
            holder.tvBiLi = (TextView) view.findViewById(R.id.tv_bili);
            holder.tvQiang = (TextView) view.findViewById(R.id.tv_qiang);
            holder.tvKaiShi = (TextView) view.findViewById(R.id.tv_kaishi);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.imgShop = (ImageView) view.findViewById(R.id.img_shop);
            holder.progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            holder.v_line = view.findViewById(R.id.v_line);
            holder.rv_progressbar = (RelativeLayout) view.findViewById(R.id.rv_progressbar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The position must be stored before registering so notifyData reads the index the row now
        // shows. The contains check stops a recycled view's holder, which is the same object, from
        // being added twice.
        holder.setDataPosition(i);
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }
        final GoodsJifen goodsDetail = arrayList.get(i);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(goodsDetail.goods_name);
        holder.tvShopTitle.setText(builder);
        ImageLoaderProxy.getInstance().loadImage(goodsDetail.goods_thumb, holder.imgShop, R.drawable.default_goods_pic);

        holder.tvNewPrice.setText("¥" + goodsDetail.my_price);
        setTextDle(holder.tvOldPrice, "¥" + goodsDetail.promote_price);
        holder.tvQiangNum.setText("已抢" + goodsDetail.sale_num + "件");
        // Order 2 is shown as not yet started: percentage forced to "0%", sold count hidden but
        // keeping its space, progress bar and line removed. For any order other than 1 or 2, none
        // of these views are changed, so they keep whatever a previous binding set.
        if (goodsDetail.order == 2) {
            holder.tvQiang.setBackgroundResource(R.drawable.bg_red_15);
            holder.tvQiang.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvKaiShi.setText("距开始");
            holder.tvQiang.setText("即将开抢");
            holder.tvBiLi.setText("0%");
            holder.tvBiLi.setVisibility(View.VISIBLE);
            holder.tvQiangNum.setVisibility(View.INVISIBLE);
            holder.rv_progressbar.setVisibility(View.GONE);
            holder.v_line.setVisibility(View.GONE);
        } else if (goodsDetail.order == 1) {
            holder.tvQiangNum.setVisibility(View.VISIBLE);
            holder.tvBiLi.setVisibility(View.VISIBLE);
            // Proportion is treated as a fraction and truncated by the int cast. For example,
            // 0.456 becomes 45.6 and then 45, shown as "45%" with the progress set to 45.
            holder.tvBiLi.setText(((int) (goodsDetail.proportion * 100)) + "%");
            holder.rv_progressbar.setVisibility(View.VISIBLE);
            holder.progressbar.setProgress((int) (goodsDetail.proportion * 100));
            holder.v_line.setVisibility(View.VISIBLE);
            // The item counts as still available only if goods_number is not the string "0" and
            // the end time is positive. If either check fails, the button turns gray. goods_number
            // must not be null here.
            if (!goodsDetail.goods_number.equals("0") && goodsDetail.promote_end_date_time > 0) {//没抢完
                holder.tvQiang.setText("立即抢购");
                holder.tvQiang.setBackgroundResource(R.drawable.bg_red_15);
                holder.tvQiang.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.tvQiang.setBackgroundResource(R.drawable.bg_gray_15);
                holder.tvQiang.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvQiang.setText("已抢光");
            }
            holder.tvKaiShi.setText("距结束");
        }
        return view;
    }

    static class ViewHolder {
        public ImageView imgShop;
        public TextView tvNewPrice;
        public TextView tvOldPrice;
        public TextView tvShopTitle, tvTime;
        TextView tvQiangNum, tvQiang, tvKaiShi, tvBiLi;
        int position;
        public ProgressBar progressbar;
        private RelativeLayout rv_progressbar;
        private View v_line;

        void setDataPosition(int postion) {
            this.position = postion;
        }
    }

    /**
     * 中划线
     */
    private void setTextDle(TextView tv, String text) {
        // Strikes through the whole string, from 0 to its length. For example, "¥99" gets the span
        // over characters 0 to 3.
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new StrikethroughSpan(), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sp);
    }
}
