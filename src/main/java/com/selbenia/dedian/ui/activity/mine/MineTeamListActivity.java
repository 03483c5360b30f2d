/*
 * Shows the signed-in user's team members in a pull-to-refresh list that is split into three tabs,
 * and loads them page by page from the shop API. The selected tab (mIndex) and the page number
 * (curPage) are shared state: tab clicks, pull gestures and a "Refurbish" EventBus event all set
 * them and then call getDate. getDate posts the request, and its reply either replaces the list
 * (page 1) or appends to it. The starting tab comes from the Index extra, and the activity
 * registers with EventBus in initView and unregisters in onDestroy.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.TeamDetail;
import com.selbenia.dedian.http.Bean.TeamDetailResult;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.TeamListAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的  团队成员
 * 
 */
public class MineTeamListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the tab to open first, expected 0 to 2; initView reads it and falls
     * back to 0 when it is absent.
     */
    public static final String Index = "index";

    private PullToRefreshListView pullToRefreshListView;
    private TeamListAdapter adapter;
    private View emptyView;

    /**
     * Tab containers, their labels and underline views; intTab fills all three lists in the same
     * order, so one index picks the same tab in each.
     */
    private ArrayList<LinearLayout> views = new ArrayList<>();
    private ArrayList<TextView> tViews = new ArrayList<>();

    private View viewTeamTabLine0,viewTeamTabLine1,viewTeamTabLine2;

    /**
     * Zero-based selected tab; getDate sends it as type mIndex+1, so tabs 0, 1 and 2 request types
     * 1, 2 and 3.
     */
    private int mIndex = 0;

    /**
     * Page to request next, starting at 1; a page-1 reply replaces the list contents, while later
     * pages append.
     */
    private int curPage =1;

    /**
     * Backing data shared with the adapter; it is changed in place and the adapter notified, never
     * replaced.
     */
    private ArrayList<TeamDetail> list = new ArrayList<>();
    private ArrayList<View> tabLineViews = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_team;
    }

    @Override
    protected void initView() {
        // Must be registered before any EventBusBody is posted for onEventMainThread to receive
        // it; onDestroy pairs this with unregister.
        EventBus.getDefault().register(this);
        mIndex = getIntent().getIntExtra(Index ,0);
        adapter = new TeamListAdapter(context,list);
        pullToRefreshListView = findViewById(R.id.pullToRefreshListView);
        // Both pull directions start enabled; each reply narrows this to pull-down only when the
        // server reports no more pages.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setAdapter(adapter);

        emptyView = findViewById(R.id.rl_empty);
        TextView view = findViewById(R.id.tv_empty_view);
        view.setText("暂无该等级会员记录");

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down restarts at page 1, so the reply clears the old rows.
                curPage = 1;
                getDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up asks for the next page, and its rows are appended to list.
                curPage ++;
                getDate();
            }
        });
        setTitleText("我的团队成员");

        titleRightClick("推广佣金", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context ,ZhiJianJiangActivity.class);
                startActivity(intent);
            }
        });
        intTab();
    }

    private void intTab() {
        LinearLayout view1 = findViewById(R.id.ll_tab_0);
        LinearLayout view2 = findViewById(R.id.ll_tab_1);
        LinearLayout view3 = findViewById(R.id.ll_tab_2);
        views.add(view1);
        views.add(view2);
        views.add(view3);


        TextView tv1 = findViewById(R.id.tv_tab_0);
        TextView tv2 = findViewById(R.id.tv_tab_1);
        TextView tv3 = findViewById(R.id.tv_tab_2);
        tViews.add(tv1);
        tViews.add(tv2);
        tViews.add(tv3);

        viewTeamTabLine0 = findViewById(R.id.view_team_tab_line0);
        viewTeamTabLine1 = findViewById(R.id.view_team_tab_line1);
        viewTeamTabLine2 = findViewById(R.id.view_team_tab_line2);

        tabLineViews.add(viewTeamTabLine0);
        tabLineViews.add(viewTeamTabLine1);
        tabLineViews.add(viewTeamTabLine2);

        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);

        // Highlights the tab given by the intent extra; initData then loads that tab's first page.
        setCurrentTab(mIndex);
    }

    /**
     * Colours the chosen label green and shows its underline, and resets the other two. The loop
     * runs over views.size(), so it relies on all three lists having the same length. An index
     * outside 0 to 2 leaves every tab unhighlighted.
     */
    private void setCurrentTab (int index){
        for(int i=0 ;i < views.size(); i++){
            if(i==index){
                tViews.get(i).setTextColor(getResources().getColor(R.color.green_1));
                tabLineViews.get(i).setVisibility(View.VISIBLE);
            }else{
                tViews.get(i).setTextColor(getResources().getColor(R.color.main_text));
                tabLineViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void initData() {
        getDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // Only events whose fromActivity is "Refurbish" reload the current tab from page 1; other
        // events are ignored.
        if(body.fromActivity.equals("Refurbish")){
            curPage = 1;
            getDate();
        }
    }

    private void getDate(){
        // An empty stored session key means no signed-in user. The error is shown, the HUD is
        // dismissed one second later on the main looper, and the login screen opens without a
        // request being sent.
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(key)){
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
            jsonObject.put("key",key);
            jsonObject.put("cur_page",curPage);
            jsonObject.put("type",mIndex+1);
            jsonObject.put("per_page",20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The loading HUD appears only for a first page, because pulled pages already show the
            // list's own refresh indicator.
            if(curPage==1){
                loadingHud();
            }
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/User_team/my_team_detail",jsonObject, new OkHttpCallBack(){
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo" ,"onFailure "+e.toString());
                    // Mirrors the HUD shown only for page 1; onRefreshComplete stops the pull
                    // indicator in every case.
                    if(curPage==1){
                        hudDismiss();
                    }
                    pullToRefreshListView.onRefreshComplete();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    // Old rows are dropped only when a page-1 reply arrives, so the list stays
                    // visible while it reloads; curPage is read at reply time.
                    if(curPage==1){
                        hudDismiss();
                        list.clear();
                    }
                    pullToRefreshListView.onRefreshComplete();
                    TLog.e("VersionInfo" ,"onResponse "+response);
                    // The anonymous TypeReference keeps the nested generic type, so data is parsed
                    // as a TeamDetailResult holding the page of TeamDetail rows.
                    Result<TeamDetailResult> result = JSON.parseObject(response,new TypeReference<Result<TeamDetailResult>>() {}.getType());

                    if(result.code == 200){
                        list.addAll(result.data.list);
                        // The empty view is attached only after a successful reply, so the
                        // placeholder cannot show before anything has been fetched.
                        pullToRefreshListView.setEmptyView(emptyView);
                    }else{
                        errorMsg(result);
                    }

                    // The server's hasmore flag decides whether pull-up stays available; when it
                    // is false, only pull-down refresh remains.
                    if(result.hasmore){
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }else{
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                    }

                    // Runs for error replies too, so a page-1 error is redrawn as an empty list.
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Each tab sets mIndex, updates the highlight and reloads from page 1; tapping the tab
        // already selected also reloads it.
        switch (v.getId()){
            case R.id.ll_tab_0:
                mIndex = 0;
                setCurrentTab(mIndex);
                curPage=1;
                getDate();
                break;
            case R.id.ll_tab_1:
                mIndex = 1;
                setCurrentTab(mIndex);
                curPage=1;
                getDate();
                break;
            case R.id.ll_tab_2:
                mIndex = 2;
                setCurrentTab(mIndex);
                curPage=1;
                getDate();
                break;
        }
    }
}
