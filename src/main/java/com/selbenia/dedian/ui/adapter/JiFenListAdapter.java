/*
 * Fills a list with point-change records, each row showing when the change happened, the signed
 * amount in green for gains or red for losses, and its description. Rows reuse inflated views
 * through a ViewHolder kept in the tag.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.JiFenList;
import com.selbenia.dedian.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 积分列表适配器
 */
public class JiFenListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<JiFenList> list;
    private Context context;
    /**
     * One formatter per adapter, shared by every row and only used from getView.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public JiFenListAdapter(Context context,List<JiFenList> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context=context;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false lets the row's root layout params from the
            // XML apply without adding the row to the list directly.
            convertView = inflater.inflate(R.layout.item_lv_jifen, parent, false);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvJifen = (TextView) convertView.findViewById(R.id.tv_jifen);
            holder.tvJifenOrg = (TextView) convertView.findViewById(R.id.tv_jifen_org);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // change_time is scaled by 1000L before formatting; the L makes the product a long, so a
        // value such as 1,700,000,000 becomes 1,700,000,000,000 without int overflow.
        JiFenList jiFenList = list.get(position);
        //用户积分来源时间
        holder.tvTime.setText(TimeUtils.getTime(jiFenList.change_time*1000L, dateFormat));
        //积分来源状态
        if(!jiFenList.pay_points.contains("-")){
            // Any pay_points without a minus sign counts as a gain: "20" shows as "+20" in green,
            // while "-20" is shown unchanged in red. pay_points must be non-null here.
            holder.tvJifen.setText("+"+jiFenList.pay_points);
            holder.tvJifen.setTextColor(context.getResources().getColor(R.color.green_1));
        }else{
            holder.tvJifen.setText(""+jiFenList.pay_points);
            holder.tvJifen.setTextColor(context.getResources().getColor(R.color.red_new));
        }
        //积分来源描述
        holder.tvJifenOrg.setText(jiFenList.change_desc);
        return convertView;
    }

    private class ViewHolder {
        private TextView tvTime, tvJifen, tvJifenOrg;

    }
}
