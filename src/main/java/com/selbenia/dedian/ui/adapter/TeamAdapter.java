/*
 * Binds team member records into a recycler list with name, registration time and avatar. A grade
 * name is looked up from a separately supplied grade list. That list starts empty and is replaced
 * through setList, and until it holds a matching entry the grade text is left as it was.
 */
package com.selbenia.dedian.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.http.Bean.TeamDetail;
import com.selbenia.dedian.http.Bean.UserGradeResult;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TeamAdapter extends BaseAdapter<TeamDetail, BaseViewHolder> {

    private ArrayList<UserGradeResult.UserGrade> list = new ArrayList<>();

    public TeamAdapter(int layoutResId, RecyclerView recyclerView) {
        super(layoutResId, recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder holder, TeamDetail item) {
        holder.setText(R.id.tv_title, item.user_name);
        // reg_time is in seconds. It is multiplied by 1000L, in long arithmetic, to get
        // milliseconds before formatting as year-month-day hour:minute.
        String time = TimeUtils.getTime(item.reg_time * 1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm"));
        holder.setText(R.id.tv_time, time);

        // Linear scan comparing user_grade, turned into a string, with each grade_id. If several
        // entries match, the last one's name ends up shown. With no match, the view keeps whatever
        // text it already had.
        for (int i = 0; i < list.size(); i++) {
            if ((item.user_grade + "").equals(list.get(i).grade_id)) {
                holder.setText(R.id.tv_sf, list.get(i).grade_name);
            }
        }

        ImageView imageView = holder.getView(R.id.iv_icon);
        ImageLoaderProxy.getInstance().loadImage(item.headimg_url, imageView);
    }

    public ArrayList<UserGradeResult.UserGrade> getList() {
        return list;
    }

    /**
     * Replaces the lookup list by reference. Rows already bound are not redrawn by this call.
     */
    public void setList(ArrayList<UserGradeResult.UserGrade> list) {
        this.list = list;
    }

}
