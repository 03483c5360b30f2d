/*
 * Binds each ThreeRebate record to a row showing its order number, spend amount, commission and
 * time, each behind its own text label. The list is kept by reference, and rows are recycled
 * through a holder stored in the view tag.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.ThreeRebate;
import com.selbenia.dedian.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 收益列表
 */
public class ThreeRebateListAdapter extends BaseAdapter {
    private List<ThreeRebate> list;
    private LayoutInflater inflater;

    /**
     * Shared by all rows. Unlike the team lists, this pattern includes seconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Context context;

    public ThreeRebateListAdapter(Context context, List<ThreeRebate> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }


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

        // A new row is inflated and its four text views cached. A recycled row reuses the holder
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_shou_yi, null);
            holder = new ViewHolder();
            holder.tvNo = convertView.findViewById(R.id.tv_no);
            holder.tvMoney0 = convertView.findViewById(R.id.tv_money0);
            holder.tvMoney1 = convertView.findViewById(R.id.tv_money1);
            holder.tvTime = convertView.findViewById(R.id.tv_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ThreeRebate item = list.get(position);

        // add_time seconds become milliseconds through the 1000L multiplication in long
        // arithmetic, then are formatted down to the second.
        holder.tvTime.setText("时　　间：" + TimeUtils.getTime((item.add_time * 1000L), dateFormat));

        holder.tvNo.setText("订  单  号：" + item.order_sn);

        // Both amounts are appended exactly as stored after a currency sign, with no rounding or
        // number formatting.
        holder.tvMoney0.setText("消费金额：¥" + item.real_amount);

        holder.tvMoney1.setText("佣　　金：¥" + item.price);
        return convertView;
    }

    /**
     * Holds the four row text views between binds.
     */
    private class ViewHolder {
        private TextView tvNo;
        private TextView tvMoney0;
        private TextView tvMoney1;
        private TextView tvTime;
    }
}
