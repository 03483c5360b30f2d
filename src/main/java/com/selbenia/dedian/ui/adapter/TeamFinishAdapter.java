/*
 * Renders finished team-building records as list rows. Each row shows a center name, a formatted
 * add time, a total figure and two progress pairs written as current over target. Rows are
 * recycled via a holder in the view tag, and one date formatter is created per adapter and shared
 * by every bind.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.TeamBuinessFinish;
import com.selbenia.dedian.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TeamFinishAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<TeamBuinessFinish> list;

    private Integer itemSelected = 0;

    /**
     * Created once and reused for every row rather than built on each bind.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public TeamFinishAdapter(Context context, ArrayList<TeamBuinessFinish> list) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        ViewHolder holder;
        // A new row is inflated once and its seven text views are cached. A recycled row reuses
        // the cached holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_lv_bus_team, null);
            holder.tvBusCenterName = convertView.findViewById(R.id.tv_bus_center_name);
            holder.tvBusTime = convertView.findViewById(R.id.tv_bus_time);

            holder.tvBusTotalUser = convertView.findViewById(R.id.tv_bus_total_user);

            holder.tvBusFirst = convertView.findViewById(R.id.tv_bus_first);
            holder.tvBusFirstLimitNum = convertView.findViewById(R.id.tv_bus_first_limit_num);

            holder.tvBusThird = convertView.findViewById(R.id.tv_bus_third);
            holder.tvBusThirdNeedNum = convertView.findViewById(R.id.tv_bus_third_need_num);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeamBuinessFinish item = list.get(position);
        holder.tvBusCenterName.setText(item.center_name);
        // add_time is in seconds and is scaled to milliseconds in long arithmetic before
        // formatting.
        holder.tvBusTime.setText(TimeUtils.getTime((item.add_time * 1000L), dateFormat));

        // The total cell combines first_num and third_num. The empty-string append turns the
        // result into text for setText.
        holder.tvBusTotalUser.setText((item.first_num + item.third_num) + "");

        holder.tvBusFirst.setText(item.first_num + "");
        // Targets carry a leading slash so the two adjacent views read as current/target, for
        // example "3" beside "/5".
        holder.tvBusFirstLimitNum.setText("/" + item.first_limit_num);

        holder.tvBusThird.setText(item.third_num + "");
        holder.tvBusThirdNeedNum.setText("/" + item.third_need_num);
        return convertView;
    }


    /**
     * Holds the seven row text views between binds.
     */
    public static class ViewHolder {
        private TextView tvBusCenterName;
        private TextView tvBusTime;
        private TextView tvBusTotalUser;
        private TextView tvBusFirst;
        private TextView tvBusFirstLimitNum;
        private TextView tvBusThird;
        private TextView tvBusThirdNeedNum;
    }

}
