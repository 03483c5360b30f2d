/*
 * Shows a single-choice list of Payment options, each row a name with a checked or unchecked icon
 * taken from the item's isCheck flag. Tapping a row sets isCheck to true on each entry whose
 * pay_id equals the tapped one and to false on all others. It then passes the tapped item to the
 * abstract setSelect and redraws the list. The selection lives in the Payment objects of the
 * caller's list, so the caller sees it without a copy.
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
import com.selbenia.dedian.http.Bean.Payment;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

public abstract class PayListAdatper extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Payment> list;


    public PayListAdatper(Context context,  ArrayList<Payment> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list=list;
        // Calls list.size(), so a null list fails here at construction.
        TLog.e("BonusListAdatper ", "size:" + list.size());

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
        ViewHolder viewHolder=null;
        if (convertView==null){
            viewHolder=new ViewHolder();
            // Passing null as parent means the root layout params from the XML are not applied to
            // the row.
            convertView=inflater.inflate(R.layout.item_lv_select,null);
            viewHolder.tvName=(TextView)convertView.findViewById(R.id.tv_name);
            viewHolder.check=(ImageView)convertView.findViewById(R.id.check);
            viewHolder.rlClick=(RelativeLayout)convertView.findViewById(R.id.rl_click);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Declared final so the click listener can capture it. A new listener is set on each bind,
        // so a recycled row acts on the item it currently shows.
        final Payment item=list.get(position);
        viewHolder.tvName.setText(item.pay_name);
        if (item.isCheck){
            viewHolder.check.setImageResource(R.drawable.check_true);
        }else {
            viewHolder.check.setImageResource(R.drawable.check_no);
        }

        viewHolder.rlClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches by pay_id, not by object. For ids a, b, c, tapping b leaves false, true,
                // false, and every entry sharing b's id would be checked.
                for (int j = 0; j < list.size(); j++) {
                    if (item.pay_id.equals(list.get(j).pay_id)) {
                        list.get(j).isCheck = true;
                    }else {
                        list.get(j).isCheck = false;
                    }
                }
                // setSelect runs after the flags are updated, so the subclass sees the final
                // state; notifyDataSetChanged then redraws every icon.
                setSelect(item);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public static class ViewHolder{
        private TextView tvName;
        private ImageView check;
        private RelativeLayout rlClick;

    }

    /**
     * Receives the tapped Payment on each row tap, after the isCheck flags have been updated.
     */
    public abstract void setSelect(Payment payment);
}
