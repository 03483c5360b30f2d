/*
 * Shows a shop report for a date range: account balance, pending income, order count, visitor
 * count and new-member count. initData sets the default range, and onResume requests the report
 * for the current start_time and end_time. On success the response is kept in bean and written to
 * the labels. Taps on the labelled rows open detail screens, and some of them carry the balance, a
 * flag or the range as intent extras. The two date labels open a picker; a valid pick updates the
 * range and requests the report again.
 */
package com.selbenia.dedian.ui.activity.yuncang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.order.ShopOrderListActivity;
import com.selbenia.dedian.ui.activity.yuncang.ShopPersonListActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunBalanceListActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunMonthIncomeActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunShopEnergyActivity;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShopFormBean;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.Utils;

/**
 * Function: 店铺报表
 */
public class YunShopFormFragment extends BaseFragment {

    /**
     * The seven bound TextViews are filled by setData after each successful report request;
     * tv_start_time and tv_end_time are also tap targets that open the date picker.
     */
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_wait_income)
    TextView tv_wait_income;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_order_number)
    TextView tv_order_number;
    @BindView(R.id.tv_visitor_number)
    TextView tv_visitor_number;
    @BindView(R.id.tv_new_member)
    TextView tv_new_member;

    /**
     * start_time and end_time hold the selected range as day strings. They are set in initData,
     * changed only in the picker callback after the order check, and sent with every report
     * request.
     */
    private String start_time;
    private String end_time;
    /**
     * Holds the last report returned by the server; stays null until the first request succeeds,
     * so the balance and pending-income taps before that do nothing.
     */
    private ShopFormBean bean;

    @Override
    public void initView(View view) {
        TextView textView = (TextView) view.findViewById(R.id.tv_title_name);
        textView.setText("店铺报表");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yun_shop_form;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The end date is today; the start is the current month string with "-01" appended, so the
        // default range runs from the first of this month to today.
        String endTime = TimeUtils.longToStrDay(System.currentTimeMillis());
        String startTime = TimeUtils.longToStrMonth(System.currentTimeMillis() / 1000) + "-01";
        start_time = startTime;
        end_time = endTime;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in initData reloads the report each time the fragment resumes,
        // for example on return from a detail screen, always using the range currently selected.
        getSupplierCountByTime(start_time, end_time);
    }

    private void setData(ShopFormBean bean) {
        tv_balance.setText(bean.user_money);
        tv_wait_income.setText(bean.frozen_money);
        tv_start_time.setText(start_time);
        tv_end_time.setText(end_time);
        // An empty or null order count shows as "0"; the visitor and member counts are written
        // exactly as received.
        if (TextUtils.isEmpty(bean.order_number)) {
            tv_order_number.setText("0");
        } else {
            tv_order_number.setText(bean.order_number);
        }
        tv_visitor_number.setText(bean.all_use_number);
        tv_new_member.setText(bean.sub_user_number);
    }


    @OnClick({R.id.ll_balance, R.id.tv_month_income, R.id.tv_shop_energy, R.id.ll_wait_income, R.id.tv_start_time, R.id.tv_end_time, R.id.ll_new_member, R.id.ll_order_number, R.id.ll_visitor_number, R.id.tv_start_bean})
    public void onViewClick(View view) {
        // A tap that Utils.isFastClick reports as too quick is dropped before any screen opens.
        if (com.selbenia.dedian.utils.Utils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_balance://余额
                if (bean == null) {
                    break;
                }
                // The balance list gets the current balance as "value" and no "flag"; the
                // pending-income row below opens the same screen with flag 2 and the frozen
                // amount.
                startActivity(new Intent(getActivity(), YunBalanceListActivity.class).putExtra("value", bean.user_money));
                break;
            case R.id.tv_month_income://月收益
                startNewActivity(YunMonthIncomeActivity.class);
                break;
            case R.id.tv_shop_energy://店铺能量
                startNewActivity(YunShopEnergyActivity.class);
                break;
            case R.id.ll_wait_income:
                if (bean == null) {
                    break;
                }
                startActivity(new Intent(getActivity(), YunBalanceListActivity.class).putExtra("flag", 2).putExtra("value", bean.frozen_money));
                break;
            case R.id.tv_start_time://开始时间
                showDialog(1);
                break;
            case R.id.tv_end_time://截止时间
                showDialog(2);
                break;

            case R.id.ll_new_member://新增会员
                // The new-member list gets flag 1 plus the selected range, while the visitor list
                // below gets flag 0 and no range.
                startActivity(new Intent(getActivity(), ShopPersonListActivity.class).putExtra("flag", 1)
                        .putExtra("start_time", start_time)
                        .putExtra("end_time", end_time));
                break;
            case R.id.ll_order_number://订货量
                startNewActivity(ShopOrderListActivity.class);
                break;
            case R.id.ll_visitor_number://访客量
                startActivity(new Intent(getActivity(), ShopPersonListActivity.class).putExtra("flag", 0));
                break;
            case R.id.tv_start_bean:
                // Opens the balance list with flag 1 and no "value" extra, and unlike the two
                // balance rows it does not wait for bean.
                startActivity(new Intent(getActivity(), YunBalanceListActivity.class).putExtra("flag", 1));

                break;

        }
    }

    public void back() {
        // If MainActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the activities
        // above it instead of stacking a new copy.
        Intent i = new Intent(getActivity(), MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * status 1 edits the start date and status 2 the end date; the callback runs once per pick
     * with the chosen day string.
     */
    private void showDialog(final int status) {
        DialogUtils.showTimePicker(getActivity(), new DialogUtils.OnCallBack() {
            @Override
            public void getTime(String str) {
                if (status == 1) {
                    // Both dates get " 00:00:00" appended so they compare as midnight timestamps.
                    // The comparison is strict, so choosing the same day as end_time is accepted.
                    // A rejected pick shows a toast and returns before the refetch, leaving the
                    // range and its label unchanged.
                    if (TimeUtils.stringToLong(str + " 00:00:00") > TimeUtils.stringToLong(end_time + " 00:00:00")) {
                        ToastUtils.showToast("开始时间不能大于截止时间");
                        return;
                    }
                    start_time = str;
                    tv_start_time.setText(str);
                } else if (status == 2) {
                    if (TimeUtils.stringToLong(str + " 00:00:00") < TimeUtils.stringToLong(start_time + " 00:00:00")) {
                        ToastUtils.showToast("截止时间不能小于开始时间");
                        return;
                    }
                    end_time = str;
                    tv_end_time.setText(str);
                }
                // Reached only after a pick passes its check, so the new range is requested right
                // away.
                getSupplierCountByTime(start_time, end_time);
            }
        });
    }

    private void getSupplierCountByTime(String start_time, String end_time) {
        // The loading indicator is shown here and dismissed in both callbacks, so any new exit
        // path from the listener also needs hudDismiss.
        loadingHud();
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getSupplierCountByTime(UserUtils.getUserKey(getActivity()), start_time, end_time), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                // The response data is cast to ShopFormBean and stored in bean, which also enables
                // the balance and pending-income taps.
                bean = (ShopFormBean) response.getData();
                setData(bean);
                hudDismiss();
            }

            @Override
            public void fail(Response response) {
                // On failure bean and the labels keep the values from the last successful request.
                errorMsg(response);
                hudDismiss();
            }
        });
    }
}
