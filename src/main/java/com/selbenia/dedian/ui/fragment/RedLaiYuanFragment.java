/*
 * Lists the sources of the user's dividends 20 per page in a pull-to-refresh list, with the same
 * paging flow as the dividend log screen. getFirst resets curPage to 1 for initData and pull-down.
 * Pull-up increments curPage before getList, and getList stops at the login screen when no sesskey
 * is stored. Unlike the log screen, the response data is itself the array of entries. Page 1
 * replaces arrayList, later pages append to it, and failed later pages roll curPage back.
 */
package com.selbenia.dedian.ui.fragment;

import android.os.Bundle;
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
import com.selbenia.dedian.http.Bean.RedLaiYuan;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.RedLaiYuanAdatper;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

public class RedLaiYuanFragment extends BaseFragment {

    /**
     * 1-based page. Incremented by pull-up and decremented again when that page fails.
     */
    private int curPage = 1;
    private PullToRefreshListView mScrollView;
    private RedLaiYuanAdatper adapter;
    /**
     * The same instance backs RedLaiYuanAdatper, so changes appear after notifyDataSetChanged.
     */
    private ArrayList<RedLaiYuan> arrayList = new ArrayList<>();
    private View emptyView;

    @Override
    public void initView(View view) {
        adapter = new RedLaiYuanAdatper(getActivity(), arrayList);
        mScrollView = (PullToRefreshListView) view.findViewById(R.id.refresh_list_view);
        // Starts with both directions enabled; narrowed to pull-down only once a response reports
        // no more pages.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.rl_empty);
        ((TextView) view.findViewById(R.id.tv_empty_view)).setText("暂无分红来源");
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFirst();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPage++;
                getList();
            }
        });
    }

    @Override
    public void initData(Bundle bundle) {
        getFirst();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_red_laiyuan;
    }

    public void getFirst() {
        curPage = 1;
        getList();
    }

    private void getList() {
        String sesskey = SharedPreferenceUtil.getStringData(getActivity(), "sesskey", "");
        // An empty session key means no request; the login screen opens instead.
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cur_page", curPage);
            jsonObject.put("key", sesskey);
            jsonObject.put("per_page", 20);
            // The HUD appears only for first-page loads, and only page-1 callbacks dismiss it.
            if (curPage == 1) {
                loadingHud();
            }
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/dividend/dividend_from_list", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request paramRequest, ApiException paramApiException) {
                    TLog.e("VersionInfo", "onFailure " + paramApiException.toString());
                    mScrollView.onRefreshComplete();
                    if (curPage == 1) {
                        hudDismiss();
                    }
                    // Rolls back the pull-up increment so the same page is retried. For example, a
                    // failed page 4 resets curPage to 3.
                    if (curPage > 1) {
                        curPage--;
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String paramString) {
                    mScrollView.onRefreshComplete();
                    TLog.e("VersionInfo", "onResponse " + paramString);
                    if (curPage == 1) {
                        hudDismiss();
                        // Clearing only on page 1 makes a refresh replace the list while later
                        // pages append to it.
                        arrayList.clear();
                    }
                    // Here data is parsed straight into a list of RedLaiYuan, with no wrapper
                    // object around it.
                    Result<ArrayList<RedLaiYuan>> result = JSON.parseObject(paramString, new TypeReference<Result<ArrayList<RedLaiYuan>>>() {
                    });

                    if (result.code == 200) {
                        arrayList.addAll(result.data);
                        mScrollView.setEmptyView(emptyView);
                    } else {
                        errorMsg(result);
                        if (curPage > 1) {
                            curPage--;
                        }
                    }
                    // hasmore is applied even after an error code, which can turn pull-up off.
                    if (result.hasmore) {
                        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            // Exceptions while building the request are only printed.
            e.printStackTrace();
        }
    }
}
