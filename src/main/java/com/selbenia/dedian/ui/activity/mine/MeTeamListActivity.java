/*
 * Shows the signed-in user's team members as a paged pull-to-refresh list, filtered by member
 * level, period, grade and sort order, and offers a third tab that swaps the list for a fragment
 * pane. One MeTeamListRequest held in requestBody is the shared state: each click or pull changes
 * some of its fields and then calls getData, which adds the session key, sends the request to the
 * endpoint in typeUrl, and on a response either replaces the list (page 1) or appends to it (later
 * pages). A separate request fills a horizontal grade strip whose taps set grade_id. initView must
 * run before initData, because initData reads the views that initView looks up.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.MeTeamListRequest;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.TeamDetail;
import com.selbenia.dedian.http.Bean.TeamDetailResult;
import com.selbenia.dedian.http.Bean.UserGradeResult;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.MeTeamListAdapter;
import com.selbenia.dedian.ui.adapter.TeamListAdapter;
import com.selbenia.dedian.ui.adapter.UserGradeAdapter;
import com.selbenia.dedian.ui.fragment.ZhiJianJiangRightFragment;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的团队成员
 */

public class MeTeamListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_title_right, tv_type_one, tv_type_two, tv_type_three, tv_client_all, tv_client_first, tv_client_second, tv_client_third, tv_time_all, tv_time_month, tv_time_today, tv_time_filter;
    private RecyclerView recyclerView;
    private PullToRefreshListView pullToRefreshListView;
    private MeTeamListAdapter adapter;
    private UserGradeAdapter userGradeAdapter;
    private TeamListAdapter teamListAdapter;
    private MeTeamListRequest requestBody;
    private View layout_client, layout_frame, layout_time, layout_empty;
    /**
     * Group order matters: tv_client_select is first, second, third, all, so index i lines up with
     * the INDEX extra and both label arrays. tv_time_select is month, today, all.
     */
    private TextView[] tv_client_select, tv_time_select;
    /**
     * The INDEX extra must be 0 to 3, since it indexes tv_client_select. Request type becomes
     * INDEX + 1, so 2 selects the third level and sends type 3, and 3 selects the all tab and
     * sends type 4.
     */
    public static final String INDEX = "INDEX";
    /**
     * Values sent in requestBody.data. An empty string means no period filter.
     */
    final String DATE_MONTH = "month", DATE_TODAY = "today";
    /**
     * Values sent in requestBody.order by the sort toggle.
     */
    final String TIME_ASC = "asc", TIME_DESC = "desc";
    /**
     * Four labels matching tv_client_select by index. The last entry is shared with
     * str_agency_select for the all tab.
     */
    private int[] str_client_select = {R.string.client_first, R.string.client_second, R.string.client_third, R.string.client_all};
    private int[] str_agency_select = {R.string.agency_first, R.string.agency_second, R.string.agency_third, R.string.client_all};
    /**
     * Backing list that both list adapters are built over. getData clears and fills it in place
     * instead of replacing it.
     */
    private ArrayList<TeamDetail> list = new ArrayList<>();
    private ArrayList<UserGradeResult.UserGrade> userGradesList = new ArrayList<>();
    /**
     * Set true only after a successful grade fetch. It decides whether the grade strip is shown
     * and whether a pull-down fetches grades again.
     */
    private boolean isShowRecyclerView = false;
    /**
     * Selects the endpoint getData posts to. The item click handler also compares it to decide
     * whether taps open the order screen.
     */
    private String typeUrl = "https://shop.example//shopapi/index.php/User_team/my_team_detail";

    @Override
    protected int setContentView() {
        return R.layout.activity_me_team_list;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        tv_title = (TextView) findViewById(R.id.tv_title_name);
        tv_title_right = (TextView) findViewById(R.id.tv_right_content);
        tv_type_one = (TextView) findViewById(R.id.tv_consume_one);
        tv_type_two = (TextView) findViewById(R.id.tv_consume_two);
        tv_type_three = (TextView) findViewById(R.id.tv_consume_three);
        tv_client_all = (TextView) findViewById(R.id.tv_client_all);
        tv_client_first = (TextView) findViewById(R.id.tv_client_first);
        tv_client_second = (TextView) findViewById(R.id.tv_client_second);
        tv_client_third = (TextView) findViewById(R.id.tv_client_third);
        tv_time_all = (TextView) findViewById(R.id.tv_time_all);
        tv_time_month = (TextView) findViewById(R.id.tv_time_first);
        tv_time_today = (TextView) findViewById(R.id.tv_time_second);
        tv_time_filter = (TextView) findViewById(R.id.tv_time_third);
        recyclerView = (RecyclerView) findViewById(R.id.rv_user_grade);
        layout_client = findViewById(R.id.layout_client);
        layout_frame = findViewById(R.id.frame_layout);
        layout_time = findViewById(R.id.layout_time);
        layout_empty = findViewById(R.id.rl_empty);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        tv_title_right.setOnClickListener(this);
        tv_type_one.setOnClickListener(this);
        tv_type_two.setOnClickListener(this);
        tv_type_three.setOnClickListener(this);
        tv_client_all.setOnClickListener(this);
        tv_client_first.setOnClickListener(this);
        tv_client_second.setOnClickListener(this);
        tv_client_third.setOnClickListener(this);
        tv_time_all.setOnClickListener(this);
        tv_time_month.setOnClickListener(this);
        tv_time_today.setOnClickListener(this);
        tv_time_filter.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The grade strip scrolls sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TLog.e("MeTeamListActivity", "position=" + position);
                // While typeUrl holds the initial team-detail endpoint (the default, or after
                // choosing the second tab), taps do nothing. Only after the first tab switches
                // typeUrl do taps open MeTeamOrderActivity.
                if ("https://shop.example//shopapi/index.php/User_team/my_team_detail".equals(typeUrl)) {
                    return;
                }
                Intent intent = new Intent(MeTeamListActivity.this, MeTeamOrderActivity.class);
                // Subtracts one from the list position and leaves 0 as 0, so a tap at position 3
                // passes item 2 of the adapter's data.
                intent.putExtra("ORDER_ID", (Serializable) adapter.getData().get(position == 0 ? position : position - 1));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        tv_title.setText(R.string.me_team_member);
        tv_title_right.setText(R.string.run_profit);
        tv_client_select = new TextView[]{tv_client_first, tv_client_second, tv_client_third, tv_client_all};
        tv_time_select = new TextView[]{tv_time_month, tv_time_today, tv_time_all};
        // Despite its name, this holds the INDEX extra, not an Intent.
        int intent = getIntent().getIntExtra(INDEX, 0);
        isClientTextSelect(tv_client_select[intent], tv_client_select);
        // Starts with the fragment pane hidden so the list area is visible.
        showFragment(false);
        adapter = new MeTeamListAdapter(context, list);
        teamListAdapter = new TeamListAdapter(context, list);
        userGradeAdapter = new UserGradeAdapter(context, userGradesList);
        recyclerView.setAdapter(userGradeAdapter);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Starts on teamListAdapter, matching the second tab that is selected below.
        pullToRefreshListView.setAdapter(teamListAdapter);
        requestBody = new MeTeamListRequest();
        requestBody.type = intent + 1;
        // The grade list and the first page of members are requested independently. Either one may
        // arrive first.
        getUserGradeList();
        getData(requestBody);
        isTypeTextSelect(tv_type_two);
        // This runs after getData has already serialized the first request. It sets page 1 and
        // clears the filters only for later requests, and resets the filter highlights.
        recoverDefault();
        userGradeAdapter.setOnItemClickListener(new UserGradeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A grade tap keeps level, period and order, but restarts from page 1 so the list
                // is replaced, not appended.
                requestBody.grade_id = userGradesList.get(position).grade_id;
                userGradeAdapter.setSelectPosition(position);
                userGradeAdapter.notifyDataSetChanged();
                requestBody.cur_page = 1;
                getData(requestBody);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestBody.cur_page = 1;
                getData(requestBody);
                // Grades are fetched again only if no fetch has succeeded yet. Because of this,
                // the append in getUserGradeList never stacks onto earlier items.
                if(!isShowRecyclerView){
                    getUserGradeList();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page. If it fails, onFailure steps cur_page back so the next
                // pull-up retries the same page.
                requestBody.cur_page += 1;
                getData(requestBody);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // First tab: switches to the client labels and MeTeamListAdapter, resets filters to
            // all, and clears the list before changing endpoint. This keeps rows from the other
            // endpoint from showing under the new adapter.
            case R.id.tv_consume_one:
                isTypeTextSelect(tv_type_one);
                isClientTextSelect(tv_client_all, tv_client_select);
                for (int i = 0; i < tv_client_select.length; i++) {
                    tv_client_select[i].setText(str_client_select[i]);
                }
                recoverDefault();
                displayAndHide(true);
                pullToRefreshListView.setAdapter(adapter);
                list.clear();
                typeUrl = "https://shop.example//shopapi/index.php/User_team/my_team_details";
                requestBody.type = 4;
                getData(requestBody);
                break;
            // Second tab: same steps as the first, but with the agency labels, teamListAdapter and
            // the team-detail endpoint.
            case R.id.tv_consume_two:
                isTypeTextSelect(tv_type_two);
                isClientTextSelect(tv_client_all, tv_client_select);
                for (int i = 0; i < tv_client_select.length; i++) {
                    tv_client_select[i].setText(str_agency_select[i]);
                }
                recoverDefault();
                displayAndHide(true);
                pullToRefreshListView.setAdapter(teamListAdapter);
                list.clear();
                typeUrl = "https://shop.example//shopapi/index.php/User_team/my_team_detail";
                requestBody.type = 4;
                getData(requestBody);
                break;
            // Third tab sends no request. It hides the filter rows, grade strip and list, and
            // shows the fragment pane.
            case R.id.tv_consume_three:
                isTypeTextSelect(tv_type_three);
                recoverDefault();
                displayAndHide(false);
                break;
            case R.id.tv_right_content:
                startActivity(new Intent(MeTeamListActivity.this, MeTeamProfitActivity.class));
                break;
            // Level buttons send type 4 for all, and 1 to 3 for the levels. recoverDefault first
            // clears period, order, grade and page, so a level change starts unfiltered.
            case R.id.tv_client_all:
                isClientTextSelect(tv_client_all, tv_client_select);
                recoverDefault();
                requestBody.type = 4;
                getData(requestBody);
                break;
            case R.id.tv_client_first:
                isClientTextSelect(tv_client_first, tv_client_select);
                recoverDefault();
                requestBody.type = 1;
                getData(requestBody);
                break;
            case R.id.tv_client_second:
                isClientTextSelect(tv_client_second, tv_client_select);
                recoverDefault();
                requestBody.type = 2;
                getData(requestBody);
                break;
            case R.id.tv_client_third:
                isClientTextSelect(tv_client_third, tv_client_select);
                recoverDefault();
                requestBody.type = 3;
                getData(requestBody);
                break;
            // Period buttons keep level, grade and order, and only reset the page. An empty data
            // value means no period limit.
            case R.id.tv_time_all:
                isClientTextSelect(tv_time_all, tv_time_select);
                requestBody.data = "";
                requestBody.cur_page = 1;
                getData(requestBody);
                break;
            case R.id.tv_time_first:
                isClientTextSelect(tv_time_month, tv_time_select);
                requestBody.data = DATE_MONTH;
                requestBody.cur_page = 1;
                getData(requestBody);
                break;
            case R.id.tv_time_second:
                isClientTextSelect(tv_time_today, tv_time_select);
                requestBody.data = DATE_TODAY;
                requestBody.cur_page = 1;
                getData(requestBody);
                break;
            case R.id.tv_time_third:
                // The toggle alternates asc and desc. recoverDefault leaves it selected while
                // sending an empty order, so the first tap after a reset sends asc and the next
                // sends desc.
                if (tv_time_filter.isSelected()) {
                    tv_time_filter.setSelected(false);
                    requestBody.order = TIME_ASC;
                } else {
                    tv_time_filter.setSelected(true);
                    requestBody.order = TIME_DESC;
                }
                requestBody.cur_page = 1;
                getData(requestBody);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusBody eventBusBody) {
        // Only events whose fromActivity is Refurbish reload, and always from page 1.
        if (eventBusBody.fromActivity.equals("Refurbish")) {
            requestBody.cur_page = 1;
            getData(requestBody);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getData(final MeTeamListRequest requestBody) {
        // The session key is stored in the request body, so every request carries the current
        // login.
        String session_key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        requestBody.key = session_key;
        // With no stored key, it shows an expiry message, dismisses the hud a second later, opens
        // the login screen, and sends nothing.
        if (TextUtils.isEmpty(session_key)) {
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
        try {
            Gson gson = new Gson();
            // Gson serializes the fields of MeTeamListRequest, so their names become the request
            // parameters.
            JSONObject jsonObject = new JSONObject(gson.toJson(requestBody));
            // The blocking hud appears only for page 1. Later pages rely on the pull-to-refresh
            // footer.
            if (requestBody.cur_page == 1) {
                loadingHud();
            }
            // log the request without the session key
            JSONObject logObject = new JSONObject(jsonObject.toString());
            logObject.remove("key");
            TLog.e("MeTeamListActivity", "jsonObject " + logObject.toString());
            TLog.e("MeTeamListActivity", "typeUrl " + typeUrl);
            ShopHttpClient.getOnUi(typeUrl, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("MeTeamListActivity", "onFailure " + e.toString());
                    // The callback reads requestBody at response time, so cur_page is whatever
                    // value the shared object holds then. A failed later page is rolled back, so
                    // page 3 failing leaves cur_page at 2.
                    if (requestBody.cur_page == 1) {
                        hudDismiss();
                    } else {
                        requestBody.cur_page--;
                    }
                    pullToRefreshListView.onRefreshComplete();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String s) {
                    // On page 1 the list is cleared before appending, so refreshes and filter
                    // changes replace the rows, while later pages add to them.
                    if (requestBody.cur_page == 1) {
                        hudDismiss();
                        list.clear();
                    }
                    pullToRefreshListView.onRefreshComplete();
                    TLog.e("MeTeamListActivity", "onResponse " + s);
                    Type type = new TypeReference<Result<TeamDetailResult>>() {
                    }.getType();
                    Result<TeamDetailResult> result = JSON.parseObject(s, type);
                    if (result.code == 200) {
                        list.addAll(result.data.list);
                        // The empty view is attached only after a successful response, so no empty
                        // placeholder shows before data has arrived.
                        pullToRefreshListView.setEmptyView(layout_empty);
                    } else {
                        errorMsg(result);
                    }
                    // hasmore decides whether pull-up stays enabled. Without more pages, only
                    // pull-down remains.
                    if (result.hasmore) {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // Both adapters are notified because both were built over list and either one
                    // may be attached.
                    adapter.notifyDataSetChanged();
                    teamListAdapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getUserGradeList() {
        try {
            // Sends no parameters. On code 200 it shows the strip and appends the grades. The
            // adapter is notified in every response case.
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/user_team/user_grders", null, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String s) {
                    TLog.e("MeTeamListActivity", "onResponse=" + s);
                    Gson gson = new Gson();
                    UserGradeResult gradeResult = gson.fromJson(s, UserGradeResult.class);
                    if (gradeResult.code == 200) {
                        isShowRecyclerView = true;
                        recyclerView.setVisibility(View.VISIBLE);
                        userGradesList.addAll(gradeResult.data);
                    }
                    userGradeAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With true, it shows the frame, hides the empty view and puts a new ZhiJianJiangRightFragment
     * into frame_layout. With false, it hides the frame. The transaction is committed in both
     * cases.
     */
    private void showFragment(boolean b) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        if (b) {
            layout_frame.setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.GONE);
            ZhiJianJiangRightFragment rightFragment = new ZhiJianJiangRightFragment();
            fragmentTransaction.replace(R.id.frame_layout, rightFragment);
        } else {
            ZhiJianJiangRightFragment rightFragment = new ZhiJianJiangRightFragment();
            fragmentTransaction.remove(rightFragment);
            layout_frame.setVisibility(View.GONE);
        }
        fragmentTransaction.commit();
    }

    /**
     * Resets the period to all, marks the sort toggle, clears page, period, order and grade, and
     * removes the grade highlight with -1. It leaves type and typeUrl unchanged.
     */
    private void recoverDefault() {
        isClientTextSelect(tv_time_all, tv_time_select);
        tv_time_filter.setSelected(true);
        requestBody.cur_page = 1;
        requestBody.data = "";
        requestBody.order = "";
        requestBody.grade_id = "";
        userGradeAdapter.setSelectPosition(-1);
        userGradeAdapter.notifyDataSetChanged();
    }

    /**
     * The grade strip changes only when grades loaded successfully, so after a failed grade fetch
     * it stays hidden on every tab.
     */
    private void displayAndHide(boolean display) {
        if (display) {
            layout_client.setVisibility(View.VISIBLE);
            layout_time.setVisibility(View.VISIBLE);
            if (isShowRecyclerView) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            pullToRefreshListView.setVisibility(View.VISIBLE);
            showFragment(false);
        } else {
            layout_client.setVisibility(View.GONE);
            layout_time.setVisibility(View.GONE);
            if (isShowRecyclerView) {
                recyclerView.setVisibility(View.GONE);
            }
            pullToRefreshListView.setVisibility(View.GONE);
            showFragment(true);
        }
    }

    /**
     * Clears selection and margins on all three tabs, then gives the chosen tab selected state and
     * a 2-pixel top margin. The cast requires each tab to sit in a LinearLayout.
     */
    private void isTypeTextSelect(TextView tv) {
        TextView[] views = {tv_type_one, tv_type_two, tv_type_three};
        for (TextView view : views) {
            view.setSelected(false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            view.setLayoutParams(layoutParams);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
        layoutParams.setMargins(0, 2, 0, 0);
        tv.setLayoutParams(layoutParams);
        tv.setSelected(true);
    }

    /**
     * Single selection within a group: it deselects every view in views, then selects tv. It is
     * used for both the level group and the period group.
     */
    private void isClientTextSelect(TextView tv, @NonNull TextView[] views) {
        for (TextView view : views) {
            view.setSelected(false);
        }
        tv.setSelected(true);
    }
}
