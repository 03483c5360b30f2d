/*
 * Shows the current user's list of finished business-center records in a ListView. initView
 * registers with EventBus and binds the adapter to arrayList. initData then calls getDate, which
 * needs a saved sesskey and requests the data with it. A code-200 reply replaces the list
 * contents. An EventBusBody whose fromActivity is "Refurbish" triggers the same reload, and
 * onDestroy removes the EventBus registration.
 */
package com.selbenia.dedian.ui.activity.otiose;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.TeamBuinessFinish;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.TeamFinishAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已完成商务中心
 */

public class TeamBuinessFinishActivity extends BaseActivity {

    private ListView pullToRefreshListView;
    /**
     * The adapter keeps this same list object, so getDate changes its contents in place instead of
     * replacing it.
     */
    private ArrayList<TeamBuinessFinish> arrayList = new ArrayList<>();
    private TeamFinishAdapter adapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_team_finish;
    }

    @Override
    protected void initView() {
        // Registration happens in initView and is undone in onDestroy. Events can therefore arrive
        // for the whole life of the activity.
        EventBus.getDefault().register(this);
        setTitleText("已完成商务中心");
        pullToRefreshListView = (ListView) findViewById(R.id.lv_business);

        adapter=new TeamFinishAdapter(context,arrayList);
        pullToRefreshListView.setAdapter(adapter);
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
    public void onEventMainThread(EventBusBody ev){
        // Only events tagged "Refurbish" reload the list; all other tags are ignored.
        if (ev.fromActivity.equals("Refurbish")){
            getDate();
        }
    }

    private void getDate() {
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        // Without a saved session key no request is made. The user sees "登录过期", the indicator
        // closes after 1000 ms, and the login screen opens.
        if (TextUtils.isEmpty(sesskey)) {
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
        JSONObject params = new JSONObject();
        try {
            // The session key is sent as the request's "key" parameter.
            params.put("key", sesskey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/User_team/business_finish", params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException exception) {
                    // On failure the error is only logged and the indicator closed. The list keeps
                    // its previous contents.
                    TLog.e("VersionInfo", "onFailure " + exception.toString());
                    hudDismiss();

                }

                @Override
                public void onResponse(String json) {
                    hudDismiss();
                    TLog.e("VersionInfo", "onResponse " + json);
                    Result<ArrayList<TeamBuinessFinish>> result = JSON.parseObject(json, new TypeReference<Result<ArrayList<TeamBuinessFinish>>>() {
                    }.getType());
                    // Only code 200 replaces the rows. Clearing first stops a reload from adding
                    // the same records twice.
                    if (result.code == 200) {
                        arrayList.clear();
                        ArrayList<TeamBuinessFinish> mData = result.data;
                        arrayList.addAll(mData);
                    } else {
                        // For any other code, errorMsg handles the result and the old rows stay.
                        errorMsg(result);
                    }
                    // The adapter is refreshed after both branches, so the view always matches
                    // arrayList after a response.
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
