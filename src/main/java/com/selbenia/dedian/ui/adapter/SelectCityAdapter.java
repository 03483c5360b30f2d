/*
 * Backs a ListView of cities and shows a first-letter header only above the first city of each
 * group. It does this by comparing each row's letter with the letter of the row before it.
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
import com.selbenia.dedian.ui.bean.City;

import java.util.ArrayList;

/**
 * 城市列表：列表按拼音首字母排好序，每组第一行显示首字母。
 */
public class SelectCityAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<City> list;

    public SelectCityAdapter(Context context, ArrayList<City> list) {
        this.context = context;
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
        // Only newly inflated rows look up the two TextViews; recycled rows take them from the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_city, parent, false);
            holder = new ViewHolder();
            holder.tvAlpha = (TextView) convertView.findViewById(R.id.tv_alpha);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        City city = list.get(position);
        holder.tvName.setText(city.getName());
        String alpha = getAlpha(city.getPinyi());
        // Row 0 is compared with a space, which never equals a letter or #, so the first row
        // always shows its header.
        String previous = position > 0 ? getAlpha(list.get(position - 1).getPinyi()) : " ";
        if (alpha.equals(previous)) {
            // Visibility is set in both branches because a recycled row may still carry the other
            // state from its previous position.
            holder.tvAlpha.setVisibility(View.GONE);
        } else {
            holder.tvAlpha.setVisibility(View.VISIBLE);
            holder.tvAlpha.setText(alpha);
        }
        return convertView;
    }

    /**
     * Null or empty pinyin falls under #; otherwise the first character is uppercased, so beijing
     * gives B.
     */
    private String getAlpha(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        return pinyin.substring(0, 1).toUpperCase();
    }

    private class ViewHolder {
        TextView tvAlpha;
        TextView tvName;
    }
}
