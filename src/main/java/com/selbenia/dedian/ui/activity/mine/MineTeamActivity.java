/*
 * Shows the signed-in user's team in three parts: a header with the inviter and member counts, an
 * optional business-center panel with a per-second countdown and goal progress, and a paged member
 * list. initView binds the views and registers for EventBus events. initData then fires three
 * independent requests: getDate for the header and panel, getUserGradeList for grade names, and
 * getTeamList for the first list page. getDate runs again on pull-down, on matching EventBus
 * messages, and when the countdown first runs out, while load-more calls only getTeamList.
 * restTime is shared: setBuinessView sets it and the timer task decrements it on the main thread.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.Team;
import com.selbenia.dedian.http.Bean.TeamBuiness;
import com.selbenia.dedian.http.Bean.TeamDetailResult;
import com.selbenia.dedian.http.Bean.TeamUser;
import com.selbenia.dedian.http.Bean.UserGradeResult;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.PayWaySelectActivity;
import com.selbenia.dedian.ui.activity.VipActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.TeamAdapter;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.TimeUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the views wired in initView, and its own load-more
 * listener for the adapter's paging.
 */
public class MineTeamActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set to pull from the start only, and a pull reloads just the header and business panel, not
     * the member list.
     */
    private PullToRefreshScrollView scollView;

    private TextView tvParentName, tvTotalUser, tvFirst, tvSecond, tvThird;

    private RelativeLayout rlHuiyuanList, rlKaitongHou;

    private TextView tvBusCenterName, tvBusStartTime, tvBusEndTime;
    private TextView tvBusTotalUser, tvBusFirst, tvBusFirstLimitNum, tvBusThird, tvBusThirdNeedNum;
    private LinearLayout item;


    /**
     * Guards the reload that happens when the countdown expires: it is set false on the first
     * expiry and nothing here sets it back to true, so later expiries do not reload.
     */
    private Boolean once = true;

    private ArrayList<LinearLayout> views = new ArrayList<>();
    private ArrayList<TextView> tViews = new ArrayList<>();

    private TextView tvTimeToEnd;

    private int mIndex = 0;

    private TeamAdapter adapter;

    private RecyclerView rv;
    /**
     * One-based page number sent as cur_page. It only advances after a 200 response, so a failed
     * page is asked for again on the next load-more.
     */
    private int page = 1;
    /**
     * Handed to adapterSetList with each page. It starts true for the first page and becomes false
     * on the first load-more, and nothing here sets it true again.
     */
    private boolean isRefresh = true;
    private TextView rlWanCheng;
    private TextView tvNoDone;
    private TextView tvNeedNum;

    /**
     * Minute precision, used only for the start and end labels of the business panel.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Seconds left in the business period, taken from the server as end_time minus time; a
     * negative value means the period has ended.
     */
    private long restTime = 0;
    /**
     * Created at most once, by setBuinessView, and cancelled in onDestroy.
     */
    private Timer timer;
    private RelativeLayout rlKaiTongClick;
    private LinearLayout llKaiTongHou;


    /**
     * Request code that onRequestPermissionsResult matches to know the result belongs to the
     * phone-call request.
     */
    private final int MY_PERMISSIONS_CALL = 123;

    @Override
    protected int setContentView() {
        return R.layout.activity_team_new;
    }

    @Override
    protected void initView() {
        // Needed for onEventMainThread to receive events; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        setTitleText("我的团队");

        scollView = (PullToRefreshScrollView) findViewById(R.id.refresh_scroll_view);
        scollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Only getDate reruns here; the RecyclerView list keeps its loaded pages.
                getDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        rv = (RecyclerView) findViewById(R.id.rv);

        tvParentName = (TextView) findViewById(R.id.tv_parent_name);
        tvTotalUser = (TextView) findViewById(R.id.tv_total_user);
        tvFirst = (TextView) findViewById(R.id.tv_first);
        tvSecond = (TextView) findViewById(R.id.tv_second);
        tvThird = (TextView) findViewById(R.id.tv_third);
        rlHuiyuanList = (RelativeLayout) findViewById(R.id.rl_huiyuan_list);

        rlKaitongHou = (RelativeLayout) findViewById(R.id.rl_kaitong_hou);

        tvBusCenterName = (TextView) findViewById(R.id.tv_bus_center_name);
        tvBusStartTime = (TextView) findViewById(R.id.tv_bus_star_time);
        tvBusEndTime = (TextView) findViewById(R.id.tv_bus_end_time);
        tvTimeToEnd = (TextView) findViewById(R.id.tv_end_to_time);
        tvBusTotalUser = (TextView) findViewById(R.id.tv_bus_total_user);
        item = (LinearLayout) findViewById(R.id.item);
        tvBusFirst = (TextView) findViewById(R.id.tv_bus_first);
        tvBusFirstLimitNum = (TextView) findViewById(R.id.tv_bus_first_limit_num);
        tvBusThird = (TextView) findViewById(R.id.tv_bus_third);
        tvBusThirdNeedNum = (TextView) findViewById(R.id.tv_bus_third_need_num);

        rlWanCheng = (TextView) findViewById(R.id.rl_wancheng);
        tvNoDone = (TextView) findViewById(R.id.tv_no_wancheng);
        tvNeedNum = (TextView) findViewById(R.id.rl_chazhi);


        findViewById(R.id.rl_huiyuan_list).setOnClickListener(this);

        // The four list entries all open MeTeamListActivity and differ only in INDEX: rl_1, rl_2
        // and rl_3 pass 0 to 2, and rl_huiyuan_list passes 3.
        findViewById(R.id.rl_1).setOnClickListener(this);
        findViewById(R.id.rl_2).setOnClickListener(this);
        findViewById(R.id.rl_3).setOnClickListener(this);
        findViewById(R.id.rl_vips).setOnClickListener(this);


        rlKaiTongClick = (RelativeLayout) findViewById(R.id.rl_kaitong);
        llKaiTongHou = (LinearLayout) findViewById(R.id.ll_kaitong_hou);
        rlKaiTongClick.setOnClickListener(this);

        rlWanCheng.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_wancheng:
                // Kept in a field rather than a local because call() may run later from
                // onRequestPermissionsResult, after this method has returned.
                phoneNum = SharedPreferenceUtil.getStringData(context, "service_phone", "");
                if (!TextUtils.isEmpty(phoneNum)) {
                    DialogUtils.getAlertDialog(context, "\n客服电话：" + phoneNum + "\n")
                            .setTitle("联系我们")
                            .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Dialing goes through the permission check rather than
                                    // straight to call().
                                    callWithCheck();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    showErrorMessage("无客服电话");
                }

                break;
            case R.id.rl_1:
                intent = new Intent(context, MeTeamListActivity.class);
                intent.putExtra("INDEX", 0);
                startActivity(intent);
                break;
            case R.id.rl_2:
                intent = new Intent(context, MeTeamListActivity.class);
                intent.putExtra("INDEX", 1);
                startActivity(intent);
                break;
            case R.id.rl_3:
                intent = new Intent(context, MeTeamListActivity.class);
                intent.putExtra("INDEX", 2);
                startActivity(intent);
                break;
            case R.id.rl_huiyuan_list:
                intent = new Intent(context, MeTeamListActivity.class);
                intent.putExtra("INDEX", 3);
                startActivity(intent);
                break;

            case R.id.rl_vips:
                startActivity(new Intent(context, AccountDetailActivity.class));
                break;
            case R.id.rl_kaitong:
                startActivity(new Intent(context, VipActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {

        // The three requests do not wait on each other, so their responses can arrive in any
        // order.
        getDate();
        getUserGradeList();

        // The adapter is created before getTeamList because that request's response hands the
        // adapter to adapterSetList.
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TeamAdapter(R.layout.item_team, rv);
        rv.setAdapter(adapter);
        // Reaching the end of the list calls onLoadMoreRequested, which fetches the next page.
        adapter.setOnLoadMoreListener(this, rv);
        getTeamList();
    }

    /**
     * On 200, this gives the adapter the grade names its rows show; it may answer before or after
     * getTeamList, so the rows are bound again.
     */
    private void getUserGradeList() {
        try {
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/user_team/user_grders", null, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String result) {
                    TLog.e("MeTeamListActivity", "onResponse=" + result);
                    UserGradeResult gradeResult = new Gson().fromJson(result, UserGradeResult.class);
                    // Any other code is ignored without a message, and the adapter keeps whatever
                    // grade list it had.
                    if (gradeResult.code == 200) {
                        adapter.setList(gradeResult.data);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getTeamList() {
        try {
            // An empty key is sent if there is no session; unlike getDate, this request does not
            // redirect to login.
            String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", sesskey);
            jsonObject.put("cur_page", page);
            jsonObject.put("per_page", "20");
            jsonObject.put("type", 1);
            // The loading overlay is dismissed in both callbacks, so it closes on success, server
            // error or network failure.
            loadingHud();

            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/User_team/my_team_detail", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String result) {
                    hudDismiss();
                    Type type = new TypeReference<Result<TeamDetailResult>>() {
                    }.getType();
                    Result<TeamDetailResult> teamDetailResult = JSON.parseObject(result, type);
                    if (teamDetailResult.code == 200) {
                        // Example: the first success asks for cur_page 1 and then sets page to 2,
                        // so the next load-more asks for page 2.
                        page++;
                        adapterSetList(isRefresh, adapter, teamDetailResult.data.list);
                    } else {
                        errorMsg(teamDetailResult);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if no business panel with remaining time was ever shown. Cancelling it
        // stops ticks that would otherwise keep updating views of the destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // Only these two sources trigger a refresh, and it reloads just the header and panel.
        if (body.fromActivity.equals("Refurbish") || body.fromActivity.equals(PayWaySelectActivity.TAG)) {
            getDate();
        }
    }

    private void getDate() {

        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        // With no session the activity shows an expiry message, dismisses any overlay 1000 ms
        // later through a Handler, and opens the login screen.
        if (TextUtils.isEmpty(sesskey)) {
            showErrorMessage("登录过期");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hudDismiss();
                }
            }, 1000);
            startNewActivity(UserLoginActivity.class);

        } else {

            // A JSONException from put is only logged, and the request is still sent.
            JSONObject js = new JSONObject();
            try {
                js.put("key", sesskey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/User_team/my_team", js, new OkHttpCallBack() {
                    @Override
                    public void onFailure(Request request, ApiException e) {
                        showErrorMessage("请检查网络");
                        // Called in both callbacks so the pull indicator stops whatever the
                        // outcome.
                        scollView.onRefreshComplete();
                        // On failure the panel falls back to the not-opened layout, the same one
                        // setBuinessView shows when there is no business center.
                        rlKaiTongClick.setVisibility(View.VISIBLE);
                        llKaiTongHou.setVisibility(View.GONE);
                        rlKaitongHou.setVisibility(View.GONE);
                        item.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String result) {
                        TLog.e("Tea","onResponse+ "+result.toString());
                        scollView.onRefreshComplete();
                        Type type = new TypeReference<Result<Team>>() {
                        }.getType();
                        Result<Team> team = JSON.parseObject(result, type);
                        if (200 == team.code) {
                            // A null business is handled inside setBuinessView, so it is passed
                            // through unchecked.
                            setBuinessView(team.data.business);

                            // With no user object the header keeps whatever text it showed before.
                            if (team.data.user != null) {
                                TeamUser user = team.data.user;
                                tvParentName.setText("您的邀请人:" + user.parent_user_name);
                                tvTotalUser.setText(user.total_user);
                                tvFirst.setText(user.first);
                                tvSecond.setText(user.second);
                                tvThird.setText(user.third);
                            }
                        } else {
                            showErrorMessage(team.msg);
                            rlKaiTongClick.setVisibility(View.VISIBLE);
                            llKaiTongHou.setVisibility(View.GONE);

                            rlKaitongHou.setVisibility(View.GONE);
                            item.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Shows either the entry to open a business center or the full panel. When it shows the panel,
     * it sets restTime, starts the countdown if time remains, and chooses the status line and
     * colours from is_limit and is_done.
     */
    private void setBuinessView(TeamBuiness bs) {

        // A blank center name is treated the same as a missing business object.
        if (bs == null || TextUtils.isEmpty(bs.center_name)) {

            rlKaiTongClick.setVisibility(View.VISIBLE);
            llKaiTongHou.setVisibility(View.GONE);


            rlKaitongHou.setVisibility(View.GONE);
            item.setVisibility(View.GONE);
        } else {
            tvBusCenterName.setText(bs.center_name);

            rlKaiTongClick.setVisibility(View.GONE);
            llKaiTongHou.setVisibility(View.VISIBLE);

            tvBusTotalUser.setText(bs.total_user);


            rlKaitongHou.setVisibility(View.VISIBLE);
            item.setVisibility(View.VISIBLE);

            // add_time and end_time are in seconds and are multiplied by 1000L to give
            // milliseconds. The long literal keeps the product from overflowing int arithmetic.
            tvBusStartTime.setText("开启时间：" + TimeUtils.getTime(bs.add_time * 1000L, dateFormat));
            tvBusEndTime.setText("完成时间：" + TimeUtils.getTime(bs.end_time * 1000L, dateFormat));
            // Example: end_time 5000 and time 4910 give restTime 90, which is a 90-second
            // countdown.
            restTime = bs.end_time - bs.time;

            // Already expired: the label shows zero and no timer is started.
            if (restTime < 0) {
                tvTimeToEnd.setText(TimeUtils.shouFormatDuring(0));
            }
            // Only the first panel with time left creates the timer, ticking every 1000 ms from
            // now. Later calls just overwrite restTime, and the running task picks up the new
            // value.
            if (timer == null && restTime >= 0) {
                timer = new Timer();
                timer.schedule(task, 0, 1000);
            }
            // Concatenating with an empty string turns the numbers into text before they reach
            // setText.
            tvBusFirst.setText("" + bs.first);
            tvBusFirstLimitNum.setText("/" + bs.first_limit_num);
            tvBusThird.setText("" + bs.third);
            tvBusThirdNeedNum.setText("/" + bs.third_need_num);

            // The period has ended. is_limit picks the colour of the first count and is_done the
            // colour of the third, with green for 1 and gray for 0. Values other than 0 or 1 match
            // no branch and leave visibility and colours unchanged.
            if (bs.time >= bs.end_time) {
                // After the end, only both flags at 1 show the completed label; every other pair
                // shows the not-done label.
                if (bs.is_limit == 1 && bs.is_done == 1) {
                    rlWanCheng.setVisibility(View.VISIBLE);
                    tvNoDone.setVisibility(View.GONE);
                    tvNeedNum.setVisibility(View.GONE);
                    tvBusFirst.setTextColor(getResources().getColor(R.color.green_1));
                    tvBusThird.setTextColor(getResources().getColor(R.color.green_1));
                } else if (bs.is_limit == 1 && bs.is_done == 0) {
                    rlWanCheng.setVisibility(View.GONE);
                    tvNoDone.setVisibility(View.VISIBLE);
                    tvNeedNum.setVisibility(View.GONE);
                    tvBusFirst.setTextColor(getResources().getColor(R.color.green_1));
                    tvBusThird.setTextColor(getResources().getColor(R.color.gray_1));
                } else if (bs.is_limit == 0 && bs.is_done == 1) {
                    rlWanCheng.setVisibility(View.GONE);
                    tvNoDone.setVisibility(View.VISIBLE);
                    tvNeedNum.setVisibility(View.GONE);
                    tvBusFirst.setTextColor(getResources().getColor(R.color.gray_1));
                    tvBusThird.setTextColor(getResources().getColor(R.color.green_1));
                } else if (bs.is_limit == 0 && bs.is_done == 0) {
                    rlWanCheng.setVisibility(View.GONE);
                    tvNoDone.setVisibility(View.VISIBLE);
                    tvNeedNum.setVisibility(View.GONE);
                    tvBusFirst.setTextColor(getResources().getColor(R.color.gray_1));
                    tvBusThird.setTextColor(getResources().getColor(R.color.gray_1));
                }
            } else {
                // The period is still running. Any unmet goal shows tvNeedNum with the number of
                // people still missing.
                if (bs.is_limit == 1 && bs.is_done == 1) {
                    rlWanCheng.setVisibility(View.VISIBLE);
                    tvNoDone.setVisibility(View.GONE);
                    tvNeedNum.setVisibility(View.GONE);
                    tvBusFirst.setTextColor(getResources().getColor(R.color.green_1));
                    tvBusThird.setTextColor(getResources().getColor(R.color.green_1));
                } else if (bs.is_limit == 1 && bs.is_done == 0) {
                    rlWanCheng.setVisibility(View.GONE);
                    tvNeedNum.setVisibility(View.VISIBLE);
                    tvNoDone.setVisibility(View.GONE);
                    tvBusFirst.setTextColor(getResources().getColor(R.color.green_1));
                    tvBusThird.setTextColor(getResources().getColor(R.color.gray_1));

                    // Example: third_need_num 5 and third 2 give "还缺少3人".
                    tvNeedNum.setText("还缺少" + (bs.third_need_num - bs.third) + "人，继续努力");
                } else if (bs.is_limit == 0 && bs.is_done == 1) {
                    rlWanCheng.setVisibility(View.GONE);
                    tvNeedNum.setVisibility(View.VISIBLE);
                    tvNoDone.setVisibility(View.GONE);
                    tvBusFirst.setTextColor(getResources().getColor(R.color.gray_1));
                    tvBusThird.setTextColor(getResources().getColor(R.color.green_1));
                    // Example: first_limit_num 10 and first 4 give a shortfall of 6.
                    tvNeedNum.setText("还缺少" + (bs.first_limit_num - bs.first) + "人，继续努力");
                } else if (bs.is_limit == 0 && bs.is_done == 0) {
                    rlWanCheng.setVisibility(View.GONE);
                    tvNoDone.setVisibility(View.GONE);
                    tvNeedNum.setVisibility(View.VISIBLE);
                    tvBusFirst.setTextColor(getResources().getColor(R.color.gray_1));
                    tvBusThird.setTextColor(getResources().getColor(R.color.gray_1));
                    // Both goals are unmet, so both shortfalls are added. Example: 10 + 5 - 2 - 4
                    // gives 9.
                    tvNeedNum.setText("还缺少" + (bs.first_limit_num + bs.third_need_num - bs.third - bs.first) + "人，继续努力");
                }
            }
        }
    }

    private void callWithCheck() {
        // Below API 23 the CALL_PHONE permission is granted at install time, so the call is placed
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_CALL);
                // Returns without calling; call() runs later from onRequestPermissionsResult if
                // the user grants the permission.
                return;
            }
        }
        call();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_CALL:
                // grantResults can be empty when the request is interrupted, and that case is
                // treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call();
                } else {
                    showErrorMessage("电话权限被拒！");
                }
                break;
            default:
                // Request codes not made here are passed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private String phoneNum;

    /**
     * ACTION_CALL dials at once without showing the dialer, so it needs CALL_PHONE. It uses the
     * phoneNum stored by onClick.
     */
    private void call() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // Marks the following results as not a refresh before fetching the page held in page.
        isRefresh = false;
        getTeamList();
    }


    // Counts the remaining time down once per tick and reloads the team data once it has run out
    private TimerTask task = new TimerTask() {

        @Override
        public void run() {
            // TimerTask runs on the Timer's background thread, so the work is posted to the main
            // thread, where the views and restTime are also touched by setBuinessView.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (restTime >= 0) {
                        // restTime is in seconds and the formatter takes milliseconds. Example:
                        // from 90, ticks show 90 down to 0 over 91 seconds, and the next tick
                        // finds -1 and takes the reload branch.
                        tvTimeToEnd.setText(TimeUtils.shouFormatDuring(restTime * 1000));
                        restTime--;

                    } else {
                        // Without this flag every tick after expiry would call getDate again. If
                        // that reload returns time remaining, the same timer resumes counting down
                        // from the new restTime.
                        if (once) {
                            once = false;
                            getDate();
                        }

                    }
                }
            });
        }
    };
}
