/*
 * Lists PinGoodsList entries, each with an avatar, a user name and a remaining time that is
 * formatted as DD:HH:MM:SS from reset_time. The time is computed once per bind, and the row
 * changes only when the list view rebinds it. The day, hour, minute and second fields are scratch
 * values shared across rows, and every getView overwrites them. Row taps go to the abstract goPin,
 * so each subclass decides what a tap does.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.PinGoodsList;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

public abstract class GoodsPinListAdapter extends BaseAdapter {
        private List<PinGoodsList> list;

        private LayoutInflater inflater;
        private Context context;
    /**
     * Scratch state overwritten on each getView; outside a bind it holds the values of the last
     * bound row.
     */
    private long restTime = 0;
    private int DAY = 0;
    private int HOUR = 0;
    private int MINUTE = 0;
    private int SECOND = 0;
    private StringBuffer showTime;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public GoodsPinListAdapter(Context context, List<PinGoodsList> list) {
            super();
            inflater = LayoutInflater.from(context);
            this.list = list;
        this.context = context;
        // Calling list.size() here means the list must be non-null at construction.
        TLog.e("GoodsPinListAdapter","team_list"+list.size());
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_lv_goods_pin, null);
                holder.imgShop = (CircleImageView) view.findViewById(R.id.img_shop);
                holder.tvPinName = (TextView) view.findViewById(R.id.tv_pin_name);
                holder.tvPinTime = (TextView) view.findViewById(R.id.tv_pin_time);
                holder.rlPinClick = (RelativeLayout) view.findViewById(R.id.rl_pin_click);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
        final PinGoodsList pinGoodsList = list.get(position);
        ImageLoaderProxy.getInstance().loadImage(pinGoodsList.headimg_url,holder.imgShop,R.drawable.head);
        restTime = pinGoodsList.reset_time;
        // A negative reset_time is clamped to zero, so the row shows 00:00:00:00 instead of
        // negative parts.
        if(restTime<0){
            restTime = 0;
        }
        // remaining seconds split into days, hours, minutes and seconds, shown as DD:HH:MM:SS
        DAY = (int) (restTime / (60 * 60 * 24));
        // For example, 90061 seconds gives 1 day (86400), then 3661 remaining gives 1 hour, 90061
        // % 3600 = 61 gives 1 minute and 1 second, shown as "01:01:01:01".
        HOUR = (int) (restTime % (60 * 60 * 24) / (60 * 60));
        MINUTE = (int) (restTime % (60 * 60) / (60));
        SECOND = (int) (restTime % (60));
        TLog.e("ss",DAY + "+++++" + HOUR
                + "+++++" + MINUTE + "+++++" + SECOND);
        showTime = new StringBuffer();
        // Each part is padded to at least two digits; days above 99 print in full, such as "120:".
        if (DAY < 10) {
            showTime.append("0" + DAY + ":");
        } else {
            showTime.append(DAY + ":");
        }
        if (HOUR < 10) {
            showTime.append("0" + HOUR + ":");
        } else {
            showTime.append(HOUR + ":");
        }
        if (MINUTE < 10) {
            showTime.append("0" + MINUTE + ":");
        } else {
            showTime.append(MINUTE + ":");
        }
        if (SECOND < 10) {
            showTime.append("0" + SECOND);
        } else {
            showTime.append("" + SECOND);
        }
        holder.tvPinTime.setText(showTime.toString());
        holder.tvPinName.setText(pinGoodsList.user_name);
        // The listener captures this row's item, so a recycled row calls goPin with the item it
        // now shows.
        holder.rlPinClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPin(pinGoodsList);
            }
        });
            return view;
        }

        private class ViewHolder {
            private CircleImageView imgShop;
            private TextView tvPinName;
            private TextView tvPinTime;
            private RelativeLayout rlPinClick;

        }

    /**
     * Called with the tapped row's item; subclasses supply the action.
     */
    public abstract void goPin(PinGoodsList pinGoodsList);
    }
