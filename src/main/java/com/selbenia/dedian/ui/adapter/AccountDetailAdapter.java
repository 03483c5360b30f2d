/*
 * Binds each account-detail record to a row, showing the member's name (or the id when there is no
 * name), the amount after a yuan sign, the change time, and a level label. The three text fields
 * are set through chained helper calls, and the level text is set last.
 */
package com.selbenia.dedian.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.http.Bean.MoneyList;
import com.selbenia.dedian.utils.TimeUtils;

import java.text.SimpleDateFormat;

/**
 * 账户明细的adapter
 *
 */

public class AccountDetailAdapter extends BaseAdapter<MoneyList,BaseViewHolder> {

    /**
     * One formatter is built per adapter and reused for every row, giving month-day hour:minute
     * text.
     */
    private SimpleDateFormat dateFormat;
    public AccountDetailAdapter(int layoutResId, RecyclerView recyclerView) {
        super(layoutResId, recyclerView);
        dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyList item) {
        // Any exception during binding is caught and ignored, so the row keeps the text set before
        // the failure, which on a recycled row can include values from an earlier item.
        try {
            // change_time is in seconds; multiplying by the long 1000L gives milliseconds and
            // keeps the product in long arithmetic.
            helper.setText(R.id.tv_vip_name, item.user_name == null? item.user_id : item.user_name)
                    .setText(R.id.tv_vip_money, "¥ " +item.user_money)
                    .setText(R.id.tv_vip_time, TimeUtils.getTime(item.change_time * 1000L, dateFormat));
            // A null level, or any value other than "1" to "5", keeps this level-one label; for
            // example, level "3" becomes the level-three label.
            String vip = "一级";
            if (item.level != null) {
                switch (item.level) {
                    case "1":
                        vip = "一级";
                        break;
                    case "2":
                        vip = "二级";
                        break;
                    case "3":
                        vip = "三级";
                        break;
                    case "4":
                        vip = "四级";
                        break;
                    case "5":
                        vip = "五级";
                        break;
                }
            }
            helper.setText(R.id.tv_vip_level,vip);
        } catch (Exception e) {
        }

    }
}
