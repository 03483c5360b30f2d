/*
 * Shows a paged list of recommended suppliers and a formatted total amount, loaded from a remote
 * endpoint with the stored session key. initView sets up the pull-to-refresh list so that pulling
 * down calls getFirst, which resets curPage to 1, and pulling up advances curPage; both paths then
 * call getDate to send the request. The curPage and list fields are shared by these callbacks: a
 * page-1 response replaces the list and a later page appends to it. After each response the list
 * switches between pull-down only and both directions according to the server's hasmore flag, so
 * pulling up works only while more pages remain.
 */
package com.selbenia.dedian.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.ZhiJianJiangSupplier;
import com.selbenia.dedian.http.Bean.ZjjSuplier;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.ZhiJianJiangSupplierAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiJianJiangRightFragment extends BaseFragment {
    private TextView tv_shop_money;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * This is the same ArrayList the adapter was built with, so it is changed in place and
     * followed by notifyDataSetChanged instead of being replaced.
     */
    private ArrayList<ZjjSuplier> list = new ArrayList<>();
    /**
     * One-based page number sent as cur_page; the value 1 marks a fresh load, which shows the
     * loading indicator and clears the list when the response arrives.
     */
    private int curPage = 1;
    private View emptyView;
    private ZhiJianJiangSupplierAdapter adapter;

    @Override
    public void initView(View parentView) {
        tv_shop_money = (TextView) parentView.findViewById(R.id.tv_shops_money);
        pullToRefreshListView = (PullToRefreshListView) parentView.findViewById(R.id.pullToRefreshListView);
        adapter = new ZhiJianJiangSupplierAdapter(getActivity(), list);
        pullToRefreshListView.setAdapter(adapter);
        emptyView = parentView.findViewById(R.id.rl_empty);
        // Starts as pull-down only; pull-up is enabled by the response handler when hasmore is
        // true.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                getFirst();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; a failed page request steps curPage back,
                // so the next pull-up asks for the same page again.
                curPage++;
                getDate();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getFirst();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zjj_right;
    }

    //获取第一页的数据
    public void getFirst() {
        curPage = 1;
        getDate();
    }


    private void getDate() {
        // An empty session key means no request is sent: an error is shown, the indicator is
        // dismissed after 1000 ms and the login screen is opened.
        String mUserKey = SharedPreferenceUtil.getStringData(getActivity(), "sesskey", "");
        if (TextUtils.isEmpty(mUserKey)) {
            showErrorMessage("登录过期");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hudDismiss();
                }
            }, 1000);
            startNewActivity(UserLoginActivity.class);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", mUserKey);
            jsonObject.put("cur_page", curPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The indicator is dismissed only in the page-1 branches of both callbacks, so these
            // checks must stay matched.
            if (curPage == 1) {
                loadingHud();
            }

            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/user_supplier_recommend/recommend_list", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    pullToRefreshListView.onRefreshComplete();
                    if (curPage == 1) {
                        hudDismiss();
                    } else {
                        // A failed later page steps back, for example from 3 to 2, so that the
                        // next pull-up asks for page 3 again.
                        curPage--;
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String result) {
                    pullToRefreshListView.onRefreshComplete();
                    if (curPage == 1) {
                        hudDismiss();
                        // Clearing happens before the response code is checked, so a page-1 reply
                        // with an error code leaves the list empty.
                        list.clear();
                    }
                    TLog.e("VersionInfo", "onResponse " + result);

                    Result<ZhiJianJiangSupplier> result1 = JSON.parseObject(result, new TypeReference<Result<ZhiJianJiangSupplier>>() {
                    }.getType());
                    if (result1.code == 200) {
                        // supplier_total is parsed as a double and shown with two decimals, for
                        // example "12.5" becomes "¥ 12.50".
                        tv_shop_money.setText("¥ " + String.format("%.2f", Double.valueOf(result1.data.supplier_total)));
                        list.addAll(result1.data.list);
                        // The empty view is attached only after a successful reply, so the empty
                        // layout stays hidden while the first load is pending.
                        pullToRefreshListView.setEmptyView(emptyView);
                    } else {
                        errorMsg(result1);
                        // Page 1 is never decremented, which keeps curPage at 1 or above.
                        if (curPage > 1) {
                            curPage--;
                        }
                    }

                    // hasmore is read whatever the response code, so it also decides the pull mode
                    // after an error reply.
                    if (result1.hasmore) {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
