/*
 * Shows the members recommended by the signed-in user in a pull-to-refresh list. Each successful
 * reply also passes two formatted totals to the host ZhiJianJiangActivity. initData and pull-down
 * call getFirst, which resets curPage to 1. Pull-up increments curPage before calling getDate, so
 * this one counter drives both the request and how the reply is merged: page one clears and
 * reloads the list, and later pages append. The server's hasmore flag switches pull-up on or off,
 * and failures roll curPage back so the same page is requested again.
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
import com.selbenia.dedian.http.Bean.ZhiJianJiang;
import com.selbenia.dedian.http.Bean.ZjjItem;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.mine.ZhiJianJiangActivity;
import com.selbenia.dedian.ui.adapter.ZhiJianJiangAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiJianJiangLeftFragment extends BaseFragment {

    private PullToRefreshListView pullToRefreshListView;
    private ZhiJianJiangAdapter adapter;
    /**
     * The adapter holds this list, so replies change it in place and then call
     * notifyDataSetChanged.
     */
    private ArrayList<ZjjItem> list = new ArrayList<>();
    private View emptyView;
    /**
     * Last requested page. It is incremented before a pull-up request and decremented only while
     * above 1 when that request fails.
     */
    private int curPage = 1;
    @Override
    public void initView(View view) {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        adapter = new ZhiJianJiangAdapter(getActivity(), list);
        pullToRefreshListView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.rl_empty);
        TextView tv_empty_view= (TextView) view.findViewById(R.id.tv_empty_view);
        tv_empty_view.setText("暂无推荐会员记录");
        // Pull-up stays disabled until a reply reports hasmore.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFirst();//下拉刷新；加载第一页
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                curPage++;
                getDate();
            }
        });

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        getFirst();
    }



    public void getFirst() {
        curPage = 1;
        getDate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zjj_left;
    }

    private void getDate() {
        // With no session key an error message is shown, a hudDismiss is scheduled one second
        // later, and the login screen is opened; no request is sent. The Handler is bound to the
        // calling thread's Looper.
        String key = SharedPreferenceUtil.getStringData(getActivity(), "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            showErrorMessage("登录过期");
            //延迟关闭
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hudDismiss();
                }
            },1000);
            startNewActivity(UserLoginActivity.class);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // The query is built in its own try block, so if a put fails the request still goes out
        // with the keys added so far. No per_page is sent, so the page size is left to the server.
        try {
            jsonObject.put("key", key);
            jsonObject.put("cur_page", curPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The blocking overlay is shown only for page one, and onFailure and onResponse
            // dismiss it only for page one.
            if (curPage == 1) {
                loadingHud();
            }
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/User_team/user_recommend", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    pullToRefreshListView.onRefreshComplete();
                    if (curPage==1) {
                        hudDismiss();
                    }
                    showErrorMessage("请检查网络");
                    // Undoes the pull-up increment. For example, going from page 2 to 3 and
                    // failing brings curPage back to 2, so the next pull-up asks for 3 again.
                    if (curPage > 1) {
                        curPage--;
                    }
                }

                @Override
                public void onResponse(String body) {
                    pullToRefreshListView.onRefreshComplete();
                    // The rows are cleared before the result code is checked, so a failed
                    // first-page reply empties the list.
                    if (curPage == 1) {
                        hudDismiss();
                        list.clear();
                    }
                    TLog.e("VersionInfo", "onResponse " + body);
                    Result<ZhiJianJiang> result = JSON.parseObject(body, new TypeReference<Result<ZhiJianJiang>>(){}.getType());
                    if (result.code == 200) {
                        // The cast assumes the host is ZhiJianJiangActivity, and the null check
                        // skips the update after detach. Both totals get a yen prefix and two
                        // decimals, so 8 becomes ¥ 8.00.
                        if (getActivity() != null) {
                            ((ZhiJianJiangActivity)getActivity()).setVipMoney("¥ "+String.format("%.2f",Double.valueOf(result.data.user_total)));
                            ((ZhiJianJiangActivity)getActivity()).setShangJiaMoney("¥ "+String.format("%.2f",Double.valueOf(result.data.supplier_total)));
                        }
                        // The placeholder is attached only once a reply succeeds, so it does not
                        // show during the first load.
                        pullToRefreshListView.setEmptyView(emptyView);
                        list.addAll(result.data.list);
                    } else {
                        errorMsg(result);
                        if (curPage > 1) {
                            curPage--;
                        }
                    }
                    // hasmore is read even after a non-200 code. BOTH lets the user pull up for
                    // the next page, and PULL_FROM_START removes that option on the last page.
                    if (result.hasmore) {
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
