/*
 * Lists shops in a RecyclerView. reset replaces the list and redraws; each bound row shows a
 * shop's logo, name, sales count, goods count and address, and a tap on the row opens
 * ShopDetailNewActivity for that shop. The holder keeps its item view's Context so the click can
 * start the activity.
 */
package com.selbenia.dedian.ui.old;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.network.entity.response.Business;
import com.selbenia.dedian.ui.activity.goods.ShopDetailNewActivity;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.util.ArrayList;

/**
 * 商家列表
 */
public class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.ViewHolder> {

    private ArrayList<Business> businessList = new ArrayList<>();

    /**
     * The elements are copied into businessList, so the caller may change its own list afterwards
     * without affecting the rows; a null list is not accepted.
     */
    public void reset(ArrayList<Business> list) {
        businessList.clear();
        businessList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_business, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Business business = businessList.get(position);
        ImageLoaderProxy.getInstance().loadImage(business.getLogoUrl(), holder.ivImg, R.drawable.defalt_shop);
        holder.tvName.setText(business.getName());
        // The sales and goods numbers are put into fixed labels through %s, so a sale count of 12
        // shows as the label followed by a space and 12.
        holder.tvSales.setText(String.format("销量 %s", business.getSaleNum()));
        holder.tvGoodsNum.setText(String.format("商品 %s", business.getGoodsNum()));
        holder.tvAddress.setText(business.getAddress());
        final Context context = holder.mContext;
        // The listener is set anew on every bind and captures this position's business, so a
        // recycled row opens the shop it now shows rather than the one it showed before.
        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShopDetailNewActivity.class);
                // The shop id is passed under the key Shop_id, which the detail activity must read
                // with the same key.
                intent.putExtra("Shop_id", business.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return businessList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_business_item)
        View layoutItem;
        @BindView(R.id.iv_business)
        CircleImageView ivImg;
        @BindView(R.id.iv_business_name)
        TextView tvName;
        @BindView(R.id.tv_business_sales)
        TextView tvSales;
        @BindView(R.id.tv_business_goods_num)
        TextView tvGoodsNum;
        @BindView(R.id.tv_business_address)
        TextView tvAddress;
        Context mContext;

        public ViewHolder(View view) {
            super(view);
            mContext = view.getContext();
            ButterKnife.bind(this, view);

        }
    }
}
