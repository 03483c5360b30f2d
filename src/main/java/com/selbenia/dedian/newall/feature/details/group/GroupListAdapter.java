/*
 * Binds one row per group team with the user's name, how many people are still needed and the
 * leader's avatar. It also shows the time left until the group ends, as DD:HH:MM:SS. Taps on
 * tv_group_go are reported as child clicks.
 */
package com.selbenia.dedian.newall.feature.details.group;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.network.entity.response.group.GroupTeam;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.util.List;

/**
 * 拼团列表adapter
 *
 */
public class GroupListAdapter extends BaseQuickAdapter<GroupTeam, BaseViewHolder> {

    /**
     * Package-private, so only classes in this package can build it. The data list may be null.
     */
    GroupListAdapter(int layoutResId, @Nullable List<GroupTeam> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupTeam item) {
        helper.setText(R.id.tv_group_list_name, item.getUserName())
                .setText(R.id.tv_group_list_need, String.format("还差%s人", item.getDiffNum()))
                .addOnClickListener(R.id.tv_group_go);
        CircleImageView headV = helper.getView(R.id.iv_group_list_head);
        ImageLoaderProxy.getInstance().loadImage(item.getHeadUrl(), headV);

        long restTime = item.getRestTime();
        // Negative remaining time is clamped to 0, which shows 00:00:00:00.
        restTime = restTime < 0 ? 0 : restTime;
        helper.setText(R.id.tv_group_list_time, String.format("剩余%s后结束", timeToStr(restTime)));

    }


    /**
     * Takes whole seconds and splits them into days, hours, minutes and seconds. For example, 3725
     * gives 0 days, 1 hour, 125 s giving 2 minutes, and 5 seconds, so the result is 00:01:02:05.
     */
    private String timeToStr(long restTime) {


        long restSecond = restTime;
        int restDay = (int) (restSecond / (24 * 60 * 60));//天
        int restHour = (int) (restSecond % (24 * 60 * 60) / (60 * 60));//小时
        int restMinute = (int) (restSecond % (60 * 60) / 60);//分钟
        int restSec = (int) (restSecond % 60);//秒

        // Values under 10 get a leading 0. Days of 100 or more print with three or more digits.
        String day = restDay < 10 ? 0 + "" + restDay : "" + restDay;
        String hour = restHour < 10 ? 0 + "" + restHour : "" + restHour;
        String minute = restMinute < 10 ? 0 + "" + restMinute : "" + restMinute;
        String second = restSec < 10 ? 0 + "" + restSec : "" + restSec;

        return day + ":" + hour + ":" + minute + ":" + second;
    }
}
