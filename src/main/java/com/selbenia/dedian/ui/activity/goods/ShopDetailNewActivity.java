/*
 * Shows one supplier's shop page and lets the user call, locate, collect or uncollect that shop.
 * initData reads the supplier id from the ID extra, and getShop fetches the supplier info. Its
 * response fills the header views, the star row and a horizontal list of hot goods; that list is
 * the same goodsDetailArrayList the adapter holds. The response also stores phoneNum, the
 * coordinates, supplier_guanzhu and guanzhu, which the click handlers in onClick read later.
 * Before that response arrives, the phone click does nothing and the map click shows an error. The
 * activity registers with EventBus in initView and unregisters in onDestroy. It posts ADD/DEL
 * events after collection changes and listens for refresh and goods-collect events.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.GoodsDetail;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.Supplier;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.HomeRecyclerAdapter;
import com.selbenia.dedian.ui.fragment.CollectShopFragment;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ShopDetailNewActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView imgShop;
    private TextView tvName;
    private TextView tvShopName;
    private LinearLayout llStar;
    private TextView tvXiaoLiang;
    private TextView tvChanPin;
    private RelativeLayout llPhoneCLick;
    private ImageView tvSupplierDistance;
    private TextView tvAddress;
    private TextView tvFuwu;
    private TextView tvFahuo;
    private TextView tvWuliu;
    private TextView tvJieShao;
    private TextView tvGuanzhu;
    private TextView tvFenShu;
    private RecyclerView recyclerviewGoods;
    private HomeRecyclerAdapter adapter;
    /**
     * Key used both to read the supplier id in initData and to pass the same id on to the shop
     * goods list in onClick.
     */
    public static final String ID = "Shop_id";

    /**
     * These four strings default to empty so the TextUtils.isEmpty checks in onClick reject them
     * until getShop has filled them.
     */
    private String supplier_id = "";
    private String phoneNum = "";
    private String supplier_longitude = "";
    private String supplier_latitude = "";
    /**
     * Request code that onRequestPermissionsResult matches to know the grant came from
     * callWithCheck.
     */
    private final int MY_PERMISSIONS_CALL = 123;
    /**
     * 0：未关注
     * 1：已关注
     */
    private int supplier_guanzhu = 0;
    /**
     * Local count behind the "粉" label, seeded from guanzhu_num and adjusted by one after each
     * successful add or delete, so the label updates without a refetch; e.g. 5 becomes 6 after
     * addCollect succeeds.
     */
    private int guanzhu = 0;
    /**
     * The adapter holds this same list, so its contents are replaced in place (clear then addAll)
     * and the view refreshes on notifyDataSetChanged.
     */
    private ArrayList<GoodsDetail> goodsDetailArrayList = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_shop_detail_new;
    }

    @Override
    protected void initView() {
        setTitleText("店铺详情");
        // Must stay paired with the unregister in onDestroy; without registration
        // onEventMainThread never receives events.
        EventBus.getDefault().register(this);
        PullToRefreshScrollView refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_scroll_view);
        // Pull-to-refresh is turned off, so this view only scrolls; data is refetched only through
        // the "Refurbish" event.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        imgShop = (CircleImageView) findViewById(R.id.img_supplier);
        tvName = (TextView) findViewById(R.id.tv_supplier_name);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        llStar = (LinearLayout) findViewById(R.id.ll_stars);
        tvXiaoLiang = (TextView) findViewById(R.id.tv_xiao_liang);
        tvChanPin = (TextView) findViewById(R.id.tv_chanpin);
        llPhoneCLick = (RelativeLayout) findViewById(R.id.ll_phone_click);
        tvSupplierDistance = (ImageView) findViewById(R.id.tv_supplier_distance);
        tvAddress = (TextView) findViewById(R.id.tv_supplier_address);
        tvFuwu = (TextView) findViewById(R.id.tv_fuwu);
        tvFahuo = (TextView) findViewById(R.id.tv_fahuo);
        tvWuliu = (TextView) findViewById(R.id.tv_wuliu);
        tvJieShao = (TextView) findViewById(R.id.tv_jieshao);
        tvGuanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        tvFenShu = (TextView) findViewById(R.id.tv_fen_num);
        recyclerviewGoods = (RecyclerView) findViewById(R.id.recyclerview_goods);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);//此处还可以参入GridLayoutManager
        // Horizontal orientation makes the hot goods scroll sideways in one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //设置RecyclerView 布局
        recyclerviewGoods.setLayoutManager(layoutManager);
        adapter = new HomeRecyclerAdapter(context, goodsDetailArrayList);
        recyclerviewGoods.setAdapter(adapter);

        llPhoneCLick.setOnClickListener(this);
        tvGuanzhu.setOnClickListener(this);
        findViewById(R.id.rl_address_click).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        supplier_id = getIntent().getStringExtra(ID);
        getShop();
    }

    private void getShop() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("supplier_id", supplier_id);
            // An empty session key is still sent here, so shop info loads for guests, unlike
            // addCollect and del, which stop early.
            jsonObject.put("key", SharedPreferenceUtil.getStringData(context, "sesskey", ""));
            // The loading indicator is shown only after the body is built; if a put throws, the
            // catch below runs and no indicator is left open.
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/supplier/supplier_info", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    showErrorMessage("请检查网络");
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("VersionInfo", "onResponse " + response);
                    // Dismissed before parsing so the indicator closes even if the response
                    // handling below fails.
                    hudDismiss();
                    Result<Supplier> result = JSON.parseObject(response, new TypeReference<Result<Supplier>>() {
                    }.getType());
                    // Only code 200 counts as success; any other code goes to errorMsg and leaves
                    // the shown fields unchanged.
                    if (result.code == 200) {
                        supplier_guanzhu = result.data.supplier_guanzhu;
                        // The same two button styles are applied by addCollect and del, so the
                        // button always matches supplier_guanzhu after each response.
                        if (supplier_guanzhu == 0) {
                            tvGuanzhu.setTextColor(getResources().getColor(R.color.white));
                            tvGuanzhu.setBackgroundResource(R.drawable.bg_shop_guanzhu);
                        } else {
                            tvGuanzhu.setBackgroundResource(R.drawable.bg_shop_guanzhu0);
                            tvGuanzhu.setTextColor(getResources().getColor(R.color.text_gray_class));
                        }
                        guanzhu = Integer.parseInt(result.data.guanzhu_num);
                        tvAddress.setText(result.data.supplier_address);
                        phoneNum = result.data.supplier_tel;
                        tvName.setText(result.data.supplier_name);
                        tvShopName.setText(result.data.supplier_name);
                        tvJieShao.setText(result.data.supplier_intro);
                        tvFenShu.setText("粉 " + guanzhu);
                        tvChanPin.setText("产品 " + result.data.product_num);
                        tvXiaoLiang.setText("销量 " + result.data.sale_num);
                        // Cleared first so a refetch replaces rather than appends; when hot_goods
                        // is null the list stays empty.
                        goodsDetailArrayList.clear();
                        if (result.data.hot_goods != null)
                            goodsDetailArrayList.addAll(result.data.hot_goods);
                        supplier_longitude = result.data.supplier_longitude;
                        supplier_latitude = result.data.supplier_latitude;
                        tvFuwu.setText(result.data.detail_star.server);
                        tvFahuo.setText(result.data.detail_star.send);
                        tvWuliu.setText(result.data.detail_star.shipping);
                        ImageLoaderProxy.getInstance().loadImage(result.data.shop_logo, imgShop, R.drawable.defalt_shop);
                        // Stars are drawn into llStar with the txtSize_14 dimension used for both
                        // width and height arguments.
                        BitmapUtil.starLine(context, llStar, result.data.star, (int) getResources().getDimension(R.dimen.txtSize_14), (int) getResources().getDimension(R.dimen.txtSize_14));
                    } else {
                        errorMsg(result);
                    }
                    // Runs on both branches; on an error code the list is unchanged, so this
                    // redraw is harmless.
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            // Only failures while building the request body land here; they are logged and no
            // request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by the map and goods-list cases; the other cases never use it.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_phone_click:
                // With no phone number yet, the click is ignored silently.
                if (!TextUtils.isEmpty(phoneNum))
                    callWithCheck();
                break;
            case R.id.rl_address_click:
                // Both coordinates are required, so a response with only one of them still blocks
                // the map.
                if (TextUtils.isEmpty(supplier_longitude) || TextUtils.isEmpty(supplier_latitude)) {
                    showErrorMessage("无地址参数");
                    return;
                }
                intent = new Intent(context, MapActivity.class);
                intent.putExtra(MapActivity.LON, supplier_longitude);
                intent.putExtra(MapActivity.LAT, supplier_latitude);
                startActivity(intent);
                break;
            case R.id.tv_guanzhu:
                // supplier_guanzhu 0 leads to addCollect; any other value leads to del.
                if (supplier_guanzhu == 0) {
                    addCollect();
                } else {
                    del();
                }
                break;
            case R.id.tv_more:
                intent = new Intent(context, GoodsDetailActivity.GoodsListShopActivity.class);
                intent.putExtra(ID, supplier_id);
                startActivity(intent);
                break;
        }
    }

    private void callWithCheck() {
        // Runtime permission checks apply only from API 23; on older versions the permission is
        // granted at install, so call() runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // The click ends here; the call is placed later from onRequestPermissionsResult if
                // the user grants it.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_CALL);
            } else {
                call();
            }
        } else {
            call();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_CALL:
                // An empty grantResults array, as when the request is cancelled, is treated like a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call();
                } else {
                    showErrorMessage("电话权限被拒！");
                }
                break;
            default:
                // Codes that are not this screen's own go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void call() {
        Intent intent = new Intent();
        // ACTION_CALL dials straight away rather than opening the dialer, which is why CALL_PHONE
        // must be granted first.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    private void addCollect() {
        String sessKey = SharedPreferenceUtil.getStringData(this, "sesskey", "");
        // Without a session the user only sees a message here, whereas del opens the login screen
        // instead.
        if (TextUtils.isEmpty(sessKey)) {
            showErrorMessage("请登录");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", sessKey);
            jsonObject.put("supplier_id", supplier_id);
            loadingHud();
            TLog.e("VersionInfo", "supplier_id " + supplier_id);
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Collect/addCollectSupplier", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("VersionInfo", "onResponse " + response);
                    Result<Integer> result = JSON.parseObject(response, new TypeReference<Result<Integer>>() {
                    }.getType());
                    // On success the count goes up by one, the flag becomes 1 and the button takes
                    // its collected style. An ADD event carrying supplier_id in name is then
                    // posted so other screens can update.
                    if (result.code == 200) {
                        guanzhu++;
                        tvFenShu.setText("粉 " + guanzhu);
                        supplier_guanzhu = 1;
                        tvGuanzhu.setBackgroundResource(R.drawable.bg_shop_guanzhu0);
                        tvGuanzhu.setTextColor(getResources().getColor(R.color.text_gray_class));
                        EventBusBody eventBusBody = new EventBusBody();
                        eventBusBody.fromActivity = CollectShopFragment.ADD;
                        eventBusBody.name = supplier_id;
                        EventBus.getDefault().post(eventBusBody);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void del() {
        String sessKey = SharedPreferenceUtil.getStringData(this, "sesskey", "");
        // Missing session sends the user to UserLoginActivity and skips the request.
        if (TextUtils.isEmpty(sessKey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", sessKey);
            jsonObject.put("supplier_id", supplier_id);
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Collect/delCollectSupplier", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("VersionInfo", "onResponse " + response);
                    Result<Integer> result = JSON.parseObject(response, new TypeReference<Result<Integer>>() {
                    }.getType());
                    // On success the count drops by one, e.g. 6 to 5, the flag returns to 0, and a
                    // DEL event with supplier_id is posted.
                    if (result.code == 200) {
                        guanzhu--;
                        tvFenShu.setText("粉 " + guanzhu);
                        supplier_guanzhu = 0;
                        tvGuanzhu.setTextColor(getResources().getColor(R.color.white));
                        tvGuanzhu.setBackgroundResource(R.drawable.bg_shop_guanzhu);
                        EventBusBody eventBusBody = new EventBusBody();
                        eventBusBody.fromActivity = CollectShopFragment.DEL;
                        eventBusBody.name = supplier_id;
                        EventBus.getDefault().post(eventBusBody);
                        TLog.e("商铺取消", "supplier_id:" + supplier_id);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody eventBusBody) {
        // "Refurbish" reloads the whole shop through getShop, including the indicator and the
        // goods list.
        if (eventBusBody.fromActivity.equals("Refurbish")) {
            getShop();
        } else if (eventBusBody.fromActivity.equals("GOODS_ADD")) {
            // Every hot goods entry whose goods_id equals the event's name is marked with
            // collect_goods 1. The adapter is notified once per match, not once per event.
            for (int i = 0; i < goodsDetailArrayList.size(); i++) {
                if (goodsDetailArrayList.get(i).goods_id.equals(eventBusBody.name)) {
                    goodsDetailArrayList.get(i).collect_goods = 1;
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (eventBusBody.fromActivity.equals("GOODS_CANCLE")) {
            // Mirror of the case above, setting collect_goods back to 0 for matching goods.
            for (int i = 0; i < goodsDetailArrayList.size(); i++) {
                if (goodsDetailArrayList.get(i).goods_id.equals(eventBusBody.name)) {
                    goodsDetailArrayList.get(i).collect_goods = 0;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
