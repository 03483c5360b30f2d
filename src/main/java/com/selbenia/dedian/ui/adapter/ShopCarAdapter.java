/*
 * Abstract adapter for a shopping cart grouped by shop. Each CarList row shows a shop header with
 * a check icon, the llBianji or llWancheng panel chosen by type, and that shop's goods in a nested
 * ExpandListView driven by a ShopCarGoodsAdatper. Check and mode flags live in the CarList and
 * goods objects; clicks change these flags and then refresh both adapters. Cart-wide results go
 * upward through four abstract methods, which a subclass implements to update the select-all
 * control, recompute totals and delete goods.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.CarList;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.ExpandListView;

import java.util.ArrayList;

public abstract class ShopCarAdapter extends BaseAdapter {
    private ArrayList<CarList> arrayList;
    private Context context;

    public ShopCarAdapter(Context context, ArrayList<CarList> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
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
            convertView = View.inflate(context, R.layout.item_lv_shopcar, null);

            holder.rlSelectShop = (RelativeLayout) convertView.findViewById(R.id.rl_select_shop);
            holder.checkSelectShop = (ImageView) convertView.findViewById(R.id.check_select_shop);
            holder.tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);

            holder.llBianji = (LinearLayout) convertView.findViewById(R.id.ll_bianji);
            holder.tvQuan = (TextView) convertView.findViewById(R.id.tv_quan);
            holder.tvBianji = (TextView) convertView.findViewById(R.id.tv_bianji);
            holder.llWancheng = (LinearLayout) convertView.findViewById(R.id.ll_wancheng);
            holder.tvWancheng = (TextView) convertView.findViewById(R.id.tv_wancheng);

            holder.lvShopCarItem = (ExpandListView) convertView.findViewById(R.id.lv_shop_car_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // final so that the goods adapter and click listeners, rebuilt on every bind, capture this
        // position's shop rather than the one a recycled row showed before.
        final CarList goodsDetail = arrayList.get(position);

        // The icon and panels are set from the model on each bind, so a recycled row never keeps
        // another shop's check mark or mode.
        if (goodsDetail.isChecked) {
            holder.checkSelectShop.setImageResource(R.drawable.check_true_1);
        } else {
            holder.checkSelectShop.setImageResource(R.drawable.check_no_1);
        }

        // type 0 shows llBianji and hides llWancheng; any other value does the reverse. The
        // tvBianji and tvWancheng listeners below switch type between 1 and 0.
        if (goodsDetail.type == 0) {
            holder.llBianji.setVisibility(View.VISIBLE);
            holder.llWancheng.setVisibility(View.GONE);
        } else {
            holder.llBianji.setVisibility(View.GONE);
            holder.llWancheng.setVisibility(View.VISIBLE);
        }

        holder.tvShopName.setText(goodsDetail.shop_name);


        final ShopCarGoodsAdatper mGoodsAdatper;
        // A new goods adapter is built on each bind over goods_list; with no goods list none is
        // built, and the listeners below skip the nested refresh.
        if (goodsDetail.goods_list == null) {
            mGoodsAdatper = null;
        } else {
            // Copied into a final local so the anonymous class can update this row's icon directly
            // without a full rebind.
            final ViewHolder finalHolder = holder;
            mGoodsAdatper = new ShopCarGoodsAdatper(context, goodsDetail.goods_list) {
                @Override
                public void isAllGoodsChecked() {

                    TLog.e("isAllGoodsChecked", "所有的商品都选择的");

                    goodsDetail.isChecked = true;
                    finalHolder.checkSelectShop.setImageResource(R.drawable.check_true_1);

                    int allChecked = 0;

                    for (int i = 0; i < ShopCarAdapter.this.arrayList.size(); i++) {
                        if (ShopCarAdapter.this.arrayList.get(i).isChecked) {
                            allChecked++;
                        }
                    }

                    if (allChecked == ShopCarAdapter.this.arrayList.size()) {
                        ShopCarAdapter.this.isAllChecked();
                    }

                }

                @Override
                public void isNoAllGoodsChecked() {
                    goodsDetail.isChecked = false;
                    finalHolder.checkSelectShop.setImageResource(R.drawable.check_no_1);
                    notifyDataSetInvalidated();

                    ShopCarAdapter.this.isNoAllChecked();

                }

                @Override
                public void checkedGoodsJiSuan() {
                    ShopCarAdapter.this.checkedJiSuan();
                }

                @Override
                public void delGoods(String spec_id, String supplier_id_main) {
                    ShopCarAdapter.this.delShopGoods(spec_id, supplier_id_main);
                }

            };
            holder.lvShopCarItem.setAdapter(mGoodsAdatper);
        }


        final ShopCarGoodsAdatper finalGoodsAdatper1 = mGoodsAdatper;
        holder.tvBianji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The mode is copied to every goods item so the nested rows switch too, then both
                // adapters redraw.
                goodsDetail.type = 1;
                if (goodsDetail.goods_list != null) {
                    for (int i = 0; i < goodsDetail.goods_list.size(); i++) {
                        goodsDetail.goods_list.get(i).type = goodsDetail.type;
                    }
                }
                if (finalGoodsAdatper1 != null) {
                    finalGoodsAdatper1.notifyDataSetChanged();
                }
                notifyDataSetChanged();
            }
        });

        final ShopCarGoodsAdatper finalGoodsAdatper = mGoodsAdatper;
        holder.tvWancheng.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same steps as the tvBianji listener, but restores type 0 on the shop and each of
                // its goods.
                goodsDetail.type = 0;
                if (goodsDetail.goods_list != null) {
                    for (int i = 0; i < goodsDetail.goods_list.size(); i++) {
                        goodsDetail.goods_list.get(i).type = goodsDetail.type;
                    }
                }
                if (finalGoodsAdatper != null) {
                    finalGoodsAdatper.notifyDataSetChanged();
                }
                notifyDataSetChanged();
            }
        });

        final ShopCarGoodsAdatper finalGoodsAdatper2 = mGoodsAdatper;
        holder.rlSelectShop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the shop and copies the new state onto every goods item. With 2 of 3
                // shops already checked, checking the third makes the count 3 and calls
                // isAllChecked. Unchecking always calls isNoAllChecked. Either way checkedJiSuan
                // runs last, so totals reflect the new flags.
                goodsDetail.isChecked = !goodsDetail.isChecked;
                notifyDataSetChanged();

                if (goodsDetail.isChecked) {

                    int allChecked = 0;

                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).isChecked) {
                            allChecked++;
                        }
                    }

                    if (goodsDetail.goods_list != null && finalGoodsAdatper2 != null) {

                        for (int i = 0; i < goodsDetail.goods_list.size(); i++) {
                            goodsDetail.goods_list.get(i).isChecked = true;
                            finalGoodsAdatper2.notifyDataSetInvalidated();
                        }

                    }
                    if (allChecked == arrayList.size()) {
                        isAllChecked();
                    }

                } else {
                    if (goodsDetail.goods_list != null && finalGoodsAdatper2 != null) {

                        for (int i = 0; i < goodsDetail.goods_list.size(); i++) {
                            goodsDetail.goods_list.get(i).isChecked = false;
                            finalGoodsAdatper2.notifyDataSetInvalidated();
                        }

                    }
                    isNoAllChecked();
                }
                checkedJiSuan();
            }
        });
        return convertView;
    }

    /**
     * Children looked up once per inflated shop row, including the nested goods list.
     */
    public class ViewHolder {
        private RelativeLayout rlSelectShop;
        private ImageView checkSelectShop;
        private TextView tvShopName;

        private LinearLayout llBianji;
        private TextView tvQuan;
        private TextView tvBianji;

        private LinearLayout llWancheng;
        private TextView tvWancheng;
        private ExpandListView lvShopCarItem;
    }

    /**
     * Strikes through the whole string by spanning from 0 to its length; SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps text inserted at either end outside the span.
     */
    private void setTextDle(TextView view, String str) {
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new StrikethroughSpan(), 0, str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ss);
    }

    // 点击多选后，所有的商品都未选中
    public abstract void isNoAllChecked();

    // 点击多选后，所有商品都选中了         需要刷新 全选按钮
    public abstract void isAllChecked();

    // 重新计算价格
    public abstract void checkedJiSuan();

    // 更新删除商品
    public abstract void delShopGoods(String spec_id, String supplier_id_main);

}
