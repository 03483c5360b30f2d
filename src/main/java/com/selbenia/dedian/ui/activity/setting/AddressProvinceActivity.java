/*
 * Opens a region picker by listing provinces: it loads the top-level regions from the select_area
 * service into a list. Tapping a row opens AddressCityActivity with the chosen region's id and
 * name. It also forwards the TAG extra it was started with, so later picker steps know which
 * screen began the chain. The request runs only when a session key is stored; otherwise the login
 * screen opens.
 */
package com.selbenia.dedian.ui.activity.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.SelectAddress;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.SelectAddressAdatper;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

public class AddressProvinceActivity extends BaseActivity {

    private ListView listView;
    private SelectAddressAdatper adatper;
    /**
     * Backing list shared with the adapter; each response clears it and refills it in place.
     */
    private ArrayList<SelectAddress> arrayList = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_address_select;
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_address_select);
        setTitleText("选择省份");

        adatper = new SelectAddressAdatper(context, arrayList);

        listView = (ListView) findViewById(R.id.lv_select);
        listView.setAdapter(adatper);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position is used directly as the index, with no header offset.
                if (arrayList.size() > 0 && position >= 0) {

                    TLog.e("SelectAddressAdatper", "region_name:" + arrayList.get(position).region_name + "region_id:" + arrayList.get(position).region_id);

                    Intent intent = new Intent(context, AddressCityActivity.class);
                    // TAG is passed on unchanged so the street step can choose which result shape
                    // to post.
                    intent.putExtra("TAG", getIntent().getStringExtra("TAG"));
                    intent.putExtra("regionIdProvince", arrayList.get(position).region_id);
                    // The province name starts the combined address text that later steps add to.
                    intent.putExtra("regionName", arrayList.get(position).region_name);
                    startActivity(intent);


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

        // The key only gates the call; the request itself carries just region_id.
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject requestJson = new JSONObject();
            // Sends a fixed region_id of 0, whereas the street step sends the chosen district's
            // id.
            requestJson.put("region_id", 0);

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
                    // Cleared before parsing, so each load replaces the rows; on error the list
                    // ends up empty.
                    arrayList.clear();

                    TLog.e("VersionInfo", "onResponse " + response);
                    // The TypeReference lets fastjson build SelectAddress objects inside data.
                    Type type = new TypeReference<Result<ArrayList<SelectAddress>>>() {
                    }.getType();
                    Result result = JSON.parseObject(response, type);

                    if (result.code == 200) {

                        ArrayList<SelectAddress> arrayList_temp = (ArrayList<SelectAddress>) result.data;
                        arrayList.addAll(arrayList_temp);

                    } else {
                        errorMsg(result);
                    }

                    // Runs in both branches so the list always reflects the cleared or refilled
                    // data.
                    adatper.notifyDataSetChanged();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
