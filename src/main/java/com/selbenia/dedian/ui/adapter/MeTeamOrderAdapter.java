/*
 * Binds a list of TeamOrder records to list rows, each showing the goods thumbnail, name, price,
 * attribute and quantity. getView inflates the row layout only for a fresh row, caches its child
 * views in a ViewHolder stored as the row's tag, and then fills them from the item at that
 * position. The caller's list is held by reference, so edits to it change what getCount and
 * getView read.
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
import com.selbenia.dedian.http.Bean.TeamOrder;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

public class MeTeamOrderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<TeamOrder> list;

    public MeTeamOrderAdapter(Context context, ArrayList<TeamOrder> list) {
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
        // Position doubles as the id, so an id belongs to a slot and not to a particular order
        // once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and findViewById run only for a new row; a recycled row takes its ViewHolder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_me_team_order, null);

            holder.iv_team_order = (ImageView) convertView.findViewById(R.id.iv_team_order);
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_team_goods_name);
            holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_team_goods_price);
            holder.tv_goods_type = (TextView) convertView.findViewById(R.id.tv_team_goods_type);
            holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_team_goods_num);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TeamOrder teamOrder = list.get(position);
        // The image URL is the item's goods_thumb appended to a fixed prefix, and it is logged
        // before loading.
        String imageUrl = "http://shop.example//" + teamOrder.goods_thumb;
        TLog.e("MeTeamOrderAdapter","imageUrl="+imageUrl);
        ImageLoaderProxy.getInstance().loadImage(imageUrl,holder.iv_team_order);


        // Concatenating with an empty string turns a null name into the text "null" rather than
        // throwing.
        holder.tv_goods_name.setText("" + teamOrder.goods_name);
        // A null price clears the field; otherwise the value is shown after a currency prefix, so
        // 12.50 displays as ￥:12.50.
        holder.tv_goods_price.setText(teamOrder.goods_price==null?"":"￥:"+teamOrder.goods_price);
        holder.tv_goods_type.setText("" + teamOrder.goods_attr);
        // A quantity of 0 clears the field, so a recycled row keeps no stale count; 3 displays as
        // "x 3".
        holder.tv_goods_num.setText(teamOrder.goods_number!=0?"x "+teamOrder.goods_number:"");
        return convertView;
    }

    /**
     * Cache of one row's child views, looked up once per inflated row and kept in that row's tag.
     */
    public static class ViewHolder {
        private ImageView iv_team_order;
        private TextView tv_goods_name;
        private TextView tv_goods_price;
        private TextView tv_goods_type;
        private TextView tv_goods_num;
    }

}
