/*
 * Form for creating or editing a delivery address. An address id in the intent switches it to edit
 * mode, and an Address object fills in the fields and region ids. The user does not type region
 * ids. Tapping the region row starts a province, city and district picker chain, tapping the
 * street row opens a street picker, and both report back through EventBus, so the activity
 * registers in initView and unregisters in onDestroy. Submitting checks the fields in order, posts
 * them to the insert or update endpoint, and on success posts an event with this class's Tag
 * before closing.
 */
package com.selbenia.dedian.ui.activity.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Address;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.SelectAddress;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Desc:新增收货地址
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener{
    public static final String Tag=AddAddressActivity.class.getSimpleName();
    /**
     * Intent extra keys shared with the region picker activities, so the sender and every receiver
     * must use these same names.
     */
    public static final String ADDRESS_ID="addressId";
    public static final String REGION_ID_P="regionIdProvince";
    public static final String REGION_ID_C="regionIdCity";
    public static final String REGION_ID_D="regionIdDistrict";
    public static final String REGION_NAME="regionName";
    public static final String ADDRESS="address";
    private EditText edName;
    private EditText edPhone;
    private TextView tvAddress;
    private TextView tvAddress1;
    private EditText edAddress2;
    /**
     * Null or empty means a new address. Any other value is sent as address_id and selects the
     * update endpoint.
     */
    private String address_id="";
    private ImageView imgCheck;
    private TextView tvMoren;
    /**
     * Server region ids, filled from the prefilled Address or from picker events. Province, city
     * and district must all be non-empty to submit, while the street may stay empty.
     */
    private String region_id_province="";
    private String region_id_city="";
    private String region_id_district="";
    private String region_id_street="";
     //1代表选择默认0代表未选择
    private int isSelected=0;
    @Override
    protected int setContentView() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView() {
        Intent intent=getIntent();
        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats null
        // and "" alike, so both give the add title.
        address_id= intent.getStringExtra(ADDRESS_ID);
        if(TextUtils.isEmpty(address_id)){
            setTitleText("添加新地址");
        }else{
            setTitleText("更改收货地址");
        }
        // Registration must come before a picker can post its result. It is paired with unregister
        // in onDestroy so a destroyed screen stops receiving events.
        EventBus.getDefault().register(this);
        edName=(EditText)findViewById(R.id.ed_name);
        edPhone=(EditText)findViewById(R.id.ed_phone);
        tvAddress=(TextView)findViewById(R.id.tv_address);
        tvAddress1=(TextView)findViewById(R.id.tv_address1);
        edAddress2=(EditText)findViewById(R.id.ed_address2);
        imgCheck=(ImageView)findViewById(R.id.img_check);
        tvMoren=(TextView)findViewById(R.id.tv_moren);
        Address address= (Address) intent.getSerializableExtra(ADDRESS);
        if(address!=null){
            region_id_province=address.province;
            region_id_city=address.city;
            region_id_district=address.district;
            region_id_street=address.township;
            // is_default uses the same 1/0 meaning as isSelected, so it decides the initial
            // checkbox state below.
            isSelected=address.is_default;
            edName.setText(address.consignee);
            edPhone.setText(address.mobile);
            // The region text joins the three names with spaces, e.g. "A B C", the same format the
            // district picker builds.
            tvAddress.setText(address.province_zh+" "+address.city_zh+" "+address.district_zh);
            tvAddress1.setText(TextUtils.isEmpty(address.township_zh)?"请选择街道":address.township_zh);
            edAddress2.setText(address.address);
        }

        // Sets the checkbox icon and label colour for the initial state. onClick repeats the same
        // two settings when toggling.
        if(isSelected==0){
            imgCheck.setImageResource(R.drawable.check_no_1);
            tvMoren.setTextColor(context.getResources().getColor(R.color.main_text));
        }else{
            imgCheck.setImageResource(R.drawable.check_true_1);
            tvMoren.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        findViewById(R.id.rl_check).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        findViewById(R.id.rl_address1).setOnClickListener(this);
        findViewById(R.id.rl_bottom).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_check:
                // Flips between 0 and 1, and the value is sent as is_default on submit.
                if(isSelected==0){
                    isSelected=1;
                    imgCheck.setImageResource(R.drawable.check_true_1);
                    tvMoren.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }else{
                    isSelected=0;
                    imgCheck.setImageResource(R.drawable.check_no_1);
                    tvMoren.setTextColor(context.getResources().getColor(R.color.main_text));
                }
                break;
            case R.id.rl_address:
                // Starts the picker chain at the province level. The district picker compares the
                // TAG it receives with this Tag to decide whether to post the choice back.
                Intent intent=new Intent(context, AddressProvinceActivity.class);
                intent.putExtra("TAG",Tag);
                startActivity(intent);
                break;
            case R.id.rl_address1:
                // Street lists are requested per district, so a district must be chosen first.
                if(TextUtils.isEmpty(region_id_district)){
                    showErrorMessage("请选择地区");
                    return;
                }
                Intent intent1=new Intent(context, AddressStreetActivity.class);
                intent1.putExtra(REGION_ID_D,region_id_district);
                intent1.putExtra("TAG",Tag);
                startActivity(intent1);

                break;
            case R.id.rl_bottom:
                //提交信息
                addAddress();
            break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Handles picker results and tells them apart by fromActivity. An event that matches neither
     * picker, including this screen's own save event, is ignored.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody event){
        if(event.fromActivity.equals(AddressDistrictActivity.Tag)){
            TLog.e("add","provinceId:"+event.provinceId+"cityId:"+event.cityId+"districtId:"+event.districtId);
            TLog.e("add","address:"+event.address);
            // A new district makes any earlier street invalid, so the street id is cleared and its
            // label goes back to the prompt.
            region_id_province=event.provinceId;
            region_id_city=event.cityId;
            region_id_district=event.districtId;
            tvAddress.setText(event.address);
            region_id_street="";
            tvAddress1.setText("请选择街道");
        }else if(event.fromActivity.equals(AddressStreetActivity.Tag)){
            // A null streetId means there is no street to pick. The label changes, but
            // region_id_street keeps its current value.
            if(event.streetId==null){
                tvAddress1.setText("暂无街道");
                return;
            }
            region_id_street=event.streetId;
            tvAddress1.setText(event.address);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * 提交地址接口 如果address_id不为空由添加转化为更新地址
     */
    private void addAddress(){
        // Without a stored session key the user is sent to login and nothing is submitted. The
        // same key is sent as "key" below.
        String ukey= SharedPreferenceUtil.getStringData(context,"sesskey","");
        if(TextUtils.isEmpty(ukey)){
            startNewActivity(UserLoginActivity.class);
            return;
        }
        // Checks run in the order name, phone, region, then detailed address. The first failure
        // shows its message and stops, so one tap shows at most one error.
        if(TextUtils.isEmpty(edName.getText().toString())){
            showErrorMessage("请填写收货人姓名");
            return;
        }
        if(TextUtils.isEmpty(edPhone.getText().toString())){
            showErrorMessage("请填写收货人电话");
            return;
        }
        if(TextUtils.isEmpty(region_id_province)||TextUtils.isEmpty(region_id_city)||TextUtils.isEmpty(region_id_district)){
            showErrorMessage("请选择地址");
            return;
        }
        if(TextUtils.isEmpty(edAddress2.getText().toString())){
            showErrorMessage("请填写详细地址");
            return;
        }
        try{
            JSONObject params=new JSONObject();
            // address_id is sent only when editing, matching the endpoint choice below.
            if(!TextUtils.isEmpty(address_id)){
                params.put("address_id",address_id);
            }
            params.put("key",ukey);
            params.put("consignee",edName.getText().toString());
            params.put("mobile",edPhone.getText().toString());
            params.put("province",region_id_province);
            params.put("city",region_id_city);
            params.put("district",region_id_district);
            // Empty when no street was chosen.
            params.put("township",region_id_street);
            params.put("address",edAddress2.getText().toString());
            params.put("is_default",isSelected);
            loadingHud();
            TLog.e(Tag,"url="+(TextUtils.isEmpty(address_id)?"https://shop.example//shopapi/index.php/User_address/address_insert":"https://shop.example//shopapi/index.php/User_address/address_update"));
            // An empty address_id picks address_insert, otherwise address_update. The logged URL
            // uses the same expression.
            ShopHttpClient.postOnUi(TextUtils.isEmpty(address_id)?"https://shop.example//shopapi/index.php/User_address/address_insert":"https://shop.example//shopapi/index.php/User_address/address_update", params, new OkHttpCallBack(){
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(Tag,"onFailure "+e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    TLog.e(Tag,"onResponse="+response);
                    hudDismiss();
                    // The payload is parsed as a list of SelectAddress, but only the code is read
                    // here.
                    Result<ArrayList<SelectAddress>> result= JSON.parseObject(response,new TypeReference<Result<ArrayList<SelectAddress>>>(){}.getType());
                    // The posted event carries only this Tag, so other subscribers can react to
                    // the saved address. The screen then closes.
                    if(result.code==200){
                        EventBusBody body=new EventBusBody();
                        body.fromActivity=Tag;
                        EventBus.getDefault().post(body);
                        finishActivity();
                    }else {
                        errorMsg(result);
                    }
                }
            });
        }catch(Exception e){
            // Any exception from building the parameters or starting the request is only logged.
            e.printStackTrace();
        }


    }
}
