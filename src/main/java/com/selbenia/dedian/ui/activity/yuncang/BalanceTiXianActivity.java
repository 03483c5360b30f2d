/*
 * Withdrawal screen for an account balance: a tap on the bank-card row opens the card list, and a
 * tap on the withdraw button checks the typed amount before sending a withdrawal request. Requests
 * go through CatkingClient behind a loading HUD, and each callback dismisses that HUD. On success
 * the screen shows a toast and closes itself, and on failure the response is passed to errorMsg.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.yuncang.util.GlideUtils;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.Utils;

public class BalanceTiXianActivity extends BaseActivity {

    /**
     * These views are filled in by BalanceTiXianActivity_ViewBinding, so they must not be touched
     * before binding or after unbind, when the binding sets them back to null.
     */
    @BindView(R.id.iv_bank_small)
    ImageView iv_bank_small;

    @BindView(R.id.edt_tixian_money)
    EditText edt_tixian_money;

    @BindView(R.id.tv_balance)
    TextView tv_balance;

    @Override
    protected int setContentView() {
        return R.layout.activity_balance_ti_xian;
    }

    @Override
    protected void initView() {
        setWhiteTitleText("余额提现");
    }

    @Override
    protected void initData() {
    }

    /**
     * Utils.isFastClick returns early to drop rapid repeat taps, on top of the debouncing listener
     * the binding class attaches.
     */
    @OnClick({R.id.ll_bank_card, R.id.btn_tixian})
    public void onViewClick(View view) {
        if (Utils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ll_bank_card:
                startNewActivity(BankCardListActivity.class);
                break;
            case R.id.btn_tixian:
                // An empty field is rejected first so that parseDouble never sees an empty string;
                // for example "" shows the enter-amount toast and returns.
                if (TextUtils.isEmpty(edt_tixian_money.getText().toString())) {
                    ToastUtils.show(BalanceTiXianActivity.this, "请输入提现金额");
                    return;
                }
                // Amounts above the fixed limit of 2.0 are refused with a toast: 2.5 stops here,
                // while 2 or 1.99 goes on to tixian.
                if (Double.parseDouble(edt_tixian_money.getText().toString()) > 2.0) {
                    ToastUtils.show(BalanceTiXianActivity.this, "提现金额大于余额，请重新输入");
                    return;
                }

                tixian();
                break;

        }
    }

    private void tixiandetail() {
        loadingHud();
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().tixiandetail(UserUtils.getUserKey(this)), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {

                tv_balance.setText("");

                String colorValue = Utils.getPathFromAssets("银行卡的名称", getThis());
                GlideUtils.glideRoundeBg(getThis(), colorValue, true, 1, new GlideUtils.OnCallBack() {
                    @Override
                    public void getSwatch(int code, GradientDrawable gradientDrawable, String url) {
                        Glide.with(getThis()).load(url).into(iv_bank_small);
                    }
                });

                hudDismiss();
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                hudDismiss();
            }
        });

    }

    /**
     * Sends the withdrawal request keyed by the user key from UserUtils. On success it shows a
     * toast and finishes the activity, on failure it reports through errorMsg, and both paths
     * dismiss the HUD opened on the first line.
     */
    private void tixian() {
        loadingHud();
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().tixian(UserUtils.getUserKey(this)), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {

                ToastUtils.show(BalanceTiXianActivity.this, "提现成功");
                finishActivity();
                hudDismiss();
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                hudDismiss();
            }
        });

    }


}
