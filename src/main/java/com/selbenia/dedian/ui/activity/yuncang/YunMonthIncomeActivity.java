/*
 * Lists monthly assessment results, one month per page. month starts from the current time's
 * formatted month; getListData fetches that month and then changes month with divideMonth for the
 * next page, and a refresh resets it. A page reports more data whenever the server returns any
 * rows, so paging stops at the first empty response. Each row shows the month, status, sales
 * figures, rule percent, the two profit amounts and their sum.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.base.BaseRVActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.yuncang.bean.MonthCheckBean;
import com.selbenia.dedian.utils.TimeUtils;

import java.util.List;

public class YunMonthIncomeActivity extends BaseRVActivity {

    String month = TimeUtils.longToStrMonthS(System.currentTimeMillis());

    @Override
    protected void initViews() {
        setTitleText("月度考核收入");
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new MonthIncomeAdapter(R.layout.item_yun_month_income, rv);
    }

    @Override
    public void getListData() {
        // A refresh (page 1) starts again from the current month. The request uses month and then
        // steps it back, so the next page gets the earlier one.
        if (page == 1) {
            month = TimeUtils.longToStrMonthS(System.currentTimeMillis());
        }
        getSupplierCheck(month);
        month = divideMonth(month);
    }

    /**
     * Lowers the first dash-separated field by one and keeps the second: "12-34" becomes "11-34",
     * and "10-2-3" becomes "9-2". A string with no dash, or whose first field isn't an integer,
     * throws.
     */
    private String divideMonth(String date) {
        String[] s = date.split("-");
        return (Integer.parseInt(s[0])-1)+"-"+s[1];
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(BaseQuickAdapter adapter, View view, int position) {

    }


    /**
     * 获取月度考核列表
     */
    private void getSupplierCheck(String month) {
        CatkingClient.requestListener listener = new CatkingClient.requestListener() {
            @Override
            public void success(Response result) {
                List<MonthCheckBean> data = (List<MonthCheckBean>) result.getData();
                // Any non-empty list allows another page; an empty one ends paging.
                if (data.size() > 0) {
                    setNewData(data, true);
                } else {
                    setNewData(data, false);
                }

            }

            @Override
            public void fail(Response result) {
                errorMsg(result);
                refresh.finishRefresh();
            }
        };
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi()
                .getSupplierCheck(UserUtils.getUserKey(this), month, 12), listener);

    }

    public class MonthIncomeAdapter extends BaseAdapter<MonthCheckBean,BaseViewHolder> {

        MonthIncomeAdapter(int layoutResId, RecyclerView rv) {
            super(layoutResId,rv);
        }

        /**
         * Adds the two profit strings as doubles, so "10" and "5" show "15.0星豆"; a value that
         * isn't numeric throws. The month label takes characters 5 and 6 of item.month, so that
         * string must be at least seven characters long.
         */
        @Override
        protected void convert(BaseViewHolder helper, MonthCheckBean item) {
            double v1 = Double.parseDouble(item.my_profits);
            double v2 = Double.parseDouble(item.my_sub_profits);
            double v3 = v1 + v2;
            helper.setText(R.id.tv_month,item.month.substring(5,7)+"月份")
                    .setText(R.id.tv_status,item.getStatus())
                    .setText(R.id.tv_body_1,item.my_sale)
                    .setText(R.id.tv_body_2,item.my_sub_sale)
                    .setText(R.id.tv_body_3,item.my_rule+"%")
                    .setText(R.id.tv_body_4,item.my_profits+"星豆")
                    .setText(R.id.tv_body_5,item.my_sub_profits+"星豆")
                    .setText(R.id.tv_body_6,v3+"星豆");

        }
    }
}
