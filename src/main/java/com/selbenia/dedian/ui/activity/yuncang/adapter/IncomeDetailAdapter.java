/*
 * Binds income records in one of three modes chosen by flag. Mode 0 lists income with its type,
 * time and amount. Mode 1 lists stocked orders with a clickable order number in place of the
 * amount. Mode 2 lists pending income, with its time as the title and a red status label. Every
 * row also holds a nested vertical list of its goods, drawn by a new IncomeItemAdapter on each
 * bind.
 */
package com.selbenia.dedian.ui.activity.yuncang.adapter;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.ui.activity.yuncang.bean.IncomeListData;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.myUtils.RecycleviewUtils;

/*
 * 收入明细
 * */
public class IncomeDetailAdapter extends BaseAdapter<IncomeListData.DataBeanX,BaseViewHolder> {

     /**
      * Read on each bind; values other than 0, 1 or 2 set only the phone and the goods list.
      */
     private int flag;

     public IncomeDetailAdapter(int layoutResId, RecyclerView recyclerView,int flag) {
          super(layoutResId, recyclerView);
          this.flag = flag;
     }

     @Override
     protected void convert(BaseViewHolder helper, IncomeListData.DataBeanX item) {

          // The phone shown is that of the first good; an empty goods list gives an empty text.
          helper.setText(R.id.tv_user_phone, item.goods_list.size()>0?item.goods_list.get(0).mobile_phone:"");

          RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);

          // A fresh inner adapter per bind replaces whatever the recycled inner list showed
          // before.
          IncomeItemAdapter adapter = new IncomeItemAdapter(R.layout.item_yun_balance_good);
          RecycleviewUtils.getInstance(mContext).setLayoutManager(new LinearLayoutManager(mContext)).init(recyclerView,adapter);
          adapter.setNewData(item.goods_list);

          if (flag == 0) {//收入明细
               helper.setText(R.id.tv_title, item.type)
                       .setText(R.id.tv_time, TimeUtils.longToStrBar(item.change_time))
                       .setText(R.id.tv_income,"￥"+item.user_money);
          }else if (flag == 1){//已进货
               helper.setText(R.id.tv_title, "SKU进货")
                       .setText(R.id.tv_time, TimeUtils.longToStrBar(item.change_time))
                       .setText(R.id.tv_order_no, item.order_id)
                       .addOnClickListener(R.id.tv_order_no);

               // Stocked rows swap the income block and its divider for the order-number block and
               // the bottom line.
               helper.getView(R.id.v_line).setVisibility(View.GONE);
               ((LinearLayout)helper.getView(R.id.ll_income)).setVisibility(View.GONE);

               helper.getView(R.id.v_bottom_line).setVisibility(View.VISIBLE);
               ((LinearLayout)helper.getView(R.id.ll_order_no)).setVisibility(View.VISIBLE);
          } else if (flag == 2) {//待收入
               helper.setText(R.id.tv_title, TimeUtils.longToStrBar(item.change_time))
                       .setText(R.id.tv_income,"￥"+item.user_money);
               TextView tvTime = helper.getView(R.id.tv_time);
               tvTime.setText("待收入");
               tvTime.setTextColor(Color.parseColor("#FF2134"));
               tvTime.setTextSize(16);

          }
     }

     /**
      * Affects only rows bound after the call; rows already on screen keep their mode until they
      * are rebound.
      */
     public void setFlag(int flag) {
          this.flag = flag;
     }
}
