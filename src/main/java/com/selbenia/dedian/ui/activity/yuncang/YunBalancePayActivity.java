/*
 * Shows the outgoing breakdown of the cash balance: a total plus three amounts labelled star-bean
 * exchange, tixian and sku. getAccountOut loads them once from initData. Each amount's row opens a
 * further screen. Two rows open the same TiXianBeanListActivity, told apart only by whether the
 * "flag" extra is sent.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.yuncang.bean.BalancePayBean;
import com.selbenia.dedian.utils.Utils;

public class YunBalancePayActivity extends BaseActivity {

    @BindView(R.id.tv_over_money)
    TextView tv_over_money;

    @BindView(R.id.tv_exchange_star_bean)
    TextView tv_exchange_star_bean;

    @BindView(R.id.tv_tixian)
    TextView tv_tixian;

    @BindView(R.id.tv_sku_enter)
    TextView tv_sku_enter;

    @Override
    protected int setContentView() {
        return R.layout.activity_yun_balance_pay;
    }

    @Override
    protected void initView() {
        setTitleText("支出明细");
    }

    @Override
    protected void initData() {
        getAccountOut();
    }

    @OnClick({R.id.rl_exchange_star_bean, R.id.rl_tixian, R.id.rl_sku_enter})
    public void onViewClick(View v) {
        // A second guard on top of the binding's debouncing listener: a click that
        // Utils.isFastClick rejects is dropped before any navigation happens.
        if (Utils.isFastClick()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.rl_exchange_star_bean:
                // No flag extra is sent here, whereas the tixian case passes 1 to the same
                // activity, so that extra is the only difference between the two screens.
                startActivity(new Intent(YunBalancePayActivity.this, TiXianBeanListActivity.class));
                break;
            case R.id.rl_tixian:
                startActivity(new Intent(YunBalancePayActivity.this, TiXianBeanListActivity.class).putExtra("flag", 1));
                break;
            case R.id.rl_sku_enter:
                // Passes flag 1 to the detail screen for the sku amount.
                startActivity(new Intent(YunBalancePayActivity.this, YunBalanceDetailActivity.class).putExtra("flag", 1));
                break;
        }
    }

    private void getAccountOut() {
        CatkingClient.netRequest(CatkingClient.getsInstance()
                .getCatkingApi().getAccountOut(UserUtils.getUserKey(this)), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                // The payload is cast to BalancePayBean: total feeds the headline, and data.list
                // holds the three category amounts. Each value goes through Utils.getAbsoluteValue
                // before display, and the star-bean figure gets a count suffix instead of the
                // currency sign.
                BalancePayBean data = (BalancePayBean) response.getData();
                tv_over_money.setText("￥" + Utils.getAbsoluteValue(data.total));
                tv_exchange_star_bean.setText(Utils.getAbsoluteValue(data.list.star_money) + "颗");
                tv_tixian.setText("￥" + Utils.getAbsoluteValue(data.list.drawing_money));
                tv_sku_enter.setText("￥" + Utils.getAbsoluteValue(data.list.sku_money));
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
            }
        });
    }
}
