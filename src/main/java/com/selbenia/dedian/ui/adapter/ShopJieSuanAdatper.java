/*
 * Lists the shops in a checkout, each row holding its own nested goods list, a horizontal
 * delivery-way picker, a coupon row and the shipping fee. setShipList must run before rows are
 * bound, because getView reads shipList for every picker; it also drops one shipping option for
 * users below grade 0, reverses the order and preselects a default ship on each shop. Choices made
 * in the picker are written straight into the Shop beans, and coupon picking is handed to the
 * subclass through selectBonus.
 */
package com.selbenia.dedian.ui.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.Ship;
import com.selbenia.dedian.http.Bean.Shop;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.ui.bean.ShipList;
import com.selbenia.dedian.ui.dialog.DeliveryWayAdapter;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.ExpandListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * <p>描述：结算界面店铺列表适配器</p>
 */
public abstract class ShopJieSuanAdatper extends BaseAdapter{

    private FragmentManager manager;
    private Context context;
    /**
     * Copied into every nested goods adapter when a row is bound, so set it before the list draws.
     */
    public int flag;
    private ArrayList<Shop> arrayList;              //设置商铺列表
    /**
     * Replaced on every getView call, so it only holds the adapter of the row bound most recently.
     */
    private ShopJieSuanGoodsAdatper adatper;
    private ShipList shipList;          //快递方式
    private int goodsclass;             //商城商品类别
    private int type=0;                 //0时展示优惠券可以选择，非0时不展示优惠券

    public ShopJieSuanAdatper(Context context, ArrayList<Shop> shipParamsArrayList,int goodsclass,int type,FragmentManager manager) {
        this.context = context;
        this.arrayList = shipParamsArrayList;
        this.goodsclass=goodsclass;
        this.type=type;
        this.manager=manager;
    }
    /**
     * Leaves type at 0, so the coupon row is shown.
     */
    public ShopJieSuanAdatper(Context context, ArrayList<Shop> shipParamsArrayList,int goodsclass,FragmentManager manager) {
        this.context = context;
        this.arrayList = shipParamsArrayList;
        this.goodsclass=goodsclass;
        this.manager=manager;
    }

    public void  setShipList(ShipList shipList) {
        this.shipList =  shipList;

        // Users with grade below 0 lose every "入库云仓" option, removed through the iterator so the
        // list can shrink while it is walked.
        if (UserUtils.getUserGrade(context) < 0) {
            Iterator<Ship> iter = this.shipList.shippIng_list.iterator();
            while (iter.hasNext()) {
                Ship value = iter.next();
                if ("入库云仓".equals(value.shipping_name)) {
                    iter.remove();
                }
            }
        }
        // Reverses the list in place, so this order is what the picker shows and what the default
        // search below walks.
        reverse(this.shipList.shippIng_list);

        // For each shop, the last matching ship in the reversed list wins: "快递配送" for grade below
        // 0, otherwise "入库云仓". If none matches, shop.shipping is left as it was; shipingId is set
        // only by the picker callback.
        for (Shop shop:arrayList){
            if (UserUtils.getUserGrade(context) < 0) {
                for (Ship ship1 : this.shipList.shippIng_list) {
                    if ("快递配送".equals(ship1.shipping_name)) {
                        shop.shipping = ship1;
                    }
                }
            }else {
                for (Ship ship1 : this.shipList.shippIng_list) {
                    if ("入库云仓".equals(ship1.shipping_name)) {
                        shop.shipping = ship1;
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_lv_jiesuan_shop, null);
            holder.tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.lvShopCarItem = (ExpandListView) convertView.findViewById(R.id.lv_shop_car_item);
            holder.tvQuan = (TextView) convertView.findViewById(R.id.tv_quan);
            holder.tvFee = (TextView) convertView.findViewById(R.id.tv_fee);
            holder.rlQuanClick= (RelativeLayout) convertView.findViewById(R.id.rl_quan_click);
            holder.viewQuan = convertView.findViewById(R.id.view_quan);
            holder.rv_delivery= (RecyclerView) convertView.findViewById(R.id.rv_delivery);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Shop shopParamsBean = arrayList.get(position);

        holder.tvShopName.setText(shopParamsBean.shop_name);
        // Each bind builds a fresh goods adapter for this shop and passes down the current flag.
        adatper = new ShopJieSuanGoodsAdatper(context, shopParamsBean.goods_list,goodsclass);
        adatper.flag=flag;
        holder.lvShopCarItem.setAdapter(adatper);

        // The callback's position indexes shipList, not this row; it stores both the chosen ship
        // and its id on this shop.
        final DeliveryWayAdapter adapter = new DeliveryWayAdapter(R.layout.item_pin_good_style_body, new DeliveryWayAdapter.ResultListener() {
            @Override
            public void result(int position) {
                shopParamsBean.shipping = shipList.shippIng_list.get(position);
                shopParamsBean.shipingId = shipList.shippIng_list.get(position).shipping_id;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rv_delivery.setLayoutManager(linearLayoutManager);
        holder.rv_delivery.setAdapter(adapter);
        // The picker gets the same list object that setShipList filtered and reversed.
        adapter.setNewData(shipList.shippIng_list);

        holder.rlQuanClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads bonusSelect.bonus_id before calling selectBonus, so bonusSelect must be
                // set whenever this row can be clicked.
                TLog.e("bonusSelect",":"+shopParamsBean.bonusSelect.bonus_id);
                selectBonus(shopParamsBean,shopParamsBean.bonusSelect.bonus_id);
            }
        });

        if(type==0){
            holder.rlQuanClick.setVisibility(View.VISIBLE);
            holder.viewQuan.setVisibility(View.VISIBLE);
        }else{
            holder.rlQuanClick.setVisibility(View.GONE);
            holder.viewQuan.setVisibility(View.GONE);
        }

        // The row is clickable and shows the selected coupon's type_name only when the shop has at
        // least one bonus; otherwise it shows a no-coupon text and ignores taps.
        if (shopParamsBean.bonus!=null && shopParamsBean.bonus.size() > 0) {
            holder.rlQuanClick.setClickable(true);
            holder.tvQuan.setText(shopParamsBean.bonusSelect.type_name);
        }else{
            holder.tvQuan.setText("暂无可用优惠券");
            holder.rlQuanClick.setClickable(false);
        }

        // A fee of 0 shows a free-shipping label; any other value is printed after "¥" as is, e.g.
        // 12.5 shows "¥12.5".
        if(shopParamsBean.shipping_fee==0){
            holder.tvFee.setText( "免运费");
        }else{
            holder.tvFee.setText( "¥"+shopParamsBean.shipping_fee);
        }

        return convertView;
    }

    public abstract void selectBonus(Shop shop, String bonusId);

    /**
     * Reverses in place, and an empty list is left alone.
     */
    private void reverse(List<Ship> list) {
        if (list.size() > 0){
            Collections.reverse(list);
        }
    }

    public class ViewHolder {
        private TextView tvShopName;
        private ExpandListView lvShopCarItem;
        private TextView tvQuan;
        private TextView tvFee;
        private RelativeLayout rlQuanClick;
        private View viewQuan;
        private RecyclerView rv_delivery;
    }

}
