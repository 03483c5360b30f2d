/*
 * Binds group-team rows showing the leader's avatar and one styled line. That line gives how many
 * people are still needed and the time left as DD:HH:MM:SS. Taps on tv_group_go are reported as
 * child clicks.
 */
package com.selbenia.dedian.newall.feature.details.group;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.network.entity.response.group.GroupTeam;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.util.List;

/**
 * 拼团中心adapter
 *
 */
public class GroupCentralAdapter extends BaseQuickAdapter<GroupTeam, BaseViewHolder> {
    /**
     * Public, unlike the other adapters here, so code outside this package can create it.
     */
    public GroupCentralAdapter(int layoutResId, @Nullable List<GroupTeam> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupTeam item) {
        CircleImageView headView = helper.getView(R.id.iv_group_head);
        ImageLoaderProxy.getInstance().loadImage(item.getHeadUrl(), headView);

        long restTime = item.getRestTime();
        // Negative remaining time is clamped to 0, which displays as 00:00:00:00.
        restTime = restTime < 0 ? 0 : restTime;
        String content = String.format("还差%s人拼成 剩余%s", item.getDiffNum(), timeToStr(restTime));
        SpannableString spannable = new SpannableString(content);
        // The color and size spans cover index 2 only, which is the first character of the diff
        // number. With 3 the whole number is styled; with 12 only the 1 is.
        spannable.setSpan(new ForegroundColorSpan(headView.getContext().getResources().getColor(R.color.subject)), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(1.2f), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_group_content, spannable)
                .addOnClickListener(R.id.tv_group_go);
    }

    /**
     * Takes whole seconds and splits them into days, hours, minutes and seconds. For example,
     * 90061 gives 1 day, 3661 s left giving 1 hour, 61 s giving 1 minute, and 1 second, so the
     * result is 01:01:01:01.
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
