/*
 * Shows one return/refund record, chosen by the BACK_ID extra, with its status, shipping labels
 * and a list of detail rows. initView registers with EventBus, wires pull-to-refresh and binds the
 * adapter to back_info, and initData triggers the first load. Each load goes through getData,
 * which sends the user to login when no session key is stored and otherwise calls getOrders to
 * fetch and show the record. A "Refurbish" event reloads from page 1. The EventBus registration
 * here is paired with the unregister in onDestroy.
 */
package com.selbenia.dedian.ui.activity.order;

import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.OrderBackDetail;
import com.selbenia.dedian.http.Bean.OrderBackInfo;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.OrderBackInfoAdatper;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.ExpandListView;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class OrderBackActivity extends BaseActivity {

    public static final String BACK_ID = "back_id";
    private PullToRefreshScrollView mScrollView;
    private int curPage = 1;

    private ExpandListView elvOrdersItem;

    /**
     * Shared with the adapter as the same list object: onResponse clears and refills it, then
     * calls notifyDataSetChanged.
     */
    public ArrayList<OrderBackInfo> back_info = new ArrayList<>();

    public String getBackId = "";

    private TextView tvSate;
    private TextView tvWuliuShop;
    private TextView tvWuliuNo;

    private OrderBackInfoAdatper adatper;

    @Override
    protected void initView() {
        setTitleText("退货退款详情");

        EventBus.getDefault().register(this);

        tvSate = findViewById(R.id.tv_wuliu_sate);
        tvWuliuShop = findViewById(R.id.tv_wuliu_shop);
        tvWuliuNo = findViewById(R.id.tv_wuliu_no);

        getBackId = getIntent().getStringExtra(BACK_ID);

        mScrollView = findViewById(R.id.refresh_scroll_view);
        // Restricts the gesture to pulling from the top, whose handler resets curPage to 1 before
        // reloading.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                curPage = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                curPage++;
                getData();
            }
        });

        adatper = new OrderBackInfoAdatper(context, back_info);
        elvOrdersItem = (ExpandListView) findViewById(R.id.elv_orders_item);
        elvOrdersItem.setAdapter(adatper);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_order_back;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // Any body tagged "Refurbish" triggers a full reload, whichever screen posted it.
        if (body.fromActivity.equals("Refurbish")) {
            curPage = 1;
            getData();
        }
    }

    private void getData() {
        // The session key is stored under "sesskey" with an empty default. An empty value opens
        // the login screen instead of sending a request.
        String session_id = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(session_id)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            getOrders(session_id);
        }
    }


    //获取退货详情
    private void getOrders(String session_id) {
        try {
            JSONObject json = new JSONObject();
            // The request body carries only the session key and the back id read from the Intent.
            json.put("key", session_id);
            json.put("back_id", getBackId);

            // Both callbacks end the refresh animation and dismiss this loading indicator, so a
            // request that neither succeeds nor fails leaves them showing.
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/back/back_info", json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());

                    mScrollView.onRefreshComplete();

                    hudDismiss();
                }

                @Override
                public void onResponse(String result) {

                    mScrollView.onRefreshComplete();

                    TLog.e("getGoodsAttrParam", "onResponse " + result);

                    hudDismiss();

                    // The list is cleared before parsing, so a non-200 code leaves it empty after
                    // the refresh below. onFailure does not touch the list, so a failed request
                    // keeps the old rows.
                    back_info.clear();

                    Result<OrderBackDetail> datas = JSON.parseObject(result, new TypeReference<Result<OrderBackDetail>>() {
                    }.getType());

                    if (datas.code == 200) {
                        tvSate.setText(datas.data.back_type_text);

                        // The shipping labels change only when the new value is non-empty;
                        // otherwise they keep their previous text.
                        if (!TextUtils.isEmpty(datas.data.shipping_name)) {
                            tvWuliuShop.setText("承运商家:" + datas.data.shipping_name);
                        }
                        if (!TextUtils.isEmpty(datas.data.invoice_no)) {
                            tvWuliuNo.setText("运单编号:" + datas.data.invoice_no);
                        }

                        back_info.addAll(datas.data.back_info);
                    } else {
                        errorMsg(datas);
                    }

                    adatper.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
