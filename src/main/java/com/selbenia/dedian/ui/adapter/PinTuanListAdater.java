/*
 * Renders group-buy goods cards through BaseQuickAdapter. convert fills each card's image, name,
 * prices, team and group counts and first-free marker, starts a countdown to the item's end time,
 * and styles the action button according to flag. The caller picks the mode with setFlag before
 * binding. Flag 1 shows a join button; flag 2 shows a reminder toggle that adds or removes a
 * calendar event and records it in RemindUtil under the goods id. Every countdown is kept in
 * countDowns so cancelCountDowns can stop them all.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.bale.db.RemindBean;
import com.selbenia.dedian.bale.db.beanutil.RemindUtil;
import com.selbenia.dedian.http.Bean.GoodsDetailPinTuan;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsGroupActivity;
import com.selbenia.dedian.utils.CalendarBean;
import com.selbenia.dedian.utils.CalendarReminderUtils;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.CountDownUtil;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

public class PinTuanListAdater extends BaseQuickAdapter<GoodsDetailPinTuan, BaseViewHolder> {
    private Context context;
    /**
     * Values 1 and 2 select the button style in convert. Any other value leaves the button text,
     * colour and alpha as an earlier bind of the recycled view left them. The value also feeds the
     * "status" extra sent to the details screen.
     */
    private int flag;
    private RemindUtil remindUtil;
    /**
     * Receives one timer per convert call, including rebinds after notifyDataSetChanged, so
     * cancelCountDowns can reach every timer started.
     */
    private List<CountDownTimer> countDowns = new ArrayList<>();

    public PinTuanListAdater(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
        remindUtil = new RemindUtil();
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsDetailPinTuan item) {
        ImageLoaderProxy.getInstance().loadImage(item.goods_thumb_url, ((ImageView) helper.getView(R.id.iv_goods)), R.drawable.default_goods_pic_120);
        helper.setText(R.id.tv_name, item.group_name)
                .setText(R.id.tv_price, "￥" + item.my_price)
                .setText(R.id.tv_have_number, context.getResources().getString(R.string.have_group_number, item.team_num))
                .setText(R.id.tv_retail_price, "￥" + item.user_price)
                .setText(R.id.tv_group_number, context.getResources().getString(R.string.group_number, item.group_num))
                .setVisible(R.id.tv_first_free, "1".equals(item.is_first_free));
        final TextView tv_distance_end_time = helper.getView(R.id.tv_distance_end_time);
        // end_time and current_time are treated as seconds and scaled by 1000 for the timer. For
        // example, end 1000 and current 400 give 600 s, so the countdown runs for 600000 ms.
        long cha = item.end_time - item.current_time;
        countDowns.add(CountDownUtil.setListener(cha * 1000,
                new CountDownUtil.CountDownListener() {
                    @Override
                    public void getTime(String hour, String minute, String second) {
                        // Receives hour, minute and second as strings and fills them into the
                        // time_value resource for the countdown text.
                        tv_distance_end_time.setText(context.getResources().getString(R.string.time_value, hour, minute, second));
                    }
                }));
        TextView tv_fast_get = helper.getView(R.id.tv_fast_get);
        // The cast requires the tv_fast_get background to be a GradientDrawable. Otherwise it
        // throws ClassCastException.
        GradientDrawable myGrad = (GradientDrawable) tv_fast_get.getBackground();
        if (flag == 1) {
            tv_fast_get.setText("去拼团");
            helper.setText(R.id.tv_grad_time_tip, "距离结束： ");
            myGrad.setColor(Color.parseColor("#FF2134"));
            tv_fast_get.getBackground().setAlpha(255);
        } else if (flag == 2) {
            helper.setText(R.id.tv_grad_time_tip, "距离开抢： ");
            myGrad.setColor(Color.parseColor("#FA7734"));
            // searchWhere reports whether a reminder record exists for this goods id. Alpha 102 of
            // 255, about 40 percent, dims the button to show the reminder is already set.
            if (remindUtil.searchWhere(item.goods_id)) {
                tv_fast_get.getBackground().setAlpha(102);
                tv_fast_get.setText("已设提醒");
            } else {
                tv_fast_get.getBackground().setAlpha(255);
                tv_fast_get.setText("开团提醒");
            }
        }

        helper.getView(R.id.ll_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Utils.isFastClick drops rapid repeated taps so the details screen is not opened
                // twice.
                if (Utils.isFastClick()) {
                    return;
                }
                // Maps flag to the status extra: flag 0 sends 0, flag 1 sends 0, flag 2 sends 1.
                context.startActivity(new Intent(context, GoodsDetailsGroupActivity.class)
                        .putExtra("GOODS_ID", item.goods_id)
                        .putExtra("GROUP_ID", item.group_id)
                        .putExtra("status", flag == 0 ? 0 : flag - 1));

            }
        });

        tv_fast_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen from the button's current text, so the labels set in
                // convert are what switch between adding and removing a reminder.
                if ("开团提醒".equals(tv_fast_get.getText().toString())) {
                    CalendarBean calendarBean = new CalendarBean();
                    calendarBean.setTitile("的店提示");
                    calendarBean.setDescription("您有商品即将开团");
                    // The event starts and ends at the same instant, end_time in milliseconds,
                    // which is the moment the row's countdown reaches.
                    calendarBean.setStartTime(item.end_time * 1000L);
                    calendarBean.setEndTime(item.end_time * 1000L);
                    CalendarReminderUtils calendarReminderUtils = new CalendarReminderUtils(context);

                    // The returned value is stored as the event id and later passed to
                    // deleteCalendarEvent. A negative value is treated as failure, so no toast is
                    // shown and nothing is recorded.
                    long status = calendarReminderUtils.addCalendarEvent(calendarBean);
                    if (status >= 0) {
                        ToastUtils.show(context, "设置成功");
                        notifyDataSetChanged();
                        //记录数据库
                        remindUtil.insert(item.goods_id, status);


                    }
                } else if ("已设提醒".equals(tv_fast_get.getText().toString())) {
                    // Reads the record before deleting it so its event id is still available for
                    // removing the calendar event.
                    RemindBean remindBean = remindUtil.searchData(item.goods_id);
                    remindUtil.delete(item.goods_id);
                    CalendarReminderUtils.deleteCalendarEvent(context, remindBean.getEventId());
                    ToastUtils.show(context, "取消成功");

                }
                // Rebinds all rows after the database change, so convert's searchWhere now sees
                // the new state and flips the button label.
                notifyDataSetChanged();
            }
        });
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Stops the rows' countdowns, for the screen that shows the list when it closes.
     */
    public void cancelCountDowns() {
        // Cancels each timer but leaves it in the list.
        for (CountDownTimer countDown : countDowns) {
            countDown.cancel();
        }
    }
}
