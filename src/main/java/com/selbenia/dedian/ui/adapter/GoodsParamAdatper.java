/*
 * Shows GoodsParam entries as name and value rows of item_lv_goodsparam, inflating each row once
 * and then reusing its two TextViews through a ViewHolder kept as the view tag.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GoodsParam;

import java.util.ArrayList;

public class GoodsParamAdatper extends BaseAdapter {
    private ArrayList<GoodsParam> arrayList;
    private Context context;

    public GoodsParamAdatper(Context context, ArrayList<GoodsParam> arrayList) {
        super();
        this.context = context;
        this.arrayList = arrayList;

    }

    @Override
    public int getCount() {
        // The caller's list is used directly, so it must not be null and its size decides the row
        // count.
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {
        public ImageView imgClassifyItem;
        public TextView tvParamName;
        public TextView tvParamValue;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_lv_goodsparam, null);
            holder.tvParamName = (TextView) view.findViewById(R.id.tv_param_name);
            // The lookup uses the id tv_param_vlaue as spelled, and it must match the layout.
            holder.tvParamValue = (TextView) view.findViewById(R.id.tv_param_vlaue);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GoodsParam goodsClassify = arrayList.get(position);
        // Both texts are set on every bind, so a recycled row never keeps the previous item's name
        // or value.
        holder.tvParamName.setText(goodsClassify.attr_name);
        holder.tvParamValue.setText(goodsClassify.attr_value);
        return view;
    }


}
