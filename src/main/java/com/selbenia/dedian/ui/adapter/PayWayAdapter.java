/*
 * Displays Payment entries as rows with an icon, name, description and a checked or unchecked mark
 * chosen from isCheck. It has no click handling of its own, so code that changes isCheck must call
 * notifyDataSetChanged to redraw the marks. Row views are reused through a ViewHolder tag.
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
import com.selbenia.dedian.http.Bean.Payment;

import java.util.List;

public class PayWayAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Payment> list;
    private Context context;

    public PayWayAdapter(Context context, List<Payment> list) {
        inflater = LayoutInflater.from(context);
        // The list is kept by reference, so additions or flag changes made by the caller show
        // after notifyDataSetChanged.
        this.list = list;
        this.context = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and caches the child views only when there is no recycled row; otherwise the
        // holder comes from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_activity_orderpay, null);
            viewHolder = new ViewHolder();
            viewHolder.imgBankPay = (ImageView) convertView.findViewById(R.id.img_bank_pay);
            viewHolder.tvPayTitle = (TextView) convertView.findViewById(R.id.tv_pay_title);
            viewHolder.tvPayContext = (TextView) convertView.findViewById(R.id.tv_pay_context);
            viewHolder.imChoiced = (ImageView) convertView.findViewById(R.id.im_choiced);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Payment payment = list.get(position);
        viewHolder.tvPayTitle.setText(payment.pay_name);
        viewHolder.tvPayContext.setText(payment.pay_desc);
        // payment.img is passed as a drawable resource id, so it must name an existing resource.
        viewHolder.imgBankPay.setImageResource(payment.img);

        // Both branches set an image, so a recycled row never keeps the previous item's mark.
        if (payment.isCheck) {
            viewHolder.imChoiced.setImageResource(R.drawable.check_true_1);
        } else {
            viewHolder.imChoiced.setImageResource(R.drawable.check_no_1);
        }
        return convertView;
    }

    /**
     * Holds the four child views of one row, found once when the row is inflated.
     */
    private class ViewHolder {
        private ImageView imgBankPay;
        private TextView tvPayTitle;
        private TextView tvPayContext;
        private ImageView imChoiced;

    }
}
