/*
 * Shows SearchData entries as item_search_history rows, filling one TextView per row from
 * getContent. Rows are recycled through a ViewHolder kept in the view tag, and a null list counts
 * as empty.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.ui.bean.SearchData;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchData> lstHistory;

    public SearchHistoryAdapter(Context context, List<SearchData> lstHistory) {
        this.mContext = context;
        this.lstHistory = lstHistory;
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows, so getView is asked for no position in that case.
        return lstHistory == null ? 0 : lstHistory.size();
    }

    @Override
    public Object getItem(int position) {
        return lstHistory == null ? 0 : lstHistory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against parent with attachToRoot false, so the item layout's params apply;
            // recycled rows reuse the tagged holder and only their text is replaced.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchData history = lstHistory.get(position);
        holder.tvContent.setText(history.getContent());
        return convertView;
    }

    private class ViewHolder {
        TextView tvContent;
    }

}
