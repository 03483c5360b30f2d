/*
 * Shows star-bean spending totals and opens the detail list for either of two categories. initData
 * requests the totals with the user key. On success, three text views show values passed through
 * Utils.getAbsoluteValue, two of them with a unit suffix, and failures go to errorMsg.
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

public class YunStarBeanPayActivity extends BaseActivity {

    @BindView(R.id.tv_over_star_bean)
    TextView tv_over_star_bean;
    @BindView(R.id.tv_sku_enter)
    TextView tv_sku_enter;
    @BindView(R.id.tv_sell)
    TextView tv_sell;

    @Override
    protected int setContentView() {
        return R.layout.activity_yun_star_bean_pay;
    }

    @Override
    protected void initView() {
        setTitleText("支出明细");
    }

    @Override
    protected void initData() {
        getStarNumber();
    }

    /**
     * Both rows open BeanPayListActivity: rl_sku_enter without a flag extra and rl_sell with flag
     * 1, so the two rows differ only in that extra.
     */
    @OnClick({R.id.rl_sku_enter, R.id.rl_sell})
    public void onViewClick(View v) {
        // A click that Utils.isFastClick flags returns before any navigation.
        if (Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_sku_enter:
                startActivity(new Intent(this, BeanPayListActivity.class));
                break;
            case R.id.rl_sell:
                startActivity(new Intent(this, BeanPayListActivity.class).putExtra("flag", 1));
                break;
            default:
                break;
        }
    }

    private void getStarNumber() {
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getStarNumber(UserUtils.getUserKey(this)),
                new CatkingClient.requestListener() {
                    @Override
                    public void success(Response response) {
                        // Assumes this call's data is a BalancePayBean, in which each total sits
                        // one level below a field of the same name, for example
                        // result.list.sku_total.sku_total.
                        BalancePayBean result = (BalancePayBean) response.getData();
                        tv_over_star_bean.setText(Utils.getAbsoluteValue(result.list.total.total));
                        // The two category totals get the unit suffix 颗, while the overall total
                        // above is shown without it.
                        tv_sku_enter.setText(Utils.getAbsoluteValue(result.list.sku_total.sku_total) + "颗");
                        tv_sell.setText(Utils.getAbsoluteValue(result.list.discount_total.discount_total)+"颗");
                    }

                    @Override
                    public void fail(Response response) {
                        errorMsg(response);
                    }
                });
    }
}
