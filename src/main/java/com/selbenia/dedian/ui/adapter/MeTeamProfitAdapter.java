/*
 * Shows a team's profit records, one row per Profit, with order number, spend amount and rebate,
 * plus an end time and grade for orders of type "3". Rows are recycled through a ViewHolder kept
 * in the view tag. Each label comes from a string resource filled with a single value by the
 * private getString helper. getData returns the same list the adapter reads, so callers can change
 * entries in place.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.Profit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MeTeamProfitAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Profit> list;

    public MeTeamProfitAdapter(Context context, ArrayList<Profit> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;

    }

    /**
     * Returns the backing list itself, so any change to it alters what getCount and getView see.
     */
    public ArrayList<Profit> getData() {
        return list;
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
            holder = new ViewHolder();
            // Inflating against parent with attachToRoot false applies the parent's layout params
            // to the row without attaching it.
            convertView = inflater.inflate(R.layout.item_me_team_profit, parent, false);
            holder.tv_order_id = (TextView) convertView.findViewById(R.id.tv_order_id);
            holder.tv_client = (TextView) convertView.findViewById(R.id.tv_order_client);
            holder.tv_profit = (TextView) convertView.findViewById(R.id.tv_order_profit);
            holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.tv_order_type = (TextView) convertView.findViewById(R.id.tv_order_type);
            holder.tv_order_check = (TextView) convertView.findViewById(R.id.tv_order_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Profit profit = list.get(position);
        // A null order number becomes an empty string before formatting, so the placeholder
        // receives blank text.
        holder.tv_order_id.setText(getString(R.string.order_id,profit.order_sn!=null?profit.order_sn:""));
        // Only type "3" rows show time and grade and hide the check label. Every other type clears
        // those fields and shows the label again, because a recycled row may still carry the
        // previous row's values.
        if ("3".equals(profit.order_type)) {
            // order_end_time is in seconds; multiplying by 1000 gives the milliseconds Date
            // expects, so 1 becomes 1000 ms after the epoch.
            Date date = new Date(profit.order_end_time * 1000);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            holder.tv_order_time.setText("" + dateFormat.format(date));
            holder.tv_order_type.setText(profit.grade_id);
            holder.tv_order_check.setVisibility(View.GONE);
        } else {
            holder.tv_order_time.setText("");
            holder.tv_order_type.setText("");
            holder.tv_order_check.setVisibility(View.VISIBLE);
        }

        holder.tv_client.setText(getString(R.string.expense,profit.order_amount));
        holder.tv_profit.setText(getString(R.string.profit,profit.rebate_amount));
        return convertView;
    }
    /**
     * Loads a format resource and fills it with one argument through String.format. The resource
     * needs a placeholder that takes a string, such as %s; a numeric conversion would throw on a
     * string argument.
     */
    private String getString(@StringRes int stringId,String string){
        String format = context.getResources().getString(stringId);
        return String.format(format,string);
    }

    /**
     * Child views of one inflated row, looked up once and reused when the row is recycled.
     */
    public static class ViewHolder {
        TextView tv_order_id;
        TextView tv_client;
        TextView tv_profit;
        TextView tv_order_time;
        TextView tv_order_type;
        TextView tv_order_check;
    }
}
