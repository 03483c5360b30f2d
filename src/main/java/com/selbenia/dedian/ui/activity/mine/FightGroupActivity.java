/*
 * Lists the user's group-buy orders filtered by a status tab, paged through a pull-to-refresh
 * list. The starting status comes from the STATUS intent extra. A tab tap or an EventBus refresh
 * resets to page 1 and refetches, pull-down reloads page 1, and pull-up asks for the next page.
 * getData checks the stored session key and either opens login or posts key, status and page to
 * the server. The callback then replaces or extends orderArrayList. Adapter callbacks open other
 * screens keyed by ids taken from the tapped order.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusRefresh;
import com.selbenia.dedian.http.Bean.Order;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsGroupActivity;
import com.selbenia.dedian.ui.activity.goods.PintuanDetailActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.order.OrderActivity;
import com.selbenia.dedian.ui.activity.order.OrderBackActivity;
import com.selbenia.dedian.ui.adapter.PintuanListAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;
import java.util.Collection;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 我的拼团
 */

public class FightGroupActivity extends BaseActivity implements View.OnClickListener {
    public static final String Tag = "FightGroupActivity";
    private PullToRefreshListView mScrollView;
    private TextView tvEmpty;
    private PintuanListAdapter adapter;
    private RelativeLayout emptyView;
    /**
     * Passed to the adapter at creation; this class only clears and refills it in place, then
     * calls notifyDataSetChanged.
     */
    private ArrayList<Order> orderArrayList = new ArrayList<>();
    /**
     * Page to request, starting at 1; pull-up raises it before the request, and a failed request
     * lowers it back.
     */
    private int curPage = 1;
    private ArrayList<View> views = new ArrayList<>();
    private ArrayList<TextView> textViews = new ArrayList<>();

    public static final String STATUS = "status";
    /**
     * Sent to the server as the status filter and also used as the highlighted tab index (0 to 2).
     * Its initial 1 is overwritten in initView by the intent extra, which defaults to 0.
     */
    public int status = 1;

    @Override
    protected int setContentView() {
        return R.layout.activity_fight_group;
    }

    @Override
    protected void initView() {
        setTitleText("我的拼团");
        tvEmpty = (TextView) findViewById(R.id.tv_empty_view);
        status = getIntent().getIntExtra(STATUS, 0);

        //注册eventbus
        EventBus.getDefault().register(FightGroupActivity.this);

        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        adapter = new PintuanListAdapter(context, orderArrayList) {
            @Override
            public void goGoodsDetail(Order order) {
                GoodsDetailsGroupActivity.start(FightGroupActivity.this.context, order.goods_id,order.group_id);
            }

            @Override
            public void goOrder(Order order) {
                Intent intent = new Intent(FightGroupActivity.this.context, OrderActivity.class);
                intent.putExtra("orderId", order.order_id);
                FightGroupActivity.this.context.startActivity(intent);
            }

            @Override
            public void goOrderBack(Order order) {
                Intent intent = new Intent(FightGroupActivity.this.context, OrderBackActivity.class);
                intent.putExtra("back_id", order.back_id);
                FightGroupActivity.this.context.startActivity(intent);
            }

            @Override
            public void toYaoqing(Order order) {
                Intent intent = new Intent(FightGroupActivity.this, YaoQingFriendActivity.class);
                intent.putExtra("team_id", order.team_id);
                FightGroupActivity.this.startActivity(intent);

            }

            @Override
            public void toPintuanDetail(Order order) {
                Intent intent = new Intent(FightGroupActivity.this.context, PintuanDetailActivity.class);
                intent.putExtra("team_id", order.team_id);
                FightGroupActivity.this.context.startActivity(intent);
            }

        };
        mScrollView = (PullToRefreshListView) findViewById(R.id.refresh_list_view);
        // BOTH allows pull-up paging at first; each response switches to PULL_FROM_START once the
        // server reports no further pages.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setEmptyView(emptyView);
        mScrollView.setAdapter(adapter);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPage = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request; onFailure lowers it again, so the next pull-up
                // retries the same page.
                curPage = curPage + 1;
                getData();
            }
        });
        intTab();
    }

    private void intTab() {
        RelativeLayout rl_click_0 = (RelativeLayout) findViewById(R.id.rl_click0);
        RelativeLayout rl_click_1 = (RelativeLayout) findViewById(R.id.rl_click1);
        RelativeLayout rl_click_2 = (RelativeLayout) findViewById(R.id.rl_click2);

        rl_click_0.setOnClickListener(this);
        rl_click_1.setOnClickListener(this);
        rl_click_2.setOnClickListener(this);

        View view_click_0 = findViewById(R.id.view_click_0);
        View view_click_1 = findViewById(R.id.view_click_1);
        View view_click_2 = findViewById(R.id.view_click_2);
        views.add(view_click_0);
        views.add(view_click_1);
        views.add(view_click_2);

        TextView txt_0 = (TextView) findViewById(R.id.txt0);
        TextView txt_1 = (TextView) findViewById(R.id.txt1);
        TextView txt_2 = (TextView) findViewById(R.id.txt2);
        textViews.add(txt_0);
        textViews.add(txt_1);
        textViews.add(txt_2);

        // Runs after the three tabs are collected, highlighting the tab that matches the status
        // read from the intent.
        setCurrentTab(status);

    }

    /**
     * True until the first onResume, so the initial load happens there exactly once; later returns
     * to this screen do not refetch by themselves.
     */
    private boolean isRrash = true;

    /**
     * Colors the tab at index with the primary color and the others gray, and sets every indicator
     * view under the tabs to GONE.
     */
    private void setCurrentTab(int index) {
        for (int i = 0; i < views.size(); i++) {
            if (i == index) {
                textViews.get(i).setTextColor(getResources().getColor(R.color.colorPrimary));
                views.get(i).setVisibility(View.GONE);
            } else {
                textViews.get(i).setTextColor(getResources().getColor(R.color.gray_1));
                views.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRrash) {
            curPage = 1;
            getData();
            isRrash = false;
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Without a stored session key the user is sent to login and no request is made, so curPage
     * keeps whatever value the caller set.
     */
    private void getData() {
        String sessKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sessKey)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            getPintuanList(sessKey);
        }

    }

    /**
     * 拼团列表获取
     */
    private void getPintuanList(String key) {

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("key", key);
            jsonObject.put("status", status);
            jsonObject.put("cur_page", curPage);


            // Only a first-page load shows the progress HUD; paging requests show none.
            if (curPage == 1) {
                loadingHud();
            }
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/User_pintuan/pintuan_list", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    // The refresh spinner is stopped on both paths. For page 1 the HUD is
                    // dismissed; for a later page the pull-up increment is undone, so a failed
                    // request for page 3 leaves curPage at 2.
                    mScrollView.onRefreshComplete();
                    if (curPage == 1) {
                        hudDismiss();
                    } else {
                        curPage--;
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String OrderListInfo) {
                    mScrollView.onRefreshComplete();
                    TLog.e("string======", OrderListInfo);

                    // The list is cleared only when the page-1 response arrives, so old rows stay
                    // visible during a reload and remain if the reload fails.
                    if (curPage == 1) {
                        hudDismiss();
                        orderArrayList.clear();
                    }

                    Result<ArrayList<Order>> orderListResult = JSON.parseObject(OrderListInfo, new TypeReference<Result<ArrayList<Order>>>() {
                    }.getType());

                    // Code 200 means success and appends the page. Any other code adds nothing,
                    // apart from the page-1 clear above, and reports the error.
                    if (orderListResult.code == 200) {
                        orderArrayList.addAll((Collection) orderListResult.data);
                        mScrollView.setEmptyView(emptyView);
                    } else {
                        //错误
                        errorMsg(orderListResult);
                    }
                    // hasmore decides whether pull-up stays enabled, and it is read from every
                    // response, including ones with an error code.
                    if (orderListResult.hasmore) {
                        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    adapter.notifyDataSetChanged();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void back(View view) {
        // Closes this screen through AppManager by its simple class name instead of the default
        // back handling.
        AppManager.getAppManager().finishActivity(FightGroupActivity.class.getSimpleName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is consumed and routed to the same AppManager finish as back(View); other
        // keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity(FightGroupActivity.class.getSimpleName());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_click0:
                status = 0;
                tabOnClick();
                break;
            case R.id.rl_click1:
                status = 1;
                tabOnClick();

                break;
            case R.id.rl_click2:
                status = 2;
                tabOnClick();
                break;
        }
    }

    /**
     * Empties the rows and refreshes the adapter at once, so the previous tab's orders do not stay
     * under the new tab while it loads.
     */
    private void tabOnClick() {
        setCurrentTab(status);
        curPage = 1;
        orderArrayList.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    @Subscribe
    public void onEventMainThread(EventBusRefresh event) {
        // A refresh event reloads the list from page 1.
        if (event.isRresh()) {
            curPage = 1;
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
