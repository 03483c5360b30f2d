/*
 * Shows a list of business centres by name, each with a checked or unchecked icon. The icon
 * follows each item's isCheck flag, which this adapter reads but never changes. To change the
 * selection, update the flags and call notifyDataSetChanged.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.Business;

import java.util.List;

public class BussinessListWayAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Business> list;
    private Context context;

    public BussinessListWayAdapter(Context context, List<Business> list) {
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
        ViewHolder holder = null;
        // The incoming convertView becomes the row; the layout is inflated and its two views found
        // only when it is null, and they are then kept in the tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_business_select, null);
            holder = new ViewHolder();
            holder.tvPayTitle = (TextView) convertView.findViewById(R.id.tv_pay_title);
            holder.imChoiced = (ImageView) convertView.findViewById(R.id.im_choiced);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each item's center_name is the title shown.
        Business pay = list.get(position);
        holder.tvPayTitle.setText(pay.center_name);
        // Both branches set an icon, which clears any mark left on a recycled row.
        if (pay.isCheck) {
            holder.imChoiced.setImageResource(R.drawable.check_true_1);
        } else {
            holder.imChoiced.setImageResource(R.drawable.check_no_1);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvPayTitle;
        private ImageView imChoiced;
    }
}
