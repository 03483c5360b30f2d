/*
 * Shows a list of plain strings, one per row, each written into the row layout's single text view.
 * Rows are recycled through a holder kept in the view tag. The list is kept by reference, so later
 * changes to it appear once the caller notifies the adapter.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;

import java.util.ArrayList;

public class StringListAdatper extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> list;

    private Integer itemSelected = 0;

    public StringListAdatper(Context context, ArrayList<String> list) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        // A new row is inflated without a parent and its text view is cached in the holder. A
        // recycled row reuses that holder instead of searching the view tree again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_string, null);
            holder.tvText = convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String s = list.get(position);
        holder.tvText.setText(s);
        return convertView;
    }

    /**
     * Holds the row's only text view between binds.
     */
    public static class ViewHolder {
        private TextView tvText;
    }


}
