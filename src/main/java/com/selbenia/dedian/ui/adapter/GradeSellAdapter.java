/*
 * Binds OnGroupBean.Special items into rows that show image, name, prices and a running
 * hour/minute/second countdown, plus a button that opens the goods detail screen. Every call to
 * convert starts a new countdown through CountDownUtil and appends the returned timer to
 * countDowns. That list is never trimmed, so it collects one timer per bind, not one per row.
 * cancelCountDowns stops all of them.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.newall.network.entity.response.OnGroupBean;
import com.selbenia.dedian.utils.myUtils.CountDownUtil;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

public class GradeSellAdapter extends BaseQuickAdapter<OnGroupBean.Special, BaseViewHolder> {
    private Context context;
    /**
     * Every timer created since construction. A recycled row that is rebound gets a second timer
     * writing to the same TextViews until cancelled.
     */
    private List<CountDownTimer> countDowns = new ArrayList<>();

    public GradeSellAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OnGroupBean.Special item) {
        ImageLoaderProxy.getInstance().loadImage(item.goods_thumb, (ImageView) helper.getView(R.id.iv_goods),R.drawable.default_goods_pic_middle);
        helper.setText(R.id.tv_name, item.goods_name)
                .setText(R.id.tv_price, "￥" + item.my_price)
                .setText(R.id.tv_old_price, "￥" + item.market_price)
                .setText(R.id.tv_zero_price, "零售秒杀价：￥" + item.promote_price);
        ((TextView) helper.getView(R.id.tv_old_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置贯穿线


        // The three TextViews are captured as final so the countdown listener keeps updating the
        // views this row had when it was bound.
        final TextView tv_hour = helper.getView(R.id.tv_hour);
        final TextView tv_minute = helper.getView(R.id.tv_minute);
        final TextView tv_second = helper.getView(R.id.tv_second);
        // The end time minus the current time, multiplied by 1000L, gives the countdown length in
        // milliseconds. For example, 1000 minus 400 is 600, which gives 600000 ms, or ten minutes.
        countDowns.add(CountDownUtil.setListener((item.promote_end_date - item.current_time) * 1000L, new CountDownUtil.CountDownListener() {
            @Override
            public void getTime(String hour, String minute, String second) {
                tv_hour.setText(String.valueOf(hour));
                tv_minute.setText(String.valueOf(minute));
                tv_second.setText(String.valueOf(second));
            }
        }));

        TextView tv_fast_get = helper.getView(R.id.tv_fast_get);
        tv_fast_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the adapter's stored context, not the view's, to start the detail screen
                // for this row's goods_id.
                GoodsDetailsActivity.start(context, item.goods_id);
            }
        });

    }

    /**
     * Stops the rows' countdowns, for the screen that shows the list when it closes.
     */
    public void cancelCountDowns() {
        for (CountDownTimer countDown : countDowns) {
            countDown.cancel();
        }
    }
}
