/*
 * Shows a paged, pull-to-refresh list of stored-value card records and their total. Pulling down
 * reloads page 1 and pulling up fetches the next page. An EventBus event can also trigger a reload
 * from page 1. Each response fills the shared list that backs the adapter. The response's hasmore
 * flag decides whether pulling up stays enabled. Tapping a row opens AccoutMXActivity with that
 * record's amount, formatted time and description.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.AccoutMX;
import com.selbenia.dedian.http.Bean.ChuZhiKa;
import com.selbenia.dedian.http.Bean.ChuZhiKaList;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.ChuZhiListAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ChuZhiActivity extends BaseActivity {

    private PullToRefreshListView lvJiFen;
    private TextView              tvTotal;
    private ChuZhiListAdapter     adapter;

    private View emptyView;

    /**
     * Page currently shown or being fetched. Pull-up raises it before the request, and failures
     * lower it again so a retry asks for the same page.
     */
    private int currPage = 1;
    /**
     * The same list object is handed to the adapter. It is changed in place and then
     * notifyDataSetChanged is called.
     */
    public ArrayList<ChuZhiKaList> list = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void initView() {
        setTitleText("V币");
        // Registered here and unregistered in onDestroy, so reload events are only received while
        // this activity exists.
        EventBus.getDefault().register(this);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        lvJiFen = (PullToRefreshListView) findViewById(R.id.lv_jifen);
        adapter = new ChuZhiListAdapter(context, list);
        emptyView = findViewById(R.id.rl_empty);
        ((TextView) findViewById(R.id.tv_empty_view)).setText("暂无消费记录");
        // Both handlers set currPage before calling getData, which reads it to build the request
        // and to interpret the response.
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
        lvJiFen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view reports positions one past the data index, so one is subtracted to
                // pick the clicked record from list.
                ChuZhiKaList kaList = list.get(position - 1);
                Intent intent = new Intent(ChuZhiActivity.this, AccoutMXActivity.class);
                AccoutMX mx = new AccoutMX();
                mx.money = kaList.valuecard_money;
                // change_time is multiplied by 1000L, converting seconds to milliseconds in long
                // arithmetic. This keeps a large timestamp from overflowing int.
                mx.time = TimeUtils.getTime(kaList.change_time * 1000L, dateFormat);
                mx.yuanyin = kaList.change_desc;
                intent.putExtra(AccoutMXActivity.AccoutMXI, mx);
                startActivity(intent);
            }
        });
        // Only pull-down is enabled at first. Pull-up is turned on once a response reports
        // hasmore.
        lvJiFen.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvJiFen.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        currPage = 1;
        getData();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_money1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // An event tagged "Refurbish" reloads from the first page. The list is cleared when that
        // response arrives.
        if (body.fromActivity.equals("Refurbish")){
            currPage=1;
            getData();
        }
    }

    private void getData() {
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        // With no stored session key no request is sent, and the login screen is opened instead.
        if (TextUtils.isEmpty(key)){
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cur_page", currPage);
            jsonObject.put("key", key);
            jsonObject.put("per_page", 20);
            // The loading indicator covers only first-page loads. Later pages show the list's own
            // pull-up spinner instead.
            if (currPage == 1)
                loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Valuecard/getValuecardlog", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    // Stops the pull spinner whether the request was a refresh or a pull-up.
                    lvJiFen.onRefreshComplete();
                    // A failed later page undoes the increment from onPullUpToRefresh. For
                    // example, if page 3 fails, currPage goes back to 2, and the next pull-up asks
                    // for 3 again.
                    if (currPage == 1)
                        hudDismiss();
                    else
                        currPage--;
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    lvJiFen.onRefreshComplete();
                    TLog.e("getGoodsAttrParam", "onResponse " + response);
                    // Page-1 results replace the old rows. The list is cleared only when the
                    // response arrives, so the old rows stay visible while loading.
                    if (currPage == 1) {
                        hudDismiss();
                        list.clear();
                    }
                    Result<ChuZhiKa> result = JSON.parseObject(response, new TypeReference<Result<ChuZhiKa>>() {
                    }.getType());
                    if (result.code == 200) {
                        setTextSize(tvTotal, "" + result.data.total);
                        list.addAll(result.data.list);
                        // The empty view is attached after the first successful response, so it
                        // cannot appear before any data has loaded.
                        lvJiFen.setEmptyView(emptyView);
                    } else {
                        errorMsg(result);
                        // A non-200 result on a later page also rolls back the page number so the
                        // page can be requested again.
                        if (currPage > 1)
                            currPage--;
                    }
                    // Enables pull-up only while the server reports more records. Otherwise the
                    // list returns to pull-down only.
                    if(result.hasmore) {
                        lvJiFen.setMode(PullToRefreshBase.Mode.BOTH);
                    }else{
                        lvJiFen.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first character's size stays at 100%. If the text has a dot, the last three characters
     * are shrunk to 70%. For "128.50" that is ".50", which assumes two decimal digits.
     */
    private void setTextSize(TextView tvMoney, String text) {
        SpannableString ss1 = new SpannableString(text);//设置大小
        ss1.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (text.contains(".")) {
            ss1.setSpan(new RelativeSizeSpan(0.7f), (text.length() - 3), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvMoney.setText(ss1);//赋值
    }
}
