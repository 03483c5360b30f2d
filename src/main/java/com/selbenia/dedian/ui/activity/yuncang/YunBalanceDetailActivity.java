/*
 * Shows paged account detail in one of three modes from the "flag" extra: 0 is daily income, 1 is
 * outgoing "sku" records and 2 is frozen income for a day. initViews reads flag and the "time"
 * extra, and getListData picks the request. Every successful request both feeds setNewData and
 * appends its page to dataBeanXList. In mode 1, onChildClick uses that accumulated list to find
 * the order for a tapped row.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseRVActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.order.OrderActivity;
import com.selbenia.dedian.ui.activity.yuncang.adapter.IncomeDetailAdapter;
import com.selbenia.dedian.ui.activity.yuncang.bean.IncomeListData;
import com.selbenia.dedian.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class YunBalanceDetailActivity extends BaseRVActivity {

    /**
     * 0 收入  getAccountDay
     * 1 支出  getAccountOutList
     * 2 待释放 getAccountFrozenDay
     */

    private int flag;
    /**
     * Day value from the intent, sent by modes 0 and 2; mode 1 does not use it.
     */
    private String time;

    @Override
    protected void initViews() {
        flag = getIntent().getIntExtra("flag", 0);
        time = getIntent().getStringExtra("time");
        switch (flag) {
            case 0:
            // Modes 0 and 2 share the income title; only the request differs.
            case 2:
                setTitleText("收入明细");
                break;
            case 1:
                setTitleText("进货");
               break;
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // The adapter is built with the current flag, so initViews must already have read it.
        return new IncomeDetailAdapter(R.layout.item_yun_balance_detail, rv, flag);
    }

    @Override
    public void getListData() {
        switch (flag) {
            case 0:
                getAccountDay();
                break;
            case 1:
                getAccountOutList();
                break;
            case 2:
                getAccountFrozenDay();
                break;
        }


    }

    @Override
    public void onClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onChildClick(adapter, view, position);
        // Returns before any navigation whenever Utils.isFastClick() is true.
        if (Utils.isFastClick()) {
            return;
        }

        if (flag == 1) {//跳订单详情
            // position is looked up in dataBeanXList rather than in the adapter, so that list must
            // hold every loaded page in the same order as the rows.
            startActivity(new Intent(this, OrderActivity.class).putExtra("orderId", dataBeanXList.get(position).order_id));
        }

    }


    /**
     * Holds all rows loaded so far and resolves a tapped position to its order_id. Each request
     * clears it when page is 1 and then appends the new page, so a refresh starts it over. For
     * example, after pages 1 and 2 of 10 rows each, position 15 reads the sixth row of page 2.
     */
    private List<IncomeListData.DataBeanX> dataBeanXList = new ArrayList<>();

    private void getAccountDay() {
        // Sends page before time, unlike getAccountFrozenDay, which sends time before page.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getAccountDay(UserUtils.getUserKey(this), page, time), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                IncomeListData data = (IncomeListData) response.getData();
                if (page == 1) {
                    dataBeanXList.clear();
                }
                dataBeanXList.addAll(data.list);
                // Passes only the new page, like the other two requests; dataBeanXList still
                // collects every page.
                setNewData(data.list, response.isHasMore());

            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                refresh.finishRefresh();

            }
        });
    }

    private void getAccountOutList() {
        // The "sku" argument selects these records; TiXianBeanListActivity calls the same endpoint
        // with "star".
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getAccountOutList(UserUtils.getUserKey(this), "sku", page), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                IncomeListData data = (IncomeListData) response.getData();
                if (page == 1) {
                    dataBeanXList.clear();
                }
                dataBeanXList.addAll(data.list);
                setNewData(data.list, response.isHasMore());

            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                refresh.finishRefresh();

            }
        });
    }

    private void getAccountFrozenDay() {
        // Same page bookkeeping as getAccountDay, with the parameters in the order time, then
        // page.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getAccountFrozenDay(UserUtils.getUserKey(this), time, page), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                IncomeListData data = (IncomeListData) response.getData();
                if (page == 1) {
                    dataBeanXList.clear();
                }
                dataBeanXList.addAll(data.list);
                setNewData(data.list, response.isHasMore());

            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                refresh.finishRefresh();

            }
        });
    }

}
