/*
 * Shows a paged list of daily amounts grouped under month headers, for one of three sources chosen
 * by the intent's flag: getAccountMonth (0), getStar (1) or getAccountFrozen (2). BaseRVActivity
 * drives paging through page and getListData. Each request passes its rows to getList, which
 * inserts month headers and numbers the rows within a month, then calls setNewData with the
 * server's has-more flag. The month field carries the last month seen from one page to the next,
 * so a month that continues onto the next page gets no second header. Tapping a row opens a detail
 * screen with that row's time.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseRVActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.yuncang.bean.IncomeData;
import com.selbenia.dedian.ui.activity.yuncang.bean.IncomeListData;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class YunIncomeListActivity extends BaseRVActivity {

    private int flag;
    private String month = "";

    @Override
    protected void initViews() {
        setTitleText("收入列表");
        // With a flag other than 0, 1 or 2, getListData sends no request and row taps do nothing.
        flag = getIntent().getIntExtra("flag", 0);

    }

    @Override
    protected void initDatas() {
        mAdapter.setEmptyView(R.layout.view_empty_text, rv);
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new InComeAdapter(R.layout.item_income_bottom, R.layout.item_income_top, null);
    }


    @Override
    public void getListData() {
        switch (flag) {
            case 0:
                getAccountDetail();
                break;
            case 1:
                getStar();
                break;
            case 2:
                getAccountFrozen();
                break;
        }
    }

    @Override
    public void onClick(BaseQuickAdapter adapter, View view, int position) {
        List<IncomeData> data = adapter.getData();
        IncomeData incomeData = data.get(position);
        // Header rows are skipped. Flags 0 and 2 both open YunBalanceDetailActivity, told apart by
        // the extra flag 2.
        if (!incomeData.isHeader()) {
            switch (flag) {
                case 0:
                    startActivity(new Intent(this, YunBalanceDetailActivity.class)
                            .putExtra("time", incomeData.getTime()));
                    break;
                case 1:
                    startActivity(new Intent(this, YunBeanIncomeDetailActivity.class)
                            .putExtra("time", incomeData.getTime()));
                    break;
                case 2:
                    startActivity(new Intent(this, YunBalanceDetailActivity.class)
                            .putExtra("flag", 2).putExtra("time", incomeData.getTime()));
                    break;
            }
        }
    }

    /**
     * 云仓-账户余额-月度列表
     */
    private void getAccountDetail() {
        CatkingClient.requestListener listener = new CatkingClient.requestListener() {
            @Override
            public void success(Response result) {
                // On failure only the refresh indicator is stopped, and the list keeps its rows.
                IncomeListData data = (IncomeListData) result.getData();
                List<IncomeListData.DataBeanX> list = data.list;
                setNewData(getList(list), result.isHasMore());
            }

            @Override
            public void fail(Response result) {
                errorMsg(result);
                refresh.finishRefresh();
            }
        };
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi()
                .getAccountMonth(UserUtils.getUserKey(this), page), listener);
    }

    /**
     * Turns one page of rows into headers and items. On page 1 with months A, A, B it yields
     * header A, item 0, item 1, header B, item 0, and month becomes B. The index a counts rows
     * within a month and restarts at 0 after each header and at the start of every page.
     */
    private List getList(List<IncomeListData.DataBeanX> data) {
        // The first page clears the carried month, so its first row gets a header.
        if (page == 1) {
            month = "";
        }
        List<IncomeData> list = new ArrayList<>();

        // An empty page adds nothing and leaves month unchanged.
        if (data.size() == 0) {
            return list;
        }

        // Adds a header before the first row only when its month differs from month, the month the
        // previous page ended on.
        if (!month.equals(TimeUtils.longToStrMonth(data.get(0).change_time))) {
            list.add(new IncomeData(true, TimeUtils.getMonth(data.get(0).change_time) + "月"));
        }
        int a = 0;
        // The loop stops one short so each row can be compared with the next; the last row is
        // added after the loop.
        for (int i = 0; i < data.size() - 1; i++) {

            String month1 = TimeUtils.longToStrMonth(data.get(i).change_time);
            String month2 = TimeUtils.longToStrMonth(data.get(i + 1).change_time);

            if (month1.equals(month2)) {
                list.add(new IncomeData(false, data.get(i).day, data.get(i).day_money, a++));
            } else {
                list.add(new IncomeData(false, data.get(i).day, data.get(i).day_money, a));
                list.add(new IncomeData(true, TimeUtils.getMonth(data.get(i + 1).change_time) + "月"));
                a = 0;
            }
        }
        list.add(new IncomeData(false, data.get(data.size() - 1).day,
                data.get(data.size() - 1).day_money, a));
        // Kept for the next page's first-row header check.
        month = TimeUtils.longToStrMonth(data.get(data.size() - 1).change_time);


        return list;
    }

    /**
     * 云仓-账户余额-冻结月度列表
     */
    private void getAccountFrozen() {
        CatkingClient.requestListener listener = new CatkingClient.requestListener() {
            @Override
            public void success(Response result) {
                IncomeListData data = (IncomeListData) result.getData();
                List<IncomeListData.DataBeanX> list = data.list;
                setNewData(getList(list), result.isHasMore());
            }

            @Override
            public void fail(Response result) {
                errorMsg(result);
                refresh.finishRefresh();
            }
        };
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi()
                .getAccountFrozen(UserUtils.getUserKey(this), page), listener);
    }

    /**
     * 云仓-兑换星豆-收入月度列表
     */
    private void getStar() {
        CatkingClient.requestListener listener = new CatkingClient.requestListener() {
            @Override
            public void success(Response result) {
                IncomeListData data = (IncomeListData) result.getData();
                List<IncomeListData.DataBeanX> list = data.list;
                setNewData(getList(list), result.isHasMore());
            }

            @Override
            public void fail(Response result) {
                errorMsg(result);
                refresh.finishRefresh();
            }
        };
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi()
                .getStar(UserUtils.getUserKey(this), page), listener);
    }


    /**
     * Header rows show their month text. Item rows show the time and, after a ￥ sign, the money
     * passed through Utils.getAbsoluteValue.
     */
    public class InComeAdapter extends BaseSectionQuickAdapter<IncomeData, BaseViewHolder> {

        InComeAdapter(int layoutResId, int sectionHeadResId, List<IncomeData> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, IncomeData item) {
            helper.setText(R.id.tv_month, item.header);
        }

        @Override
        protected void convert(BaseViewHolder helper, IncomeData item) {
            helper.setText(R.id.tv_time, item.getTime())
                    .setText(R.id.tv_money, "￥" + Utils.getAbsoluteValue(item.getMoney()));
        }
    }
}
