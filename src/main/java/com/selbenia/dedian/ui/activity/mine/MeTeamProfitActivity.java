/*
 * Lists team profit records with a total amount, filtered by period and paged by pull-to-refresh.
 * A single MeTeamProfitRequest holds the session key, the period filter in its data field and the
 * current page. The tab clicks and refresh listeners change it and hand it to getData, which
 * serializes it with Gson and posts it. Page 1 responses replace the list, later pages append, and
 * an empty page turns off pull-up loading. Tapping a row opens MeTeamProfitOrderActivity with that
 * row's order number and id.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.MeTeamProfitRequest;
import com.selbenia.dedian.http.Bean.MeTeamProfitResult;
import com.selbenia.dedian.http.Bean.Profit;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.MeTeamProfitAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MeTeamProfitActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read back by MeTeamProfitOrderActivity; both carry strings taken from the
     * tapped Profit row.
     */
    public static final String ORDER_SN = "ORDER_SN";
    public static final String ORDER_ID="ORDER_ID";
    private TextView tv_title,tv_profit_all;
    private TextView tv_time_all, tv_time_today, tv_time_month, tv_time_last_month;
    /**
     * The four period tabs, built in initData; isClientTextSelect walks this array, so it must be
     * set before any tab click is handled.
     */
    private TextView[] tv_time_select;
    private PullToRefreshListView listView;
    private ArrayList<Profit> list=new ArrayList<>();
    /**
     * The one mutable request shared by every fetch; the callbacks read its cur_page again when
     * the response arrives, not when the request was sent.
     */
    private MeTeamProfitRequest requestBody;
    private MeTeamProfitAdapter adapter;
    private View layout_empty;
    private final String TAG=MeTeamProfitActivity.class.getSimpleName();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_me_team_profit);
        tv_title= (TextView) findViewById(R.id.tv_title_name);
        tv_profit_all= (TextView) findViewById(R.id.tv_profit_all);
        tv_time_all = (TextView) findViewById(R.id.tv_time_all);
        tv_time_today = (TextView) findViewById(R.id.tv_time_today);
        tv_time_month = (TextView) findViewById(R.id.tv_time_month);
        tv_time_last_month = (TextView) findViewById(R.id.tv_time_last_month);
        listView= (PullToRefreshListView) findViewById(R.id.refresh_list_view);
        layout_empty =  findViewById(R.id.rl_empty);


        tv_time_all.setOnClickListener(this);
        tv_time_today.setOnClickListener(this);
        tv_time_month.setOnClickListener(this);
        tv_time_last_month.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText(R.string.profit_details);
        tv_time_select=new TextView[]{tv_time_all,tv_time_today,tv_time_month,tv_time_last_month};
        isClientTextSelect(tv_time_all,tv_time_select);

        adapter=new MeTeamProfitAdapter(this,list);
        listView.setAdapter(adapter);
        listView.setEmptyView(layout_empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<Profit> getSource = adapter.getData();
                // the pull-to-refresh header takes position 0
                int pos=position-1;
                // Example: the first data row arrives as position 1 and maps to list index 0.
                String order_type = getSource.get(pos).order_type;
                // Rows whose order_type is "3" open nothing; every other row launches the detail
                // screen.
                if ("3".equals(order_type)){
                    return;
                }
                Intent intent=new Intent(MeTeamProfitActivity.this,MeTeamProfitOrderActivity.class);
                intent.putExtra(ORDER_SN, adapter.getData().get(position==0?position:pos).order_sn);
                intent.putExtra(ORDER_ID, adapter.getData().get(position==0?position:pos).order_id);
                startActivity(intent);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1, so the response handler clears the list
                // before adding.
                requestBody.cur_page=1;
                getData(requestBody);
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pull-up asks for the next page; if that request fails, onFailure steps
                    // cur_page back so the next pull-up retries the same page.
                    requestBody.cur_page++;
                    getData(requestBody);
            }
        });

        requestBody=new MeTeamProfitRequest();
        getData(requestBody);
    }
    @Override
    protected int setContentView() {
        return R.layout.activity_me_team_profit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time_all:
                isClientTextSelect(tv_time_all,tv_time_select);
                requestBody.data="";
                requestBody.cur_page=1;
                requestData();
                break;
            case R.id.tv_time_last_month:
                isClientTextSelect(tv_time_last_month,tv_time_select);
                requestBody.data="Last_month";
                requestBody.cur_page=1;
                requestData();
                break;
            case R.id.tv_time_month:
                isClientTextSelect(tv_time_month,tv_time_select);
                requestBody.data="month";
                requestBody.cur_page=1;
                requestData();
                break;
            case R.id.tv_time_today:
                isClientTextSelect(tv_time_today,tv_time_select);
                requestBody.data="today";
                requestBody.cur_page=1;
                requestData();
                break;
        }
    }

    /**
     * Clearing and notifying before the request lets the empty view show while the new period
     * loads.
     */
    private void requestData() {
        list.clear();
        adapter.notifyDataSetChanged();
        getData(requestBody);
    }

    /**
     * Deselects every tab, then selects the given one, so exactly one tab is selected afterwards
     * when textView is in the array.
     */
    private void isClientTextSelect(TextView textView, @NonNull TextView[] textViews){
        for (TextView view:textViews){
            view.setSelected(false);
        }
        textView.setSelected(true);
    }

    private void getData(final MeTeamProfitRequest requestBody){
        // The key is reloaded and written into the request on every call, so a re-login between
        // pages takes effect on the next fetch.
        String userKey= SharedPreferenceUtil.getStringData(context,"sesskey","");
        requestBody.key=userKey;
       if (TextUtils.isEmpty(userKey)){
            showErrorMessage("登录过期");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hudDismiss();
                }
            },1000);
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            // Gson turns the request object's fields into JSON, which is reparsed into the
            // JSONObject the client takes; a field added to MeTeamProfitRequest is therefore sent
            // too.
            JSONObject jsonObject=new JSONObject(new Gson().toJson(requestBody));
            // Only a first-page load calls loadingHud, and both callbacks call hudDismiss under
            // the same cur_page==1 check to pair with it.
            if (requestBody.cur_page==1){
                loadingHud();
            }
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/user_team/Operation_rebate",
                    jsonObject, new OkHttpCallBack() {
                        @Override
                        public void onFailure(Request request, ApiException e) {
                            if (requestBody.cur_page==1){
                                hudDismiss();
                            }else {
                                // Rolls back the increment made by onPullUpToRefresh; for example
                                // a failed page 3 leaves cur_page at 2, and the next pull-up
                                // requests page 3 again.
                                requestBody.cur_page--;
                            }
                            listView.onRefreshComplete();
                            showErrorMessage("请检查网络");
                        }

                        @Override
                        public void onResponse(String result) {
                            if (requestBody.cur_page==1){
                                hudDismiss();
                                // Page 1 replaces the rows; later pages skip this and are appended
                                // below.
                                list.clear();
                            }
                            listView.onRefreshComplete();
                            TLog.e(TAG,"onResponse "+result);
                            Result<MeTeamProfitResult> resultResult= JSON.parseObject(result,
                                    new TypeReference<Result<MeTeamProfitResult>>(){}.getType());
                            if (resultResult.code==200){
                                // hasmore comes from the page size: a page with any rows keeps
                                // pull-up enabled, and an empty page switches the list to
                                // pull-down only. Example: page 4 returns 0 rows, the mode becomes
                                // PULL_FROM_START and no page 5 is requested. On a non-200 code
                                // hasmore keeps the value fastjson parsed.
                                resultResult.hasmore=resultResult.data.list.size()!=0;
                                list.addAll(resultResult.data.list);
                                // An empty or missing money value is shown as a zero amount;
                                // otherwise the server string gets the currency sign prefixed.
                                String money = TextUtils.isEmpty(resultResult.data.money)?"￥0.00":"￥"+resultResult.data.money;
                                tv_profit_all.setText(money);
                                listView.setEmptyView(layout_empty);
                            }else {
                                errorMsg(resultResult);
                            }
                            if (resultResult.hasmore){
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            }else {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
        }catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
