/*
 * Shows withdrawal detail rows, each with an amount and a status name. Amounts are displayed
 * without minus signs. Rows are recycled through a holder kept in the view tag.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.TianXianMx;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 提现明细列表
 */
public class TiXianListAdapter extends BaseAdapter {
    private List<TianXianMx> list;
    private LayoutInflater inflater;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private Context context;

    public TiXianListAdapter(Context context, List<TianXianMx> list) {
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

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_tixian_mx, null);
            holder = new ViewHolder();
            holder.tvMoney = convertView.findViewById(R.id.tv_money);
            holder.tvYuanyin = convertView.findViewById(R.id.tv_yuanyin);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TianXianMx item = list.get(position);
        // Every minus sign in a non-empty amount is removed, so "-50.00" shows as "50.00". A null
        // amount goes to the else branch, where the empty-string append makes setText receive the
        // text "null".
        if (!TextUtils.isEmpty(item.amount) && item.amount.contains("-"))
            holder.tvMoney.setText(item.amount.replace("-", "") + "");
        else
            holder.tvMoney.setText(item.amount + "");
        holder.tvYuanyin.setText(item.status_name);
        return convertView;
    }

    /**
     * Holds the two row text views between binds.
     */
    private class ViewHolder {
        private TextView tvMoney;
        private TextView tvYuanyin;
    }
}
