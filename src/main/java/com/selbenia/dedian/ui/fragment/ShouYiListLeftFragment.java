/*
 * Shows a paged list of rebate records for the signed-in user. The list is fetched from the shop
 * API twenty at a time with rebate_type 0. initView connects a pull-to-refresh list to an adapter
 * over listThree, and initData loads page one through getFirst. Pull-down restarts at page one.
 * Pull-up advances curPage and appends the next page. curPage is shared between the refresh
 * listener and the HTTP callbacks: a failed fetch rolls it back, and the server's hasmore flag
 * decides whether pull-up is offered. Each successful reply also passes the formatted rebate total
 * to the host activity.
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
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.ThreeList;
import com.selbenia.dedian.http.Bean.ThreeRebate;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.mine.ShouYiListActivity;
import com.selbenia.dedian.ui.adapter.ThreeRebateListAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

public class ShouYiListLeftFragment extends BaseFragment {
    private PullToRefreshListView mScrollView;
    private ThreeRebateListAdapter adapterThree;

    /**
     * Page number of the latest request, starting at 1. Pull-up raises it before the request and a
     * failure lowers it again, so it keeps pointing at the last page that actually loaded.
     */
    private int curPage = 1;
    /**
     * The adapter holds this same list, so rows are cleared and added in place and then announced
     * with notifyDataSetChanged.
     */
    private ArrayList<ThreeRebate> listThree = new ArrayList<ThreeRebate>();
    private View emptyView;


    @Override
    public void initView(View view) {
        adapterThree=new ThreeRebateListAdapter(getActivity(),listThree);
        mScrollView = (PullToRefreshListView) view.findViewById(R.id.refresh_list_view);
        // Pull-up starts disabled and is only enabled once a reply reports more pages.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView.setAdapter(adapterThree);
        emptyView = view.findViewById(R.id.rl_empty);
        TextView tv_empty_view= (TextView) view.findViewById(R.id.tv_empty_view);
        tv_empty_view.setText("暂无普通返利记录");
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFirst();//下拉刷新；加载第一页
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                curPage++;
                getList();
            }
        });

    }

    /**
     * Resetting to page 1 makes the next reply replace the rows instead of appending to them.
     */
    public void getFirst(){
        curPage=1;
        getList();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getFirst();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shouyi_list_left;
    }

    private void getList(){
        // With no stored session key the login screen is opened and no request is sent.
        String key = SharedPreferenceUtil.getStringData(getActivity(), "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cur_page", curPage);
            jsonObject.put("per_page", 20);
            jsonObject.put("rebate_type", 0);
            jsonObject.put("key", key);
            // Only first-page loads show the blocking progress overlay; later pages rely on the
            // list's own refresh indicator, which both callbacks end with onRefreshComplete.
            if (curPage==1) {
                loadingHud();
            }
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/User_three_rebate/user_rebate_order", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    mScrollView.onRefreshComplete();
                    if (curPage==1) {
                        hudDismiss();
                    } else {
                        // Undoes the pull-up increment so a retry asks for the same page. For
                        // example, at page 2 a pull-up makes it 3, the failure restores 2, and the
                        // next pull-up requests 3 again.
                        curPage--;
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String body) {
                    mScrollView.onRefreshComplete();
                    TLog.e("VersionInfo", "onResponse " + body);
                    // A first-page reply clears the old rows before the result code is checked, so
                    // a non-200 first page leaves the list empty.
                    if (curPage==1) {
                        hudDismiss();
                        listThree.clear();
                    }
                    Result<ThreeList> result = JSON.parseObject(body, new TypeReference<Result<ThreeList>>(){}.getType());
                    if (result.code == 200) {
                        // The cast assumes the host is ShouYiListActivity, and the null check
                        // skips the update when the fragment is detached. A total of 12.5 is shown
                        // as 12.50.
                        if (getActivity() != null) {
                            ((ShouYiListActivity)getActivity()).setMoney(""+String.format("%.2f", Double.valueOf(result.data.rebate_total)));
                        }
                        listThree.addAll(result.data.rebate_detail);
                        // The empty placeholder is attached only here, so it cannot appear before
                        // a load has succeeded.
                        mScrollView.setEmptyView(emptyView);
                    } else {
                        errorMsg(result);
                        if (curPage > 1) {
                            curPage--;
                        }
                    }
                    // hasmore is read even when the code is not 200. BOTH allows pulling up for
                    // the next page, and PULL_FROM_START removes that option once the last page is
                    // reached.
                    if (result.hasmore) {
                        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    adapterThree.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
