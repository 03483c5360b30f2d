/*
 * Shows the user's shop summary: the margin amount and a low-balance hint from shopInfo, plus
 * entries for shop skin, shop code, upgrade and the margin top-up screen. The load runs in
 * onResume, so returning from MarginMoneyActivity after a payment refreshes the displayed margin.
 * Without a stored user key the login screen opens instead of the request.
 */
package com.selbenia.dedian.newall.feature.mine.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.LogUtils;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.base.wrappers.ProgressWrapper;
import com.selbenia.dedian.newall.base.wrappers.ToolbarWrapper;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.Shop;
import com.selbenia.dedian.ui.activity.home.ImageActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.setting.MineShopSkinActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MineShopActivity extends BaseActivity {

    private final String TAG = MineShopActivity.class.getSimpleName();

    @BindView(R.id.tv_margin_money)
    TextView mTvMarginMoney;
    @BindView(R.id.tv_margin_insufficient)
    TextView mTvMarginHint;

    private ProgressWrapper progress;


    @Override
    protected int setContentView() {
        return R.layout.activity_mine_shop;
    }

    @Override
    protected void initView() {
        progress = new ProgressWrapper();
        // One listener serves three items: the skin item opens MineShopSkinActivity, and the other
        // two open ImageActivity with flag 1 for the shop code and 0 for the upgrade item.
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_shop_skin) {
                    startNewActivity(MineShopSkinActivity.class);
                } else {
                    startActivity(new Intent(MineShopActivity.this, ImageActivity.class).putExtra("flag", v.getId() == R.id.tv_shop_code ? 1 : 0));
                }
            }
        };
        findViewById(R.id.tv_shop_skin).setOnClickListener(open);
        findViewById(R.id.tv_shop_code).setOnClickListener(open);
        findViewById(R.id.tv_shop_upgrade).setOnClickListener(open);
    }

    @Override
    protected void initData() {
        new ToolbarWrapper(this)
                .setUserDefinedShowBack(true)
                .setCustomTitle(R.string.mine_shop);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just at first creation, so values stay current after returning
        // from child screens.
        getShopInfo();
    }

    @OnClick(R.id.btn_pay)
    void onClick(View view) {
        final Intent intent;
        switch (view.getId()) {
            case R.id.btn_pay:
                intent = new Intent(this, MarginMoneyActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void getShopInfo() {
        // The key is read on each call; an empty key opens login and the request is skipped.
        String userKey = UserUtils.getUserKey(this);
        if (TextUtils.isEmpty(userKey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }

        CatkingClient.getsInstance().getCatkingApi()
                .shopInfo(userKey)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Response<Shop>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress indicator is shown on subscription and dismissed in
                        // onComplete or onError.
                        progress.showProgress(MineShopActivity.this);
                    }

                    @Override
                    public void onNext(Response<Shop> response) {
                        if (response.getStatus() == 200) {
                            Shop shop = response.getData();
                            mTvMarginMoney.setText(String.format("保证金金额：%s", shop.getMargin()));
                            // The hint is visible only for value 1; any other value hides it,
                            // which also clears a hint left from an earlier resume.
                            if (shop.getBalanceHint() == 1) {
                                mTvMarginHint.setVisibility(View.VISIBLE);
                            } else {
                                mTvMarginHint.setVisibility(View.GONE);
                            }
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(TAG + e.getMessage());
                        progress.dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        progress.dismissProgress();
                    }
                });
    }
}
