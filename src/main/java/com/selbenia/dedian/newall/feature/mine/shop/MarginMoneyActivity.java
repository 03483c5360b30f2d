/*
 * Shows the shop's margin balance with a paged, pull-to-refresh list of margin records, and lets
 * the user top up the margin after entering a payment password. getMarginData loads one page per
 * call into the shared marginRecords list and also caches shopId, the phone number and whether a
 * payment password is enabled. The pay button reads those cached values to choose between opening
 * PasswordInputDialog and sending the user to UserPassWordSetActivity. A submitted password goes
 * through submitPwd into payMarginMoney, and a successful payment clears the amount and reloads
 * from page one. Every request first calls isLogin, which also refreshes userKey.
 */
package com.selbenia.dedian.newall.feature.mine.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.newall.base.utils.LogUtils;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.base.wrappers.ProgressWrapper;
import com.selbenia.dedian.newall.base.wrappers.ToastWrapper;
import com.selbenia.dedian.newall.base.wrappers.ToolbarWrapper;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.MarginRecord;
import com.selbenia.dedian.newall.network.entity.response.ShopMargin;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.login.UserPassWordSetActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MarginMoneyActivity extends BaseActivity {

    private final String TAG = MarginMoneyActivity.class.getSimpleName();

    @BindView(R.id.et_money_import)
    EditText mEtMoney;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.lv_record)
    PullToRefreshListView mLvRecord;

    /**
     * Refreshed by isLogin before each request; both API calls read it from here, so isLogin must
     * run before any request is built.
     */
    private String userKey;
    /**
     * Amount text as last stored by onTextChanged; while it is null or empty the pay button shows
     * a prompt instead of the password dialog.
     */
    private String strImportMoney;

    private ProgressWrapper progress;

    private MarginRecordAdapter marginRecordAdapter;

    private ArrayList<MarginRecord> marginRecords = new ArrayList<>();
    /**
     * Next page to request: starts at 1, advances only after a successful load that reports more
     * data, and goes back to 1 on pull-down or after a payment.
     */
    private int page = 1;

    /**
     * These three values come from the latest successful margin load; until one arrives shopId is
     * null, so a submitted password is ignored.
     */
    private String shopId;
    private boolean isOpenPwd = false;
    private String strPhoneNum;


    @Override
    protected int setContentView() {
        return R.layout.activity_margin_money;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy so the password-enabled event from
        // UserPassWordSetActivity can reach this screen.
        EventBus.getDefault().register(this);
        progress = new ProgressWrapper();

        mLvRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared after the request starts but still before its result,
                // because onNext is delivered later on the main thread; the fresh first page is
                // then appended to an empty list.
                page = 1;
                getMarginData(page);
                marginRecords.clear();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page already points at the next page after a successful load
                getMarginData(page);
            }
        });
        // Pull-up stays off until a load reports more pages and switches the mode to BOTH.
        mLvRecord.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected void initData() {
        new ToolbarWrapper(this)
                .setUserDefinedShowBack(true)
                .setCustomTitle(R.string.margin_money);
        marginRecordAdapter = new MarginRecordAdapter();
        mLvRecord.setAdapter(marginRecordAdapter);
        getMarginData(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // Only the event posted from UserPassWordSetActivity with name "ZF_PWD_OPEN" sets the
        // flag; a later margin load can still overwrite it with the server value.
        if (body.fromActivity.equals(UserPassWordSetActivity.Tag)
                && "ZF_PWD_OPEN".equals(body.name)) {
            isOpenPwd = true;
        }
    }

    @OnClick({R.id.btn_pay})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                // With a password enabled, or with no phone number to pass on, the dialog path is
                // taken; otherwise the user is sent to set a payment password for that phone
                // number first.
                if (isOpenPwd || TextUtils.isEmpty(strPhoneNum)) {
                    if (TextUtils.isEmpty(strImportMoney)) {
                        ToastWrapper.show("请输入充值金额");
                    } else {
                        PasswordInputDialog passwordDialog = new PasswordInputDialog();
                        passwordDialog.setSubmitPwd(submitPwd);
                        passwordDialog.show(this);
                    }
                } else {
                    Intent it = new Intent(context, UserPassWordSetActivity.class);
                    it.putExtra("phone_num", strPhoneNum);
                    startActivity(it);
                }
                break;
        }
    }

    // Keeps at most two decimals and no leading zeros in the amount
    @OnTextChanged(R.id.et_money_import)
    void onTextChanged(CharSequence s) {
        // Example: "12.345" has its dot at index 2 and 6 - 1 - 2 = 3 digits after it, so it is cut
        // at index 5 to "12.34" with the cursor at the end. setText re-enters this method through
        // the text watcher, and that nested call stores the corrected text.
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                mEtMoney.setText(s);
                mEtMoney.setSelection(s.length());
            }
        }

        // A lone "." becomes "0." with the cursor placed after the dot.
        if (s.toString().trim().equals(".")) {
            s = "0" + s;
            mEtMoney.setText(s);
            mEtMoney.setSelection(2);
        }

        // A leading zero followed by anything other than a dot collapses the text to "0", so "05"
        // becomes "0". The early return skips the store below because the re-entrant call made by
        // setText has already saved "0".
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                mEtMoney.setText(s.subSequence(0, 1));
                mEtMoney.setSelection(1);
                return;
            }
        }

        // Reads the field rather than s so the stored amount always matches what is displayed
        // after any correction.
        strImportMoney = mEtMoney.getText().toString();
    }


    /**
     * Invoked by the dialog's OK button; the payment is sent only once a successful load has
     * supplied a shopId.
     */
    private PasswordInputDialog.SubmitPwd submitPwd = new PasswordInputDialog.SubmitPwd() {
        @Override
        public void submit(String password) {
            if(!TextUtils.isEmpty(shopId)) {
                payMarginMoney(password, shopId, strImportMoney);
            }
        }
    };

    /**
     * The parameter shadows the page field, so the callback updates the field through
     * MarginMoneyActivity.this.page.
     */
    private void getMarginData(int page) {
        if (!isLogin()) {
            return;
        }
        CatkingClient.getsInstance().getCatkingApi()
                .shopMargin(userKey, page)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Response<ShopMargin>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ShopMargin> response) {
                        int rspCode = response.getStatus();
                        if (rspCode == 200) {
                            ShopMargin shopMargin = response.getData();
                            // The payment password counts as enabled only when the server sends
                            // "1", and this overwrites any value set by the event.
                            isOpenPwd = shopMargin.getIsOpenPay().equals("1");
                            strPhoneNum = shopMargin.getUserPhone();
                            shopId = shopMargin.getShopId();
                            mTvBalance.setText(String.format("余额：%s", shopMargin.getVirtualCoin()));
                            // Appends, so pages accumulate; callers that start over clear the list
                            // before the response arrives.
                            marginRecords.addAll(shopMargin.getMarginRecords());
                            marginRecordAdapter.reset(marginRecords);

                            mLvRecord.onRefreshComplete();
                            // Example: page 1 reports more, so the mode becomes BOTH and page
                            // becomes 2, and the next pull-up requests page 2. When a later page
                            // reports no more, the finished toast appears because page is above 1;
                            // a single-page result shows no toast.
                            if (shopMargin.isHasMore()) {
                                mLvRecord.setMode(PullToRefreshBase.Mode.BOTH);
                                MarginMoneyActivity.this.page += 1;
                            } else {
                                mLvRecord.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                if (MarginMoneyActivity.this.page > 1) {
                                    ToastWrapper.show("数据加载完毕！");
                                }
                            }
                        } else {
                            // The refresh indicator is stopped in every outcome so the list does
                            // not stay stuck in its refreshing state.
                            mLvRecord.onRefreshComplete();
                            MarginMoneyActivity.this.errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(TAG + e.getMessage());
                        // A network failure leaves page unchanged, so the next pull requests the
                        // same page again.
                        mLvRecord.onRefreshComplete();
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    private void payMarginMoney(String password, String shopId, String money) {
        if (!isLogin()) {
            return;
        }
        CatkingClient.getsInstance().getCatkingApi()
                .shopMarginPay(userKey, password, shopId, money)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress indicator is shown on subscription and dismissed in
                        // onComplete or onError.
                        progress.showProgress(MarginMoneyActivity.this);
                    }

                    @Override
                    public void onNext(Response response) {
                        int rspCode = response.getStatus();
                        switch (rspCode) {
                            case 200:
                                // Clearing the field triggers onTextChanged, which resets
                                // strImportMoney to empty. The list is then rebuilt from page one,
                                // so the balance and records are fetched again.
                                mEtMoney.setText("");
                                page = 1;
                                marginRecords.clear();
                                getMarginData(page);
                                break;
                            // Status 600 shows the server's own message instead of the generic
                            // errorMsg handling.
                            case 600:
                                ToastWrapper.show(response.getMessage());
                                break;
                            default:
                                errorMsg(response);
                                break;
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


    /**
     * Side effect: stores the key in userKey. When the key is empty it opens the login screen and
     * returns false, so the caller skips its request.
     */
    private boolean isLogin() {
        userKey = UserUtils.getUserKey(this);
        if (TextUtils.isEmpty(userKey)) {
            startNewActivity(UserLoginActivity.class);
            return false;
        }
        return true;
    }
}
