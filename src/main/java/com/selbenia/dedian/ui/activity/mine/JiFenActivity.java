/*
 * Shows the user's point total and paged point history, and offers a daily sign-in. isLogin
 * reloads the session key into userKey before each request and returns true when no key is stored.
 * In that case the login screen opens and the request is skipped. getData pages through the
 * history 20 rows at a time using currPage. A successful sign-in resets currPage to 1 and reloads,
 * and so does a "Refurbish" EventBus event.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.selbenia.dedian.http.Bean.JiFen;
import com.selbenia.dedian.http.Bean.JiFenList;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.JiFenListAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class JiFenActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "JiFenActivity";
    /**
     * Filled by isLogin just before each request. getData and everyDaySignIn both send it as
     * "key".
     */
    private String userKey;
    private int currPage = 1;
    private TextView tvTotal;
    private ArrayList<JiFenList> list = new ArrayList<>();
    private PullToRefreshListView lvJiFen;
    private JiFenListAdapter adapter;
    /**
     * Attached to the list only after a successful response, so the empty message does not appear
     * while the first page is loading.
     */
    private View emptyView;

    @Override
    protected void initView() {
        setTitleText("积分");
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        emptyView = findViewById(R.id.rl_empty);
        TextView emptyTextView = (TextView) findViewById(R.id.tv_empty_view);
        emptyTextView.setText("暂无积分记录");

        tvTotal = ((TextView) findViewById(R.id.tv_total));
        lvJiFen = ((PullToRefreshListView) findViewById(R.id.lv_jifen));
        findViewById(R.id.tv_jifen_click).setOnClickListener(this);
        findViewById(R.id.tv_sign_in).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Uses lvJiFen, which initView looks up, so initView must run before initData.
        lvJiFen.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currPage = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currPage++;
                getData();
            }
        });
        // Starts with pull-down only. Pull-up is enabled once a response reports hasmore.
        lvJiFen.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        adapter = new JiFenListAdapter(context, list);
        lvJiFen.setAdapter(adapter);

        currPage = 1;
        getData();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_jifen;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jifen_click:
                startActivity(new Intent(context, JiFenShopNewActivity.class));
                break;
            case R.id.tv_sign_in:
                everyDaySignIn();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        if (body.fromActivity.equals("Refurbish")) {
            currPage = 1;
            getData();
        }
    }

    private void getData() {
        // isLogin returns true when no session key is stored. It has then already opened the login
        // screen, so no request is sent.
        if (isLogin()) return;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cur_page", currPage);
            // A fixed page size of 20 rows.
            jsonObject.put("per_page", 20);
            jsonObject.put("key", userKey);

            if (currPage == 1) {
                loadingHud();
            }

            TLog.e(TAG, "cur_page=" + currPage);
            ShopHttpClient.getOnUi("https://api.example//shopapi/index.php/Account/getPayPoints", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "onFailure=" + e.toString());
                    lvJiFen.onRefreshComplete();
                    if (currPage == 1) {
                        hudDismiss();
                    } else {
                        // Rolls the page number back after a failed pull-up, so the same page is
                        // requested again next time.
                        currPage--;
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String jsonString) {
                    TLog.e(TAG, "onResponse=" + jsonString);
                    lvJiFen.onRefreshComplete();
                    if (currPage == 1) {
                        hudDismiss();
                        // Clearing only on page 1 makes a refresh replace the history, while later
                        // pages are appended.
                        list.clear();
                    }
                    Type type = new TypeReference<Result<JiFen>>() {
                    }.getType();
                    Result<JiFen> result = JSON.parseObject(jsonString, type);
                    if (result.code == 200) {
                        tvTotal.setText(result.data.total);
                        list.addAll(result.data.list);
                        // Attaching the empty view here means an empty history shows the empty
                        // message only after a successful response.
                        lvJiFen.setEmptyView(emptyView);
                    } else {
                        errorMsg(result);
                    }
                    // Evaluated for every response, error codes included. When it is false, the
                    // list goes back to pull-down only.
                    if (result.hasmore) {
                        lvJiFen.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        lvJiFen.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //每日签到
    private void everyDaySignIn() {
        // Signing in also needs the session key, so the method stops here when isLogin finds none.
        if (isLogin()) return;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", userKey);
            loadingHud();
            ShopHttpClient.getOnUi("https://api.example//shopapi/index.php/account/sign_in", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String jsonString) {
                    TLog.e(TAG, "onResponse=" + jsonString);
                    hudDismiss();
                    // Also ends any pull-to-refresh that was running when the sign-in was sent.
                    lvJiFen.onRefreshComplete();
                    Gson gson = new Gson();
                    // Gson parses into the raw Result type, and only code and msg are read, so the
                    // shape of data does not matter here.
                    Result result = gson.fromJson(jsonString, Result.class);
                    int code = result.code;
                    // Code 200 shows the server message and reloads the first page, so the new
                    // total and history appear. Code 400 only shows the message, and any other
                    // code is ignored.
                    switch (code) {
                        case 200:
                            ToastUtils.showToast(result.msg);
                            currPage = 1;
                            getData();
                            break;
                        case 400:
                            ToastUtils.showToast(result.msg);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isLogin() {
        // The key is read from preferences on every call, so a login or logout done elsewhere is
        // picked up by the next request.
        userKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(userKey)) {
            startNewActivity(UserLoginActivity.class);
            return true;
        }
        return false;
    }

}
