/*
 * Binds balance records for two screens chosen by flag. Mode 0 shows withdrawal rows with the
 * time, a clickable order number, and the amount passed through Utils.getAbsoluteValue in both
 * price fields. Mode 1 shows payment rows with the paid amount, the fee and the absolute received
 * amount under fixed labels. Each branch sets the visibility of the dividers, the order number and
 * the third amount block itself, since row views are recycled.
 */
package com.selbenia.dedian.ui.activity.yuncang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.ui.activity.yuncang.bean.IncomeListData;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.Utils;

/*
 * 提现明细
 * */
public class TiBeanAdapter extends BaseAdapter<IncomeListData.DataBeanX, BaseViewHolder> {

     /**
      * Read on each bind; values other than 0 and 1 bind nothing, so the row keeps what the
      * recycled view showed.
      */
     private int flag;

     public TiBeanAdapter(int layoutResId, RecyclerView recyclerView,int flag) {
          super(layoutResId, recyclerView);
          this.flag = flag;
     }

     /**
      * Takes effect only for rows bound after the call; rows already shown keep the old mode until
      * they are rebound.
      */
     public void setFlag(int flag) {
          this.flag = flag;
     }

     @Override
     protected void convert(BaseViewHolder helper, IncomeListData.DataBeanX item) {
          // The order number is registered as a child click target, so the host receives taps on
          // it through the adapter's child click callback.
          if (flag == 0) {
               helper.setText(R.id.tv_time, TimeUtils.longToStrBar(item.change_time))
                       .setText(R.id.tv_price_one, Utils.getAbsoluteValue(item.user_money))
                       .setText(R.id.tv_price_two, Utils.getAbsoluteValue(item.user_money))
                       .setText(R.id.tv_order_no, "订单编号："+item.order_id)
                       .addOnClickListener(R.id.tv_order_no);
               helper.getView(R.id.v_line_v).setVisibility(View.VISIBLE);
               helper.getView(R.id.tv_order_no).setVisibility(View.VISIBLE);
               helper.getView(R.id.v_line_h).setVisibility(View.GONE);
               helper.getView(R.id.ll_three).setVisibility(View.GONE);
          }else if (flag==1) {
               // Payment rows hide the order number and vertical divider and show the third amount
               // block. The flag 0 branch restores the visibility of these views.
               helper.getView(R.id.v_line_v).setVisibility(View.GONE);
               ((TextView)helper.getView(R.id.tv_order_no)).setVisibility(View.GONE);

               helper.getView(R.id.v_line_h).setVisibility(View.VISIBLE);
               ((LinearLayout)helper.getView(R.id.ll_three)).setVisibility(View.VISIBLE);

               // user_money and fee_amount are shown exactly as received here, while amount goes
               // through getAbsoluteValue.
               helper.setText(R.id.tv_title,"支付时间")
                       .setText(R.id.tv_time, TimeUtils.longToStrBar(item.change_time))
                       .setText(R.id.tv_price_one, item.user_money)
                       .setText(R.id.tv_one, "支付金额")
                       .setText(R.id.tv_price_two, item.fee_amount)
                       .setText(R.id.tv_two, "手续费")
                       .setText(R.id.tv_price_three, Utils.getAbsoluteValue(item.amount))
                       .setText(R.id.tv_three, "实际到账");

          }
     }
}
