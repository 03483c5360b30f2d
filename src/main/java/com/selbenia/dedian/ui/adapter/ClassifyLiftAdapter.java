/*
 * Shows the left-hand category column, drawing each entry's cat_name with a selected or unselected
 * background and text colour based on its selected flag. While binding, it also records the
 * position of a selected row, which getItemSelected reports.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.Goods;

import java.util.ArrayList;

public class ClassifyLiftAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Goods> goodsLeft;
    /**
     * Position of the most recently bound selected row; it starts at 0 and changes only when
     * getView draws a row whose selected flag is set.
     */
    private Integer itemSelected = 0;
    private Context context;

    public ClassifyLiftAdapter(Context context, ArrayList<Goods> goodsLeft){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.goodsLeft = goodsLeft;
    }

    @Override
    public int getCount() {
        return goodsLeft.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsLeft.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent without attaching it lets the row keep the layout
            // params declared on its root element.
            view = inflater.inflate(R.layout.item_lv_fragmentclassify_left, parent,false);
            holder.tvShop = (TextView) view.findViewById(R.id.tv_shop);
            holder.imgShop = (ImageView) view.findViewById(R.id.img_shop);
            holder.rlShop = (RelativeLayout) view.findViewById(R.id.rl_shop);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        Goods goods = goodsLeft.get(position);
        holder.tvShop.setText(goods.cat_name);
        // If several items are selected, the last one bound wins, and rows that are never drawn
        // never update the index.
        if (goods.selected) {
            itemSelected = position;
            holder.rlShop.setBackgroundResource(R.drawable.bg_classify_left_selected);
            holder.tvShop.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.rlShop.setBackgroundResource(R.drawable.bg_classify_left_unselected);
            holder.tvShop.setTextColor(context.getResources().getColor(R.color.main_text));
        }
        return view;
    }

    /**
     * The result depends on which rows have been bound so far, so until a selected row is drawn it
     * returns 0 or an older position.
     */
    public Integer getItemSelected() {
        return itemSelected;
    }

    public static  class ViewHolder {
        private TextView tvShop;
        private ImageView imgShop;
        private RelativeLayout rlShop;
    }
}
