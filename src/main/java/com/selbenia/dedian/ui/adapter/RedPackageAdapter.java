/*
 * Binds RedPackage coupons to item_lv_redpack_new rows. getView reuses rows through a ViewHolder
 * stored in the view tag. It fills in the shop name, a validity range built from two timestamps in
 * seconds, the amount and threshold cut to whole numbers, and an optional count. The is_use text
 * picks gray or orange backgrounds, a stamp image and one text color for six TextViews. The list
 * is held by reference, so the caller's changes show after notifyDataSetChanged.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.RedPackage;
import com.selbenia.dedian.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RedPackageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    private ArrayList<RedPackage> list;

    public RedPackageAdapter(Context context, ArrayList<RedPackage> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;

    }

    /**
     * Shared by every getView call of this adapter; formats each timestamp as year, month and day
     * separated by dots.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated, each child is
        // looked up once, and the holder is stored in the tag. Otherwise the tagged holder is
        // reused, so every field below must be reset for this position.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_lv_redpack_new, parent, false);
            holder.rlLeft = (RelativeLayout) convertView.findViewById(R.id.rl_left);
            holder.tvShop = (TextView) convertView.findViewById(R.id.tv_shop);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.rlRight = (RelativeLayout) convertView.findViewById(R.id.rl_right);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tvMan = (TextView) convertView.findViewById(R.id.tv_man);
            holder.imgYin = (ImageView) convertView.findViewById(R.id.img_yin);
            holder.tvBiaoji = (TextView) convertView.findViewById(R.id.tv_biaoji);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_bonus_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RedPackage redpack = list.get(position);
        holder.tvShop.setText(redpack.supplier_name);
        // Both dates are multiplied by 1000L to turn seconds into milliseconds; the long literal
        // makes the product long arithmetic, so 1,600,000,000 seconds becomes 1,600,000,000,000 ms
        // without int overflow.
        holder.tvTime.setText("使用日期:" + TimeUtils.getTime(redpack.use_start_date * 1000L, dateFormat) + "-"
                + TimeUtils.getTime(redpack.use_end_date * 1000L, dateFormat));

        // Amounts arrive as strings; parsing to double and casting to int drops the fraction, so
        // "20.50" shows as 20 and a threshold of "100.00" shows as 满100立减. A non-numeric string
        // makes Double.parseDouble throw.
        holder.tvMoney.setText((int) Double.parseDouble(redpack.type_money) + "");
        holder.tvMan.setText("满" + (int) Double.parseDouble(redpack.min_goods_amount) + "立减");
        String mNum = "";
        // TextUtils.isEmpty is true for both null and "", so a missing count clears the text
        // instead of leaving a recycled row's value; "3" shows as ×3.
        if (!TextUtils.isEmpty(redpack.bonus_num)) {
            mNum = "×" + redpack.bonus_num;
        }

        holder.tvNum.setText(mNum);
        int textColor = 0x000000;
        String is_use = redpack.is_use;

        // Used (已使用) and expired (已过期) share the gray backgrounds and main_text color and differ
        // only in the stamp image. Unused (未使用) turns orange with white text and hides the stamp.
        switch (is_use) {
            case "已使用":
                holder.rlLeft.setBackgroundResource(R.drawable.gray_left);
                holder.rlRight.setBackgroundResource(R.drawable.gray_right);
                textColor = context.getResources().getColor(R.color.main_text);
                holder.imgYin.setVisibility(View.VISIBLE);
                holder.imgYin.setImageResource(R.drawable.img_shiyong);
                break;
            case "未使用":
                holder.rlLeft.setBackgroundResource(R.drawable.orange_left);
                holder.rlRight.setBackgroundResource(R.drawable.orange_right);
                textColor = context.getResources().getColor(R.color.white);
                holder.imgYin.setVisibility(View.GONE);
                break;
            case "已过期":
                holder.rlLeft.setBackgroundResource(R.drawable.gray_left);
                holder.rlRight.setBackgroundResource(R.drawable.gray_right);
                textColor = context.getResources().getColor(R.color.main_text);
                holder.imgYin.setVisibility(View.VISIBLE);
                holder.imgYin.setImageResource(R.drawable.img_guoqi);
                break;

            default:
                break;
        }
        // One color goes to all six text views after the switch, including tvBiaoji, which gets no
        // text here.
        holder.tvShop.setTextColor(textColor);
        holder.tvTime.setTextColor(textColor);
        holder.tvBiaoji.setTextColor(textColor);
        holder.tvMoney.setTextColor(textColor);
        holder.tvMan.setTextColor(textColor);
        holder.tvNum.setTextColor(textColor);

        return convertView;
    }

    /**
     * Caches the children found once per inflated row; tvNum shows the bonus count.
     */
    public static class ViewHolder {
        private RelativeLayout rlLeft;
        private TextView tvShop;
        private TextView tvTime;

        private RelativeLayout rlRight;
        private TextView tvMoney;
        private TextView tvMan;
        private ImageView imgYin;

        private TextView tvBiaoji;
        private TextView tvNum;

    }

}
