/*
 * Shows the user's orders one page at a time, filtered by five status tabs, and opens an order's
 * detail screen when a row is tapped. initData wires the list, pull-to-refresh and load-more, and
 * both gestures end in getDataList. A tab click sets type and calls setStatus, which restyles the
 * tabs and calls autoRefresh; the refresh listener then resets curPage to 1 and reloads. The
 * fields curPage, type and orderList carry the page, the filter and the rows between requests. The
 * server's hasmore flag decides whether curPage advances or load-more is closed off.
 */
package com.selbenia.dedian.ui.activity.order;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Order;
import com.selbenia.dedian.http.Bean.OrderList;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.order.adapter.ShopOrderListAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.RecycleviewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一般订单列表
 */
public class ShopOrderListActivity extends BaseActivity {
    @BindView(R.id.text_one)
    TextView text_one;
    @BindView(R.id.indicator_one)
    ImageView indicator_one;
    @BindView(R.id.text_two)
    TextView text_two;
    @BindView(R.id.indicator_two)
    ImageView indicator_two;
    @BindView(R.id.text_three)
    TextView text_three;
    @BindView(R.id.indicator_three)
    ImageView indicator_three;
    @BindView(R.id.text_four)
    TextView text_four;
    @BindView(R.id.indicator_four)
    ImageView indicator_four;
    @BindView(R.id.text_five)
    TextView text_five;
    @BindView(R.id.indicator_five)
    ImageView indicator_five;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refresh;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Next page to request. It resets to 1 on refresh and increases only after a successful
     * response with hasmore, so a failed load-more asks for the same page again.
     */
    private int curPage = 1;
    /**
     * The filter sent with each request. Only tab clicks change it, and they set it before the
     * refresh that uses it.
     */
    private String type = "all";   //all 全部；await_pay 待支付；await_ship 待发货；await_receipt 待收货； await_comment 待评价
    private ShopOrderListAdapter listAdapter;
    /**
     * Backing rows for the adapter. The item click handler indexes it by adapter position, so it
     * must hold exactly what setNewData was last given.
     */
    private List<Order> orderList = new ArrayList<>();
    /**
     * Index 0 to 4 of the selected tab. It starts at 0, which matches the initial type "all".
     */
    private int currentStatus;

    @Override
    protected int setContentView() {
        return R.layout.activity_shop_order_list;
    }

    @Override
    protected void initView() {
        setTitleText("我的订单");
        // The right title button opens YuncangOrderListActivity.
        titleRightClick("入库云仓", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YuncangOrderListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(manager);
        listAdapter = new ShopOrderListAdapter(R.layout.item_shop_order_2, rv_list);
        RecycleviewUtils.getInstance(this)
                .setLayoutManager(manager)
                .init(rv_list, listAdapter);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The isFastClick guard keeps a rapid double tap from opening the detail screen
                // twice.
                if (!Utils.isFastClick()) {
                    startActivity(new Intent(ShopOrderListActivity.this, OrderActivity.class).putExtra("orderId", orderList.get(position).order_id).putExtra("flag", 1));
                }
            }
        });
        refresh.setRefreshFooter(new ClassicsFooter(context));
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh starts again from page one, and getDataList clears orderList
                // only when curPage is 1, so old pages are replaced instead of appended to.
                curPage = 1;
                getDataList();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps curPage as it is, because it was already advanced after the
                // previous page succeeded.
                getDataList();
            }
        });
        // First load for the default tab "all", page 1.
        getDataList();
    }

    @OnClick({R.id.rl_one, R.id.rl_two, R.id.rl_three, R.id.rl_four, R.id.rl_five})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_one:
                // A click does nothing when it hits the tab already selected or when a refresh or
                // load is running (state not None). This keeps type from changing while a request
                // for the old filter is still running.
                if (currentStatus != 0 && refresh.getState() == RefreshState.None) {
                    type = "all";
                    setStatus(0);
                }
                break;

            case R.id.rl_two:
                if (currentStatus != 1 && refresh.getState() == RefreshState.None) {
                    type = "await_pay";
                    setStatus(1);
                }
                break;

            case R.id.rl_three:
                if (currentStatus != 2 && refresh.getState() == RefreshState.None) {
                    type = "await_ship";
                    setStatus(2);
                }
                break;

            case R.id.rl_four:
                if (currentStatus != 3 && refresh.getState() == RefreshState.None) {
                    type = "await_receipt";
                    setStatus(3);
                }
                break;

            case R.id.rl_five:
                if (currentStatus != 4 && refresh.getState() == RefreshState.None) {
                    type = "await_comment";
                    setStatus(4);
                }
                break;
        }
    }

    /**
     * Records the selected tab and restyles all five tabs through getColor and getVisible. For
     * example, position 2 gives text_three colorPrimary with indicator_three VISIBLE, and the
     * other four tabs get colorNormal and GONE.
     */
    private void setStatus(int position) {
        currentStatus = position;
        text_one.setTextColor(getResources().getColor(getColor(0, position)));
        indicator_one.setVisibility(getVisible(0, position));
        text_two.setTextColor(getResources().getColor(getColor(1, position)));
        indicator_two.setVisibility(getVisible(1, position));
        text_three.setTextColor(getResources().getColor(getColor(2, position)));
        indicator_three.setVisibility(getVisible(2, position));
        text_four.setTextColor(getResources().getColor(getColor(3, position)));
        indicator_four.setVisibility(getVisible(3, position));
        text_five.setTextColor(getResources().getColor(getColor(4, position)));
        indicator_five.setVisibility(getVisible(4, position));
        // autoRefresh fires the refresh listener, which sets curPage to 1 and reloads with the new
        // type.
        refresh.autoRefresh();
    }

    private void getDataList() {
        // Without a session key (null or empty) the user is sent to login and no request is made.
        final String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            // The request carries the session key, the page and the filter; supplier_id is always
            // 1 here.
            JSONObject object = new JSONObject();
            object.put("key", key);
            object.put("cur_page", curPage);
            object.put("type", type);
            object.put("supplier_id", 1);
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/order/order_list", object, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    // Both finish calls run because either a refresh or a load-more may have
                    // started this request.
                    showErrorMessage("请检查网络");
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                }

                @Override
                public void onResponse(String msg) {
                    // TypeReference keeps the generic type, so result.data is parsed as an
                    // OrderList instead of a raw JSON object.
                    Result<OrderList> result = JSON.parseObject(msg, new TypeReference<Result<OrderList>>() {
                    }.getType());
                    if (result.code == 200) {
                        // Page 1 replaces the rows and later pages append. With 10 rows per page
                        // and hasmore true twice, orderList holds 20 rows and curPage is 3.
                        if (curPage == 1) {
                            orderList.clear();
                        }
                        orderList.addAll(result.data.order_list);
                        listAdapter.setNewData(orderList);
                        // When hasmore is true the page advances and load-more stays open; when
                        // false the footer shows that no more data is left.
                        if (result.hasmore) {
                            curPage++;
                            refresh.finishLoadMore();
                        } else {
                            refresh.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // On a non-200 code the shown list is emptied and the server's error goes
                        // to errorMsg.
                        listAdapter.setNewData(null);
                        errorMsg(result);
                        refresh.finishLoadMore();
                    }
                    // Runs for both outcomes of a parsed response, so the refresh header always
                    // closes.
                    refresh.finishRefresh();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a color resource id, not a color value; the caller resolves it with
     * getResources().getColor. A tab gets colorPrimary when its index equals the selected position
     * and colorNormal otherwise.
     */
    private int getColor(int color, int position) {
        if (color == position) {
            return R.color.colorPrimary;
        } else {
            return R.color.colorNormal;
        }
    }

    /**
     * GONE rather than INVISIBLE, so indicators of unselected tabs take up no layout space.
     */
    private int getVisible(int V, int position) {
        if (V == position) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }
}
