/*
 * Shows the date, total and item rows of one order opened from the profit list. It fetches them
 * from the shop API with the session key and the order id passed in the Intent. It gets no
 * TeamDetail, unlike MeTeamOrderActivity, so only the title, order number, date and total are
 * filled.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.TeamOrder;
import com.selbenia.dedian.http.Bean.TeamOrderResult;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.MeTeamOrderAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MeTeamProfitOrderActivity extends BaseActivity {
    private TextView tv_titleName, tv_order_date, tv_order_num, tv_all_price;
    private ListView orderListView;
    private MeTeamOrderAdapter teamOrderAdapter;
    private ArrayList<TeamOrder> list=new ArrayList<TeamOrder>();
    private String order_id;
    private final String TAG=MeTeamProfitOrderActivity.class.getSimpleName();

    @Override
    protected void initView() {
        tv_titleName = (TextView) findViewById(R.id.tv_title_name);
        tv_order_date = (TextView) findViewById(R.id.tv_order_date);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_all_price = (TextView) findViewById(R.id.tv_all_price);
        orderListView = (ListView) findViewById(R.id.team_order_listview);
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_me_team_profit_order;
    }

    @Override
    protected void initData() {
        tv_titleName.setText("订单详情");
        Intent intent = getIntent();
        // Both extras are strings set by MeTeamProfitActivity; either is null if the launcher
        // omits it.
        String order_sn=intent.getStringExtra(MeTeamProfitActivity.ORDER_SN);
        order_id = intent.getStringExtra(MeTeamProfitActivity.ORDER_ID);
        // This class has no private getString overload, so the Activity's getString(int,
        // Object...) does the formatting; a null order_sn leaves the field blank instead of
        // formatting "null".
        tv_order_num.setText(order_sn!=null?getString(R.string.order_id,order_sn):"");

        // The adapter wraps list, which stays empty until onResponse appends the fetched rows.
        teamOrderAdapter=new MeTeamOrderAdapter(MeTeamProfitOrderActivity.this,list);
        orderListView.setAdapter(teamOrderAdapter);
        getDate();
    }

    private void getDate() {
        final String userKey= SharedPreferenceUtil.getStringData(context,"sesskey","");
        // Same logged-out handling as MeTeamProfitActivity: an empty key shows an error, schedules
        // hudDismiss for one second later and opens the login screen without fetching.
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
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("key",userKey);
            // A null order_id makes org.json's put drop the key, so the request is sent with only
            // the session key.
            jsonObject.put("order_id",order_id);
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/order/order_detail",
                    jsonObject, new OkHttpCallBack() {
                        @Override
                        public void onFailure(Request request, ApiException e) {
                            TLog.e(TAG,"onFailure "+e.toString());
                        }

                        @Override
                        public void onResponse(String result) {
                            TLog.e(TAG,"onResponse "+result);
                            // Parsed with a TypeReference so the nested TeamOrderResult is built
                            // as that type, not as a plain map.
                            Result<TeamOrderResult> resultResult= JSON.parseObject(result,
                                    new TypeReference<Result<TeamOrderResult>>(){}.getType());
                            if (resultResult.code==200) {
                                tv_order_date.setText(resultResult.data.date);
                                // A missing total is shown as "--" through the price_tag format.
                                String all_money=resultResult.data.order_all_price==null?"--":resultResult.data.order_all_price;
                                tv_all_price.setText(getString(R.string.price_tag,all_money));
                                list.addAll(resultResult.data.list);
                            }else {
                                errorMsg(resultResult);
                            }
                            // Runs after either branch; on a non-200 code the list is untouched
                            // and errorMsg receives the parsed response.
                            teamOrderAdapter.notifyDataSetChanged();
                        }
                    });
        }catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
