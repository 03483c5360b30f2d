/*
 * Shows one row per order with state, goods count, total in points or money, a shipping note, a
 * nested goods list and action areas whose visibility follows the order's if_* flags. Payment and
 * logistics clicks go to an OrderPayAndLogistics callback installed with setOrderPayAndLogistics;
 * cancelling, confirming receipt, starting a return and opening the order go to abstract methods a
 * subclass implements. Clicks call the callback directly, so it must be set before payment or
 * logistics can be tapped.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Order;
import com.selbenia.dedian.ui.activity.goods.PingJiaOrderActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.view.ExpandListClickFalseView;

import java.util.ArrayList;

/**
 * 订单列表Adapter
 */
public abstract class OrderListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Order> arrayList;


    protected OrderListAdapter(Context context, ArrayList<Order> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    /**
     * Null until setOrderPayAndLogistics is called; the payment and logistics listeners read it at
     * click time, not at bind time.
     */
    private OrderPayAndLogistics mOrderPayAndLogistics;

    public void setOrderPayAndLogistics(OrderPayAndLogistics mOrderPayAndLogistics) {
        this.mOrderPayAndLogistics = mOrderPayAndLogistics;
    }

    /**
     * 查看物流和获取支付列表
     */
    public interface OrderPayAndLogistics {
        /**
         * 获取支付列表
         *
         * @param item
         */
        public void getPayList(Order item);

        /**
         * 获取物流信息
         *
         * @param invoiceNo
         * @param type
         * @param shippingName
         */
        public void getLogistics(String invoiceNo, String type, String shippingName);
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
            convertView = View.inflate(context, R.layout.item_lv_orderlist,
                    null);

            holder = new ViewHolder();
            holder.tvShopName = (TextView) convertView
                    .findViewById(R.id.tv_shop_name);
            holder.tvOrderTag = (TextView) convertView
                    .findViewById(R.id.tv_order_tag);

            holder.elvOrdersItem = (ExpandListClickFalseView) convertView
                    .findViewById(R.id.elv_orders_item);
            holder.tvWuliu = (RelativeLayout) convertView.findViewById(R.id.tv_wuliu);
            holder.tvHeji = (TextView) convertView
                    .findViewById(R.id.tv_heji);
            holder.tvHejiPrice = (TextView) convertView
                    .findViewById(R.id.tv_hejiprice);
            holder.tvYunfei = (TextView) convertView
                    .findViewById(R.id.tv_yunfei);
            holder.rlFukuan = (RelativeLayout) convertView
                    .findViewById(R.id.rl_fukuan);
            holder.rlCanlce = (RelativeLayout) convertView
                    .findViewById(R.id.rl_canlce);

            holder.rlTuikuan = (RelativeLayout) convertView
                    .findViewById(R.id.rl_tuikuan);
            holder.rlSure = (RelativeLayout) convertView
                    .findViewById(R.id.rl_sure);
            holder.rlPingjia = (RelativeLayout) convertView
                    .findViewById(R.id.rl_pingjia);
            holder.llToOrder = (LinearLayout) convertView
                    .findViewById(R.id.ll_toOrder);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Order item = arrayList.get(position);

        // Exchange orders show total_fee as points text, e.g. "120积分"; other orders parse it as a
        // double, so it must be numeric.
        if (item.is_exchange){
            holder.tvHejiPrice.setText(item.total_fee + "积分");
        }else {
            holder.tvHejiPrice.setText(Utils.getMoenyString(Double
                    .parseDouble(item.total_fee)));
        }


        // A null goods_list shows only the total label; a list of three shows "共3件商品 合计:" (3 items
        // in all, total:).
        if (item.goods_list != null) {
            holder.tvHeji.setText("共" + item.goods_list.size()
                    + "件商品 合计:");
            if (item.goods_list.size() > 0) {
                // Copies the order's exchange flag onto each goods entry, changing the shared list
                // items, so OrderShopItemAdapter can choose points or money per row.
                for (int i=0; i<item.goods_list.size();i++){
                    item.goods_list.get(i).is_exchange=item.is_exchange;
                }
                // A new child adapter is made on every bind of an order with goods.
                OrderShopItemAdapter adatperItem = new OrderShopItemAdapter(context,
                        item.goods_list);
                holder.elvOrdersItem.setAdapter(adatperItem);
            }
        } else {
            holder.tvHeji.setText(" 合计:");
        }
        // A positive fee makes exchange orders say the total excludes shipping (不含运费) and other
        // orders say it includes it (含运费); zero or less clears the text so a recycled row loses
        // its old note.
        if (item.shipping_fee > 0) {
            if (item.is_exchange){
                holder.tvYunfei.setText("(不含运费:¥" + item.shipping_fee + ")");
            }else{
                holder.tvYunfei.setText("(含运费:¥" + item.shipping_fee + ")");
            }
        } else {
            holder.tvYunfei.setText("");
        }
        holder.tvOrderTag.setText(item.order_state_name);

        // The listener is set only when the area is shown; a hidden area is GONE and cannot be
        // tapped.
        if (item.if_deliver) {
            holder.tvWuliu.setVisibility(View.VISIBLE);
            holder.tvWuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or missing "sesskey" preference sends the user to the login screen,
                    // which needs context to be a BaseActivity; otherwise the callback gets the
                    // invoice number, type and shipping name.
                    if (TextUtils.isEmpty(SharedPreferenceUtil.getStringData(context, "sesskey", ""))) {
                        ((BaseActivity) context).startNewActivity(UserLoginActivity.class);
                    } else {
                        mOrderPayAndLogistics.getLogistics(item.invoice_no,item.type,item.shipping_name);
                    }
                }
            });
        } else {
            holder.tvWuliu.setVisibility(View.GONE);
        }
        if (item.if_comment) {
            holder.rlPingjia.setVisibility(View.VISIBLE);
            holder.rlPingjia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PingJiaOrderActivity.class);
                    intent.putExtra("orderId", item.order_id);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.rlPingjia.setVisibility(View.GONE);
        }
        // The payment callback gets the whole order rather than an id.
        if (item.if_pay) {
            holder.rlFukuan.setVisibility(View.VISIBLE);
            holder.rlFukuan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOrderPayAndLogistics.getPayList(item);
                }
            });

        } else {
            holder.rlFukuan.setVisibility(View.GONE);
        }

        // Cancel, confirm receipt and return each follow the same pattern: shown and wired only
        // when their flag is set, otherwise hidden.
        if (item.if_cancel) {
            holder.rlCanlce.setVisibility(View.VISIBLE);
            holder.rlCanlce.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    cancel(item);
                }
            });

        } else {
            holder.rlCanlce.setVisibility(View.GONE);
        }

        if (item.if_receive) {
            holder.rlSure.setVisibility(View.VISIBLE);
            holder.rlSure.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    sure(item);
                }
            });

        } else {
            holder.rlSure.setVisibility(View.GONE);
        }

        if (item.if_return_money) {
            holder.rlTuikuan.setVisibility(View.VISIBLE);
            holder.rlTuikuan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    goOrderBack(item);
                }
            });

        } else {
            holder.rlTuikuan.setVisibility(View.GONE);
        }

        // The order area is rewired on every bind so goOrder gets this row's order.
        holder.llToOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goOrder(item);
            }
        });

        return convertView;
    }

    /**
     * Hook for cancelling an order; called only from the cancel area, which shows only when
     * if_cancel is true.
     */
    public abstract void cancel(Order order);

    /**
     * Hook for confirming receipt; reached only when if_receive is true.
     */
    public abstract void sure(Order order);

    /**
     * Hook for starting a return or refund; reached only when if_return_money is true.
     */
    public abstract void goOrderBack(Order order);

    /**
     * Hook for opening the order; every row's order area calls it, whatever the flags.
     */
    public abstract void goOrder(Order order);

    public class ViewHolder {
        private TextView tvShopName, tvOrderTag, tvHeji, tvHejiPrice, tvYunfei;
        private RelativeLayout tvWuliu, rlFukuan, rlCanlce, rlTuikuan, rlSure, rlPingjia;
        private LinearLayout llToOrder;
        private ExpandListClickFalseView elvOrdersItem;// 子ListView
    }
}
