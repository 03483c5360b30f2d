/*
 * Shows one team member's order. The header comes from the TeamDetail passed in the launching
 * Intent, and the order's date, total and item rows are fetched from the shop API afterwards.
 * initView binds the views, then initData fills the header, attaches the adapter to the shared
 * list and calls getDate. getDate's response callback appends to that list and notifies the
 * adapter. An empty session key sends the user to the login screen instead of fetching.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.os.Handler;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.TeamDetail;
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

public class MeTeamOrderActivity extends BaseActivity {
    public static final String ORDER_ID = "ORDER_ID";
    /**
     * Indexed by TeamDetail.level minus one, so levels 1 to 3 map to the three entries; for
     * example level 2 selects client_second, and a level outside 1..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] client_type=new int[]{R.string.client_first,R.string.client_second,R.string.client_third};
    private TextView tv_titleName, tv_order_user, tv_order_date, tv_order_phone, tv_order_client,
            tv_order_num, tv_all_price;
    private ListView orderListView;
    private MeTeamOrderAdapter teamOrderAdapter;
    private ArrayList<TeamOrder> list=new ArrayList<TeamOrder>();
    private TeamDetail teamDetail;
    private String order_id;

    @Override
    protected void initView() {
        tv_titleName = (TextView) findViewById(R.id.tv_title_name);
        tv_order_user = (TextView) findViewById(R.id.tv_order_user);
        tv_order_date = (TextView) findViewById(R.id.tv_order_date);
        tv_order_phone = (TextView) findViewById(R.id.tv_order_user_phone);
        tv_order_client = (TextView) findViewById(R.id.tv_order_client);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_all_price = (TextView) findViewById(R.id.tv_all_price);
        orderListView = (ListView) findViewById(R.id.team_order_listview);
    }



    @Override
    protected void initData() {
        // Precondition: the launcher must put a TeamDetail object, not an id string, under
        // ORDER_ID; otherwise teamDetail is null and the next line throws NullPointerException.
        teamDetail= (TeamDetail) getIntent().getSerializableExtra(ORDER_ID);
        order_id = teamDetail.order_id;
        TLog.e("MeTeamOrderActivity","order_id= "+teamDetail.toString());
        // These calls resolve to the private getString(int, String) below, which is more specific
        // than the Activity's varargs version for a String argument.
        tv_titleName.setText(getString(R.string.client_order,teamDetail.user_name));
        tv_order_user.setText(getString(R.string.user_name,teamDetail.user_name));
        // A null phone is replaced by a fixed placeholder so the formatted line never shows
        // "null".
        String nophone=teamDetail.mobile_phone==null?"无":teamDetail.mobile_phone;
        tv_order_phone.setText(getString(R.string.phone_num,nophone));
        tv_order_client.setText(client_type[teamDetail.level-1]);
        tv_order_num.setText(getString(R.string.order_id,teamDetail.order_sn));

        teamOrderAdapter=new MeTeamOrderAdapter(MeTeamOrderActivity.this,list);
        orderListView.setAdapter(teamOrderAdapter);
        getDate();
    }

    private void getDate() {
        // The session key is read from SharedPreferences on each fetch; an empty value, including
        // the "" default when nothing is stored, is treated as logged out.
        final String userKey= SharedPreferenceUtil.getStringData(context,"sesskey","");
        if (TextUtils.isEmpty(userKey)){
            showErrorMessage("登录过期");
            // hudDismiss runs one second later through a Handler made on the calling thread, while
            // the login screen is started at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hudDismiss();
                }
            },1000);
            startNewActivity(UserLoginActivity.class);
            return;
        }
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("key",userKey);
            // If order_id is null, org.json's put removes the key, so the request goes out without
            // an order_id.
            jsonObject.put("order_id",order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/order/order_detail",
                    jsonObject, new OkHttpCallBack() {
                        @Override
                        public void onFailure(Request request, ApiException e) {
                            TLog.e("MeTeamOrderActivity","onFailure "+e.toString());
                        }

                        @Override
                        public void onResponse(String result) {
                            TLog.e("MeTeamOrderActivity","onResponse "+result);
                            Result<TeamOrderResult> resultResult= JSON.parseObject(result,
                                    new TypeReference<Result<TeamOrderResult>>(){}.getType());
                            if (resultResult.code==200) {
                                tv_order_date.setText(resultResult.data.date);
                                // A missing total shows as "--" inside the price_tag format.
                                String all_money=resultResult.data.order_all_price==null?"--":resultResult.data.order_all_price;
                                tv_all_price.setText(getString(R.string.price_tag,all_money));
                                // Rows are appended, not replaced; this relies on getDate running
                                // once per initData, so list is still empty here.
                                list.addAll(resultResult.data.list);
                            }else {
                                errorMsg(resultResult);
                            }
                            // Runs after both the success and the error branch; on error the list
                            // is unchanged, so this only redraws. These callbacks touch views
                            // directly, so they must run on the main thread.
                            teamOrderAdapter.notifyDataSetChanged();

                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the resource and fills its single format specifier with num; for example a format "No.
     * %s" with num "123" yields "No. 123". Use only with resources that take exactly one string
     * argument.
     */
    private String getString(@StringRes int type, String num){
        String string=context.getResources().getString(type);
        String str1=String.format(string,num);
        return str1;
    }



    @Override
    protected int setContentView() {
        return R.layout.activity_me_team_order;
    }
}
