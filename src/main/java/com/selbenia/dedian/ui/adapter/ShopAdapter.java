/*
 * Renders Supplier entries as item_list_shop rows with a logo, name, address, distance, a star
 * row, and sales and product counts. getView reuses rows through a ViewHolder in the view tag,
 * loads the logo through ImageLoaderProxy and rebuilds the star layout with BitmapUtil.starLine on
 * every bind. setList swaps the backing list without notifying, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.Supplier;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The empty initial list is overwritten by the constructor, so the list in use is always the
     * caller's.
     */
    private List<Supplier> list = new ArrayList<Supplier>();

    public ShopAdapter(Context context, List<Supplier> list) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<Supplier> list) {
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
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_shop, null);
            holder = new ViewHolder();
            holder.imgSupplier = (CircleImageView) convertView.findViewById(R.id.img_supplier);
            holder.tvSupplierName = (TextView) convertView.findViewById(R.id.tv_supplier_name);
            holder.tvSupplierAddress = (TextView) convertView.findViewById(R.id.tv_supplier_address);
            holder.tvSupplierDistance = (TextView) convertView.findViewById(R.id.tv__supplier_distance);
            holder.tvChanPin = (TextView) convertView.findViewById(R.id.tv_chanpin);
            holder.tvXiaoLiang = (TextView) convertView.findViewById(R.id.tv_xiao_liang);
            holder.llStarts = (LinearLayout) convertView.findViewById(R.id.ll_stars);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Supplier supplier = list.get(position);
        // Issued on every bind, so a recycled row gets this supplier's logo request, with
        // defalt_shop passed as the drawable argument.
        ImageLoaderProxy.getInstance().loadImage(supplier.supplier_logo, holder.imgSupplier,
                R.drawable.defalt_shop);
        holder.tvSupplierName.setText(supplier.supplier_name);
        holder.tvSupplierAddress.setText(supplier.supplier_address);
        // distance is appended unchanged, so 1.5 shows as 1.5km.
        holder.tvSupplierDistance.setText(supplier.distance + "km");

        // A recycled row still holds the previous supplier's children in llStarts, so the layout
        // is emptied before starLine is given it for this supplier's star value.
        holder.llStarts.removeAllViews();
        // Both size arguments are the same txtSize_14 dimension, cut from float pixels to int.
        BitmapUtil.starLine(context, holder.llStarts, supplier.star, (int) context.getResources()
                .getDimension(R.dimen.txtSize_14), (int) context.getResources().getDimension(R.dimen.txtSize_14));
        // Sales and product counts are prefixed with the labels 销量 and 产品 plus a space.
        holder.tvXiaoLiang.setText("销量 " + supplier.sale_num);

        holder.tvChanPin.setText("产品 " + supplier.goods_number);

        return convertView;
    }

    /**
     * Holds the children looked up once per inflated row.
     */
    private class ViewHolder {
        private CircleImageView imgSupplier;
        private TextView tvSupplierName;
        private TextView tvSupplierAddress;
        private TextView tvSupplierDistance;
        private TextView tvChanPin;
        private TextView tvXiaoLiang;
        private LinearLayout llStarts;
        private RatingBar ratingbarSupplier;

    }
}
