/*
 * Shows a paged list of account records and the total amount from one API, using the adapter's
 * built-in load-more footer for paging. initData sets up the RecyclerView and fetches page 1, and
 * onLoadMoreRequested fetches the following pages. currPage and isRefresh are shared between the
 * request code and its callbacks. The callbacks decide whether the response replaces or extends
 * the list, and when the footer stops asking for more.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Money;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.AccountDetailAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class AccountDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_total)
    TextView tvTotal;

    /**
     * Next page to request, starting at 1. It only advances after a response with code 200, so a
     * failed page is requested again on the next load-more.
     */
    private int                  currPage  = 1;
    /**
     * True only for the first load. Once any load-more has happened it stays false, so later
     * responses append rather than replace.
     */
    private boolean              isRefresh = true;
    private AccountDetailAdapter adapter;

    @Override
    protected void initView() {
        setTitleText("佣金明细");
    }

    @Override
    protected void initData() {
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AccountDetailAdapter(R.layout.item_account_vip, rv);
        rv.setAdapter(adapter);
        // The adapter calls onLoadMoreRequested when the user scrolls to the end of the list.
        adapter.setOnLoadMoreListener(this, rv);
        getData();
    }

    @Override
    protected int setContentView() {

        return R.layout.activity_account_detail;
    }

    @Override
    public void onLoadMoreRequested() {
        // Clear the flag before fetching so adapterSetList appends this page.
        isRefresh = false;
        getData();
    }


    private void getData() {
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        // With no stored session key no request is sent, and the login screen is opened instead.
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject paramObject = new JSONObject();
            paramObject.put("cur_page", currPage);
            paramObject.put("key", key);
            // Page size 10 must match the threshold in adapterSetList, which treats a shorter page
            // as the last one.
            paramObject.put("per_page", 10);

            // The full-screen loading indicator is shown only for the first page. Later pages rely
            // on the adapter's load-more footer.
            if (currPage == 1)
                loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Account/getVipAccountDetail", paramObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    // On the first page the loading indicator is closed. On later pages the footer
                    // is switched to its failed state so the user can retry.
                    if (currPage == 1)
                        hudDismiss();
                    else
                        adapter.loadMoreFail();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("okhttp", "onResponse " + response);
                    if (currPage == 1)
                        hudDismiss();
                    Result<Money> result = JSON.parseObject(response, new TypeReference<Result<Money>>() {
                    }.getType());
                    if (result.code == 200) {
                        setTextSize(tvTotal, "¥ " + result.data.total);
                        // Advance only after success, before handing the rows to the adapter.
                        currPage++;
                        adapterSetList(isRefresh, adapter, result.data.list);
                    } else {
                        // A non-200 result on a later page marks the footer failed. currPage is
                        // unchanged, so the same page is requested again.
                        if (currPage > 1)
                            adapter.loadMoreFail();
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shrinks the first character, the currency sign, to 70%. If the text has a dot, it also
     * shrinks the last three characters. For "¥ 12.50" (length 7) the span covers indexes 4..7,
     * which is ".50". This assumes exactly two decimal digits.
     */
    private void setTextSize(TextView tvMoney, String text) {
        SpannableString ss1 = new SpannableString(text);//设置大小
        ss1.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (text.contains(".")) {
            ss1.setSpan(new RelativeSizeSpan(0.7f), (text.length() - 3), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvMoney.setText(ss1);//赋值
    }

    @Override
    public void adapterSetList(boolean refresh, BaseQuickAdapter adapter, List list) {
        // A refresh replaces the rows, and a load-more appends them. An empty page is not
        // appended.
        if (refresh) {
            adapter.setNewData(list);
        } else {
            if (list.size() > 0){
                adapter.addData(list);
            }
        }
        // A page with fewer than 10 rows is the last, so the footer is ended. For example, 7 rows
        // mean no further load-more.
        if (list.size() < 10) {
            adapter.loadMoreEnd(refresh);
        } else {
            adapter.loadMoreComplete();
        }
    }
}
