/*
 * Pages through the user's withdrawal records, 20 per request. Pull-down reloads page 1, and
 * pull-up fetches the next page once the server reports hasmore. currPage is shared by the refresh
 * listeners, the event handler and the getData callbacks: page 1 replaces the list, later pages
 * append to it, and a failed later page rolls currPage back. Tapping a row opens
 * TiXianDetailActivity for that record. The activity is registered on EventBus from initView to
 * onDestroy; it reloads on a "Refurbish" event and removes a row when TiXianDetailActivity reports
 * a cancel.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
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
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.TianXianMx;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.TiXianListAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * @类描述：提现明细
 */
public class TiXianListActivity extends BaseActivity {

    /**
     * 1-based number of the page last requested; the response callbacks read it to decide between
     * replacing and appending, so it must not change while a request is in flight.
     */
    private int currPage = 1;
    private PullToRefreshListView lvJiFen;
    private TiXianListAdapter adapter;
    private View emptyView;

    /**
     * The adapter holds this same instance, so the list is changed in place and then
     * notifyDataSetChanged is called; assigning a new list would leave the adapter on the old one.
     */
    public ArrayList<TianXianMx> list = new ArrayList<>();

    @Override
    protected void initView() {
        setTitleText("提现明细");
        // Registering here must be paired with the unregister in onDestroy, or EventBus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this);
        emptyView = findViewById(R.id.rl_empty);
        TextView emptyText = (TextView) findViewById(R.id.tv_empty_view);
        emptyText.setText("暂无提现记录");
        lvJiFen = (PullToRefreshListView) findViewById(R.id.lv_jifen);
        adapter = new TiXianListAdapter(context, list);
        lvJiFen.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from page 1, which makes the response clear the list
                // before adding rows.
                currPage = 1;
                getData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // currPage is advanced before the request; onFailure undoes this if the page
                // fails.
                currPage++;
                getData();
            }
        });
        // Only pull-down is enabled at first; pull-up is turned on later by a response with
        // hasmore set.
        lvJiFen.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvJiFen.setAdapter(adapter);
        lvJiFen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(context,TiXianDetailActivity.class);
                // The pull-to-refresh list counts its header view as position 0, so position runs
                // one ahead of the index in list; the first record arrives as position 1 and maps
                // to list.get(0).
                intent.putExtra(TiXianDetailActivity.TI_XIAN,list.get(position-1));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The first load always starts at page 1 and shows the loading hud.
        currPage = 1;
        getData();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_tixian_mx;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody p) {
        // "Refurbish" is a generic reload signal; the list is fetched again from page 1.
        if (p.fromActivity.equals("Refurbish")) {
            currPage = 1;
            getData();
        } else if (p.fromActivity.equals(TiXianDetailActivity.Tag)) {
            // Removes the row whose id equals the cancelled record's id, so the list reflects the
            // cancel without a server round trip.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id.equals(p.id)) {
                    list.remove(i);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Requests page currPage for the current session, or opens the login screen when no session
     * key is stored.
     */
    private void getData() {
        String sessKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sessKey)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cur_page", currPage);
                // The page size is fixed at 20, and the server's hasmore flag decides whether
                // pull-up stays enabled.
                jsonObject.put("per_page", 20);
                jsonObject.put("key", sessKey);
                // Only the first page shows the loading hud; later pages show the list's own pull
                // indicator instead.
                if (currPage == 1) {
                    loadingHud();
                }
                ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Account/getWithdrawLog", jsonObject, new OkHttpCallBack() {
                    @Override
                    public void onFailure(Request request, ApiException e) {
                        TLog.e("VersionInfo", "onFailure " + e.toString());
                        // Both callbacks call onRefreshComplete, so the pull indicator stops
                        // whether the request succeeds or fails.
                        lvJiFen.onRefreshComplete();
                        if (currPage == 1) {
                            hudDismiss();
                        } else {
                            // A failed later page rolls the counter back, so the next pull-up asks
                            // for the same page again; for example, page 3 failing sets currPage
                            // to 2, and the next pull-up raises it to 3 again.
                            currPage--;
                        }
                       showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        lvJiFen.onRefreshComplete();
                        TLog.e("getGoodsAttrParam", "onResponse " + response);
                        if (currPage == 1) {
                            hudDismiss();
                            // Page 1 clears the list before the reply is checked, so a page-1
                            // reply with a non-200 code leaves the list empty.
                            list.clear();
                        }

                        Result<ArrayList<TianXianMx>> model = JSON.parseObject(response,
                                new TypeReference<Result<ArrayList<TianXianMx>>>() {
                                }.getType());

                        if (model.code == 200) {
                            list.addAll(model.data);
                            // The empty view is attached only after a successful load, so the
                            // placeholder does not appear before the first data arrives.
                            lvJiFen.setEmptyView(emptyView);
                        } else {
                            errorMsg(model);
                        }
                        // hasmore toggles pull-up: BOTH allows loading the next page, while
                        // PULL_FROM_START allows only a refresh.
                        if (model.hasmore) {
                            //可以加载更多
                            lvJiFen.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            lvJiFen.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            //从前下拉刷新
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
