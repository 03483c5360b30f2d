/*
 * Shows a timeline of OrderBackInfo entries, one row per entry with an icon, title, time and
 * message. getView recycles rows through a ViewHolder in the view tag. From action_user it picks
 * either a green icon with the primary title color or an orange icon with orange_1. The time is in
 * seconds and uses a month-day pattern, so no year is shown.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.OrderBackInfo;
import com.selbenia.dedian.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class OrderBackInfoAdatper extends BaseAdapter {
    private Context context;
    private ArrayList<OrderBackInfo> arrayList;
    /**
     * Month-day pattern with no year; one instance shared by every row.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public OrderBackInfoAdatper(Context context, ArrayList<OrderBackInfo> arrayList) {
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
            // View.inflate with a null root, so the layout params written on the row's root
            // element are not applied from a parent.
            convertView = View.inflate(context, R.layout.item_elv_orderback_info, null);
            holder.imgTitle = (ImageView) convertView.findViewById(R.id.img_title);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_1);
            holder.tvBody = (TextView) convertView.findViewById(R.id.tv_body);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderBackInfo info = arrayList.get(position);
        // action_user 1 gets the green icon and primary title color, and every other value, 0
        // included, gets the orange pair. Both branches set icon and color, so a recycled row does
        // not keep the previous styling.
        if (info.action_user == 1) {
            holder.imgTitle.setImageResource(R.drawable.icon_tuikuan_green);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.imgTitle.setImageResource(R.drawable.icon_tuikuan_orange);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.orange_1));
        }
        holder.tvTitle.setText(info.back_title);
        // The 1000L literal makes the multiply long, so an int seconds value cannot overflow on
        // its way to milliseconds; 86400 becomes 86400000 ms.
        holder.tvTime.setText(TimeUtils.getTime(info.back_time * 1000L, dateFormat));
        holder.tvBody.setText(info.back_message);

        return convertView;
    }

    private void setTextDle(TextView textView, String string) {
        SpannableString sp = new SpannableString(string);
        sp.setSpan(new StrikethroughSpan(), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sp);
    }


    /**
     * Row view cache, filled once per inflated row.
     */
    public class ViewHolder {
        private ImageView imgTitle;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvBody;
    }

}
