/*
 * Collects a gift recipient's name, phone, region, street and detailed address, then posts a claim
 * for the gift whose ID arrives in the launching Intent. Region and street come back from picker
 * activities as EventBus events: EventBusBody from the district and street pickers, and
 * EventBusAddress from the saved-address list. The handlers store the numeric province, city,
 * district and township IDs in fields that addAddress later sends. Name, phone and detailed
 * address are read straight from the input views at submit time. The activity registers with
 * EventBus in initView and unregisters in onDestroy, so picker results only arrive while it
 * exists.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Address;
import com.selbenia.dedian.http.Bean.EventBusAddress;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.EventBusGift;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.setting.AddressDistrictActivity;
import com.selbenia.dedian.ui.activity.setting.AddressListActivity;
import com.selbenia.dedian.ui.activity.setting.AddressProvinceActivity;
import com.selbenia.dedian.ui.activity.setting.AddressStreetActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.io.IOException;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交礼物办地点
 */
public class SubmitGiftActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tapping this bottom bar runs the validation and submission in addAddress.
     */
    private RelativeLayout mSubmitGift;
    private EditText edName;
    private EditText edPhone;
    private EditText mMsg;
    private String address_id = "";//地址ID
    /**
     * String IDs as delivered by the pickers; region_id_district also gates opening the street
     * picker and is handed to it.
     */
    private String region_id_province = "";//省ID
    private String region_id_city = "";//市ID
    private String region_id_district = "";//区ID
    private String region_id_street = "";//街道ID
    private String consignee = "";//收货人姓名
    /**
     * Numeric region IDs sent in the request; each holds whatever the latest picker or
     * saved-address event stored, and stays 0 until one arrives.
     */
    private int province;
    private int city;
    private int district;
    private String mobile;
    private int township;


    private String addressText = "";//地址名称(省、市、区、街道、详细地址)

    @Override
    protected int setContentView() {
        return R.layout.activity_submit_gift;
    }

    @Override
    protected void initView() {
        setTitleText("领取礼物");
        // GIFT_ID must be passed as a decimal string, e.g. "15" becomes 15; Integer.parseInt
        // throws NumberFormatException if the extra is missing or not a number.
        gift_id = Integer.parseInt(getIntent().getStringExtra("GIFT_ID"));
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        mSubmitGift = (RelativeLayout) findViewById(R.id.rl_bottom);
        mSubmitGift.setOnClickListener(this);
        edName = (EditText) findViewById(R.id.ed_name);
        edPhone = (EditText) findViewById(R.id.ed_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddress1 = (TextView) findViewById(R.id.tv_address1);
        edAddress2 = (EditText) findViewById(R.id.ed_address2);
        tvAddress2= (TextView) findViewById(R.id.tv_exist_address);
        mMsg = (EditText) findViewById(R.id.ed_liuyan);
        findViewById(R.id.rl_address).setOnClickListener(this);
        findViewById(R.id.rl_address1).setOnClickListener(this);
        findViewById(R.id.rl_select_exist).setOnClickListener(this);
    }

    private TextView tvAddress;
    private TextView tvAddress1;
    private EditText edAddress2;
    private TextView tvAddress2;

    @Override
    protected void initData() {

    }

    /**
     * Intent extra key under which the chosen district ID is handed to the street picker.
     */
    public static final String REGION_ID_D = "regionIdDistrict";
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bottom:
                //领取礼物
                addAddress();
                break;
            case R.id.rl_address:
                //选择城市
                Intent intentDistrict = new Intent(context, AddressProvinceActivity.class);
                // Starts the province step of the region pickers; the district picker's result
                // comes back through the EventBusBody handler.
                intentDistrict.putExtra("TAG", Tag);
                startActivity(intentDistrict);
                break;
            case R.id.rl_address1:
                // 选择街道
                if (TextUtils.isEmpty(region_id_district)) {
                    showErrorMessage("请选择地区");
                    return;
                }
                Intent intentStreet = new Intent(context, AddressStreetActivity.class);
                intentStreet.putExtra(REGION_ID_D, region_id_district);
                intentStreet.putExtra("TAG", Tag);
                startActivity(intentStreet);
                break;
            case R.id.rl_select_exist:
                // Opens the saved-address list; a selected entry returns through the
                // EventBusAddress handler.
                Intent intent = new Intent(context, AddressListActivity.class);
                intent.putExtra("isFromJieSuan", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Passed to the pickers under the "TAG" extra.
     */
    public static final String Tag = "SubmitGiftActivity";

    /**
     * No threadMode is given, so EventBus delivers on the posting thread; the view updates below
     * rely on the pickers posting from the main thread.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody addressBody) {
        // Events from any other sender are ignored; the district and street pickers are told apart
        // by their Tag constants.
        if (addressBody.fromActivity.equals(AddressDistrictActivity.Tag)) {
            TLog.e("add", "provinceId:" + addressBody.provinceId + "cityId:" + addressBody.cityId + "districtId:" + addressBody.districtId);
            TLog.e("add", "address:" + addressBody.address);
            this.region_id_province = addressBody.provinceId;
            this.region_id_city = addressBody.cityId;
            this.region_id_district = addressBody.districtId;
            // The ID strings must be decimal integers, for example "44" becomes 44; parseInt
            // throws on anything else.
            province = Integer.parseInt(addressBody.provinceId);
            city = Integer.parseInt(addressBody.cityId);
            district = Integer.parseInt(addressBody.districtId);
            consignee = edName.getText().toString();
            mobile = edPhone.getText().toString();
            tvAddress.setText(addressBody.address);
            // A new district makes the earlier street invalid, so the street ID is cleared and the
            // label reset to the placeholder that addAddress rejects at its street check.
            region_id_street = "";
            tvAddress1.setText("请选择街道");
        } else if (addressBody.fromActivity.equals(AddressStreetActivity.Tag)) {
            this.region_id_street = addressBody.streetId;
            // The street ID string must also be a decimal integer.
            township = Integer.parseInt(addressBody.streetId);
            tvAddress1.setText(addressBody.address);
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusAddress event) {
        if (event.fromActivity.equals(AddressListActivity.Tag)) {
            Address address = event.address;
            consignee = address.consignee;
            province = Integer.parseInt(address.province);
            city = Integer.parseInt(address.city);
            district = Integer.parseInt(address.district);
            township = Integer.parseInt(address.township);
            addressText = address.address;
            mobile = address.mobile;

            edName.setText(address.consignee);
            edPhone.setText(address.mobile);

            tvAddress.setText(address.province_zh+" "+address.city_zh+" "+address.district_zh);
            // township_zh replaces the street placeholder, which is the text the street check
            // compares against.
            tvAddress1.setText(address.township_zh);
            edAddress2.setText(address.address);
        }
    }
    private int gift_id;
    private String message;

    /**
     * Checks run in order: session key (missing sends the user to login), name, phone, region
     * label, street label, detailed address; the first failure shows a message and stops. Only
     * then is the body built, with the gift ID from the Intent and the region IDs stored by the
     * event handlers.
     */
    private void addAddress() {
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        if (TextUtils.isEmpty(edName.getText().toString())) {
            showErrorMessage("请填写收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(edPhone.getText().toString())) {
            showErrorMessage("请填写收货人电话");
            return;
        }
        if (TextUtils.isEmpty(tvAddress.getText().toString())) {
            showErrorMessage("请选择地址");
            return;
        }
        // The placeholder text counts as empty, so a street must have been picked or loaded from a
        // saved address.
        if (TextUtils.isEmpty(tvAddress1.getText().toString())
                || "请选择街道".equals(tvAddress1.getText().toString())) {
            showErrorMessage("请选择街道");
            return;
        }
        if (TextUtils.isEmpty(edAddress2.getText().toString())) {
            showErrorMessage("请填写详细地址");
            return;
        }

        try {
            JSONObject jsobj = new JSONObject();
            jsobj.put("key", key);
            jsobj.put("gift_id", gift_id);
            jsobj.put("consignee", edName.getText().toString());
            jsobj.put("province", province);
            jsobj.put("city", city);
            jsobj.put("mobile", edPhone.getText().toString());
            jsobj.put("district", district);
            jsobj.put("township", township);
            jsobj.put("address", edAddress2.getText().toString());
            if (mMsg.getText().toString() != null) {
                jsobj.put("message", mMsg.getText().toString());
            }

            // The progress indicator is dismissed in both callbacks.
            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/User_vip_gift/gift_buy", jsobj, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException exception) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String body) {
                    hudDismiss();
                    // fastjson's getIntValue yields 0 when "code" is absent, so such a body takes
                    // the failure branch and toasts msg.
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(body);
                    int code = jsonObject.getIntValue("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 200) {
                        showSuccessMessage(msg);
                        // Tells subscribers the gift has been claimed, with isLing set to true.
                        EventBusGift gift = new EventBusGift();
                        gift.setIsLing(true);
                        EventBus.getDefault().post(gift);
                        // Finishing waits 1000 ms so the success message stays visible for a
                        // second.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hudDismiss();
                                finishActivity();
                            }
                        }, 1000);
                    } else {
                        showShortToast(msg);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
