/*
 * Lists teams for one group id, loaded page by page from a remote endpoint, and counts each team's
 * remaining time down once a second. onCreateView sets up the adapter, requests page one and
 * starts a Timer whose task decrements every loaded team's reset_time on the UI thread, then
 * refreshes the list. Loaded pages are appended to one list that the adapter and the timer both
 * read. Pull-up paging is enabled only while the server reports more data, and onDismiss cancels
 * the Timer.
 */
package com.selbenia.dedian.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.PinGoodsList;
import com.selbenia.dedian.http.Bean.PinTuanTeamList;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.goods.PinTuanActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.GoodsPinListAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.json.JSONObject;

public class DialogPinFragmentWindow extends DialogFragment {
    public static String PIN_LIST_GROUPID = "PIN_LIST_GROUPID";
    public static String PIN_LIST_GOODSID = "PIN_LIST_GOODSID";
    private Context context;
    private String group_id;
    private String goods_id;
    private String userKey;
    private PullToRefreshListView listView;
    private GoodsPinListAdapter teamAdapter;
    private ArrayList<PinGoodsList> teamlist;
    /**
     * 1-based page number sent as cur_page; it is advanced before a pull-up request and rolled
     * back when that request fails.
     */
    private int curPage = 1;
    public static DialogPinFragmentWindow intance;
    private RelativeLayout imgClose;
    private Timer timer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutContainer = inflater.inflate(R.layout.dialog_fragment_pin, container);
        intance = this;
        context = getActivity();
        // The arguments must hold a String under PIN_LIST_GROUPID; it is sent as group_id with
        // every request.
        group_id = (String) getArguments().getSerializable(PIN_LIST_GROUPID);
        goods_id = (String) getArguments().getSerializable(PIN_LIST_GOODSID);
        listView = (PullToRefreshListView) layoutContainer.findViewById(R.id.elv_pin);
        // Paging starts disabled; the response handler switches it on when the server reports more
        // pages.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        teamlist = new ArrayList<>();
        teamAdapter = new GoodsPinListAdapter(context, teamlist) {
            @Override
            public void goPin(PinGoodsList goodeInfo) {
                // A session key stored under "sesskey" marks a logged-in user; with none stored,
                // the login screen opens instead of the team page.
                userKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
                if (TextUtils.isEmpty(userKey)) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, PinTuanActivity.class);
                    intent.putExtra("TEAD_ID", goodeInfo.team_id);
                    context.startActivity(intent);
                }
            }
        };
        listView.setAdapter(teamAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down goes back to page one and pull-up asks for the next page; both go
                // through getData, which appends results rather than replacing them.
                curPage = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPage++;
                getData();
            }
        });
        getData();
        imgClose = (RelativeLayout) layoutContainer.findViewById(R.id.rl_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        timer = new Timer();
        // The first tick comes after one second, then one tick per second until onDismiss cancels
        // the Timer.
        timer.schedule(task, 1000, 1000);// 每隔一秒执行一次
        return layoutContainer;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable((new ColorDrawable(0)));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancelling stops further ticks, so the task no longer touches the activity or the list
        // once the dialog closes.
        if (timer != null) {
            timer.cancel();
        }
        super.onDismiss(dialog);
    }

    private TimerTask task = new TimerTask() {
        @Override
        public void run() {// 每秒刷新剩余时间
            // A TimerTask runs on the Timer's background thread, while the list and adapter must
            // change on the UI thread, so the work is posted there.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (teamlist != null && teamlist.size() > 0) {
                        for (int i = 0; i < teamlist.size(); i++) {
                            // Each tick subtracts one from every team: a team loaded with 60 shows
                            // 57 after three ticks.
                            teamlist.get(i).reset_time -= 1;
                        }
                        teamAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    private void getData() {
        try {
            // The try covers building the JSON parameters, whose put calls declare JSONException,
            // and issuing the request.
            JSONObject param = new JSONObject();
            param.put("group_id", group_id);
            param.put("cur_page", curPage);
            ShopHttpClient.getOnUi("https://api.example//shopapi/index.php/pintuan/team_list", param, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    // This undoes the page advance from onPullUpToRefresh so the next pull retries
                    // the same page; page one is never decremented.
                    if (curPage > 1) {
                        curPage--;
                    }
                    listView.onRefreshComplete();
                }

                @Override
                public void onResponse(String response) {
                    // The refresh indicator is ended before parsing, so it stops even if the
                    // handling below fails.
                    listView.onRefreshComplete();
                    TLog.e("getGoodsAttrParam", "onResponse " + response);
                    Result<PinTuanTeamList> result = JSON.parseObject(response, new TypeReference<Result<PinTuanTeamList>>() {
                    }.getType());
                    if (result.code == 200) {
                        if (result.data.team_list != null && result.data.team_list.size() > 0) {
                            for (int i = 0; i < result.data.team_list.size(); i++) {
                                // Remaining time is set once per team as end_time minus
                                // current_time; 1000 and 940 give 60, which the timer then counts
                                // down.
                                result.data.team_list.get(i).reset_time = result.data.team_list.get(i).end_time - result.data.team_list.get(i).current_time;
                            }
                            // New teams are appended after the ones already loaded.
                            teamlist.addAll(result.data.team_list);
                            TLog.e("PINTUAN_TEAM_LIST", "team_list" + result.data.team_list.size());
                        }
                    } else if (curPage > 1) {
                        curPage--;
                    }
                    // hasmore sets pull-up paging whatever the response code was.
                    if (result.hasmore) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    if (teamlist != null) {
                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) listView.getLayoutParams();
                        // List height is capped at five rows of h_dp_70: 3 teams give 3 rows, 8
                        // teams give 5 rows and the rest scroll, and an empty list gets height 0.
                        if (teamlist.size() < 5) {
                            param.height = teamlist.size() * context.getResources().getDimensionPixelSize(R.dimen.h_dp_70);
                        } else {
                            param.height = 5 * context.getResources().getDimensionPixelSize(R.dimen.h_dp_70);
                        }
                        listView.setLayoutParams(param);
                    }
                    TLog.e("PINTUAN_TEAM_LIST", "team_list" + teamlist.size());
                    teamAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
