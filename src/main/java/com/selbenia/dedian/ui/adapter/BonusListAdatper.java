/*
 * Lists one shop's coupons as single-choice rows, each with a title, a spend-and-save line and a
 * check mark. Tapping a row marks that coupon checked and every other one unchecked, reports the
 * choice through setSelect, then redraws. The checked state lives in each Bonus's isCheck flag, so
 * anyone holding the same shop object sees it.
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
import com.selbenia.dedian.http.Bean.Bonus;
import com.selbenia.dedian.http.Bean.Shop;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

/**
 * The coupon list is shop.bonus, taken in the constructor and again in setShop. The list must not be null, because
 * size() is called on it right away.
 */
public abstract  class BonusListAdatper  extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Bonus> list;
    private Context context;
    private Shop shop;

    /**
     * Receives the shop that owns the list and the coupon just tapped, after the flags have been
     * updated and before the list redraws.
     */
    public abstract void setSelect(Shop shop,Bonus bonus);
    public BonusListAdatper(Context context, Shop shop){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.shop = shop;
        this.list = shop.bonus;
        TLog.e("BonusListAdatper ","size:"+list.size());
    }

    /**
     * Replaces the shop reference and points the list to the new shop's bonus list.
     */
    public void setShop(Shop shop){
        this.shop=shop;
        this.list = shop.bonus;
        // Signals that the old data is no longer valid, so the list view rebuilds its rows from
        // the new shop's list.
        notifyDataSetInvalidated();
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
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_lv_select, null);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.check = (ImageView) view.findViewById(R.id.check);
            holder.rlClick = (RelativeLayout) view.findViewById(R.id.rl_click);
             view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final Bonus item;
        item = list.get(position);
        holder.tvTitle.setText(item.type_name);
        // The entry titled "不使用优惠券" (no coupon) gets an empty description, and type_name must be
        // non-null for this check. Other entries show threshold and discount: min_goods_amount 100
        // and type_money 10 give "满100减10".
        if(item.type_name.equals("不使用优惠券")){
            holder.tvName.setText("");
        }else{
            holder.tvName.setText("满"+item.min_goods_amount+"减"+item.type_money);
        }
        // Both branches set the icon, so a recycled row never keeps the previous item's mark.
        if(item.isCheck){
            holder.check.setImageResource(R.drawable.check_true_1);
        }else{
            holder.check.setImageResource(R.drawable.check_no_1);
        }
        holder.rlClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching uses bonus_id, so the tapped item's bonus_id must be non-null, and
                // coupons that share an id all become checked together.
                for (int i = 0;i< list.size();i++) {
                      if(item.bonus_id.equals(list.get(i).bonus_id)){
                          list.get(i).isCheck = true;
                      }else{
                          list.get(i).isCheck = false;
                      }
                }
                // The callback runs after the flags change but before notifyDataSetChanged, so it
                // sees the new selection while the screen still shows the old one.
                setSelect(shop,item);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public static  class ViewHolder {
        private TextView tvName;
        private TextView tvTitle;
        private ImageView check;
        private RelativeLayout rlClick;
    }
}
