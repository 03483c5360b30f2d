/*
 * Shows a paged list of the gifts the user has already claimed. curPage is shared between the
 * refresh listeners and getList. Pulling down resets it to 1 and pulling up increments it. A
 * page-1 response clears the list before the new rows are appended, while a failure on a later
 * page steps curPage back. The response's hasmore flag decides whether pulling up is still
 * offered.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.GiftList;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.GiftListAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

public class GiftListActivity extends BaseActivity{
    /**
     * Set to this activity in initView. getList reads it for the preference lookup, so initView
     * must run before getList.
     */
    private Context context;
    private PullToRefreshListView mRefresh;
    private ListView mListView;
    /**
     * A 1-based page number, sent to the server as cur_page.
     */
    private int curPage = 1;
    private GiftListAdapter adapter;
    /**
     * The adapter holds this same list instance. Rows are added or cleared in place and then
     * announced with notifyDataSetChanged.
     */
    private ArrayList<GiftList> giftLists = new ArrayList<>();

    @Override
    protected void initView() {
        setTitleText("已领礼物");
        context = this;
        mRefresh = (PullToRefreshListView) findViewById(R.id.lv_gift_list);
        // Both gestures are enabled at first. Each response then narrows this to pull-down only
        // when the server reports no more pages.
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = mRefresh.getRefreshableView();
        View empty = findViewById(R.id.rl_empty);
        // The ListView shows the empty view whenever the adapter has no rows.
        mListView.setEmptyView(empty);

        mRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPage = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPage++;
                getList();
            }
        });
        adapter = new GiftListAdapter(context,giftLists);
        mRefresh.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getList();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_gift_list;
    }

    private void getList() {
        final String userKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(userKey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", userKey);
            jsonObject.put("cur_page",curPage);
            // The full-screen overlay is used only for the first page. Later pages rely on the
            // list's own refresh indicator.
            if (curPage == 1) {
                loadingHud();
            }
            ShopHttpClient.getOnUi("https://api.example//shopapi/index.php/User_vip_gift/gift_purchase", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    mRefresh.onRefreshComplete();
                    if (curPage == 1) {
                        hudDismiss();
                    } else {
                        // Steps the page back so the next pull-up asks for the same page again.
                        // For example, if page 3 fails, curPage returns to 2, and the next pull-up
                        // requests 3.
                        curPage--;
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String jsonString) {
                    mRefresh.onRefreshComplete();
                    TLog.e("VersionInfo", "onResponse " + jsonString);
                    if (curPage == 1) {
                        hudDismiss();
                        // The list is cleared only for page 1, so a pull-down replaces the rows
                        // while later pages are appended.
                        giftLists.clear();
                    }
                    Type type = new TypeReference<Result<ArrayList<GiftList>>>() {
                    }.getType();
                    Result<ArrayList<GiftList>> result = JSON.parseObject(jsonString, type);
                    if (result.code == 200) {
                        // A null data field with code 200 leaves the current rows unchanged.
                        if (result.data!=null){
                            giftLists.addAll(result.data);
                        }
                    } else {
                        errorMsg(result);
                    }
                    // hasmore is read for error responses too. When it is false, pull-up is
                    // switched off until a response reports more pages.
                    if (result.hasmore) {
                        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);

                    } else {
                        mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
