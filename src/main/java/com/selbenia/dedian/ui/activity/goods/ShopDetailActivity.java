/*
 * Shows one supplier's shop page. The supplier id comes from the launching intent, and the shop
 * info request fills the header text, the rating stars, the banner and a grid of hot goods. The
 * follow button picks the add or the delete request according to supplier_guanzhu; on success it
 * adjusts the local fan count and posts an EventBus event carrying the supplier id. The activity
 * also subscribes to EventBus to reload the shop or to flip the collected flag on goods in the
 * grid. The phone button asks for confirmation first, and on Android 6.0 and above it checks the
 * CALL_PHONE runtime permission before dialing.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.GoodsDetail;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.Supplier;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.GoodsListShopAdater;
import com.selbenia.dedian.ui.fragment.CollectShopFragment;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.BannerLayout;
import com.selbenia.dedian.view.CircleImageView;
import com.selbenia.dedian.view.ExpandGridView;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which callers pass the supplier id; the same key forwards the id to
     * the shop's goods list screen.
     */
    public static final String ID = "Shop_id";
    private TextView tvPhone, tvAddress, tvName, tvJieShao;
    private TextView tvFen, tvXiaoLiang, tvChanPin, tvFaHuo, tvWuLiu, tvService;
    private TextView tvJieShao1, tvShopJieShao;
    private CircleImageView imgShop;
    private LinearLayout llShow, llStar;
    private ImageView imgJieShaoClick;
    /**
     * True while the intro panel llShow is collapsed; each click on rl_click_show flips it and
     * swaps the arrow image and bounce direction.
     */
    private boolean flag = true;
    private ScrollView scrollView;
    /**
     * supplier_id is overwritten in initView by the intent extra, which is null if the caller
     * omitted it; phoneNum stays null until getShop succeeds, so the phone button shows an error
     * until then.
     */
    private String supplier_id = "", phoneNum;
    private ArrayList<GoodsDetail> goodsDetailArrayList = new ArrayList<>();
    private BannerLayout blShop;
    /**
     * Banner image URLs from the last successful getShop; cleared and refilled on each load.
     */
    private ArrayList<String> picutrs = new ArrayList<>();
    private ExpandGridView expandListView;
    private View emptyView;
    private Animation showAnim, hideAnim;
    private GoodsListShopAdater goodsListAdater;
    /**
     * Coordinates kept as the server's strings; the map button only opens MapActivity when both
     * are non-empty.
     */
    private String supplier_longitude, supplier_latitude;
    private ImageView imgCollect;
    private RelativeLayout rlCollect;
    /**
     * Request code that onRequestPermissionsResult matches to resume the phone call after the
     * permission dialog.
     */
    private final int MY_PERMISSIONS_CALL = 123;

    @Override
    protected int setContentView() {
        return R.layout.activity_shop_detail;
    }

    @Override
    protected void initView() {
        showAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_hide);
        hideAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_show);

        imgCollect = (ImageView) findViewById(R.id.img_collect);
        rlCollect = (RelativeLayout) findViewById(R.id.rl_collect);
        // Registered here and unregistered in onDestroy; events posted in between reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        tvShopJieShao = (TextView) findViewById(R.id.tv_shop_jieshao);
        tvFen = (TextView) findViewById(R.id.tv_fen);
        tvXiaoLiang = (TextView) findViewById(R.id.tv_xiaoliang);
        tvChanPin = (TextView) findViewById(R.id.tv_chanpin);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvJieShao = (TextView) findViewById(R.id.tv_shop_jieshao);
        tvJieShao1 = (TextView) findViewById(R.id.tv_shop_jieshao1);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvService = (TextView) findViewById(R.id.tv_service);
        tvFaHuo = (TextView) findViewById(R.id.tv_fahuo);
        tvWuLiu = (TextView) findViewById(R.id.tv_wuliu);
        imgShop = (CircleImageView) findViewById(R.id.img_shop);
        supplier_id = getIntent().getStringExtra(ID);
        llShow = (LinearLayout) findViewById(R.id.ll_show);
        llStar = (LinearLayout) findViewById(R.id.ll_star);
        imgJieShaoClick = (ImageView) findViewById(R.id.img_jieshao_click);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        expandListView = (ExpandGridView) findViewById(R.id.gridview_shop);
        RelativeLayout lay = (RelativeLayout) findViewById(R.id.rl_bl_title_click);
        // The banner container keeps a 750:460 ratio to the screen width, e.g. width 1080 gives
        // 1080 * 460 / 750 = 662 px after integer division.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lay.getLayoutParams();
        linearParams.height = width * 460 / 750;
        lay.setLayoutParams(linearParams);
        // The adapter is given the same list instance that getShop and the event handler later
        // change in place, so they refill it and call notifyDataSetChanged instead of making a new
        // list.
        goodsListAdater = new GoodsListShopAdater(context, goodsDetailArrayList);
        emptyView = findViewById(R.id.rl_empty);
        TextView tvEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        // Placeholder text for emptyView, which is only attached to the grid after a successful
        // load.
        tvEmptyView.setText("没有找到热销商品");
        expandListView.setAdapter(goodsListAdater);
        expandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips clicks while the list is empty; otherwise the clicked position indexes
                // straight into the shared list.
                if (position >= 0 && goodsDetailArrayList.size() > 0) {
                    GoodsDetailsActivity.start(context, goodsDetailArrayList.get(position).goods_id);
                }
            }
        });
        blShop = (BannerLayout) findViewById(R.id.bl_shop);
        findViewById(R.id.rl_click_show).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_collect).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);
        findViewById(R.id.rl_address_click).setOnClickListener(this);
        findViewById(R.id.tv_phone).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Starts the arrow bouncing in its collapsed direction before the first request is sent.
        jump(true);
        getShop();
    }

    private void jump(boolean down) {
        // Offset in pixels where each bounce starts: down starts 10 px above rest and moves down
        // to it, up starts 10 px below; each cycle lasts 700 ms with a slight overshoot and
        // repeats forever.
        int mShake = down ? -1 * 10 : 10;
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0, mShake, 0f);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setInterpolator(new OvershootInterpolator(0.8f));
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(700);
        // Clears the running animation so a toggle replaces the bounce instead of leaving the old
        // one attached.
        imgJieShaoClick.clearAnimation();
        imgJieShaoClick.setAnimation(translateAnimation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finishActivity();
                break;
            case R.id.rl_address_click://跳转到地图
                // The map needs both coordinates; if either is missing or empty the user gets an
                // error message instead.
                if (!TextUtils.isEmpty(supplier_longitude) && !TextUtils.isEmpty(supplier_latitude)) {
                    Intent address = new Intent(context, MapActivity.class);
                    address.putExtra(MapActivity.LON, supplier_longitude);
                    address.putExtra(MapActivity.LAT, supplier_latitude);
                    startActivity(address);
                } else
                    showErrorMessage("无地址参数");
                break;
            case R.id.rl_click_show:
                // Expanding shows the panel and reverses the bounce; collapsing restores the first
                // arrow and the downward bounce and hides the panel.
                if (flag) {
                    flag = false;
                    llShow.setVisibility(View.VISIBLE);
                    imgJieShaoClick.setImageResource(R.drawable.arrow_shop1);
                    jump(false);
                } else {
                    flag = true;
                    imgJieShaoClick.setImageResource(R.drawable.arrow_shop0);
                    jump(true);
                    llShow.setVisibility(View.GONE);
                }
                break;

            case R.id.rl_collect:

                // supplier_guanzhu mirrors the server's follow state: 0 sends the add request, any
                // other value sends the delete request; getShop sets it, and the success callbacks
                // update it.
                if (supplier_guanzhu == 0) {
                    addCollect();
                } else {
                    del();
                }
                break;
            case R.id.tv_more://跳转到与当前商铺相关产品的页面
                Intent more = new Intent(context, GoodsDetailActivity.GoodsListShopActivity.class);
                more.putExtra(ID, supplier_id);
                startActivity(more);
                break;
            case R.id.tv_phone://拨打电话
                if (!TextUtils.isEmpty(phoneNum)) {
                    // Only shows a confirmation dialog; the call itself starts only from the
                    // positive button, through the permission check.
                    DialogUtils.getAlertDialog(context, "\n客服电话：" + phoneNum + "\n").setTitle("联系我们")
                            .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callWithCheck();
                                }
                            }).setNegativeButton("取消", null).show();
                } else
                    showErrorMessage("无客服电话");
                break;
        }

    }

    /**
     * On API 23 and above CALL_PHONE is a runtime permission; if it is not granted the request
     * dialog is shown and the call resumes in onRequestPermissionsResult, while older versions
     * call at once.
     */
    private void callWithCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_CALL);
            } else {
                call();
            }
        } else
            call();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_CALL:
                // An empty grantResults array, as when the request is interrupted, is treated the
                // same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call();
                } else {
                    showErrorMessage("电话权限被拒！");
                }
                break;
            default:
                // Other request codes go to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void call() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL dials at once without opening the dialer, using the number stored by the
        // last successful getShop.
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody eventBody) {
        // fromActivity selects the action: "Refurbish" reloads the whole shop, while "GOODS_ADD"
        // and "GOODS_CANCLE" carry a goods id in name and set collect_goods to 1 or 0 on matching
        // grid entries; any other tag is ignored.
        if (eventBody.fromActivity.equals("Refurbish")) {
            getShop();
        } else if (eventBody.fromActivity.equals("GOODS_ADD")) {
            // Scans the whole list, so every entry with that goods id is updated, and the adapter
            // is notified once per match.
            for (int i = 0; i < goodsDetailArrayList.size(); i++) {
                if (goodsDetailArrayList.get(i).goods_id.equals(eventBody.name)) {
                    goodsDetailArrayList.get(i).collect_goods = 1;
                    goodsListAdater.notifyDataSetChanged();
                }
            }
        } else if (eventBody.fromActivity.equals("GOODS_CANCLE")) {
            for (int i = 0; i < goodsDetailArrayList.size(); i++) {
                if (goodsDetailArrayList.get(i).goods_id.equals(eventBody.name)) {
                    goodsDetailArrayList.get(i).collect_goods = 0;
                    goodsListAdater.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Fan count parsed from the shop response and then moved by one after each successful follow
     * or unfollow, so the label updates without reloading.
     */
    private int guanzhu;
    private int supplier_guanzhu = 0;

    /**
     * Sends supplier_id and the stored session key, an empty string when logged out, shows the
     * loading HUD, and on failure shows a network error. Only code 200 copies the response into
     * the views and fields; other codes go to errorMsg, and the grid is refreshed in both cases.
     */
    private void getShop() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("supplier_id", supplier_id);
            jsonObject.put("key", SharedPreferenceUtil.getStringData(context, "sesskey", ""));
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/supplier/supplier_info", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException apiException) {
                    TLog.e("VersionInfo", "onFailure " + apiException.toString());
                    showErrorMessage("请检查网络");
                    hudDismiss();
                }

                @Override
                public void onResponse(String s) {
                    TLog.e("VersionInfo", "onResponse " + s);
                    hudDismiss();
                    Result<Supplier> result = JSON.parseObject(s, new TypeReference<Result<Supplier>>() {
                    }.getType());
                    if (result.code == 200) {
                        supplier_guanzhu = result.data.supplier_guanzhu;
                        if (supplier_guanzhu == 0)
                            imgCollect.setImageResource(R.drawable.shou0);
                        else
                            imgCollect.setImageResource(R.drawable.shou1);
                        tvAddress.setText(result.data.supplier_address);
                        tvPhone.setText(result.data.supplier_tel);
                        phoneNum = result.data.supplier_tel;
                        tvName.setText(result.data.supplier_name);
                        tvJieShao.setText(result.data.supplier_intro);
                        tvJieShao1.setText(result.data.supplier_intro);
                        // guanzhu_num must be a decimal integer string; e.g. "12" sets guanzhu to
                        // 12 and shows "12粉".
                        guanzhu = Integer.parseInt(result.data.guanzhu_num);
                        tvFen.setText(guanzhu + "粉");
                        tvChanPin.setText("产品 " + result.data.product_num);
                        tvXiaoLiang.setText("销量 " + result.data.sale_num);
                        // Clearing and refilling keeps the list instance that the adapter holds.
                        goodsDetailArrayList.clear();
                        goodsDetailArrayList.addAll(result.data.hot_goods);
                        // The empty view is attached only after data arrives, so the placeholder
                        // cannot appear before the first load finishes.
                        expandListView.setEmptyView(emptyView);
                        supplier_longitude = result.data.supplier_longitude;
                        supplier_latitude = result.data.supplier_latitude;
                        tvService.setText(result.data.detail_star.server);
                        tvFaHuo.setText(result.data.detail_star.send);
                        tvWuLiu.setText(result.data.detail_star.shipping);
                        ImageLoaderProxy.getInstance().loadImage(result.data.shop_logo, imgShop, R.drawable.defalt_shop);
                        // Draws the star rating into llStar, passing the txtSize_14 dimension, cut
                        // to whole pixels, for both size arguments.
                        BitmapUtil.starLine(context, llStar, result.data.star, (int) getResources().getDimension(R.dimen.txtSize_14), (int) getResources().getDimension(R.dimen.txtSize_14));
                        picutrs.clear();
                        picutrs.addAll(result.data.supplier_banner);
                        // The banner is hidden when the server returns no images, and shown with
                        // the new URLs otherwise.
                        if (picutrs.size() > 0) {
                            blShop.setVisibility(View.VISIBLE);
                            blShop.setViewUrls(picutrs);
                        } else blShop.setVisibility(View.GONE);
                    } else
                        errorMsg(result);
                    goodsListAdater.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {

            // Exceptions thrown while building the request body or starting the call are only
            // printed, and the HUD is not dismissed in that case.
            e.printStackTrace();
        }
    }

    /**
     * Follows the shop. Without a session key it shows a login prompt and sends nothing. On code
     * 200 it adds one fan, switches the icon, sets supplier_guanzhu to 1 and posts
     * CollectShopFragment.ADD with the supplier id; a network failure only dismisses the HUD, with
     * no message.
     */
    private void addCollect() {
        String key = SharedPreferenceUtil.getStringData(this, "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            showErrorMessage("请登录");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("supplier_id", supplier_id);
            loadingHud();
            TLog.e("VersionInfo", "supplier_id " + supplier_id);
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Collect/addCollectSupplier", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException apiException) {
                    TLog.e("VersionInfo", "onFailure " + apiException.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String s) {
                    hudDismiss();
                    TLog.e("VersionInfo", "onResponse " + s);
                    Result<Integer> result = JSON.parseObject(s, new TypeReference<Result<Integer>>() {
                    }.getType());
                    if (result.code == 200) {
                        // Local count change only, e.g. 12 becomes 13, kept until the next getShop
                        // replaces it from the server.
                        guanzhu++;
                        tvFen.setText(guanzhu + "粉");
                        imgCollect.setImageResource(R.drawable.shou1);
                        supplier_guanzhu = 1;
                        EventBusBody eventBusBody = new EventBusBody();
                        eventBusBody.fromActivity = CollectShopFragment.ADD;
                        eventBusBody.name = supplier_id;
                        EventBus.getDefault().post(eventBusBody);
                    } else
                        errorMsg(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unfollows the shop, mirroring addCollect, except that a missing session key opens
     * UserLoginActivity instead of showing a message.
     */
    private void del() {
        String key = SharedPreferenceUtil.getStringData(this, "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("supplier_id", supplier_id);
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Collect/delCollectSupplier", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException apiException) {
                    TLog.e("VersionInfo", "onFailure " + apiException.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String s) {
                    hudDismiss();
                    TLog.e("VersionInfo", "onResponse " + s);
                    Result<Integer> result = JSON.parseObject(s, new TypeReference<Result<Integer>>() {
                    }.getType());
                    if (result.code == 200) {
                        // Decrements the local count, e.g. 13 back to 12, and resets
                        // supplier_guanzhu to 0 so the next click sends the add request.
                        guanzhu--;
                        tvFen.setText(guanzhu + "粉");
                        imgCollect.setImageResource(R.drawable.shou0);
                        supplier_guanzhu = 0;
                        EventBusBody eventBusBody = new EventBusBody();
                        // Posts the DEL tag with the supplier id so other EventBus subscribers can
                        // drop this shop from their data.
                        eventBusBody.fromActivity = CollectShopFragment.DEL;
                        eventBusBody.name = supplier_id;
                        EventBus.getDefault().post(eventBusBody);
                        TLog.e("商铺取消", "supplier_id:" + supplier_id);
                    } else
                        errorMsg(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
