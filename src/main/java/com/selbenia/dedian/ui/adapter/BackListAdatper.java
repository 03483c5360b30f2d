/*
 * Shows a plain list of text lines, one per item, reusing rows through a holder stored in each
 * view's tag. Each row gets only the item's content text, and the adapter handles no clicks.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.BackServce;

import java.util.ArrayList;

public class BackListAdatper  extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<BackServce> list;
    private Integer itemSelected = 0;
    private Context context;

    public BackListAdatper(Context context, ArrayList<BackServce> list){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // The size comes straight from the caller's list, so any change to that list needs
        // notifyDataSetChanged before the list view asks again.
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
        View view;
        ViewHolder holder;
        // Only a new row inflates the layout and finds its text view; a recycled row reuses the
        // holder saved in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_list_string, null);
            holder.tvText = (TextView) view.findViewById(R.id.tv_text);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        BackServce content = list.get(position);
        // The item's content fills the single text view; the row position also serves as the item
        // id.
        holder.tvText.setText(content.content);
        return view;
    }

    public static  class ViewHolder {
        private TextView tvText;
    }
}
