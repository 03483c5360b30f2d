/*
 * Lists SelectAddress regions by name, one item_lv_select_address row per entry, reusing rows
 * through a ViewHolder stored in the view tag. The list is held by reference and getCount calls
 * size on it directly, so it must not be null.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.SelectAddress;

import java.util.ArrayList;

public class SelectAddressAdatper extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private Integer itemSelected = 0;

    private ArrayList<SelectAddress> list;

    public SelectAddressAdatper(Context context, ArrayList<SelectAddress> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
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
            // Inflated with a null root, so the row is built without the parent's layout params;
            // tv_name is the only child looked up.
            convertView = inflater.inflate(R.layout.item_lv_select_address, null);

            holder.tvNmae = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectAddress selectAddresses = list.get(position);
        // region_name is the only field shown; the row id returned by getItemId is just this
        // position.
        holder.tvNmae.setText(selectAddresses.region_name);

        return convertView;
    }

    public static class ViewHolder {
        private TextView tvNmae;
    }

}
