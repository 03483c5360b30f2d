/*
 * Shows the user's return and after-sales requests in a pull-to-refresh list, loaded page by page
 * with a stored session key. curPage is the shared paging state: pulling down resets it to 1 and
 * replaces the rows, and pulling up advances it and appends. The server's hasmore flag decides
 * whether pull-up is enabled. Each row's cancel action asks for confirmation, calls the server and
 * removes the row on success. The activity is registered on the default EventBus from initView
 * until onDestroy and reacts to the delivery screen's message and to a reload request.
 */
package com.selbenia.dedian.ui.activity.order;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.OrderBack;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.OrderBackListAdapter;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class OrderBackListActiity extends BaseActivity{
    /**
     * Page number of the latest request, starting at 1. For pages after the first, onFailure rolls
     * it back so that a failed pull-up retries the same page.
     */
    private int curPage = 1;
    private PullToRefreshListView mScrollView;

    private OrderBackListAdapter adapter;
    private ArrayList<OrderBack> orderArrayList = new ArrayList<>();
    private View emptyView;

    @Override
    protected int setContentView() {
        return R.layout.activity_order_back_list;
    }

    @Override
    protected void initView() {
        setTitleText("退货/售后");

        // The adapter subclass overrides cancleOrder so the row's cancel action opens a
        // confirmation dialog. Only the "取消申请" button calls cancel; "不取消" just closes the dialog.
        adapter = new OrderBackListAdapter(context,orderArrayList) {
            @Override
            public void cancleOrder(final OrderBack item) {
                DialogUtils.getAlertDialog(context,"是否取消该申请？").setPositiveButton("取消申请", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel(item);
                    }
                }).setNegativeButton("不取消",null).show();
            }
        };

        EventBus.getDefault().register(this);
        mScrollView = (PullToRefreshListView) findViewById(R.id.refresh_list_view);
        // Starts with pull-down only; a response enables pull-up only when it reports hasmore.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView.setAdapter(adapter);

        emptyView = findViewById(R.id.rl_empty);
        TextView textView = (TextView) findViewById(R.id.tv_empty_view);
        textView.setText("暂无退货售后信息");

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                curPage = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPage++;
                getData();
            }
        });

    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Without a session key no request is made and the login screen opens instead.
     */
    private void getData(){
        String sesskey = SharedPreferenceUtil.getStringData(context,"sesskey","");
        if (TextUtils.isEmpty(sesskey)){
            startNewActivity(UserLoginActivity.class);
        }else {
            getOrders(sesskey);
        }
    }

    private void getOrders(String sesskey){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key",sesskey);
            jsonObject.put("cur_page", curPage);
            // Only first-page loads show the loading indicator; later pages rely on the
            // pull-to-refresh footer.
            if (curPage==1) {
                loadingHud();
            }
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/back/back_list", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("OrderBackListActiity", "ORDER_BACK_LIST："+"onFailure=" + e.toString());
                    mScrollView.onRefreshComplete();
                    if (curPage == 1) {
                        hudDismiss();
                    } else {
                        curPage--;
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    mScrollView.onRefreshComplete();
                    TLog.e("OrderBackListActiity", "ORDER_BACK_LIST："+"onResponse=" + response);
                    // Rows are cleared on page 1 before the result code is checked, so a non-200
                    // first page leaves the list empty. For example, after paging up to 3, a
                    // pull-down sets curPage to 1 and this response replaces every row with page
                    // 1.
                    if (curPage == 1) {
                        hudDismiss();
                        orderArrayList.clear();
                    }
                    Type type = new TypeReference<Result<ArrayList<OrderBack>>>(){}.getType();
                    Result<ArrayList<OrderBack>> result = JSON.parseObject(response, type);
                    if (result.code == 200) {
                        orderArrayList.addAll(result.data);
                        // The empty view is attached only after a successful response, so its
                        // placeholder text does not appear while the first load is still running.
                        mScrollView.setEmptyView(emptyView);
                    }else {
                        errorMsg(result);
                    }
                    // The hasmore flag is applied whatever the result code, and it switches
                    // between pull-down only and both directions.
                    if (result.hasmore)
                        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    else
                        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the item's back_id with the session key. On success that exact object is removed from
     * orderArrayList, so the row disappears without a reload.
     */
    private void cancel(final OrderBack item){
        String sesskey = SharedPreferenceUtil.getStringData(context,"sesskey","");
        if (TextUtils.isEmpty(sesskey)){
            startNewActivity(UserLoginActivity.class);
        }else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key",sesskey);
                jsonObject.put("back_id",item.back_id);
                loadingHud();
                ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/back/cancel_back_order", jsonObject, new OkHttpCallBack() {
                    @Override
                    public void onFailure(Request request, ApiException e) {
                        TLog.e("VersionInfo", "onFailure " + e.toString());
                        hudDismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        TLog.e("getGoodsAttrParam", "onResponse " + response);
                        hudDismiss();
                        Result<Integer> result = JSON.parseObject(response, new TypeReference<Result<Integer>>() {}.getType());
                        if (result.code == 200) {
                            orderArrayList.remove(item);
                            adapter.notifyDataSetChanged();
                            showSuccessMessage(result.msg);
                        } else {
                            errorMsg(result);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events tagged with OrderBackDeliveryActivity.Tag carry a back_id, and the matching row is
     * redrawn with show_delivery set to false. Events tagged "Refurbish" reload from page 1, and
     * any other tag is ignored.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        if (body.fromActivity.equals(OrderBackDeliveryActivity.Tag)) {
            for (int i = 0; i <orderArrayList.size(); i++) {
                if (orderArrayList.get(i).back_id.equals(body.id)) {
                    orderArrayList.get(i).show_delivery = false;
                    adapter.notifyDataSetChanged();
                }
            }
        }else if (body.fromActivity.equals("Refurbish")){
            curPage = 1;
            getData();
        }
    }
}
