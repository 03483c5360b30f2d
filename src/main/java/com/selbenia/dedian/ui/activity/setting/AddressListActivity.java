/*
 * Shows the signed-in user's saved delivery addresses in a pull-to-refresh list. The list can
 * delete an address or mark one as default through the adapter's row callbacks, and the bottom bar
 * opens AddAddressActivity. Each server call first reads the stored session key and goes to the
 * login screen instead when it is empty. Every response updates the one arrayList that backs the
 * adapter and then calls notifyDataSetChanged. When started with the isFromJieSuan extra, tapping
 * a row posts the chosen address over EventBus and closes the screen. The activity registers with
 * EventBus in initView and reloads the list on events from AddAddressActivity or tagged
 * "Refurbish".
 */
package com.selbenia.dedian.ui.activity.setting;

import android.content.DialogInterface;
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
import com.selbenia.dedian.http.Bean.Address;
import com.selbenia.dedian.http.Bean.EventBusAddress;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.AddressListAdapter;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AddressListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Used as fromActivity in every event this screen posts, so subscribers can tell where an
     * event came from, and as the log tag.
     */
    public static final String Tag = "AddressListActivity";
    private PullToRefreshListView lvPull;
    private AddressListAdapter addressListAdapter;
    /**
     * Backing list handed to the adapter at construction; it is only cleared, appended to or
     * edited in place and never reassigned.
     */
    private ArrayList<Address> arrayList = new ArrayList<>();
    private View emptyView;
    /**
     * Read from the launching intent; only when true does tapping a row return the address to the
     * caller.
     */
    private boolean isFromJieSuan=false;
    /**
     * When 1, a load shows the loading hud and the response replaces the list; for any other value
     * the results are appended and no hud is shown.
     */
    private int curPage = 1;//当前页

    @Override
    protected int setContentView() {
        return R.layout.activity_address_list;
    }


    @Override
    protected void initView() {

        // Registered here and unregistered in onDestroy, so the reload events below reach this
        // screen only while it exists.
        EventBus.getDefault().register(this);
        setTitleText("地址管理");
        isFromJieSuan =getIntent().getBooleanExtra("isFromJieSuan",false);

        lvPull = (PullToRefreshListView) findViewById(R.id.lv_tea_distance);
        // Only pull-down is enabled, which is the one refresh path with a body below.
        lvPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        emptyView = findViewById(R.id.rl_empty);
        ((TextView) findViewById(R.id.tv_empty_view)).setText("暂无收货地址");
        // The anonymous subclass routes the adapter's row actions to this activity's network
        // calls.
        addressListAdapter = new AddressListAdapter(context,arrayList){

            @Override
            public void delAddress(final Address address) {

                // Only the negative button runs delSelected; the positive button has a null
                // listener, so it just closes the dialog.
                DialogUtils.getAlertDialog(AddressListActivity.this.context,"是否删除该地址？").setPositiveButton("取消",null).setNegativeButton("删除",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delSelected(address);
                    }
                }).show();
            }

            @Override
            public void setSelect(Address address,int position) {
                setSelected(address);
            }
        };
        lvPull.setAdapter(addressListAdapter);
        findViewById(R.id.rl_bottom).setOnClickListener(this);
    }

    @Override
    protected void initData() {

        getAddressList();

        lvPull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as a non-data row and position n maps to arrayList index
                // n-1. For example, tapping position 3 picks the address at index 2.
                if(arrayList.size()>0 && isFromJieSuan && position>0) {

                    // Two events are posted for one pick: this one carries only the id, and the
                    // next carries the whole Address, so subscribers of either type are served.
                    EventBusBody body1 = new EventBusBody();
                    body1.fromActivity = Tag;
                    body1.addressId = arrayList.get(position-1).address_id;
                    EventBus.getDefault().post(body1);

                    EventBusAddress areaBody = new EventBusAddress();
                    areaBody.fromActivity = Tag;
                    areaBody.address = arrayList.get(position-1);
                    EventBus.getDefault().post(areaBody);

                    // Closes only after both posts, so the caller already holds the address when
                    // it returns to the front.
                    finishActivity();
                }
            }
        });

        lvPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes the response clear the list before refilling it.
                curPage=1;
                getAddressList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_bottom:
                startActivity(new Intent(context,AddAddressActivity.class));
                break;
        }
    }


    /**
     * Calls equals on fromActivity, so every EventBusBody posted must set that field.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody body) {

        // Reloads without resetting curPage, while "Refurbish" resets it first so the list is
        // replaced.
        if(body.fromActivity.equals(AddAddressActivity.Tag)){
            getAddressList();
        }else if(body.fromActivity.equals("Refurbish")){
            curPage=1;
            getAddressList();
        }
    }
    //获取地址列表
    private void getAddressList() {

        // An empty key sends the user to login and no request is made.
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if(TextUtils.isEmpty(sesskey)){
            startNewActivity(UserLoginActivity.class);
            return;
        }

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("key", sesskey);

            if(curPage==1){
                loadingHud();
            }

            // The session key is the only parameter sent.
            ShopHttpClient.getOnUi("https://api.example//shopapi/index.php/User_address/address", requestJson, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(Tag, "onFailure " + e.toString());
                    // Ends the pull animation on both failure and success, so the list never stays
                    // in the refreshing state.
                    lvPull.onRefreshComplete();
                    if(curPage==1){
                        hudDismiss();
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {

                    lvPull.onRefreshComplete();
                    if (curPage == 1) {
                        hudDismiss();
                        // Clearing only on page 1 makes a refresh replace the list, while other
                        // pages append.
                        arrayList.clear();
                    }

                    TLog.e(Tag, "onResponse " + response);
                    // The TypeReference keeps the full generic type, so fastjson builds Address
                    // objects inside data rather than plain maps.
                    Type type = new TypeReference<Result<ArrayList<Address>>>() {}.getType();
                    Result result =JSON.parseObject(response,type);

                    // Code 200 means success; any other code is passed to errorMsg and the list
                    // keeps what it had.
                    if (result.code == 200) {

                        ArrayList<Address> arrayList_temp = (ArrayList<Address>) result.data;
                        arrayList.addAll(arrayList_temp);

                        // The empty view is attached only after a successful load, so it does not
                        // show while the first request is pending.
                        lvPull.setEmptyView(emptyView);

                    }else{
                        errorMsg(result);
                    }

                    // Runs in both branches, so a page-1 error also shows the now-cleared list.
                    addressListAdapter.notifyDataSetChanged();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //设置默认地址
    private void setSelected(final Address address) {

        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if(TextUtils.isEmpty(sesskey)){
            startNewActivity(UserLoginActivity.class);
            return;
        }

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("key", sesskey);
            // The address_id identifies which saved address becomes the default.
            requestJson.put("address_id", address.address_id);

            loadingHud();

            ShopHttpClient.getOnUi("https://api.example//shopapi/index.php/User_address/address_default", requestJson, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(Tag, "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {

                    hudDismiss();
                    TLog.e(Tag, "onResponse " + response);
                    Type type = new TypeReference<Result<Integer>>() {}.getType();
                    Result result =JSON.parseObject(response,type);
                    if (result.code == 200) {

                        // Updates the local flags instead of reloading: rows whose address_id
                        // matches get is_default 1 and all others 0.
                        if(arrayList.size()>0){
                            for(int i=0;i<arrayList.size();i++){
                                if(arrayList.get(i).address_id.equals(address.address_id)){
                                    arrayList.get(i).is_default = 1;
                                }else{
                                    arrayList.get(i).is_default = 0;
                                }
                            }
                        }

                        addressListAdapter.notifyDataSetChanged();

                        showSuccessMessage(result.msg);

                    }else{
                        errorMsg(result);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //删除地址
    private void delSelected(final Address address) {

        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if(TextUtils.isEmpty(sesskey)){
            startNewActivity(UserLoginActivity.class);
            return;
        }

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("key", sesskey);
            // The server deletes by address_id alone.
            requestJson.put("address_id", address.address_id);

            loadingHud();

            ShopHttpClient.getOnUi("https://api.example//shopapi/index.php/User_address/address_del", requestJson, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(Tag, "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {

                    hudDismiss();
                    TLog.e(Tag, "onResponse " + response);
                    Type type = new TypeReference<Result<Integer>>() {}.getType();
                    Result result =JSON.parseObject(response,type);
                    if (result.code == 200) {

                        if(arrayList.size()>0){
                            for(int i=0;i<arrayList.size();i++){
                                // The matching row is removed from the local list instead of
                                // reloading it from the server.
                                if(arrayList.get(i).address_id.equals(address.address_id)){
                                    arrayList.remove(i);
                                }
                            }
                        }

                        addressListAdapter.notifyDataSetChanged();

                        // The message text comes from the server's result.
                        showSuccessMessage(result.msg);

                    }else{
                        errorMsg(result);
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
