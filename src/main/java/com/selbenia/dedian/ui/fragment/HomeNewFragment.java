/*
 * Builds and refreshes the shop home screen: a banner carousel, a flash-sale block with a live
 * countdown, and group-buy, topic, recommended and points-goods lists. Loading runs as a chain:
 * getSystemTime stores the server-minus-device clock offset, userLocation asks the host activity
 * to check location access, getNowLocation takes one AMap fix and saves it, and getPicture loads
 * the home content for the resolved city code. A successful fix also triggers a reverse geocode
 * whose town code is posted by getTownShip. getPicture refills the field lists in place and then
 * notifies the four adapters and the banner that read them. A Timer task ticks restTime down once
 * a second and redraws the countdown on the UI thread.
 */
package com.selbenia.dedian.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.ShopApplication;
import com.selbenia.dedian.bale.interf.CheckLocationListener;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.Ad;
import com.selbenia.dedian.http.Bean.GoodsDetailPinTuan;
import com.selbenia.dedian.http.Bean.GoodsJifen;
import com.selbenia.dedian.http.Bean.HomeGoods;
import com.selbenia.dedian.http.Bean.HomeRecommendGoods;
import com.selbenia.dedian.http.Bean.HomeTopicGoods;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.SystemTime;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.QRCodeScanActivity;
import com.selbenia.dedian.ui.activity.WebViewActivity;
import com.selbenia.dedian.ui.activity.WebViewContentActivity;
import com.selbenia.dedian.ui.activity.goods.GoodsDetailActivity;
import com.selbenia.dedian.ui.activity.goods.GoodsListPinTuanActivity;
import com.selbenia.dedian.ui.activity.goods.HomeItemGoodsActivity;
import com.selbenia.dedian.ui.activity.goods.QiangActivity;
import com.selbenia.dedian.ui.activity.goods.SearchActivity;
import com.selbenia.dedian.ui.activity.goods.ShopCarActivity;
import com.selbenia.dedian.ui.activity.home.ArticleDetailActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.mine.JiFenShopNewActivity;
import com.selbenia.dedian.ui.adapter.HomePinAdapter;
import com.selbenia.dedian.ui.adapter.HomeRecommendAdapter;
import com.selbenia.dedian.ui.adapter.HomeRecyclerJFAdapter;
import com.selbenia.dedian.ui.adapter.HomeTopicAdapter;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.BannerLayout;
import com.selbenia.dedian.view.ExpandListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Relies on BaseFragment calling initView before initData, since initData starts the countdown
 * that writes to views found in initView, and on release being called to stop the location client
 * and the timer.
 */
public class HomeNewFragment extends BaseFragment implements View.OnClickListener {

    public static final String Tag = "HomeNewFragment";
    private ExpandListView goodsList,goodsRecommend;
    private RecyclerView lvPinTuan,shopVB;
    private RelativeLayout rlPinMore,rlJiFenMore;
    private TextView tvDay,tvHour,tvMin,tvSec,tvPindesc;
    private TextView tvQiangName,tvNewPrice,tvOldPrice;
    private TextView tvJifenDesc;
    private PullToRefreshScrollView scollViewHome;
    /**
     * Page number sent with the home request; when it is 1, getPicture shows a loading indicator
     * and both of its callbacks dismiss it.
     */
    private int curPage = 1;
    private Context context;
    private BannerLayout blTitleHome;
    /**
     * picutrsAd and picutrs are parallel lists: getPicture clears both together and adds one image
     * URL to picutrs per ad, so index i in picutrs is the image of the ad at index i in picutrsAd.
     */
    private ArrayList<Ad> picutrsAd = new ArrayList<>();
    private ArrayList<String> picutrs = new ArrayList<>();
    /**
     * Stays null until getNowLocation runs, which is why release checks it before stopping.
     */
    private AMapLocationClient locationClient = null;
    private ImageView imgQiang;
    private Timer timer;
    /**
     * Seconds left in the flash sale, set from the home response and decremented by the timer
     * task; it stops changing once it reaches -1.
     */
    private long restTime = 0;
    /**
     * Goods id of the current flash-sale item; an empty value makes the flash-sale click show an
     * error instead of opening details.
     */
    private String goodsIdQiang;
    /**
     * 拼团adapter
     * */
    private HomePinAdapter goodsPinAdater;
    private ArrayList<GoodsDetailPinTuan> goodsPin = new ArrayList<>();
    /**
     * 商品的listview
     * */
    private HomeTopicAdapter goodsTopicListAdater;
    private ArrayList<HomeTopicGoods> topoicGoodsList = new ArrayList<>();
    /**
     * 推荐的listview
     * */
    private HomeRecommendAdapter goodsRecommendAdater;
    private ArrayList<HomeRecommendGoods> recommendGoodsList = new ArrayList<>();
    /**
     * 积分的Recyclerview
     * */
    private HomeRecyclerJFAdapter jfAdapter;
    private ArrayList<GoodsJifen> goodsDetailJfArrayList = new ArrayList<>();
    private View viewPin,viewJF;
    private LinearLayout viewQiangGou;
    /**
     * A single TimerTask instance, and Java allows a TimerTask to be scheduled only once, so
     * initData must run at most once per fragment instance. It hops to the UI thread because Timer
     * runs tasks on its own background thread and the views may only be touched on the main
     * thread.
     */
    private TimerTask task = new TimerTask() {
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Draws the current value before decrementing, so a restTime of 0 still shows
                    // all zeros once and then becomes -1, which stops further redraws.
                    if (restTime >= 0){
                        getTimer();
                        restTime--;
                    }
                }
            });
        }
    };
    @Override
    public void initView(View view) {
        // Cached host activity; userLocation later casts it to BaseActivity, so the fragment must
        // be hosted by a BaseActivity.
        context = getActivity();
        scollViewHome = view.findViewById(R.id.refresh_scroll_view);
        // Only pull-down is enabled; a pull reruns the whole chain from getSystemTime, and
        // getPicture's callbacks end the refresh animation.
        scollViewHome.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scollViewHome.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getSystemTime();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {}
        });
        tvDay = view.findViewById(R.id.tv_day);
        tvHour = view.findViewById(R.id.tv_hour);
        tvMin = view.findViewById(R.id.tv_min);
        tvSec = view.findViewById(R.id.tv_sec);
        tvQiangName = view.findViewById(R.id.tv_qiang_name);
        tvNewPrice = view.findViewById(R.id.tv_new_price);
        tvOldPrice = view.findViewById(R.id.tv_old_price);
        imgQiang = view.findViewById(R.id.img_qiang);
        WindowManager wm = getActivity().getWindowManager();
        // Screen width in pixels; the heights below scale it against a 750-unit-wide design, using
        // integer arithmetic that truncates.
        int width = wm.getDefaultDisplay().getWidth();
        blTitleHome = view.findViewById(R.id.bl_title_home);
        RelativeLayout rlTitleBg = view.findViewById(R.id.rl_bl_title_bg);
        LinearLayout.LayoutParams titleBgParams= (LinearLayout.LayoutParams) rlTitleBg.getLayoutParams();
        // Banner background height is 300/750 of the width, e.g. 1080 * 300 / 750 = 432 pixels.
        titleBgParams.height = width*300/750;
        rlTitleBg.setLayoutParams(titleBgParams);
        blTitleHome.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            /**图片点击事件*/
            @Override
            public void onItemClick(int position) {
                // Bounds-checks against picutrs but reads picutrsAd, which works because both
                // lists have the same length; an ad with an empty id is not clickable.
                if (picutrs!=null&&picutrs.size()>0&&picutrs.size()>position
                        &&!TextUtils.isEmpty(picutrsAd.get(position).id)){
                    getPicClick(picutrsAd.get(position).id);
                }
            }
        });
        rlTitleBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the banner background, outside the carousel, opens the first ad's
                // target.
                if (picutrs!=null&&picutrs.size()>0&&!TextUtils.isEmpty(picutrsAd.get(0).id)){
                    getPicClick(picutrsAd.get(0).id);
                }
            }
        });
        RelativeLayout rlTitleClick = view.findViewById(R.id.rl_bl_title_click);
        LinearLayout.LayoutParams titleParams= (LinearLayout.LayoutParams) rlTitleClick.getLayoutParams();
        // Click area is 260/750 of the width high and 700/750 wide, e.g. on a 1080-pixel screen
        // 374 by 1008 pixels (374.4 truncated).
        titleParams.height = width*260/750;
        titleParams.width = width*700/750;
        rlTitleClick.setLayoutParams(titleParams);
        viewQiangGou = view.findViewById(R.id.view_qiang_gou);
        RelativeLayout rlQiangTu = view.findViewById(R.id.view_qiang_tu);
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) rlQiangTu.getLayoutParams();
        // Flash-sale image area is 320/750 of the width, e.g. 1080 * 320 / 750 = 460.8, truncated
        // to 460 pixels; the image itself gets the same height below.
        params.height = width*320/750;
        rlQiangTu.setLayoutParams(params);
        RelativeLayout.LayoutParams qiangParams = (RelativeLayout.LayoutParams) imgQiang.getLayoutParams();
        qiangParams.height = width*320/750;
        imgQiang.setLayoutParams(qiangParams);
        /**拼团  start*/
        viewPin = view.findViewById(R.id.view_home_pin);
        tvPindesc = view.findViewById(R.id.tv_pin_desc);
        rlPinMore = view.findViewById(R.id.rl_pin_more);
        lvPinTuan = view.findViewById(R.id.lv_home_pin);
        LinearLayoutManager managerpin = new LinearLayoutManager(getActivity());
        managerpin.setOrientation(LinearLayoutManager.VERTICAL);
        lvPinTuan.setLayoutManager(managerpin);
        // Each adapter is handed the field list itself, so getPicture updates the screen by
        // clearing and refilling these lists and calling notifyDataSetChanged, never by replacing
        // them.
        goodsPinAdater = new HomePinAdapter(context,goodsPin);
        lvPinTuan.setAdapter(goodsPinAdater);
        rlPinMore.setOnClickListener(this);
        /**拼团  end*/
        /**商品 start*/
        //获取ListView对应的Adapter
        goodsList = view.findViewById(R.id.gridview_topic);
        goodsTopicListAdater = new HomeTopicAdapter(context,topoicGoodsList);
        goodsList.setAdapter(goodsTopicListAdater);
        /**商品 end*/
        /**推荐 start*/
        goodsRecommend = view.findViewById(R.id.gridview_recommend);
        goodsRecommendAdater = new HomeRecommendAdapter(context,recommendGoodsList);
        goodsRecommend.setAdapter(goodsRecommendAdater);
        /**推荐 end*/
        /**VB商品 start*/
        viewJF = view.findViewById(R.id.view_jf_shop);
        tvJifenDesc = view.findViewById(R.id.tv_jf_desc);
        rlJiFenMore = view.findViewById(R.id.rl_jifen_more);
        shopVB = view.findViewById(R.id.gridview_shop_vb);
        LinearLayoutManager managerJF = new LinearLayoutManager(getActivity());
        // Points goods scroll sideways, while group-buy goods above use a vertical layout.
        managerJF.setOrientation(LinearLayoutManager.HORIZONTAL);
        shopVB.setLayoutManager(managerJF);
        jfAdapter = new HomeRecyclerJFAdapter(context,goodsDetailJfArrayList);
        shopVB.setAdapter(jfAdapter);
        rlJiFenMore.setOnClickListener(this);
        /**VB商品 end*/
        view.findViewById(R.id.tv_vb_click).setOnClickListener(this);
        view.findViewById(R.id.tv_qiang_shop).setOnClickListener(this);
        view.findViewById(R.id.tv_oneself_click).setOnClickListener(this);
        view.findViewById(R.id.tv_goods_click).setOnClickListener(this);
        view.findViewById(R.id.tv_agency_click).setOnClickListener(this);
        viewQiangGou.setOnClickListener(this);
        view.findViewById(R.id.rl_seach).setOnClickListener(this);
        view.findViewById(R.id.rl_shop_car).setOnClickListener(this);
        view.findViewById(R.id.et_search).setOnClickListener(this);
        // The group-buy and points sections start hidden and are shown by getPicture only when
        // their lists are non-empty.
        viewPin.setVisibility(View.GONE);
        viewJF.setVisibility(View.GONE);
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        timer = new Timer();
        // First tick after one second, then once a second until release cancels the timer.
        timer.schedule(task, 1000, 1000);
        /**开始获取服务器时间*/
        getSystemTime();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new;
    }
    public void getFirst(){
        // Resets paging to the first page before reloading, so getPicture will show the loading
        // indicator again.
        curPage = 1;
        getSystemTime();
    }
    /**轮播的点击*/
    private void getPicClick(String id){
        try {
            JSONObject jsonObject = new JSONObject();
            // The banner click sends only the ad id; the server replies with the redirect to
            // follow.
            jsonObject.put("id", id);
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/first/home_banner_info", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(Tag, "PICTURE_CLICK=onFailure " + e.toString());
                }
                @Override
                public void onResponse(String response) {
                    TLog.e(Tag, "PICTURE_CLICK=onResponse " + response);
                    Result<Ad> result = JSON.parseObject(response, new TypeReference<Result<Ad>>() {
                    }.getType());
                    // Only code 200 leads to navigation, and only when data is present; any other
                    // code goes to errorMsg.
                    if (result.code == 200) {
                        Ad data = result.data;
                        if (data!=null){
                            enter(data);
                        }
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void enter(Ad data) {
        // Chooses the screen from redirect_type, passing redirect_value as a URL, goods id,
        // article id or raw content; an unknown or null type opens nothing.
        if ("url".equals(data.redirect_type)){
            Intent intent = new Intent(context,WebViewActivity.class);
            intent.putExtra("web_url",data.redirect_value);
            context.startActivity(intent);
        }else if ("goods".equals(data.redirect_type)){
            Intent intent = new Intent(context,GoodsDetailActivity.class);
            intent.putExtra("goods_id",data.redirect_value);
            context.startActivity(intent);
        }else if ("article".equals(data.redirect_type)){
            Intent intent = new Intent(context,ArticleDetailActivity.class);
            intent.putExtra("article_id",data.redirect_value);
            context.startActivity(intent);
        }else if ("content".equals(data.redirect_type)){
            Intent intent = new Intent(context,WebViewContentActivity.class);
            intent.putExtra("web_content",data.redirect_value);
            context.startActivity(intent);
        }
    }
    /**
     * 显示剩余时间
     * */
    private void getTimer() {
        //倒数的秒数
        int day=(int)(restTime/(24*3600));
        // Splits restTime into days, hours, minutes and seconds, e.g. 90061 gives 1 day (90061 /
        // 86400), 1 hour (3661 / 3600), 1 minute (61 / 60) and 1 second.
        int hour=(int)((restTime % (24*3600))/3600);
        int minute=(int)((restTime%3600) / 60);
        int second=(int)(restTime % 60);
        // Values under 10 get a leading zero so each field shows at least two digits, e.g. 5
        // becomes "05" while 12 stays "12".
        if(day<10){
            tvDay.setText("0"+day);
        }else{
            tvDay.setText(day+"");
        }
        if(hour<10){
            tvHour.setText("0"+hour);
        }else{
            tvHour.setText(hour+"");
        }
        if(minute<10){
            tvMin.setText("0"+minute);
        }else{
            tvMin.setText(minute+"");
        }
        if(second<10){
            tvSec.setText("0"+second);
        }else{
            tvSec.setText(second+"");
        }
    }
    @Override
    public void onClick(View v) {
        // One handler serves every clickable view registered in initView, chosen by view id.
        switch (v.getId()){
            case R.id.rl_pin_more:
                startNewActivity(GoodsListPinTuanActivity.class);
                break;
            case R.id.rl_jifen_more:
                startActivity(new Intent(context, JiFenShopNewActivity.class));
                break;
            case R.id.tv_qiang_shop:
                startNewActivity(QiangActivity.class);
                break;
            case R.id.tv_vb_click:
                Intent intentVB = new Intent(context,HomeItemGoodsActivity.class);
                // The four category entries open the same activity and differ only in the key
                // stored under HomeItemGoodsActivity.TAG.
                intentVB.putExtra(HomeItemGoodsActivity.TAG,"v_goods");
                context.startActivity(intentVB);
                break;
            case R.id.tv_oneself_click:
                Intent intentPS = new Intent(context,HomeItemGoodsActivity.class);
                intentPS.putExtra(HomeItemGoodsActivity.TAG,"oneself");
                context.startActivity(intentPS);
                break;
            case R.id.tv_goods_click:
                Intent intentGoods = new Intent(context,HomeItemGoodsActivity.class);
                intentGoods.putExtra(HomeItemGoodsActivity.TAG,"shop_goods");
                context.startActivity(intentGoods);
                break;
            case R.id.tv_agency_click:
                Intent intentAgency = new Intent(context,HomeItemGoodsActivity.class);
                intentAgency.putExtra(HomeItemGoodsActivity.TAG,"agency_goods");
                context.startActivity(intentAgency);
                break;
            case R.id.view_qiang_gou:
                /**点击进入商品详情*/
                if (!TextUtils.isEmpty(goodsIdQiang)){
                    // Opens the flash-sale item and also passes goods_class 2.
                    Intent intentQiang = new Intent(context,GoodsDetailActivity.class);
                    intentQiang.putExtra("goods_id",goodsIdQiang);
                    intentQiang.putExtra("goods_class",2);
                    context.startActivity(intentQiang);
                } else {
                    showErrorMessage("无商品编号");
                }
                break;
            case R.id.et_search:
                Intent intentSearch = new Intent(context,SearchActivity.class);
                // Tells the search screen that the home fragment opened it, with an empty starting
                // query.
                intentSearch.putExtra("action",Tag);
                intentSearch.putExtra("search","");
                context.startActivity(intentSearch);
                break;
            case R.id.rl_shop_car:
                String sessionKey = SharedPreferenceUtil.getStringData(context,
                        "sesskey","");
                // With no saved session key the user is sent to login instead of the cart;
                // returning here ends the handler just as break would.
                if (TextUtils.isEmpty(sessionKey)){
                    startNewActivity(UserLoginActivity.class);
                    return;
                }
                Intent intentCar = new Intent(getActivity(),ShopCarActivity.class);
                getActivity().startActivity(intentCar);
                break;
            case R.id.rl_seach:
                // The top-left entry opens the QR scanner tagged for goods and shop codes.
                Intent intent1 = new Intent(context,QRCodeScanActivity.class);
                intent1.putExtra("tag","goods_and_shop");
                context.startActivity(intent1);
                break;
        }
    }
    @Override
    public void release() {
        // Stops the location client if one was created, and cancels the timer so the countdown
        // task no longer runs.
        if (locationClient!=null){
            locationClient.stopLocation();
        }
        if (timer != null) {
            timer.cancel();
        }
    }
    /**
     * 获取服务器时间*/
    public void getSystemTime(){
        try {
            TLog.e(Tag,"getSystemTime");
            // Passes no parameters; whether the call fails or succeeds, the chain moves on to
            // userLocation, so the home content still loads without a server time.
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/first/server_time", null, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(Tag, "getSystemTime=onFailure " + request.toString());
                    /**获取用户地址*/
                    userLocation();
                }
                @Override
                public void onResponse(String response) {
                    TLog.e(Tag, "getSystemTime=onResponse" + response);
                    Result<SystemTime> result = JSON.parseObject(response, new TypeReference<Result<SystemTime>>() {
                    }.getType());
                    // The clock offset is stored only on code 200; on other codes the previously
                    // saved offset is kept.
                    if (result.code == 200) {
                        TLog.e(Tag,"getSystemTime=onResponse server_time= "
                                +result.data.server_time);
                        long serverTime = result.data.server_time;
                        long localTime = System.currentTimeMillis() / 1000;
                        // Offset in seconds, e.g. server 1000 and device 990 give a stored
                        // time_diffence of 10.
                        long differ = serverTime - localTime;
                        TLog.e(Tag,"getSystemTime=onResponse server_time= " + differ);
                        SharedPreferenceUtil.saveLongData(ShopApplication.getContext(),
                                "time_diffence", differ);
                    }
                    /**获取用户地址*/
                    userLocation();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Lets the host BaseActivity check location access: if location can be used, a fix is taken;
     * otherwise the home content loads with city code "0".
     */
    private void userLocation() {
        ((BaseActivity) context).locationWithCheck(new CheckLocationListener() {
            @Override
            public void openLocation() {
                TLog.e(Tag, "NULL" + "=openLocation");
                getNowLocation();
            }

            @Override
            public void onFail() {
                TLog.e(Tag, "NULL=onFail");
                getPicture("0");
            }
        });
    }
    /**开始定位*/
    private void getNowLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(context.getApplicationContext());
        // High accuracy mode with a single fix, so the listener is expected to fire once per
        // startLocation call.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        option.setOnceLocation(true); //可选，设置是否单次定位。默认是false
        locationClient.setLocationOption(option);
        //设置定位回调监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // An error code of 0 means a usable fix; otherwise the else branch falls back to a
                // saved city code.
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    TLog.d(Tag, "locationWithCheck定位信息:" + aMapLocation.getCity()
                            + "getLatitude: " + aMapLocation.getLatitude()
                            + " getLongitude: " + aMapLocation.getLongitude());
                    // Saves latitude, longitude, city name and city code to preferences, where the
                    // failure branch below reads CITY_code on a later run.
                    SharedPreferenceUtil.saveStringData(context, "latitude",
                            String.valueOf(aMapLocation.getLatitude()));
                    SharedPreferenceUtil.saveStringData(context, "longitude",
                            String.valueOf(aMapLocation.getLongitude()));
                    SharedPreferenceUtil.saveStringData(context, "city_name",
                            String.valueOf(aMapLocation.getCity()));
                    SharedPreferenceUtil.saveStringData(context, "CITY_code",
                            String.valueOf(aMapLocation.getCityCode()));
                    TLog.d(Tag, "locationWithCheck定位信息:" + aMapLocation.getCityCode());
                    // Home content is requested right away with the city code; the reverse geocode
                    // below runs in parallel and does not hold it up.
                    getPicture(aMapLocation.getCityCode());
                    GeocodeSearch geocoderSearch = new GeocodeSearch(context);
                    LatLonPoint latLonPoint = new LatLonPoint(aMapLocation.getLatitude(),
                            aMapLocation.getLongitude());
                    // Reverse-geocodes the fix within a 100-metre radius using AMap coordinates.
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100f,
                            "autonavi");
                    geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                            // A null result or address is only logged, so no town code is saved or
                            // sent.
                            if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                                TLog.e(Tag, "rCode:" + i);
                                return;
                            }
                            TLog.e(Tag, "rCode:" + i
                                    + "getTowncode:" + regeocodeResult.getRegeocodeAddress().getTowncode()
                                    + " getTownship:" + regeocodeResult.getRegeocodeAddress().getTownship());
                            // Saves the town code as shequ_code and then sends it to the server
                            // along with the session key.
                            SharedPreferenceUtil.saveStringData(context, "shequ_code",
                                    String.valueOf(regeocodeResult.getRegeocodeAddress().getTowncode()));
                            getTownShip(regeocodeResult.getRegeocodeAddress().getTowncode());
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                        }
                    });
                    //异步获取当前地址。
                    geocoderSearch.getFromLocationAsyn(query);
                } else {
                    /**
                     * 当定位失败时，依据上次的城市code获取图片
                     * */
                    if (!TextUtils.isEmpty(SharedPreferenceUtil.getStringData(context,
                            "CITY_code", ""))) {
                        // When the fix fails, the last saved city code is reused; if none has ever
                        // been saved, "0" is sent instead.
                        TLog.e(Tag, "NULL=getNowLocation-if");
                        getPicture(SharedPreferenceUtil.getStringData(context, "CITY_code", ""));
                    } else {
                        TLog.e(Tag, "NULL=getNowLocation-else");
                        getPicture("0");
                    }
                }
            }
        });
        locationClient.startLocation();
    }
    /**
     * 传入townShip获取该地址
     * */
    private void getTownShip(String townCode){
        // An empty string is used when no session key is saved, so the request is still sent
        // without a logged-in user.
        String sessionKey = SharedPreferenceUtil.getStringData(context,
                "sesskey", "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("township", townCode);
            // The server's response to this request is only logged, and no view changes here.
            jsonObject.put("key",sessionKey);
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/first/get_area_information", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(Tag, "HOME_TOWN_SHIP" + "=onFailure " + e.toString());
                }

                @Override
                public void onResponse(String response) {
                    TLog.e(Tag, "HOME_TOWN_SHIP" + "=onResponse " + response);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取首页轮播图片及介绍
     * */
    private void getPicture(String cityCode) {
        String sessionKey = SharedPreferenceUtil.getStringData(context,
                "sesskey", "");
        try {
            JSONObject jsonObject = new JSONObject();
            // Sends the city code, session key, current page and a page size of 8.
            jsonObject.put("city", cityCode);
            jsonObject.put("key",sessionKey);
            jsonObject.put("cur_page", curPage);
            jsonObject.put("per_page", 8);
            // The loading indicator is shown only for page 1, and both callbacks dismiss it under
            // the same condition.
            if (curPage == 1){
                loadingHud();
            }
            TLog.e(Tag, "HOME_PICTURE" + "=city " + cityCode + " cur_page " + curPage);
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/first/index", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(Tag, "HOME_PICTURE" + "=onFailure " + e.toString());
                    // Ends the pull-to-refresh animation whether the load came from a pull or from
                    // the first load.
                    scollViewHome.onRefreshComplete();
                    if (curPage == 1){
                        hudDismiss();
                    }
                    // On network failure the lists are left untouched, so a banner loaded earlier
                    // stays visible and only an empty banner is hidden.
                    if (picutrs.size() > 0) {
                        blTitleHome.setVisibility(View.VISIBLE);
                    } else {
                        blTitleHome.setVisibility(View.GONE);
                    }
                    showErrorMessage("请检查网络");
                }
                @Override
                public void onResponse(String response) {
                    scollViewHome.onRefreshComplete();
                    if (curPage == 1){
                        hudDismiss();
                    }
                    TLog.e(Tag, "HOME_PICTURE" + "=onResponse " + response);
                    Result<HomeGoods> result = JSON.parseObject(response, new TypeReference<Result<HomeGoods>>() {
                    }.getType());
                    if (result.code == 200) {
                        HomeGoods homeGoods = result.data;
                        // The flash-sale block is filled only when promote_goods is present;
                        // otherwise the earlier values and countdown stay as they were.
                        if (homeGoods.promote_goods!=null){
                            /**限时抢*/
                            ImageLoaderProxy.getInstance().loadImage(homeGoods.promote_goods.goods_thumb_url,
                                    imgQiang,R.drawable.default_good_heng);
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            // A supplier_id of "0" puts the image span from BitmapUtil before the
                            // goods name.
                            if ("0".equals(homeGoods.promote_goods.supplier_id)){
                                builder.append(BitmapUtil.setImageSpan(context));
                            }
                            if (homeGoods.promote_goods.goods_name!=null){
                                builder.append(homeGoods.promote_goods.goods_name);
                            }
                            tvQiangName.setText(builder);
                            tvNewPrice.setText(Utils.getMoenyString(homeGoods.promote_goods.promote_price));
                            // The old price is prefixed with "¥" and struck through, e.g.
                            // shop_price 99.00 shows as a crossed-out "¥99.00".
                            setTextDle(tvOldPrice,"¥"+homeGoods.promote_goods.shop_price);
                            // The countdown counts the gap between the end date and the time field
                            // down once a second, e.g. an end of 5000 and a time of 1400 start it
                            // at 3600, which is one hour.
                            restTime = homeGoods.promote_goods.promote_end_date - homeGoods.promote_goods.time;
                            goodsIdQiang = homeGoods.promote_goods.goods_id;
                            // The flash-sale block is made visible only when a goods id arrived;
                            // this code never hides it on success.
                            if (!TextUtils.isEmpty(goodsIdQiang)){
                                viewQiangGou.setVisibility(View.VISIBLE);
                            }
                        }
                        /**轮播*/
                        picutrsAd.clear();
                        picutrs.clear();
                        // Both banner lists are cleared together and rebuilt from ad_list, which
                        // keeps their indexes aligned for the click handlers.
                        if (homeGoods.ad_list!=null){
                            picutrsAd.addAll(homeGoods.ad_list);
                            for (int i=0;i<picutrsAd.size();i++){
                                picutrs.add(picutrsAd.get(i).ad_image_url);
                            }
                        }
                        /**拼团*/
                        tvPindesc.setText(homeGoods.pintuan_intro);
                        goodsPin.clear();
                        if (homeGoods.pintuan!=null){
                            goodsPin.addAll(homeGoods.pintuan);
                        }
                        TLog.e("HOMENEW","goodsPin.size()"+goodsPin.size());
                        // The group-buy section is shown only when the server returned at least
                        // one group-buy item.
                        if (goodsPin.size() >0 ){
                            viewPin.setVisibility(View.VISIBLE);
                        } else {
                            viewPin.setVisibility(View.GONE);
                        }
                        /**商品*/
                        topoicGoodsList.clear();
                        if (homeGoods.topic_goods!=null){
                            topoicGoodsList.addAll(homeGoods.topic_goods);
                        }
                        /**推荐*/
                        recommendGoodsList.clear();
                        if (homeGoods.recommend_goods!=null){
                            recommendGoodsList.addAll(homeGoods.recommend_goods);
                        }
                        /**积分商品*/
                        tvJifenDesc.setText(homeGoods.exchange_intro);
                        // Points goods are replaced the same way, and their section is shown only
                        // when the list is non-empty.
                        goodsDetailJfArrayList.clear();
                        if (homeGoods.exchange_goods!=null){
                            goodsDetailJfArrayList.addAll(homeGoods.exchange_goods);
                        }
                        if (goodsDetailJfArrayList.size() >0 ){
                            viewJF.setVisibility(View.VISIBLE);
                        } else {
                            viewJF.setVisibility(View.GONE);
                        }
                        TLog.e("HOMENEW","goodsDetailJfArrayList.size()"
                                +goodsDetailJfArrayList.size());
                    } else {
                        /**错误消息*/
                        picutrsAd.clear();
                        // A non-200 code empties the banner and hides the flash-sale block, but
                        // keeps the other lists as they were before errorMsg reports the code.
                        picutrs.clear();
                        viewQiangGou.setVisibility(View.GONE);
                        errorMsg(result);
                    }
                    // Banner visibility is decided after both branches, so an empty or failed
                    // result hides the carousel instead of showing stale images.
                    if (picutrs.size() > 0) {
                        blTitleHome.setVisibility(View.VISIBLE);
                        blTitleHome.setViewUrls(picutrs);
                    } else {
                        blTitleHome.setVisibility(View.GONE);
                    }
                    // Adapters are notified on every response, including errors, because their
                    // lists may have been cleared or refilled above.
                    goodsPinAdater.notifyDataSetChanged();
                    goodsTopicListAdater.notifyDataSetChanged();
                    goodsRecommendAdater.notifyDataSetChanged();
                    jfAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /** 添加删除线 */
    private void setTextDle(TextView view,String str){
        // Applies one strikethrough span over the whole string; SPAN_EXCLUSIVE_EXCLUSIVE means
        // text inserted at either end would not be struck through.
        SpannableString spannableString = new SpannableString(str);
        StrikethroughSpan strikethroughSpan1 = new StrikethroughSpan();
        spannableString.setSpan(strikethroughSpan1, 0,str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }
}
