/*
 * Ends the region picker by listing the streets under a chosen district. It reads the province,
 * city and district ids and the combined region name from the intent, then queries select_area
 * with the district id. Picking a street posts an EventBusBody tagged with this Tag. The result
 * shape depends on the TAG extra passed down the chain. For callers other than AddAddressActivity
 * and SubmitGiftActivity it also closes the earlier picker screens. If the district has no
 * streets, a non-cancelable dialog posts a district-level result and closes every picker screen.
 */
package com.selbenia.dedian.ui.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.SelectAddress;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.mine.SubmitGiftActivity;
import com.selbenia.dedian.ui.adapter.SelectAddressAdatper;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AddressStreetActivity extends BaseActivity{

    private ListView listView;
    private SelectAddressAdatper adatper;
    private ArrayList<SelectAddress> arrayList = new ArrayList<>();
    /**
     * Set as fromActivity on every event posted here.
     */
    public static final String Tag = "AddressStreetActivity";
    /**
     * These four defaults are replaced in initView by getStringExtra, which returns null when an
     * extra is missing.
     */
    private String region_id_province="";
    private String region_id_city="";
    private String region_id_district="";
    private String region_name="";

    @Override
    protected int setContentView() {
        return R.layout.activity_address_select;
    }

    @Override
    protected void initView() {

        setTitleText("选择街道");

        Intent intent = getIntent();
        region_id_province=intent.getStringExtra("regionIdProvince");
        region_id_city=intent.getStringExtra("regionIdCity");
        region_id_district=intent.getStringExtra("regionIdDistrict");
        // Text built up by the earlier steps; the street name is appended to it after a space.
        region_name=intent.getStringExtra("regionName");

        adatper = new SelectAddressAdatper(context, arrayList);

        listView = (ListView) findViewById(R.id.lv_select);
        listView.setAdapter(adatper);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position is used directly as the index into arrayList.
                if (arrayList.size() > 0 && position>=0) {

                    TLog.e("SelectAddressAdatper","region_name:"+arrayList.get(position).region_name+"region_id:"+arrayList.get(position).region_id);

                    // For any other caller the full id set and the combined text are posted, for
                    // example "P C D" plus street "S" giving "P C D S". For AddAddressActivity and
                    // SubmitGiftActivity only the street id and street name are sent.
                    if(!AddAddressActivity.Tag.equals(getIntent().getStringExtra("TAG")) && !SubmitGiftActivity.Tag.equals(getIntent().getStringExtra("TAG"))){
                        EventBusBody body  = new EventBusBody();
                        body.fromActivity = Tag;
                        body.provinceId = region_id_province;
                        body.cityId = region_id_city;
                        body.districtId = region_id_district;
                        body.streetId = arrayList.get(position).region_id;
                        body.address = region_name+" "+arrayList.get(position).region_name;
                        EventBus.getDefault().post(body);
                        // Closes the province, city and district screens through AppManager, so
                        // finishing this screen returns straight to the caller.
                        AppManager.getAppManager().finishActivity(AddressProvinceActivity.class);
                        AppManager.getAppManager().finishActivity(AddressCityActivity.class);
                        AppManager.getAppManager().finishActivity(AddressDistrictActivity.class);
                    }else{
                        EventBusBody body  = new EventBusBody();
                        body.fromActivity = Tag;
                        body.streetId = arrayList.get(position).region_id;
                        body.address = arrayList.get(position).region_name;
                        EventBus.getDefault().post(body);
                    }

                    // Runs in both branches, so this screen always closes after a pick.
                    finishActivity();

                }

            }
        });
    }

    @Override
    protected void initData() {
        getAddressList();
    }

    //获取地址列表
    private void getAddressList() {

        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if(TextUtils.isEmpty(sesskey)){
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject requestJson = new JSONObject();
            // Asks for the children of the selected district.
            requestJson.put("region_id", region_id_district);

            loadingHud();

            ShopHttpClient.getOnUi("https://api.example//shopapi/index.php/User_address/select_area", requestJson, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {

                    hudDismiss();
                    // Cleared before parsing, so each load replaces the rows.
                    arrayList.clear();

                    TLog.e("VersionInfo", "onResponse " + response);
                    Type type = new TypeReference<Result<ArrayList<SelectAddress>>>() {
                    }.getType();
                    Result result = JSON.parseObject(response, type);

                    if (result.code == 200) {

                        // The cast assumes data parsed as a list, which the TypeReference above
                        // sets up.
                        TLog.e(Tag,"result.data.size="+((ArrayList<SelectAddress>) result.data).size());

                        // An empty result skips the list and falls back to a district-level result
                        // through the dialog.
                        if(((ArrayList<SelectAddress>) result.data).size()==0){
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("暂无街道信息");
                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // This event has no streetId; address is region_name followed
                                    // by a single space.
                                    EventBusBody body  = new EventBusBody();
                                    body.fromActivity = Tag;
                                    body.provinceId = region_id_province;
                                    body.cityId = region_id_city;
                                    body.districtId = region_id_district;
                                    body.address = region_name+" ";
                                    EventBus.getDefault().post(body);
                                    // Unlike a normal pick, this path closes the picker screens
                                    // whatever TAG was passed.
                                    AppManager.getAppManager().finishActivity(AddressProvinceActivity.class);
                                    AppManager.getAppManager().finishActivity(AddressCityActivity.class);
                                    AppManager.getAppManager().finishActivity(AddressDistrictActivity.class);
                                    finishActivity();
                                }
                            });
                            // Not cancelable, so the button must be pressed, which guarantees the
                            // event is posted and the screens close.
                            builder.setCancelable(false);
                            builder.create().show();
                            // Returns before notifyDataSetChanged, leaving the cleared list on
                            // screen behind the dialog.
                            return;
                        }
                        ArrayList<SelectAddress> arrayList_temp = (ArrayList<SelectAddress>) result.data;
                        arrayList.addAll(arrayList_temp);

                    }else{
                        errorMsg(result);
                    }

                    // Reached on success with streets and on error codes, refreshing the rows
                    // either way.
                    adatper.notifyDataSetChanged();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
