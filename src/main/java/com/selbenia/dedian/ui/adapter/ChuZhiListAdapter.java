/*
 * Lists stored-value card balance changes, each with a time, an amount and a description. The
 * timestamp is formatted to full date and minute, and the amount is coloured by its sign: values
 * with a minus in red as given, all others in green with a plus added.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.ChuZhiKaList;
import com.selbenia.dedian.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class ChuZhiListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<ChuZhiKaList> list;
    private SimpleDateFormat dateFormat;
    public ChuZhiListAdapter(Context context, List<ChuZhiKaList> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
        // Built once per adapter and shared by all rows; gives text like year-month-day
        // hour:minute.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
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
        ViewHolder holder = null;
        // Only a missing convertView triggers inflation and view lookup; otherwise the holder
        // comes back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_money, null);
            holder = new ViewHolder();
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tvYuanyin = (TextView) convertView.findViewById(R.id.tv_yuanyin);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChuZhiKaList strMemo = list.get(position);
        // change_time is in seconds; the long literal 1000L makes the millisecond product a long,
        // so large second counts do not wrap around.
        holder.tvTime.setText(TimeUtils.getTime(strMemo.change_time *1000L,dateFormat));
        // A non-empty value containing "-" is shown unchanged in red, for example "-20.00". Any
        // other value, empty included, gets a "+" prefix and green, so "50" becomes "+50".
        if(!TextUtils.isEmpty(strMemo.valuecard_money) && strMemo.valuecard_money.contains("-")){
            holder.tvMoney.setText(""+strMemo.valuecard_money);
            holder.tvMoney.setTextColor(context.getResources().getColor(R.color.red_new));
        }else{
            holder.tvMoney.setText("+"+strMemo.valuecard_money);
            holder.tvMoney.setTextColor(context.getResources().getColor(R.color.green_1));
        }
        // change_desc is the text explaining the change.
        holder.tvYuanyin.setText(strMemo.change_desc);
        return convertView;
    }

    private class ViewHolder {
        private TextView tvTime;
        private TextView tvYuanyin;
        private TextView tvMoney;
    }
}
