/*
 * Lists the user's bank cards and offers delete, set-default and add actions. initData sets the
 * adapter's child-click listener and then loads the list from CatkingClient. Delete and
 * set-default each ask for confirmation in a dialog, send their request and, on success, reload
 * the whole list through getbanklist. The add row opens BindBankCardActivity, and every request
 * shows a loading HUD that both of its callbacks dismiss.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.yuncang.adapter.BankCardAdapter;
import com.selbenia.dedian.ui.activity.yuncang.bean.BankCardData;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.RecycleviewUtils;

public class BankCardListActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private BankCardAdapter bankCardAdapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_bank_card_list;
    }

    @Override
    protected void initView() {
        setWhiteTitleText("银行卡");

        // Nested scrolling is turned off so the list scrolls together with its parent rather than
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built with the item_card layout and this recycler view, and
        // RecycleviewUtils then attaches it using the same layout manager.
        bankCardAdapter = new BankCardAdapter(R.layout.item_card, recyclerView);

        RecycleviewUtils
                .getInstance(this)
                .setLayoutManager(linearLayoutManager)
                .init(recyclerView, bankCardAdapter);
    }

    @Override
    protected void initData() {
        // Child clicks on tv_del and tv_default each open a confirmation dialog; any other child
        // id falls through the switch and does nothing.
        bankCardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                final BankCardData.DataBean dataBean = (BankCardData.DataBean) baseQuickAdapter.getData().get(i);

                switch (view.getId()) {
                    case R.id.tv_del:
                        DialogUtils.getAlertDialog(context, "确定删除该银行卡？")
                                .setPositiveButton("取消", null)
                                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteCard();
                                    }
                                }).show();

                        break;
                    case R.id.tv_default:
                        DialogUtils.getAlertDialog(context, "确认设为默认银行卡？")
                                .setPositiveButton("取消", null)
                                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setCardDefault();
                                    }
                                }).show();

                        break;
                }

            }
        });
        getbanklist();
    }

    @OnClick(R.id.ll_add_cart)
    public void onViewClick(View view) {
        // Returns early when Utils.isFastClick reports a repeat tap, so only one bind screen
        // opens.
        if (Utils.isFastClick()) return;
        startNewActivity(BindBankCardActivity.class);

    }


    /**
     * 获取银行卡列表
     */
    private void getbanklist() {
        loadingHud();
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getCardList(UserUtils.getUserKey(this)), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {

                // response.getData is cast to BankCardData, so this API call must yield that type;
                // setNewData replaces the adapter's list with the card beans.
                BankCardData result = (BankCardData) response.getData();
                bankCardAdapter.setNewData(result.getData());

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
     * 删除银行卡
     */
    private void deleteCard() {
        loadingHud();
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().deleteCard(UserUtils.getUserKey(this)), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                ToastUtils.show(BankCardListActivity.this, "删除成功");
                // After a delete the list is fetched again rather than edited locally, so the rows
                // match the server.
                getbanklist();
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
     * 设置默认银行卡
     */
    private void setCardDefault() {
        loadingHud();
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().setCardDefault(UserUtils.getUserKey(this)), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                ToastUtils.show(BankCardListActivity.this, "设置为默认银行卡");

                // The list is fetched again so that the default marker reflects the server's
                // state.
                getbanklist();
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
