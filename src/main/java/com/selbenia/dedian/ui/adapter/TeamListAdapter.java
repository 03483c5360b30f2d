/*
 * Lists team members with avatar, name, registration time and a grade badge. The badge is chosen
 * by indexing a fixed drawable table with the member's grade. Rows are recycled through a holder
 * kept in the view tag, and a single date formatter is shared by every row.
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
import com.selbenia.dedian.http.Bean.TeamDetail;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TeamListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<TeamDetail> list;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Badge drawables indexed directly by user_grade: grade 0 maps to the first entry and grade 6
     * to the last, seven entries in all.
     */
    private int[] vipImg = {R.drawable.v0_new, R.drawable.v1_new, R.drawable.v2_new, R.drawable.v3_new,
            R.drawable.v4_new, R.drawable.v5_new, R.drawable.v6_new};

    public TeamListAdapter(Context context, ArrayList<TeamDetail> list) {
        super();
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_lv_team, null);
            holder.imgName = convertView.findViewById(R.id.img_name);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            // Selected state is set once at inflation. A TextView needs it for marquee scrolling
            // when its layout asks for marquee ellipsizing.
            holder.tvName.setSelected(true);
            holder.imgDengji = convertView.findViewById(R.id.img_dengji);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TeamDetail item = list.get(position);

        holder.tvName.setText(item.user_name);
        // reg_time seconds are scaled to milliseconds in long arithmetic before formatting.
        holder.tvTime.setText(TimeUtils.getTime((item.reg_time * 1000L), dateFormat));

        ImageLoaderProxy.getInstance().loadImage(item.headimg_url, holder.imgName, R.drawable.default_head);

        // The bounds check keeps the index inside the table. Grade 3 shows vipImg[3], while -1 or
        // 7 clear the image so a recycled row does not keep the previous member's badge.
        if (item.user_grade < vipImg.length && item.user_grade >= 0) {
            holder.imgDengji.setImageResource(vipImg[item.user_grade]);
        } else {
            holder.imgDengji.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Holds the four child views of one row between binds.
     */
    public static class ViewHolder {
        private CircleImageView imgName;
        private TextView tvName;
        private ImageView imgDengji;
        private TextView tvTime;
    }

}
