/*
 * Second step of the region picker: lists the cities of the province id received in the intent. A
 * tap opens the district picker with the province id, the chosen city id and the display name
 * built so far. initData loads the list once from the select_area endpoint, which takes a parent
 * region id. The list is shown through an adapter that holds the same ArrayList this class fills,
 * and the caller's "TAG" extra is passed on unchanged so the district step can decide what to do
 * with the final choice.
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

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Desc:选择城市
 */
public class AddressCityActivity extends BaseActivity {
    private SelectAddressAdatper adatper;
    private ListView listView;
    /**
     * The list is owned here and handed to the adapter by reference, so it is changed in place and
     * then followed by notifyDataSetChanged.
     */
    private ArrayList<SelectAddress> arrayList = new ArrayList<>();
    private String region_id_province = "";
    private String region_name="";
    @Override
    protected int setContentView() {
        return R.layout.activity_address_select;
    }

    @Override
    protected void initView() {
        setTitleText("选择城市");
        Intent intent = getIntent();
        // These literal keys equal AddAddressActivity.REGION_ID_P and REGION_NAME, the names under
        // which the sender must put them.
        region_id_province = intent.getStringExtra("regionIdProvince");
        region_name=intent.getStringExtra("regionName");
        adatper=new SelectAddressAdatper(context,arrayList);
        listView=(ListView)findViewById(R.id.lv_select);
        listView.setAdapter(adatper);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //调出地区列表
                if (arrayList.size() > 0) {
                    if (position >= 0) {
                        TLog.e("SelectAddressAdatper","region_name:"+arrayList.get(position).region_name+"region_id:"+arrayList.get(position).region_id);
                        Intent intent = new Intent(context, AddressDistrictActivity.class);
                        intent.putExtra(AddAddressActivity.REGION_ID_P, region_id_province);
                        intent.putExtra(AddAddressActivity.REGION_ID_C, arrayList.get(position).region_id);
                        // Names are joined with a space: province name "A" and city "B" give "A
                        // B", which the district step extends again.
                        intent.putExtra(AddAddressActivity.REGION_NAME,region_name+" "+arrayList.get(position).region_name);
                        // Forwards the caller's TAG, which the district step uses to choose
                        // between posting an event and opening the street picker.
                        intent.putExtra("TAG",getIntent().getStringExtra("TAG"));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        getAddressList();
    }

    private void getAddressList(){
        // Without a session key the user is sent to login and no list is requested.
        if(TextUtils.isEmpty(SharedPreferenceUtil.getStringData(context,"sesskey",""))){
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try{
            JSONObject params=new JSONObject();
            // The province id is the parent region, so the server returns that province's cities.
            params.put("region_id",region_id_province);
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/User_address/select_area", params, new OkHttpCallBack(){
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo","onFailure "+e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    // The list is cleared before the code check, so a non-200 reply leaves it
                    // empty. A network failure skips this and keeps the previous rows.
                    arrayList.clear();
                    TLog.e("VersionInfo","onResponse "+response);
                    Result<ArrayList<SelectAddress>> result= JSON.parseObject(response,new TypeReference<Result<ArrayList<SelectAddress>>>(){}.getType());
                    if(result.code==200){
                        arrayList.addAll(result.data);
                    }else {
                        errorMsg(result);
                    }
                    adatper.notifyDataSetChanged();
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }


    }
}
