/*
 * Shows one balance-style screen in one of three modes chosen by the integer "flag" intent extra:
 * 0 for the cash balance, 1 for the star-bean count and 2 for pending income. initView reads flag,
 * then retitles, relabels or hides views for that mode. initData then fills the headline figure,
 * either from the "value" extra (modes 0 and 2) or from the getSupplierStar network call (mode 1).
 * Clicks on the exchange, income and expenses rows are routed by the same flag to other screens.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShopFormBean;
import com.selbenia.dedian.utils.ToastUtils;

public class YunBalanceListActivity extends BaseActivity {

    @BindView(R.id.tv_over_star_bean)
    TextView tv_over_star_bean;

    @BindView(R.id.tv_exchange)
    TextView tv_exchange;

    @BindView(R.id.tv_tip)
    TextView tv_tip;

    /**
     * Display mode taken from the intent, defaulting to 0 when the extra is absent. A value other
     * than 0, 1 or 2 keeps the layout's default labels and loads no figure, because initView and
     * initData both match only those three cases.
     */
    private int flag;

    @Override
    protected int setContentView() {
        return R.layout.activity_yun_balance_list;
    }

    @Override
    protected void initView() {
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            setWhiteTitleText("余额列表");
        } else if (flag == 1) {
            setWhiteTitleText("我的星豆");
            tv_tip.setText("剩余星豆");
            tv_exchange.setText("兑换");
            ((TextView) findViewById(R.id.tv_title_one)).setText("星豆明细");
        } else if (flag == 2) {
            setWhiteTitleText("待收入");
            tv_tip.setText("待收入");
            // Mode 2 has no exchange or expenses actions, so those rows and their divider are set
            // to GONE, leaving the income row as the only clickable one.
            findViewById(R.id.ll_exchange).setVisibility(View.GONE);
            findViewById(R.id.rl_expenses).setVisibility(View.GONE);
            findViewById(R.id.v_line).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_title_one)).setText("待收入明细");
        }
        ((RelativeLayout) findViewById(R.id.rv_title)).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        // Reads flag as set by initView, so it stays 0 if initView has not run. Mode 1 fetches the
        // count from the server. Modes 0 and 2 show the caller's "value" string with a currency
        // sign, for example "12.50" displays as ￥12.50.
        if (flag == 1) {
            getSupplierStar();
        } else if (flag == 0 || flag == 2) {
            String value = getIntent().getStringExtra("value");
            tv_over_star_bean.setText("￥" + value);
        }
    }

    @OnClick({R.id.ll_exchange, R.id.rl_income, R.id.rl_expenses})
    public void onViewClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_exchange:
                // Mode 0 only shows a toast and returns, and mode 1 opens the exchange screen.
                // Mode 2 cannot reach this case because the row is hidden.
                if (flag == 0) {
                    ToastUtils.showToast("暂未开通");
                    return;
                } else if (flag == 1) {
                    startNewActivity(YunExchangeBeanActivity.class);
                }
                break;
            case R.id.rl_income:
                // Forwards flag unchanged, so the income list gets the same mode value this screen
                // was opened with.
                startActivity(new Intent(YunBalanceListActivity.this, YunIncomeListActivity.class)
                        .putExtra("flag", flag));
                break;
            case R.id.rl_expenses:
                // Mode 0 opens the cash expense breakdown and mode 1 the star-bean one. Mode 2
                // hides this row.
                if (flag == 0) {
                    startActivity(new Intent(YunBalanceListActivity.this, YunBalancePayActivity.class));
                } else if (flag == 1) {
                    startActivity(new Intent(YunBalanceListActivity.this, YunStarBeanPayActivity.class));
                }
                break;
        }
    }

    private void getSupplierStar() {
        CatkingClient.netRequest(CatkingClient.getsInstance()
                .getCatkingApi().getSupplierStar(UserUtils.getUserKey(this)), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                // The payload is cast to ShopFormBean, and star_money is shown as-is, without the
                // currency sign that modes 0 and 2 add.
                ShopFormBean data = (ShopFormBean) response.getData();
                tv_over_star_bean.setText(data.star_money);
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
            }
        });
    }

    private void judgebankcard() {
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi()
                        .judgebankcard(UserUtils.getUserKey(this)),
                new CatkingClient.requestListener() {
                    @Override
                    public void success(Response response) {
                        startNewActivity(BindBankCardActivity.class);
                        startNewActivity(BalanceTiXianActivity.class);
                    }

                    @Override
                    public void fail(Response response) {
                        errorMsg(response);
                    }
                });
    }
}
