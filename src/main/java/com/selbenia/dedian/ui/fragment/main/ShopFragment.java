/*
 * Shows a paged, sortable and searchable list of shops near the user's location, and opens a
 * shop's detail when a row is tapped. Startup requests location permission, takes a single
 * location fix, saves its coordinates and city to shared preferences, and then loads page one.
 * getFirstDate reads those stored values back, and getCitySupplier posts them with the current
 * page, sort order and keyword. Search and city changes arrive as EventBus events and restart from
 * page one. currPage is shared between the refresh gestures, the sort tabs and the response
 * handler, which advances it only when the server reports more data.
 */
package com.selbenia.dedian.ui.fragment.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.Supplier;
import com.selbenia.dedian.http.Bean.SupplierList;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.SearchCityActivity;
import com.selbenia.dedian.ui.activity.goods.SearchActivity;
import com.selbenia.dedian.ui.activity.goods.ShopCarActivity;
import com.selbenia.dedian.ui.activity.goods.ShopDetailNewActivity;
import com.selbenia.dedian.ui.adapter.ShopAdapter;
import com.selbenia.dedian.utils.PermissionUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends BaseFragment implements View.OnClickListener {
    private PullToRefreshListView lvMainTeaListView;
    private Context context;
    /**
     * This list is passed to the adapter, and after that it is only changed in place and followed
     * by notifyDataSetChanged. Replacing the reference would leave the adapter showing the old
     * list.
     */
    private List<Supplier> list = new ArrayList<>();
    private ShopAdapter mAdapter;
    private ListView mListView;
    private View emptyView;
    /**
     * This is the page the next request will ask for. It starts at 1, is reset to 1 by every fresh
     * load, and goes up by one only after a successful response that has more pages.
     */
    private int currPage = 1;
    private TextView tvCity;
    /**
     * This is the sort key sent to the server. It is empty for the default tab, and otherwise
     * "sale", "star" or "distance", set by the tab clicks.
     */
    private String order = "";
    private EditText editSearch;
    /**
     * These four values are sent with every request. Empty strings mean no search text, or no
     * location or city stored yet.
     */
    private String keyword = "";
    private String longitude = "";
    private String latitude = "";
    private String city = "";
    /**
     * These two lists are parallel and indexed by tab, 0 to 3. They are filled in initView in the
     * same order as the ll_select0 to ll_select3 click handlers.
     */
    private ArrayList<TextView> textViews_title = new ArrayList<>();
    private ArrayList<View> viewLines_title = new ArrayList<>();
    /**
     * This holds the selected sort tab, which matches the position in textViews_title and
     * viewLines_title.
     */
    private int index = 0;
    public static final String Tag = "ShopFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    /**
     * Finds the views and wires the click handlers, the refresh gestures and the four sort tabs.
     * It then marks tab 0 as selected. It must run before initData, because loading data touches
     * tvCity, the list view and the adapter.
     */
    @Override
    public void initView(View view) {
        editSearch = (EditText) view.findViewById(R.id.et_search);
        view.findViewById(R.id.iv_shop_car).setOnClickListener(this);
        editSearch.setOnClickListener(this);
        tvCity = (TextView) view.findViewById(R.id.tv_select_city);
        view.findViewById(R.id.ll_select_city).setOnClickListener(this);
        lvMainTeaListView = (PullToRefreshListView) view.findViewById(R.id.lv_tea_distance);
        context = getActivity();
        // A pull-down starts over at page 1. A pull-up sends the current currPage unchanged.
        lvMainTeaListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        currPage = 1;
                        getCitySupplier();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // currPage already points to the next page after a successful load
                        getCitySupplier();
                    }
                });

        // Pull-up is off until a response reports more pages. This stops a load-more before any
        // data exists.
        lvMainTeaListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = lvMainTeaListView.getRefreshableView();
        emptyView = view.findViewById(R.id.rl_empty);
        ((TextView) view.findViewById(R.id.tv_empty_view)).setText("暂无店铺信息");
        mAdapter = new ShopAdapter(context, list);
        lvMainTeaListView.setAdapter(mAdapter);
        // The click position counts the header row that the pull-to-refresh list adds, so the list
        // index is position minus one. For example, the first shop arrives as position 1 and reads
        // list.get(0).
        lvMainTeaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TLog.e("getCitySupplier", "onItemClick:" + position);
                Intent intent = new Intent(context, ShopDetailNewActivity.class);
                intent.putExtra("Shop_id", list.get(position - 1).supplier_id);
                startActivity(intent);
            }
        });
        LinearLayout layoutSelect0 = (LinearLayout) view.findViewById(R.id.ll_select0);
        LinearLayout layoutSelect1 = (LinearLayout) view.findViewById(R.id.ll_select1);
        LinearLayout layoutSelect2 = (LinearLayout) view.findViewById(R.id.ll_select2);
        LinearLayout layoutSelect3 = (LinearLayout) view.findViewById(R.id.ll_select3);
        TextView mTvOrderPrice = (TextView) view.findViewById(R.id.tv_order_price);
        TextView mTvOrderNum = (TextView) view.findViewById(R.id.tv_xiao_liang);
        TextView mTvOrderPoint = (TextView) view.findViewById(R.id.tv_new);
        TextView mTvOrderHot = (TextView) view.findViewById(R.id.tv_shai_xuan);
        textViews_title.add(mTvOrderPrice);
        textViews_title.add(mTvOrderNum);
        textViews_title.add(mTvOrderPoint);
        textViews_title.add(mTvOrderHot);
        View mViewOrderPrice = view.findViewById(R.id.view_order_price_underline);
        View mViewOrderNum = view.findViewById(R.id.view_xiao_liang_underline);
        View mViewOrderPoint = view.findViewById(R.id.view_new_underline);
        View mViewOrderHot = view.findViewById(R.id.view_shai_xuan_underline);
        viewLines_title.add(mViewOrderPrice);
        viewLines_title.add(mViewOrderNum);
        viewLines_title.add(mViewOrderPoint);
        viewLines_title.add(mViewOrderHot);
        layoutSelect0.setOnClickListener(this);
        layoutSelect1.setOnClickListener(this);
        layoutSelect2.setOnClickListener(this);
        layoutSelect3.setOnClickListener(this);
        // The tabs must be added to both lists before this call, or the loop in setCurrentTab
        // would have nothing to style.
        setCurrentTab(index);
    }

    /**
     * Registers for EventBus events, which onDestroy undoes. It then starts the chain of
     * permission, location fix and first page load.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        check();
    }

    /**
     * An event from the city picker reloads from page one using the stored city. A search event
     * only applies if its name equals this fragment's Tag, which is the value sent as "action"
     * when SearchActivity is opened.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        if (body.fromActivity.equals("SelectCityActivity")) {
            getFirstDate();
        } else if (SearchActivity.Tag.equals(body.fromActivity) && Tag.equals(body.name)) {
            //模糊搜索
            setKeyword(body.search);
        }
    }

    /**
     * Gives the selected tab the primary colour and all other tabs gray. The underline of every
     * tab is set to GONE in both branches.
     */
    private void setCurrentTab(int i) {
        for (int j = 0; j < viewLines_title.size(); j++) {
            if (j == i) {
                textViews_title.get(j).setTextColor(getResources().getColor(R.color.colorPrimary));
                viewLines_title.get(j).setVisibility(View.GONE);
            } else {
                textViews_title.get(j).setTextColor(getResources().getColor(R.color.gray_1));
                viewLines_title.get(j).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("action", Tag);
                intent.putExtra("search", editSearch.getText().toString());
                context.startActivity(intent);
                break;
            case R.id.iv_shop_car:
                Intent intent1 = new Intent(getActivity(), ShopCarActivity.class);
                getActivity().startActivity(intent1);
                break;
            // Each sort tab sets index and the order key, then reloads from page 1. The existing
            // keyword and location stay in place, so sorting applies within the current search.
            case R.id.ll_select0:
                index = 0;
                currPage = 1;
                setCurrentTab(index);
                order = "";
                getCitySupplier();
                break;
            case R.id.ll_select1:
                index = 1;
                currPage = 1;
                setCurrentTab(index);
                //销量
                order = "sale";
                getCitySupplier();
                break;
            case R.id.ll_select2:
                index = 2;
                currPage = 1;
                setCurrentTab(index);
                //人气
                order = "star";
                getCitySupplier();
                break;
            case R.id.ll_select3:
                index = 3;
                currPage = 1;
                setCurrentTab(index);
                order = "distance";
                getCitySupplier();
                break;
            // Only opens the city picker here. The reload happens later, when its EventBus event
            // arrives.
            case R.id.ll_select_city:
                startNewActivity(SearchCityActivity.class);
                break;
        }
    }

    /**
     * Stores the search text, shows it in the search box and reloads from page one. Both currPage
     * and the list are replaced rather than appended.
     */
    public void setKeyword(String trim) {
        this.keyword = trim;
        editSearch.setText(trim);
        getFirstDate();
    }

    /**
     * Location is fetched only through the granted callback. The request code is 10002.
     */
    private void check() {
        PermissionUtils.requestPermissions(getActivity(), 10002, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                getNowLocation();
            }
        });
    }
    private AMapLocationClient locationClient;

    /**
     * Takes one high-accuracy location fix. On success it stores latitude, longitude, city name
     * and city code in preferences, starts an async reverse geocode and loads the list. The client
     * is kept in a field so onDestroy can stop it.
     */
    private void getNowLocation() {
        //初始化client
        locationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // An error code of 0 means the fix succeeded. Any other code falls through to the
                // fallback branch below.
                if (amapLocation.getErrorCode() == 0) {
                    //定位到的当前城市
                    TLog.d("HomeNewFragment", "locationWithCheck定位信息:" + amapLocation.getCity() + "getLatitude: " + amapLocation.getLatitude() + " getLongitude: " + amapLocation.getLongitude());
                    // getFirstDate reads these keys back, so they must be saved before the
                    // getFirstDate call that follows.
                    SharedPreferenceUtil.saveStringData(context, "latitude", String.valueOf(amapLocation.getLatitude()));
                    SharedPreferenceUtil.saveStringData(context, "longitude", String.valueOf(amapLocation.getLongitude()));
                    SharedPreferenceUtil.saveStringData(context, "city_name", String.valueOf(amapLocation.getCity()));
                    SharedPreferenceUtil.saveStringData(context, "CITY_code", String.valueOf(amapLocation.getCityCode()));
                    TLog.d("HomeNewFragment", "locationWithCheck定位信息:" + amapLocation.getCityCode());
                    //GeocodeSearch 类提供逆地理编码和地理编码查询接口
                    GeocodeSearch geocoderSearch = new GeocodeSearch(context);
                    //RegeocodeQuery 逆地理编码查询条件：维度点，范围，坐标系类型
                    LatLonPoint latLonPoint = new LatLonPoint(amapLocation.getLatitude(),
                            amapLocation.getLongitude());
                    // Reverse geocodes the fixed point, with a 100 radius in the AMap coordinate
                    // system. Only the town code from the result is kept, saved as "shequ_code".
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100f, GeocodeSearch.AMAP);
                    geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                            if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                                TLog.e("HomeNewFragment", "rCode:" + i);
                                return;
                            }
                            TLog.e("HomeNewFragment", "rCode:" + i + "getTowncode:" + regeocodeResult.getRegeocodeAddress().getTowncode() + " getTownship:" + regeocodeResult.getRegeocodeAddress().getTownship());
                            SharedPreferenceUtil.saveStringData(context, "shequ_code", String.valueOf(regeocodeResult.getRegeocodeAddress().getTowncode()));
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                        }
                    });
                    geocoderSearch.getFromLocationAsyn(query);
                    // This runs right after the geocode is started, without waiting for it. The
                    // list request therefore does not depend on shequ_code.
                    getFirstDate();
                } else {
                    // If the fix fails and a city code was saved by an earlier run, the list loads
                    // with the stored coordinates. With nothing stored, nothing is loaded and the
                    // list stays empty.
                    if (!TextUtils.isEmpty(SharedPreferenceUtil.getStringData(context, "CITY_code", ""))) {
                        TLog.e("HomeNewFragment", "NULL=getNowLocation-if");
                        getFirstDate();
                    } else {
                        TLog.e("HomeNewFragment", "NULL=getNowLocation-else");
                    }
                }
            }
        });
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Starts a fresh load. It resets to page 1 and refreshes longitude, latitude and city from
     * preferences, so a newly chosen or newly located city is used.
     */
    public void getFirstDate() {
        currPage = 1;
        longitude = SharedPreferenceUtil.getStringData(context, "longitude", "");
        latitude = SharedPreferenceUtil.getStringData(context, "latitude", "");
        city = SharedPreferenceUtil.getStringData(context, "city_name", "");
        // With no stored city, the label shows the generic "城市" placeholder, and an empty city
        // string is sent to the server.
        if (TextUtils.isEmpty(city)) {
            tvCity.setText("城市");
        } else {
            tvCity.setText(city);
        }
        getCitySupplier();
    }

    /**
     * Builds the request from currPage, order, keyword and the location fields, then fetches one
     * page of suppliers. The response either replaces the list (page 1) or appends to it (later
     * pages). The callback methods update the view, so they rely on getOnUi delivering them on the
     * UI thread.
     */
    private void getCitySupplier() {
        JSONObject params = new JSONObject();
        try {
            params.put("cur_page", currPage);
            params.put("order", order);
            params.put("keyword", keyword);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            params.put("city", city);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TLog.e("getCitySupplier", "cur_page:" + currPage + "  order:" + order);
        // The loading dialog is shown only for first-page loads. Both callbacks dismiss it under
        // the same currPage == 1 test.
        if (currPage == 1) {
            loadingHud();
        }
        try {
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Supplier/supplier_list", params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    if (currPage == 1) {
                        hudDismiss();
                    }
                    showErrorMessage("请检查网络");
                    lvMainTeaListView.onRefreshComplete();
                    if (currPage == 1) {
                        list.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onResponse(String response) {
                    if (currPage == 1) {
                        hudDismiss();
                    }
                    lvMainTeaListView.onRefreshComplete();
                    TLog.e("getCitySupplier", "onResponse: " + response);
                    Result<SupplierList> result = JSON.parseObject(response, new TypeReference<Result<SupplierList>>() {
                    }.getType());
                    // Page 1 is cleared even when the code is not 200. In that case the list shows
                    // empty after an error on a fresh load.
                    if (currPage == 1) {
                        list.clear();
                    }
                    if (result.code == 200) {
                        list.addAll(result.data.supplier_list);
                        // The empty view is attached only after a successful response. This keeps
                        // the placeholder from showing before the first data arrives.
                        mListView.setEmptyView(emptyView);
                        // Worked example: the first load sends cur_page 1 and gets hasmore true,
                        // so currPage becomes 2 and pull-up is enabled. The pull-up then sends
                        // cur_page 2. If that response has hasmore false, pull-up is disabled and
                        // the toast appears, because currPage is 2.
                        if (result.hasmore) {
                            lvMainTeaListView.setMode(PullToRefreshBase.Mode.BOTH);
                            currPage++;
                        } else {
                            lvMainTeaListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            if (currPage > 1) {
                                ToastUtils.show(context, "数据加载完毕！");
                            }
                        }
                    } else {
                        // Codes other than 200 go to errorMsg. The list is then only cleared, for
                        // page 1, and never appended to.
                        errorMsg(result);
                    }
                    // This runs on every response, including errors, so a list cleared for page 1
                    // is redrawn.
                    mAdapter.notifyDataSetChanged();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters from EventBus and stops any location request, so no callbacks reach this
     * fragment after it is destroyed. The client is only non-null if permission was granted and
     * getNowLocation ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }
}
