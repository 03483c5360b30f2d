/*
 * Shows one of two money histories chosen by the "flag" extra: 0 lists outgoing "star" account
 * records and 1 lists withdrawals. Both render through TiBeanAdapter, which receives the flag.
 * Withdrawal records are first converted by TiXianToIncome into the same IncomeListData.DataBeanX
 * rows that the account list already returns. Tapping a child view opens an order only in mode 0.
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
import com.selbenia.dedian.ui.activity.yuncang.adapter.TiBeanAdapter;
import com.selbenia.dedian.ui.activity.yuncang.bean.IncomeListData;
import com.selbenia.dedian.ui.activity.yuncang.bean.TiXianBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换星豆 0 提现 1
 */
public class TiXianBeanListActivity extends BaseRVActivity {


    private int flag;

    @Override
    protected void initViews() {
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            setTitleText("兑换星豆");
        } else if (flag == 1) {
            setTitleText("提现");
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // The flag is captured when the adapter is built, so initViews must have read it first.
        return new TiBeanAdapter(R.layout.item_tixian_bean, rv, flag);
    }

    @Override
    public void getListData() {
        switch (flag) {
            case 0:
                getAccountOutList();
                break;
            case 1:
                getWithdrawLog();
                break;
        }
    }

    @Override
    public void onClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onChildClick(adapter, view, position);
        // Only mode 0 rows carry an order_id, because rows built by TiXianToIncome leave it unset;
        // taps in mode 1 therefore do nothing. The position indexes the adapter's own data.
        if (flag == 0) {//跳订单详情
            startActivity(new Intent(this, OrderActivity.class).putExtra("orderId", ((IncomeListData.DataBeanX) mAdapter.getData().get(position)).order_id));
        }
    }


    private void getAccountOutList() {
        // The "star" argument selects these records, and the response data is cast to
        // IncomeListData.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getAccountOutList(UserUtils.getUserKey(this), "star", page), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                IncomeListData data = (IncomeListData) response.getData();
                setNewData(data.list, response.isHasMore());

            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                refresh.finishRefresh();

            }
        });
    }

    private void getWithdrawLog() {
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getWithdrawLog(UserUtils.getUserKey(this), page), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {

                // Withdrawal log data arrives as a plain list of TiXianBean rather than as a
                // wrapper with a list field, hence the different cast.
                List<TiXianBean> list = (List<TiXianBean>) response.getData();
                setNewData(TiXianToIncome(list), response.isHasMore());

            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                refresh.finishRefresh();

            }
        });
    }

    /**
     * Copies each withdrawal into a new row, in order. apply_amount becomes user_money, fee_amount
     * and amount keep their names, and add_time becomes change_time. An empty input gives an empty
     * list.
     */
    private List<IncomeListData.DataBeanX> TiXianToIncome(List<TiXianBean> list) {
        List<IncomeListData.DataBeanX> dataBeanXList = new ArrayList<>();
        for (TiXianBean x : list) {
            IncomeListData.DataBeanX dataBean = new IncomeListData.DataBeanX();
            dataBean.user_money = x.apply_amount;
            dataBean.fee_amount = x.fee_amount;
            dataBean.amount = x.amount;
            dataBean.change_time = x.add_time;
            dataBeanXList.add(dataBean);

        }

        return dataBeanXList;
    }
}
