/*
 * Shows the signed-in user's cloud-warehouse orders as a paged, refreshable list built on
 * BaseRVActivity. getListData asks the order list service for the current page with type "cloud"
 * and supplier_id 1. It then passes the orders and the server's hasmore flag to setNewData.
 * Tapping a row opens OrderActivity for that order's id.
 */
package com.selbenia.dedian.ui.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseRVActivity;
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

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入库云仓
 */
public class YuncangOrderListActivity extends BaseRVActivity  {
    @Override protected void initViews() {
        setTitleText("入库云仓");
    }

    @Override protected void initDatas() {

    }

    @Override public BaseQuickAdapter getAdapter() {
        // Rows use the item_shop_order_2 layout; onClick casts each item in this adapter's data to
        // Order.
        return new ShopOrderListAdapter(R.layout.item_shop_order_2, rv);
    }

    @Override public void getListData() {
            getDataList();
    }

    @Override public void onClick(BaseQuickAdapter adapter, View view, int position) {
        // Rapid repeat taps are dropped so only one OrderActivity opens per burst.
        if(Utils.isFastClick())
            return;
        startActivity(new Intent(this,OrderActivity.class)
                .putExtra("orderId",((Order) mAdapter.getData().get(position)).order_id));
    }

    private void getDataList() {
        // Without a session key the user is sent to login and no page is requested.
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
            return ;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("key", key);
            // page is maintained by BaseRVActivity, so the same method serves both refresh and
            // load-more.
            json.put("cur_page", page);
            json.put("type", "cloud");   //订单类型
            json.put("supplier_id", 1);

            String url = "https://shop.example//shopapi/index.php/order/order_list";
            ShopHttpClient.getOnUi(url, json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    // Failures end the refresh indicator here; on success setNewData is expected
                    // to do so, which is why finishRefresh is only called on the other paths.
                    refresh.finishRefresh();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    Result<OrderList> result = JSON.parseObject(response, new TypeReference<Result<OrderList>>() {}.getType());
                    if (result.code == 200) {
                        // hasmore from the result tells the base list whether another page can be
                        // loaded.
                        setNewData(result.data.order_list,result.hasmore);
                    } else {
                        refresh.finishRefresh();
                        errorMsg(result);
                    }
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
}
