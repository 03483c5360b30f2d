/*
 * Shows one product: it reads a goods id and goods class from the launching intent, fetches the
 * product from the server with the stored session key, and fills the banner, prices, sales line,
 * shop card and a three-tab fragment area. A bottom-sheet dialog lets the user pick attribute
 * values and a quantity. The page buttons record a buyMode and open that dialog, and its confirm
 * button routes to direct purchase, add-to-cart or points exchange. Favourite state is kept in
 * step with other screens through EventBus, and scrolling fades in the title bar and shows a
 * floating copy of the tab strip. A nested activity lists a shop's goods with sorting, a price
 * filter, a one- or two-column toggle and paged pull-to-refresh.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.GoodsAttribute;
import com.selbenia.dedian.http.Bean.GoodsAttrprice;
import com.selbenia.dedian.http.Bean.GoodsDetail;
import com.selbenia.dedian.http.Bean.GoodsParam;
import com.selbenia.dedian.http.Bean.GoodsShareResult;
import com.selbenia.dedian.http.Bean.KeFu;
import com.selbenia.dedian.http.Bean.OrderConfirm;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.Supplier;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.base.utils.LogUtils;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.ui.activity.WebViewKeFuActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.order.ConfirmOrderActivity;
import com.selbenia.dedian.ui.activity.order.JieSuanActivity;
import com.selbenia.dedian.ui.activity.yuncang.dialog.SoftKeyBoardListener;
import com.selbenia.dedian.ui.adapter.GoodsAttrSelectAdapter;
import com.selbenia.dedian.ui.adapter.HomeItemGoodsAdapter;
import com.selbenia.dedian.ui.fragment.GoodsContentFragment;
import com.selbenia.dedian.ui.fragment.GoodsDiscussFragment;
import com.selbenia.dedian.ui.fragment.GoodsParamFragment;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.KefuUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.BannerLayout;
import com.selbenia.dedian.view.CircleImageView;
import com.selbenia.dedian.view.ExpandGridView;
import com.selbenia.dedian.view.ExpandListView;
import com.selbenia.dedian.view.ObservableScrollView;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the page and the spec dialog, as the scroll listener that
 * drives the title fade, and as the dialog's cancel listener, so one onClick switch dispatches
 * every button by view id.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener, DialogInterface.OnCancelListener {
    public int displayHeight;
    public GoodsAttrSelectAdapter attrSelectAdatper;
    private final String TAG = "GoodsDetailActivity";
    /**
     * Server type codes read from the detail response's type field. The confirm handler compares
     * goodsType against the same literals "1" and "2" to choose direct purchase over the cart
     * route.
     */
    private static final String SECKILL_GOODS = "1"; // 秒杀商品
    private static final String GENERAL_GOODS = "0"; // 普通商品
    private static final String AGENT_GOODS = "2"; // 代理商品
    /**
     * Intent extra keys read in initView. GOODS_CLASS picks which of the class constants below
     * drives the bottom bar, the detail endpoint and the price label.
     */
    public static final String GOODS_CLASS = "goods_class";
    public static final String GOODS_ID = "goods_id";
    /**
     * Client-side goods classes supplied by the caller, separate from the server type codes above.
     * INTEGRAL switches to the exchange-detail endpoint, a points price label and a one-item
     * limit.
     */
    public static final int GENERAL_TYPE_GOODS = 0;
    public static final int INTEGRAL_TYPE_GOODS = 1;
    public static final int SECKILL_TYPE_GOODS = 2;
    /**
     * Holds the server type after a successful detail response and is "-1" until then. That value
     * matches no code, so confirming a buy before loading finishes takes the cart route.
     */
    private String goodsType = "-1";
    /**
     * Set when the response carries a non-empty not_time; while true, the buy-now click returns
     * before the login check.
     */
    private boolean isFlashSale = false;//是否暂未开售
    private FragmentManager mFragmentManager; // fragment管理器
    public int goodsClass = GENERAL_TYPE_GOODS; // 商品种类 1.积分商品
    public String goodsId = ""; // 商品goods_id
    /**
     * Handed to the spec adapter in createDialog and only cleared and refilled, never reassigned.
     * Each entry has a selected index for the live dialog choice and a selectedSure index for the
     * confirmed choice.
     */
    public ArrayList<GoodsAttribute> goodsAttrArrayList = new ArrayList<GoodsAttribute>(); // 商品属性集合
    private Dialog dialog; // 商品属性选择对话框
    private int displayWidth;  //屏幕宽度
    /**
     * Base price parsed from price_low. Both price methods start from it and add the surcharge of
     * each chosen attribute value. It keeps its previous value, 0 at first, when price_low is
     * empty.
     */
    private double shopLowPirce; // 商品最低价格
    private LinearLayout llSelect, llSelect0, llSelect1, llSelect2,
            llSelect0_view, llSelect1_view, llSelect2_view; // 判断线性布局
    private TextView tvHotSort, tvRecentSort, tvSmartSort,
            tvHotSort_view, tvRecentSort_view, tvSmartSort_view, tvGuiGe, tvGuiGe1,tvGuiGe0; // 判断标题
    private View line0, line1, line2, line0_view, line1_view, line2_view; // 判断标题下划线
    private LinearLayout layout_shops;
    private LinearLayout layout_start;
    private TextView tv_shops_name;
    private TextView tv_shops_sales;
    private TextView tv_shops_product;
    private CircleImageView iv_shops_img;
    private View layout_add_car;
    private View layout_car;
    private View layout_buy_now;
    private TextView tv_buy_now;
    private String supplier_id;//店铺id
    /**
     * Comma-joined ids of the confirmed attribute values, for example "12,34". It is sent as
     * attrvalue_id by the cart, buy and exchange calls, and it stays "" for goods without
     * attributes.
     */
    private String goods_attr = ""; // 用户最后选商品属性id
    /**
     * The tab strip exists twice, once in the page and once in the floating bar, so labels and
     * underlines are kept in parallel lists that setCurrentTab updates by the same index.
     */
    private ArrayList<TextView> textViews = new ArrayList<>(); // 顶部label标签
    private ArrayList<TextView> textViews_view = new ArrayList<>(); // 顶部label标签
    private ArrayList<View> viewLines = new ArrayList<>(); // 顶部标题的下划线
    private ArrayList<View> viewLines_view = new ArrayList<>(); // 顶部标题的下划线
    private ArrayList<BaseFragment> mFragments = new ArrayList<>(); // 存放索引所有fragment
    /**
     * Index into mFragments and the label lists: 0 is the content tab, 1 the parameter tab and 2
     * the discussion tab.
     */
    private int mIndex = 0; // 当前页
    private BaseFragment mCurrentFragment; // 当前fragment
    // all view
    private ExpandListView lvGoodsAttr; // 商品属性listview
    private ImageView imgAttention, imgTitleKeFu, imgTitleShare, imgTitleBack; // 关注商品，请求客服,分享,返回
    private RelativeLayout rlBlTitle; // 图片轮播标题
    private BannerLayout blGoods; // 商品轮播图
    private GoodsContentFragment goodsContentFragment; // 商品图文
    private GoodsParamFragment goodsParamFragment; // 商品参数
    private GoodsDiscussFragment goodsDiscussFragment; // 商品评论
    private TextView tvGoodsName, tvNum, tvClass, tvGoodsElse, tvNewPrice, tvOldPrice; // 商品名称，数量，价格单位，销量标签，现价，原价
    private RelativeLayout rlBottom; // 滚动fragment，底部布局
    private RelativeLayout rlBottomTitle; // 滚动fragment，底部布局悬浮索引
    private View viewTitleLine; // 标题和图片中间的线
    private RelativeLayout rl_title; // 标题
    /**
     * Free-text quantity field in the dialog. Every handler turns its text into a count with
     * Double.parseDouble and then truncates it to int.
     */
    private EditText tvGoodsNum; // dialog选择商品数量
    private CircleImageView imageDialogGoods; // 图片加载选择的商品
    private TextView tv_dialog_kucun, tv_dialog_select, tv_new_price; // 商品选择显示库存
    /**
     * -1 means the dialog was opened from the spec row, so confirming only stores the choice and
     * sends no request.
     */
    private int buyMode = -1; // 购买模式 0：立即购买，1：加入购物车，2：积分购买
    private ObservableScrollView observableScrollView; //整体滚动布局
    /**
     * Last vertical scroll offset reported by onScrollChanged; setIndex compares it with top.
     */
    private int scollTo;
    private ArrayList<String> pictureList = new ArrayList<>(); // 轮播图片地址集合
    private String userKey; // 用户登录key
    /**
     * Confirmed quantity shown on the page and sent with orders. dialogNumGoods is the working
     * copy edited in the dialog, and onCancel copies numGoods back into it.
     */
    private int numGoods = 1; // 默认每次商品数量
    private int dialogNumGoods = 1; // 对话框中选择的商品数量
    /**
     * -1 until the detail loads. onClick treats every value except 0 as already favourited, so a
     * tap before loading calls deleteGoods.
     */
    private int is_attention = -1;  //是否关注 1：关注， 0：未关注
    /**
     * Points price from the exchange-detail response; both price methods show it instead of a
     * computed amount for integral goods.
     */
    private String exchange_integral;
    @Override
    protected int setContentView() {
        return R.layout.activity_goodsdetail;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so favourite and refresh events reach
        // onEventMainThread only while the activity exists.
        EventBus.getDefault().register(this);
        setWhiteStatus();
        Intent intent = getIntent();
        // Read before any request; the detail, attribute, cart, favourite and purchase calls all
        // send this id.
        goodsId = intent.getStringExtra(GOODS_ID);
        goodsClass = intent.getIntExtra(GOODS_CLASS, GENERAL_TYPE_GOODS);
        tvGuiGe0=(TextView)findViewById(R.id.tv_guige_0);
        // Screen size kept for createDialog, which sizes the dialog body from it.
        displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        rlBlTitle = findViewById(R.id.rl_bl_title_click);
        int widthImg = getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) rlBlTitle.getLayoutParams();
        // Keeps the banner at a 750:550 aspect ratio over the full screen width; a 1080 px wide
        // screen gives 1080 * 550 / 750 = 792 px.
        ll.height = widthImg * 550 / 750;
        rlBlTitle.setLayoutParams(ll);
        imgAttention = findViewById(R.id.img_attention);
        imgTitleBack = findViewById(R.id.img_goods_back);
        imgTitleKeFu = findViewById(R.id.img_goods_kefu);
        imgTitleShare = findViewById(R.id.img_goods_share);
        blGoods = findViewById(R.id.bl_goods);
        tvNewPrice = findViewById(R.id.tv_new_price);
        tvOldPrice = findViewById(R.id.tv_old_price);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvGoodsElse = findViewById(R.id.tv_goods_else);
        viewTitleLine = findViewById(R.id.view_goods_title_line);
        // Scroll distance over which the title bar fades from transparent to white;
        // onScrollChanged reads it.
        height = getResources().getDimension(R.dimen.h_dp_350);
        rl_title = findViewById(R.id.view_title);
        rlBottom = findViewById(R.id.rl_bottom);
        rlBottomTitle = findViewById(R.id.view_bottom_title);
        observableScrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        // Lets this activity receive scroll offsets for the title fade and the floating tab strip.
        observableScrollView.setScrollViewListener(this);
        findViewById(R.id.rl_add_car).setOnClickListener(this);
        tvGuiGe = (TextView) findViewById(R.id.tv_guige);
        tvNum = (TextView) findViewById(R.id.tv_num);
        // The page starts with a quantity of one, matching numGoods.
        tvNum.setText("" + numGoods+"件");
        tvClass = (TextView) findViewById(R.id.tv_class);
        llSelect = (LinearLayout) findViewById(R.id.ll_select);
        llSelect.setOnClickListener(this);
        layout_car = findViewById(R.id.rl_gocar);
        layout_add_car = findViewById(R.id.rl_add_car);
        iv_shops_img = (CircleImageView) findViewById(R.id.shops_img);
        tv_shops_name = (TextView) findViewById(R.id.tv_shops_name);
        tv_shops_sales = (TextView) findViewById(R.id.tv_shops_sales);
        tv_shops_product = (TextView) findViewById(R.id.tv_shops_product);
        layout_shops = (LinearLayout) findViewById(R.id.layout_shops);
        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        tv_buy_now  = (TextView) findViewById(R.id.tv_buy_now );
        layout_buy_now = findViewById(R.id.rl_shop_car);
        layout_buy_now.setOnClickListener(this);
        findViewById(R.id.layout_shops).setOnClickListener(this);
        // Chooses between the cash bottom bar (ll_boom) and the points bar (ll_boom_jf) and the
        // price unit. Any other class value leaves both bars and the label as the layout sets
        // them.
        switch (goodsClass) {
            case GENERAL_TYPE_GOODS:// 普通商品
                tvClass.setText("¥");
                layout_buy_now.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_boom).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_boom_jf).setVisibility(View.GONE);
                break;
            case INTEGRAL_TYPE_GOODS:// 积分商品
                tvClass.setText("积分");
                findViewById(R.id.ll_boom).setVisibility(View.GONE);
                findViewById(R.id.ll_boom_jf).setVisibility(View.VISIBLE);
                break;
            case SECKILL_TYPE_GOODS:
                tvClass.setText("¥");
                findViewById(R.id.ll_boom).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_boom_jf).setVisibility(View.GONE);
                break;
        }

        imgAttention.setOnClickListener(this);
        imgTitleKeFu.setOnClickListener(this);
        imgTitleShare.setOnClickListener(this);
        findViewById(R.id.rl_shop_car_jf).setOnClickListener(this);
        layout_car.setOnClickListener(this);
        View rl_attention = findViewById(R.id.rl_attention);
        rl_attention.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The fragment manager must exist before initAllFragment, because setFistFragment commits
        // a transaction with it. createDialog must run before getGoodsDetail, because the response
        // writes into dialog views and the adapter it creates.
        mFragmentManager = getSupportFragmentManager();
        initAllFragment();
        createDialog();
        userKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        getGoodsDetail(goodsId, userKey);
        // When the soft keyboard hides, focus leaves the quantity field; tvGoodsNum is null only
        // if the dialog was never built.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                if (tvGoodsNum != null) {
                    tvGoodsNum.clearFocus();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击事件集合
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the favourite: 0 adds it, and any other state removes it. Both calls send
            // the user to login first when no session key is stored.
            case R.id.img_attention:
            case R.id.rl_attention:
                if (is_attention == 0) {
                    addCollect();
                } else {
                    deleteGoods();
                }
                break;
            case R.id.img_goods_kefu:
                // isLogin returns true and opens the login screen when there is no session key, so
                // customer service opens only for a logged-in user.
                if(!isLogin()) {
                    KefuUtils.toKefu(this, "123456789");
                }
                break;
            case R.id.img_goods_share:
                // With no session key the user is asked to log in. Confirming opens the login
                // screen, while declining still runs share with the empty key.
                if (TextUtils.isEmpty(userKey)) {
                    DialogUtils.getAlertDialog(this, "还未登录，是否登录？").
                            setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startNewActivity(UserLoginActivity.class);
                                }
                            }).setNegativeButton(getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            share();
                        }
                    }).show();
                } else {
                    share();
                }

                break;
            case R.id.rl_gocar://购物车
                // isLogin returns true when there is no session key, having already started the
                // login screen, so the cart opens only for a logged-in user.
                if(isLogin()) return;
                startNewActivity(ShopCarActivity.class);

                break;
            case R.id.ll_select:// 选择规格
                // Opening the dialog from the spec row sets buyMode to -1, so its confirm button
                // only records the attributes and quantity.
                buyMode = -1;
                attrSelectAdatper.notifyDataSetChanged();
                // The dialog price is seeded from the page price text, which is parsed as a
                // number, before the dialog is shown.
                tv_new_price.setText(Utils.getMoeny(Double.parseDouble(tvNewPrice.getText().toString())));
                dialog.show();
                break;
            // The in-page label and its floating copy map to the same tab index.
            case R.id.ll_select0:
            case R.id.ll_select0_view:
                setIndex(0);
                break;
            case R.id.ll_select1:
            case R.id.ll_select1_view:
                setIndex(1);
                break;
            case R.id.ll_select2:
            case R.id.ll_select2_view:
                setIndex(2);
                break;
            case R.id.rl_queding:
                // sureGuiGe copies each live selection into selectedSure before setGoodsAttrSelect
                // reads selectedSure. Reversing the two calls would show and send the previously
                // confirmed spec.
                sureGuiGe();
                setGoodsAttrSelect();
                // An empty quantity field counts as one item.
                if (TextUtils.isEmpty(tvGoodsNum.getText().toString())) {
                    tvGoodsNum.setText("1");
                }
                // Integral goods allow one item. Any entry above 1 is reset to 1, with a message,
                // before the count is taken.
                if (goodsClass == INTEGRAL_TYPE_GOODS) {
                    if (Double.parseDouble(tvGoodsNum.getText().toString()) > 1) {
                        tvGoodsNum.setText("1");
                        showErrorMessage("此为积分商品，只能兑换一件");
                    }
                }
                // Fractional input is truncated and the result is raised to at least one: "3.7"
                // becomes 3, and "0" becomes 1.
                dialogNumGoods = (int) Double.parseDouble(tvGoodsNum.getText().toString());
                if(dialogNumGoods<1){
                    dialogNumGoods=1;
                }
                // Only a confirm commits the working quantity; cancelling the dialog restores
                // numGoods instead.
                numGoods = dialogNumGoods;
                tvNum.setText(numGoods+"件");
                dialog.dismiss();
                // Uses the mode recorded by the button that opened the dialog; -1 matches no case,
                // so a spec-only confirm stops here.
                switch (buyMode) {
                    case 0:// 立即购买
                        // Seckill and agent goods go straight to order confirmation. All other
                        // types are added to the cart with isGoCar true, which opens the cart once
                        // the add succeeds.
                        if ("1".equals(goodsType) ||"2".equals(goodsType)) {// 秒杀商品或代理商品
                            buyItNow(goodsId, goods_attr, numGoods);
                        } else {// 普通商品
                            addShopCart(goodsId, goods_attr, userKey, numGoods, true);
                        }
                        break;
                    case 1://加入购物车
                        addShopCart(goodsId, goods_attr, userKey, numGoods, false);
                        break;
                    case 2://积分兑换
                        getJiFenBuy(goodsId, goods_attr);
                        break;
                }
                break;
            case R.id.rl_shop_car_jf:// 积分兑换
                // The points bar opens the dialog in exchange mode once a session key is present.
                if (isLogin()) return;
                buyMode = 2;
                attrSelectAdatper.notifyDataSetChanged();
                tv_new_price.setText(Utils.getMoeny(Double.parseDouble(tvNewPrice.getText().toString())));
                dialog.show();
                break;
            case R.id.rl_shop_car://立即购买
                // Goods that are not yet on sale ignore the buy-now button before any login prompt
                // appears.
                if (isFlashSale) {
                    return;
                }
                if(isLogin()) return;
                buyMode = 0;
                attrSelectAdatper.notifyDataSetChanged();
                tv_new_price.setText(Utils.getMoeny(Double.parseDouble(tvNewPrice.getText().toString())));
                dialog.show();
                break;
            case R.id.rl_add_car:// 商品详情页有属性：加入购物车
                // Sets add-to-cart mode; the request is only sent when the dialog's confirm button
                // is pressed.
                if(isLogin()) return;
                buyMode = 1;
                attrSelectAdatper.notifyDataSetChanged();
                tv_new_price.setText(Utils.getMoeny(Double.parseDouble(tvNewPrice.getText().toString())));
                dialog.show();
                break;
            // Decrements the quantity without going below one: "1" stays 1, and "4" becomes 3. An
            // empty field is treated as "1" first.
            case R.id.tv_goods_num_jian:
                TLog.e("Num",tvGoodsNum.getText().toString());
                if (TextUtils.isEmpty(tvGoodsNum.getText().toString())) {
                    tvGoodsNum.setText("1");
                }
                dialogNumGoods = (int) Double.parseDouble(tvGoodsNum.getText().toString());
                if (dialogNumGoods > 1) {
                    --dialogNumGoods;
                    tvGoodsNum.setText("" + dialogNumGoods);
                }
                break;
            case R.id.tv_goods_num_jia:
                // Cash and seckill goods increase the quantity by one. Integral goods keep their
                // single item and show a message instead.
                switch (goodsClass) {
                    case GENERAL_TYPE_GOODS:
                    case SECKILL_TYPE_GOODS:// 普通商品的增加件数
                        if (TextUtils.isEmpty(tvGoodsNum.getText().toString())) {
                            tvGoodsNum.setText("1");
                        }
                        TLog.e("Num",tvGoodsNum.getText().toString());
                        dialogNumGoods = (int) Double.parseDouble(tvGoodsNum.getText().toString());
                        ++dialogNumGoods;
                        tvGoodsNum.setText("" + dialogNumGoods);
                        break;
                    case INTEGRAL_TYPE_GOODS:// 积分商品的件数
                        showErrorMessage("此为积分商品，只能兑换一件");
                        break;
                }
                break;
            case R.id.dialog_close:
                // cancel() rather than dismiss() makes the dialog fire onCancel, which rolls its
                // labels, price and quantity back to the confirmed values.
                dialog.cancel();
                break;
            case R.id.layout_shops:
                // The shop id comes from the detail response, so before a response arrives the tap
                // only shows an error.
                if(TextUtils.isEmpty(supplier_id)){
                    showErrorMessage("无店铺id");
                    return;
                }
                Intent intent = new Intent(context, ShopDetailNewActivity.class);
                intent.putExtra("Shop_id", supplier_id);
                startActivity(intent);
                break;
        }
    }

    /**
     * EventBus事件回调
     *
     * @param body EventBusBody实体类
     */
    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // Favourite events carry the goods id in name, so only events for this goods change the
        // icon and is_attention. Other screens stay in step, and this activity also receives its
        // own posts from addCollect and deleteGoods.
        switch (body.fromActivity) {
            case "GOODS_ADD"://EventBus关注商品，返回刷新
                if (goodsId.equals(body.name)) {
                    imgAttention.setImageResource(R.drawable.ic_collect_select);
                    is_attention = 1;
                }
                break;
            case "GOODS_CANCLE"://EventBus取消关注商品，返回刷新
                if (goodsId.equals(body.name)) {
                    imgAttention.setImageResource(R.drawable.ic_collect);
                    is_attention = 0;
                }
                break;
            case "Refurbish"://EventBus

                // A refresh event re-reads the session key before reloading, so a key stored
                // elsewhere, for example by a login, is used for the new detail request.
                userKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
                getGoodsDetail(goodsId, userKey);
                break;
            default:

                break;
        }
    }

    /**
     * 初始化所有fragment
     */
    private void initAllFragment() {
        // Builds the parallel lists so that index 0 maps to the content fragment, 1 to the
        // parameters and 2 to the discussion, for both the in-page labels and the floating copies.
        llSelect0 = (LinearLayout) findViewById(R.id.ll_select0);
        llSelect1 = (LinearLayout) findViewById(R.id.ll_select1);
        llSelect2 = (LinearLayout) findViewById(R.id.ll_select2);
        tvHotSort = (TextView) findViewById(R.id.tv_hot_sort);
        tvRecentSort = (TextView) findViewById(R.id.tv_recent_sort);
        tvSmartSort = (TextView) findViewById(R.id.tv_smart_sort);
        line0 = (View) findViewById(R.id.tv_hot_sort_underline);
        line1 = (View) findViewById(R.id.tv_recent_sort_underline);
        line2 = (View) findViewById(R.id.tv_smart_sort_underline);
        textViews.add(tvHotSort);
        textViews.add(tvRecentSort);
        textViews.add(tvSmartSort);
        viewLines.add(line0);
        viewLines.add(line1);
        viewLines.add(line2);

        llSelect0_view = (LinearLayout) findViewById(R.id.ll_select0_view);
        llSelect1_view = (LinearLayout) findViewById(R.id.ll_select1_view);
        llSelect2_view = (LinearLayout) findViewById(R.id.ll_select2_view);
        tvHotSort_view = (TextView) findViewById(R.id.tv_hot_sort_view);
        tvRecentSort_view = (TextView) findViewById(R.id.tv_recent_sort_view);
        tvSmartSort_view = (TextView) findViewById(R.id.tv_smart_sort_view);
        line0_view = (View) findViewById(R.id.tv_hot_sort_underline_view);
        line1_view = (View) findViewById(R.id.tv_recent_sort_underline_view);
        line2_view = (View) findViewById(R.id.tv_smart_sort_underline_view);
        textViews_view.add(tvHotSort_view);
        textViews_view.add(tvRecentSort_view);
        textViews_view.add(tvSmartSort_view);
        viewLines_view.add(line0_view);
        viewLines_view.add(line1_view);
        viewLines_view.add(line2_view);
        // The three tab fragments are created once, and switchFragment swaps these same instances
        // in and out of contentFrame.
        goodsContentFragment = new GoodsContentFragment();
        goodsParamFragment = new GoodsParamFragment();
        goodsDiscussFragment = new GoodsDiscussFragment();

        mFragments.add(goodsContentFragment);
        mFragments.add(goodsParamFragment);
        mFragments.add(goodsDiscussFragment);

        llSelect0.setOnClickListener(this);
        llSelect1.setOnClickListener(this);
        llSelect2.setOnClickListener(this);

        llSelect0_view.setOnClickListener(this);
        llSelect1_view.setOnClickListener(this);
        llSelect2_view.setOnClickListener(this);

        // Shows the content tab first and highlights its label in both strips.
        setFistFragment(0);
    }

    /**
     * 设置第一个fragment
     *
     * @param position 第一个fragment位置默认为0
     */
    private void setFistFragment(int position) {
        // Sets mCurrentFragment before committing, so the first tap on the same tab in
        // switchFragment sees no change and does nothing.
        mCurrentFragment = mFragments.get(position);
        mFragmentManager.beginTransaction()
                .replace(R.id.contentFrame, mCurrentFragment).commit();
        setCurrentTab(position);
    }

    /**
     * 滑动布局，切换fragment内容显示
     */
    public void switchFragment(BaseFragment targetFragment) {
        // 判断当前的fragment是不是targetFragment
        if (mCurrentFragment != targetFragment) {
            mFragmentManager.beginTransaction().addToBackStack(null);
            // replace leaves a single tab fragment in contentFrame. Recording the target
            // afterwards makes a repeated tap on the active tab a no-op.
            mFragmentManager.beginTransaction()
                    .replace(R.id.contentFrame, targetFragment).commit();
            mCurrentFragment = targetFragment;
        }
    }

    /**
     * 点击label切换fragment，并设置label状态
     */
    public void setIndex(int index) {
        mIndex = index;
        // When the page has scrolled past the sticky-tab position, it is pulled back to that
        // position so the new tab starts at its header. With top at 1200 px, an offset of 2500
        // moves to 1200, while 800 is left alone.
        if (scollTo > top) {
            observableScrollView.scrollTo(0, (int) top);
        }
        switchFragment(mFragments.get(mIndex));
        setCurrentTab(mIndex);
    }

    /**
     * label标签选中
     *
     * @param id
     */
    private void setCurrentTab(int id) {
        // Loops over viewLines and indexes the other three lists with the same i, so all four must
        // hold the same number of entries, three here.
        for (int i = 0; i < viewLines.size(); i++) {
            if (i == id) {
                textViews.get(i).setTextColor(getResources().getColor(R.color.colorPrimary));
                viewLines.get(i).setVisibility(View.VISIBLE);
                textViews_view.get(i).setTextColor(getResources().getColor(R.color.colorPrimary));
                viewLines_view.get(i).setVisibility(View.VISIBLE);

            } else {
                textViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                viewLines.get(i).setVisibility(View.INVISIBLE);
                textViews_view.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                viewLines_view.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 商品详情网络请求
     *
     * @param goodsId
     * @param key
     */
    private void getGoodsDetail(final String goodsId, String key) {
        try {
            // The request carries the goods id and the session key. An empty key is still sent,
            // and the endpoint is chosen by the goods class below.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("goods_id", goodsId);
            jsonObject.put("key", key);
            TLog.e(TAG, "GOODS_DETAIL+jsonObject=" + goodsId);
            // Every loadingHud call in this class is paired with hudDismiss in both the failure
            // and the response callback.
            loadingHud();
            String url = "";
            if (goodsClass == GENERAL_TYPE_GOODS || goodsClass == SECKILL_TYPE_GOODS) {
                url = "https://shop.example//shopapi/index.php/Goods/goodsinfo";
            } else {
                url = "https://shop.example//shopapi/index.php/Exchange_goods/exchange_goodsDetail";
            }
            ShopHttpClient.getOnUi(url, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "GOODS_DETAIL+onFailure=" + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    TLog.e(TAG, "GOODS_DETAIL+onResponse=" + response);
                    hudDismiss();
                    Result<GoodsDetail> resultStr = JSON.parseObject(response, new TypeReference<Result<GoodsDetail>>() {
                    }.getType());
                    // The attribute list is emptied before the result code is checked, so a
                    // non-200 response leaves the goods with no attributes.
                    goodsAttrArrayList.clear();
                    switch (resultStr.code) {
                        case 200:
                            // The banner is updated only when the album has pictures; otherwise it
                            // keeps what it showed before, while pictureList is empty.
                            pictureList.clear();
                            if (resultStr.data != null) {
                                if (resultStr.data.album != null && resultStr.data.album.size() > 0) {
                                    pictureList.addAll(resultStr.data.album);
                                    blGoods.setViewUrls(pictureList);
                                }
                                goodsType = resultStr.data.type;
                                // A null or empty type becomes "", which falls to the default
                                // branch and shows cart, add-to-cart and buy-now just like
                                // ordinary goods.
                                switch (TextUtils.isEmpty(goodsType) ? "" : goodsType) {
                                    case GENERAL_GOODS:// 普通商品
                                        layout_car.setVisibility(View.VISIBLE);
                                        layout_add_car.setVisibility(View.VISIBLE);
                                        layout_buy_now.setVisibility(View.VISIBLE);
                                        break;
                                    case SECKILL_GOODS:// 秒杀商品
                                        layout_buy_now.setVisibility(View.VISIBLE);
                                        break;
                                    case AGENT_GOODS:// 代理商品
                                        layout_car.setVisibility(View.GONE);
                                        layout_buy_now.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        layout_car.setVisibility(View.VISIBLE);
                                        layout_add_car.setVisibility(View.VISIBLE);
                                        layout_buy_now.setVisibility(View.VISIBLE);
                                        break;
                                }

                                // The favourite icon follows the server value: 0 shows the empty
                                // icon, and any other value shows the selected icon.
                                is_attention = resultStr.data.is_attention;
                                if (is_attention == 0) {
                                    imgAttention.setImageResource(R.drawable.ic_collect);
                                } else {
                                    imgAttention.setImageResource(R.drawable.ic_collect_select);
                                }
                            }
                            // Without data, nothing further is filled in; only the cleared lists
                            // and any earlier page content remain.
                            if (resultStr.data == null) {
                                break;
                            }
                            supplier_id = resultStr.data.supplier_id;
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                            spannableStringBuilder.append("" + resultStr.data.goods_name);
                            tvGoodsName.setText(spannableStringBuilder);
                            StringBuffer bulder = new StringBuffer();
                            // Sales count followed by each tag name separated by two spaces, for
                            // example "已售：25件  tagA  tagB".
                            bulder.append("已售：" + resultStr.data.sales + "件");
                            if (resultStr.data.goods_tag != null && resultStr.data.goods_tag.size() > 0) {
                                for (int i = 0; i < resultStr.data.goods_tag.size(); i++) {
                                    bulder.append("  " + resultStr.data.goods_tag.get(i).tag_name);
                                }
                            }
                            tvGoodsElse.setText(bulder);
                            if (resultStr.data.attribute != null) {
                                goodsAttrArrayList.addAll(resultStr.data.attribute);
                            }
                            // Page price is the base price plus the first value's surcharge of
                            // each attribute. With price_low "99" and first values priced "10" and
                            // "5", the page shows 114.
                            double price = 0;
                            if(!TextUtils.isEmpty(resultStr.data.price_low)) {
                                shopLowPirce = Double.parseDouble(resultStr.data.price_low);
                                price += shopLowPirce;
                            }
                            if (goodsAttrArrayList.size() > 0) {
                                for (int i = 0; i < goodsAttrArrayList.size(); i++) {
                                    if (goodsAttrArrayList.get(i).attr_value != null&&goodsAttrArrayList.get(i).attr_value.get(0)!=null) {
                                        if(!TextUtils.isEmpty(goodsAttrArrayList.get(i).attr_value.get(0).attr_value_price)){
                                            price += Double.parseDouble(goodsAttrArrayList.get(i).attr_value.get(0).attr_value_price);
                                        }
                                    }
                                }
                                // With attributes, the dialog is refreshed from the selected
                                // indexes, which also requests stock and an image, and the page
                                // labels from the selectedSure indexes, both as the parser left
                                // them.
                                setGoodsAttrByDialog();
                                setGoodsAttrSelect();
                                tvGuiGe0.setVisibility(View.VISIBLE);
                            } else {
                                // Without attributes the spec labels are cleared, the dialog image
                                // and the banner tap use the first picture, and stock comes from
                                // goods_number because no attribute-price request is made.
                                tvGuiGe0.setText("");
                                tvGuiGe0.setVisibility(View.GONE);
                                tvGuiGe1.setText("");
                                if (pictureList.size() > 0) {
                                    ImageLoaderProxy.getInstance().loadImage(pictureList.get(0), imageDialogGoods);
                                    setListener(pictureList.get(0));
                                }
                                tv_dialog_kucun.setText("库存：" + resultStr.data.goods_number + "件");
                            }
                            if (goodsClass == INTEGRAL_TYPE_GOODS) {
                                // Integral goods show the points price as the current price and a
                                // struck-through cash shop_price as the old price.
                                exchange_integral = resultStr.data.exchange_integral;
                                tvNewPrice.setText(resultStr.data.exchange_integral);
                                setTextDle(tvOldPrice, "¥" + resultStr.data.shop_price);
                            } else {
                                TLog.e(TAG, "is_vip=" + resultStr.data.is_vip);
                                if (resultStr.data.is_vip == 1) {
                                    TLog.e(TAG, "is_vip=" + resultStr.data.is_vip);
                                    // VIP users see the price unit label changed to "V币"; the
                                    // amount itself is unchanged.
                                    tvClass.setText("V币");
                                }
                                // This overwrites the price written by setGoodsAttrSelect with the
                                // base-plus-first-values sum computed above.
                                tvNewPrice.setText(Utils.getMoeny(price));
                                if (goodsClass == GENERAL_TYPE_GOODS) {
                                    setTextDle(tvOldPrice, "¥" + resultStr.data.market_price);
                                } else if (goodsClass == SECKILL_TYPE_GOODS) {
                                    setTextDle(tvOldPrice, "¥" + resultStr.data.shop_price);
                                }
                            }
                            Supplier supplier_info = resultStr.data.supplier_info;
                            // The shop card appears only when supplier info with a non-empty shop
                            // name is present, and is hidden otherwise.
                            if (supplier_info != null && !TextUtils.isEmpty(supplier_info.shop_name)) {
                                layout_shops.setVisibility(View.VISIBLE);
                                ImageLoaderProxy.getInstance().loadImage(supplier_info.shop_logo, iv_shops_img,
                                        R.drawable.defalt_shop);
                                tv_shops_name.setText(supplier_info.shop_name);
                                // The star row is cleared before it is rebuilt, so a reload
                                // triggered by a refresh event does not append a second row.
                                layout_start.removeAllViews();
                                BitmapUtil.starLine(context, layout_start, supplier_info.star, (int) getResources().getDimension(R.dimen.txtSize_14), (int) getResources().getDimension(R.dimen.txtSize_14));
                                tv_shops_sales.setText(String.format(getResources().getString(R.string.shops_sales), supplier_info.sale_num));
                                tv_shops_product.setText(String.format(getResources().getString(R.string.shops_product), supplier_info.product_num));
                            } else {
                                layout_shops.setVisibility(View.GONE);
                            }
                            // A non-empty not_time marks goods not yet on sale. The buy button is
                            // greyed out, made unclickable and relabelled, and onClick also checks
                            // this flag.
                            isFlashSale = !TextUtils.isEmpty(resultStr.data.not_time);
                            if (isFlashSale) {
                                layout_buy_now.setBackgroundColor(getResources().getColor(R.color.grey_middle));
                                layout_buy_now.setClickable(false);
                                tv_buy_now.setText("暂未开售");
                            }

                            break;
                        default:
                            errorMsg(resultStr);
                            break;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param tv    要显示的tv
     * @param price 显示的文字
     */
    private void setTextDle(TextView tv, String price) {
        // Applies a strikethrough across the whole string. EXCLUSIVE_EXCLUSIVE keeps text inserted
        // at either edge from taking on the style.
        SpannableString ss = new SpannableString(price);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        ss.setSpan(strikethroughSpan, 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//Spannable.SPAN_EXCLUSIVE_EXCLUSIVE为独占排除样式，即前后都不收其后影响。
        tv.setText(ss);
    }

    /**
     * 创建对话框
     */
    private void createDialog() {

        // The dialog body is the full screen width and three quarters of its height; a 1080 x 1920
        // screen gives 1080 x 1440.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(displayWidth, displayHeight * 3 / 4); // 创建LayoutParams对象
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_goodsdetail, null); // 得到加载view
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_body);// 加载布局
        // Dialog copy of the spec label, cleared by getGoodsDetail when the goods has no
        // attributes.
        tvGuiGe1 = view.findViewById(R.id.tv_guige_dialog0);
        layout.setLayoutParams(linearParams); // 设置整个布局的大小
        // A local that shadows the field tvClass; it sets the price unit inside the dialog and
        // leaves the page label alone.
        TextView tvClass = (TextView) view.findViewById(R.id.tv_class1);
        switch (goodsClass) {
            case GENERAL_TYPE_GOODS:
            case SECKILL_TYPE_GOODS:
                tvClass.setText("¥");
                break;
            case INTEGRAL_TYPE_GOODS:
                tvClass.setText("积分");
                break;
        }
        lvGoodsAttr = (ExpandListView) view.findViewById(R.id.lv_goods_attr);
        tv_dialog_select = view.findViewById(R.id.tv_select_guige);
        tv_dialog_kucun = view.findViewById(R.id.tv_dialog_kucun);
        tv_new_price = view.findViewById(R.id.tv_newprice);
        imageDialogGoods = (CircleImageView) view.findViewById(R.id.img_dialog_goods);
        imageDialogGoods.setRatio(1.85f);
        imageDialogGoods.setImageRadius(1);
        tvGoodsNum = (EditText) view.findViewById(R.id.tv_goods_num);
        // The minus, plus, close and confirm buttons share the activity's onClick, so their ids
        // are handled in the same switch as the page buttons.
        view.findViewById(R.id.tv_goods_num_jian).setOnClickListener(this);
        view.findViewById(R.id.tv_goods_num_jia).setOnClickListener(this);
        view.findViewById(R.id.dialog_close).setOnClickListener(this);
        view.findViewById(R.id.rl_queding).setOnClickListener(this);

        // Overriding setSelect routes each selection the adapter reports into
        // setGoodsAttrByDialog, which updates the dialog price and spec text and requests stock
        // and an image.
        attrSelectAdatper = new GoodsAttrSelectAdapter(context, goodsAttrArrayList) {
            @Override
            public void setSelect(String parameterName, GoodsParam param) {
                setGoodsAttrByDialog();
            }
        };
        lvGoodsAttr.setAdapter(attrSelectAdatper);
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        // Registering the activity as cancel listener lets the close button and back-press roll
        // back uncommitted dialog edits in onCancel.
        dialog.setOnCancelListener(this);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Removes the decor padding and anchors the window bottom-left at full width, so the
        // dialog sits as a sheet along the bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    /**
     * 根据商品规格选择更新商品价格和图片，库存
     */
    public void setGoodsAttrByDialog() {
        // Reads the live selected indexes, not the confirmed ones, so the dialog previews a choice
        // before it is confirmed. Names are joined with "、" and ids with ",". An empty attribute
        // list leaves the dialog untouched and sends no request.
        StringBuffer sb = new StringBuffer();
        StringBuffer sb_id = new StringBuffer();
        // Starts from the base price and adds each chosen value's surcharge: 99 + "20" + "0" gives
        // 119.
        double price = shopLowPirce;
        TLog.e("价格", "1:" + price);
        if (goodsAttrArrayList.size() > 0) {
            for (int i = 0; i < goodsAttrArrayList.size(); i++) {
                sb.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_name + "、");
                sb_id.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_id + ",");
                TLog.e("选择的规格", ":" + goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_name + "价格:" + goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_price);
                TLog.e("价格", "2:" + price);
                if (goodsAttrArrayList.get(i).attr_value != null && goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_price != null) {
                    price += Double.parseDouble(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_price);
                }
            }
            TLog.e("价格", "3:" + price);
            switch (goodsClass) {
                case GENERAL_TYPE_GOODS:
                case SECKILL_TYPE_GOODS:
                    tv_new_price.setText(Utils.getMoeny(price));
                    break;
                case INTEGRAL_TYPE_GOODS:
                    tv_new_price.setText(exchange_integral);
                    break;
            }
            // Drops the trailing separator, so "红、L、" is shown as "红、L".
            if (sb.toString().length() > 0) {
                tv_dialog_select.setText(sb.toString().substring(0, sb.toString().length() - 1));
            }

            TLog.e("selectAttrId", ":" + sb_id.toString());
            String attr_id = "";
            // Strips the trailing comma, so "12,34," becomes "12,34", the form the attribute-price
            // endpoint receives.
            if (sb_id.length() > 0) {
                attr_id = sb_id.substring(0, sb_id.length() - 1);
            }
            TLog.e("selectAttrId", ":" + attr_id);
            // One request is sent per selection change; its response sets the dialog stock and
            // image.
            getGoodsAttrParam(goodsId, attr_id);
        }
    }

    /**
     * 更新选择的商品规格
     */
    public void setGoodsAttrSelect() {
        // Same walk as setGoodsAttrByDialog but over selectedSure, and it writes to the page: the
        // spec label, the page price and goods_attr, which the purchase calls send.
        StringBuffer sb = new StringBuffer();
        StringBuffer sb_id = new StringBuffer();
        double price = shopLowPirce;
        if (goodsAttrArrayList.size() > 0) {
            for (int i = 0; i < goodsAttrArrayList.size(); i++) {
                // Names are joined with spaces and the trailing space is kept, so the page label
                // reads "红 L ".
                sb.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_name + " ");
                sb_id.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_id + ",");
                if (goodsAttrArrayList.get(i).attr_value != null && goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_price != null) {
                    price += Double.parseDouble(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_price);
                }
            }
            switch (goodsClass) {
                case GENERAL_TYPE_GOODS:
                case SECKILL_TYPE_GOODS:
                    tvNewPrice.setText(Utils.getMoeny(price));
                    break;
                case INTEGRAL_TYPE_GOODS:
                    tvNewPrice.setText(exchange_integral);
                    break;
            }
            if (sb.toString().length() > 0) {
                String s = new String(sb);
                tvGuiGe.setText(s);
            }
            // goods_attr changes only here, so it keeps the last confirmed ids until the next
            // confirm or detail load.
            if (sb_id.length() > 0) {
                goods_attr = sb_id.substring(0, sb_id.length() - 1);
            }
        }

    }

    /**
     * 将选择的值存起来
     */
    public void sureGuiGe() {
        // Commits the dialog choice by copying each live index into its confirmed index; it must
        // run before setGoodsAttrSelect.
        if (goodsAttrArrayList.size() > 0) {
            for (int i = 0; i < goodsAttrArrayList.size(); i++) {
                goodsAttrArrayList.get(i).selectedSure = goodsAttrArrayList.get(i).selected;
            }
        }
    }

    /**
     * 图片点击事件
     *
     * @param pic
     */
    public void setListener(final String pic) {
        // Replaces the banner's click listener on each call, so a tap always opens the most
        // recently chosen image in the large-picture screen.
        blGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VgBigPicActivity.startBigPicActivity(context, pic);
            }
        });
    }

    /**
     * @param attrId 商品属性id
     */
    private void getGoodsAttrParam(String goodsId, String attrId) {
        // Asks the server for the stock and gallery of the chosen attribute combination, given as
        // comma-joined value ids.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("goods_id", goodsId);
            jsonObject.put("goods_attr", attrId);
            loadingHud();
            LogUtils.error("jsonObject" + jsonObject.toString());
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Goods/attrprice", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "onFailure " + e.toString());
                    hudDismiss();
                    // On failure the dialog image and the banner tap fall back to the first banner
                    // picture, or to "" when there are no pictures.
                    String url = "";
                    if (pictureList != null && pictureList.size() > 0) {
                        url = pictureList.get(0);
                    }
                    ImageLoaderProxy.getInstance().loadImage(url, imageDialogGoods);
                    setListener(url);
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e(TAG, "onResponse " + response);
                    Result<GoodsAttrprice> resultStr = JSON.parseObject(response, new TypeReference<Result<GoodsAttrprice>>() {
                    }.getType());
                    String url = "";
                    if (pictureList != null && pictureList.size() > 0) {
                        url = pictureList.get(0);
                    }
                    switch (resultStr.code) {
                        case 200:
                            GoodsAttrprice data = resultStr.data;
                            // A success with gallery images uses the first one and shows
                            // product_num as stock. A non-200 result keeps the first banner
                            // picture.
                            if (data.goods_gallery != null && data.goods_gallery.size() > 0) {
                                url = data.goods_gallery.get(0).img_url;
                            }
                            tv_dialog_kucun.setText("库存：" + resultStr.data.product_num + "件");
                            break;
                        default:
                            errorMsg(resultStr);
                            break;
                    }
                    ImageLoaderProxy.getInstance().loadImage(url, imageDialogGoods);
                    setListener(url);
                }
            });

        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param goods_id
     * @param attrvalueId
     * @param key         添加购物车
     */
    private void addShopCart(String goods_id, String attrvalueId, String key, final int num, final boolean isGoCar) {
        // Adds the goods with the chosen value ids and quantity to the cart. isGoCar is true for
        // the buy-now route on ordinary goods, which then opens the cart instead of staying here.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("goods_id", goods_id);
            jsonObject.put("attrvalue_id", attrvalueId);
            jsonObject.put("key", key);
            jsonObject.put("num", num);
            TLog.e(TAG, "ADD_CAR+goods_id=" + goods_id + ",attrvalue_id=" + attrvalueId + ",num=" + num);
            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/Cart/cart_add", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "ADD_CAR+onFailure=" + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    TLog.e(TAG, "ADD_CAR+onResponse=" + response);
                    hudDismiss();
                    Result<String> resultStr = JSON.parseObject(response, new TypeReference<Result<String>>() {
                    }.getType());
                    switch (resultStr.code) {
                        case 200:
                            showSuccessMessage(resultStr.msg);
                            if (isGoCar) {
                                startNewActivity(ShopCarActivity.class);
                            }
                            break;
                        default:
                            errorMsg(resultStr);
                            break;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 添加收藏
     */
    private void addCollect() {
        // Returns early and opens login when no session key is stored; isLogin also refreshes
        // userKey, which the request sends.
        if(isLogin()) return;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", userKey);
            jsonObject.put("goods_id", goodsId);
            loadingHud();
            TLog.e(TAG, "GOODS_ADD+goods_id=" + goodsId);
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Collect/addCollect", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "GOODS_ADD+onFailure=" + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    TLog.e(TAG, "GOODS_ADD+onResponse=" + response);

                    hudDismiss();
                    Result<Integer> resultStr = JSON.parseObject(response, new TypeReference<Result<Integer>>() {
                    }.getType());
                    switch (resultStr.code) {
                        case 200:
                            // On success the icon and state are updated locally and a GOODS_ADD
                            // event carrying the goods id is posted, so list screens can mark the
                            // item as collected.
                            is_attention = 1;
                            imgAttention.setImageResource(R.drawable.ic_collect_select);
                            EventBusBody body = new EventBusBody();
                            body.fromActivity = "GOODS_ADD";
                            body.name = goodsId;
                            EventBus.getDefault().post(body);
                            break;
                        default:
                            errorMsg(resultStr);
                            break;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消收藏
     */
    private void deleteGoods() {
        // Mirror of addCollect: removes the favourite, shows the server message and posts
        // GOODS_CANCLE with the goods id.
        if(isLogin()) return;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", userKey);
            jsonObject.put("goods_id", goodsId);
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Collect/delCollect", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "DEL_GOODS+onFailure=" + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e(TAG, "DEL_GOODS+onResponse=" + response);
                    Result<Integer> resultStr = JSON.parseObject(response, new TypeReference<Result<Integer>>() {
                    }.getType());
                    switch (resultStr.code) {
                        case 200:
                            imgAttention.setImageResource(R.drawable.ic_collect);
                            is_attention = 0;
                            showSuccessMessage(resultStr.msg);
                            EventBusBody body = new EventBusBody();
                            body.fromActivity = "GOODS_CANCLE";
                            body.name = goodsId;
                            EventBus.getDefault().post(body);
                            break;
                        default:
                            errorMsg(resultStr);
                            break;
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Direct purchase for seckill and agent goods. The server's confirmation data is passed whole
     * to the order-confirm screen under "jiesuan_data".
     */
    public void buyItNow(String goodIds, String goodsAttr, int num) {
        if(isLogin()) return ;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", userKey);
            jsonObject.put("goods_id", goodIds);
            jsonObject.put("attrvalue_id", goodsAttr);
            jsonObject.put("num", num);
            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/Buy/confirm_purchase_order", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "BUG_IT_NOW+onFailure=" + e.getMessage());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    TLog.e(TAG, "BUG_IT_NOW+onResponse=" + response);
                    hudDismiss();
                    Result<OrderConfirm> stringResult = JSON.parseObject(response, new TypeReference<Result<OrderConfirm>>() {
                    }.getType());
                    switch (stringResult.code) {
                        case 200:
                            OrderConfirm data = stringResult.data;
                            String recId = "";
                            if (data.cart_list != null && data.cart_list.size() > 0) {
                                for (int i = 0; i < data.cart_list.size(); i++) {
                                    recId = data.cart_list.get(0).goods_list.get(0).rec_id;
                                }
                            }
                            Intent intent = new Intent(context, ConfirmOrderActivity.class);
                            intent.putExtra("jiesuan_data", data);
                            startActivity(intent);
                            break;
                        default:
                            errorMsg(stringResult);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品分享
     */
    private void share() {
        // Requests share content for this goods and passes the result to Utils.share. The response
        // is parsed with Gson using the Type taken from the fastjson TypeReference, unlike the
        // other handlers.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", userKey);//用户key
            jsonObject.put("goods_id", goodsId);//商品id
            loadingHud();
            TLog.e(TAG, "goods_id " + goodsId);
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/goods/share_goods", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "GOODS_SHARE+onFailure=" + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e(TAG, "GOODS_SHARE+onResponse=" + response);
                    Result<GoodsShareResult> stringResult = new Gson().fromJson(response,
                            new TypeReference<Result<GoodsShareResult>>() {
                            }.getType());
                    switch (stringResult.code) {
                        case 200:
                            if (stringResult.data != null) {
                                GoodsShareResult shareResult = stringResult.data;
                                Utils.share(shareResult, context);
                            }
                            break;
                        default:
                            errorMsg(stringResult);
                            break;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Set from a dimension in initView; below this scroll offset the title background is partly
     * transparent.
     */
    private float height = 0;   //小于此高度显示透明到白色
    /**
     * Scroll offset at which the in-page tab strip reaches the title bar; computed in
     * onWindowFocusChanged and 0 until then.
     */
    private float top = 0;   //小于此高度隐藏悬浮索引

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // View positions are only known after layout, so top is computed once focus arrives:
        // rlBottom's top + 10dp + 10dp - 40dp, that is 20dp above rlBottom. At 3x density with
        // getTop 1500, this gives 1500 + 30 + 30 - 120 = 1440.
        top = rlBottom.getTop() + getResources().getDimension(R.dimen.h_dp_10) + getResources().getDimension(R.dimen.h_dp_10) - getResources().getDimension(R.dimen.h_dp_40);
        TLog.e("onWindowFocusChanged", "BottomtitleTop:" + rlBottom.getTop());
    }


    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Stored so that setIndex can tell whether the page is scrolled past the sticky-tab
        // position.
        scollTo = y;
        if (y <= height) {
            // Alpha grows with the offset: with height 700 px, y = 350 gives a scale of 0.5 and an
            // alpha of 127. Past height, the bar is opaque white and the divider line appears.
            float scale = (float) y / height;
            int alpha = (int) (255 * scale);
            rl_title.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            viewTitleLine.setVisibility(View.GONE);
        } else {
            rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
            viewTitleLine.setVisibility(View.VISIBLE);
        }
        // At half the fade distance the title icons switch from the _1 set to the _2 set; y = 350
        // with height 700 still uses _1.
        if (y <= (height * 2 / 4)) {
            imgTitleBack.setImageResource(R.drawable.back_1);
            imgTitleKeFu.setImageResource(R.drawable.goods_kefu_1);
            imgTitleShare.setImageResource(R.drawable.goods_share_1);
        } else {
            imgTitleBack.setImageResource(R.drawable.back_2);
            imgTitleKeFu.setImageResource(R.drawable.goods_kefu_2);
            imgTitleShare.setImageResource(R.drawable.goods_share_2);

        }
        // The floating tab bar is shown once the in-page strip would scroll under the title, and
        // hidden above that point.
        if (y < top) {
            rlBottomTitle.setVisibility(View.GONE);
        } else {
            rlBottomTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 积分兑换
     *
     * @param goodsSuitId 商品id
     * @param goodsAttr   商品属性id
     */
    private void getJiFenBuy(String goodsSuitId, String goodsAttr) {
        // Points exchange for integral goods. The quantity is not sent, since integral goods are
        // limited to one. On success the settlement screen receives the integral class, a cart
        // record id and the confirmation data.
        if (isLogin()) return;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", userKey);
            jsonObject.put("goods_id", goodsSuitId);
            jsonObject.put("attrvalue_id", goodsAttr);
            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/exchange_goods/buy", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("VersionInfo", "onResponse " + response);
                    hudDismiss();
                    Result<OrderConfirm> stringResult = JSON.parseObject(response, new TypeReference<Result<OrderConfirm>>() {
                    }.getType());
                    switch (stringResult.code) {
                        case 200:
                            OrderConfirm data = stringResult.data;
                            String recId = "";
                            // recId is taken from the first goods of the first cart entry and
                            // stays "" when cart_list is null or empty.
                            if (data.cart_list != null && data.cart_list.size() > 0) {
                                for (int i = 0; i < data.cart_list.size(); i++) {
                                    recId = data.cart_list.get(0).goods_list.get(0).rec_id;
                                }
                            }
                            Intent intent = new Intent(context, JieSuanActivity.class);
                            intent.putExtra("GOODS_CLASS", INTEGRAL_TYPE_GOODS);
                            intent.putExtra("rec_id", recId);//购物车选中的id
                            intent.putExtra("jiesuan_data", data);
                            startActivity(intent);
                            break;
                        default:
                            errorMsg(stringResult);
                            break;
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests a chat URL for this goods and the given supplier, then opens it in the
     * customer-service web view.
     */
    private void getKeFuUrl(String id, String supplier_id) {
        if (isLogin()) return;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", userKey);
            jsonObject.put("type", "goods");
            jsonObject.put("id", id);//商品id
            jsonObject.put("supplier_id", supplier_id);
            loadingHud();
            TLog.e(TAG, "KE_FU+id=" + id + ",supplier_id=" + supplier_id);
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/chat/get_chat_url", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "KE_FU+onFailure=" + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    TLog.e(TAG, "KE_FU+onResponse=" + response);
                    hudDismiss();
                    Result<KeFu> stringResult = JSON.parseObject(response, new TypeReference<Result<KeFu>>() {
                    }.getType());
                    switch (stringResult.code) {
                        case 200:
                            Intent intent = new Intent(context, WebViewKeFuActivity.class);
                            intent.putExtra("web_url", stringResult.data.chat_url);
                            context.startActivity(intent);
                            break;
                        default:
                            errorMsg(stringResult);
                            break;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否登录，有key就为登录,true:未登录，false:登录
     */
    private boolean isLogin(){
        // Also refreshes userKey from preferences as a side effect, so callers can send userKey
        // right after this returns false.
        userKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(userKey)) {
            startNewActivity(UserLoginActivity.class);
            return true;
        }
        return false;
    }

    private void getTimer() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Rolls the dialog back to the committed state: the spec text from the page label, the
        // quantity from numGoods and the price from the page price.
        TLog.e("DialogInterface", "onCancel");
        tv_dialog_select.setText(tvGuiGe.getText().toString());
        dialogNumGoods = numGoods;
        tvGoodsNum.setText("" + dialogNumGoods);
        tv_new_price.setText(Utils.getMoeny(Double.parseDouble(tvNewPrice.getText().toString())));
    }

    /**
     * Lists the goods of one shop, whose supplier id comes from the "Shop_id" extra. Users can
     * sort through the tabs, filter by price range in a dialog, switch between one and two
     * columns, and page with pull-to-refresh. Requests are built from the sort, filter, keyword
     * and page fields.
     */
    public static class GoodsListShopActivity extends BaseActivity implements View.OnClickListener {
        public static final String Tag = "GoodsListShopActivity";
        public static final String CAT_ID = "cat_id";
        public static final String SEARCH = "search";
        private ExpandGridView mExpandGridView;
        private Intent mIntent; // 接收上一个界面传过来的信息
        private PullToRefreshScrollView mScrollView; // 商品列表最外层布局
        private View emptyView; // 空布局显示
        private String cat_id = ""; // 商品分类id
        private String keyword = ""; // 关键字
        /**
         * Sort code sent as "order": 4 and 3 are the two arrow states of the first tab, and 2 and
         * 1 belong to the second and third tabs.
         */
        private int ORDER = 4; // 排序方式
        private EditText editSearch; // 搜索框
        /**
         * Stamped into each loaded item's Type, so the adapter reads the column mode from the
         * items themselves.
         */
        private int numColumns = 2; // 展示列表样式 1:单列，2双列
        private ImageView imgTab4; //切换单双列
        private HomeItemGoodsAdapter goodsListAdater; // 全部商品列表适配器
        private TextView tvTab1, tvTab2, tvTab3, tvTab5;
        private ImageView imgTab1, imgTab2, imgTab3, imgTab5;
        public int displayHeight;  //屏幕高度
        private int displayWidth;  //屏幕宽度
        private Dialog dialog; // 价格筛选对话框
        /**
         * Direction of the first tab's arrow. It starts true to match ORDER 4, so the first tap on
         * that tab flips it to false and sends 3.
         */
        private boolean priceIsUp = true; // 价格升序还是降序，true：加载的图标向上，false：加载图标向下
        private boolean xiaoIsUp = true; // 销量升序还是降序，true：加载的图标向上，false：加载图标向下
        private LinearLayout llClick1, llClick2, llClick3, llClick4, llClick5; // 排序方式
        private ArrayList<GoodsDetail> goodsDetailList = new ArrayList<>(); // 商品集合
        private EditText priceLow, priceHig; // 高低价格类型
        /**
         * 1-based page number; pull-down resets it, and pull-up increments it before the request.
         */
        private int curPage = 1; // 默认请求第一页
        private ArrayList<TextView> textViews = new ArrayList<>(); // 顶部label标签
        /**
         * Price bounds sent as typed; an empty string sends no bound.
         */
        private String price_min = ""; // 最低价格
        private String price_max = "";  // 最高价格
        private String supplier_id = "";//店铺id

        @Override
        protected int setContentView() {

            return R.layout.activity_goodslist;
        }

        @Override
        protected void initView() {
            displayHeight = getWindowManager().getDefaultDisplay().getHeight();
            displayWidth = getWindowManager().getDefaultDisplay().getWidth();
            EventBus.getDefault().register(this);
            mIntent = getIntent();
            supplier_id = mIntent.getStringExtra("Shop_id");
            cat_id = mIntent.getStringExtra(CAT_ID) == null ? "" : mIntent.getStringExtra(CAT_ID);
            llClick1 = (LinearLayout) findViewById(R.id.ll_click1);
            llClick1.setOnClickListener(this);
            tvTab1 = (TextView) findViewById(R.id.tv_tab1);
            imgTab1 = (ImageView) findViewById(R.id.img_tab1);
            llClick2 = (LinearLayout) findViewById(R.id.ll_click2);
            llClick2.setOnClickListener(this);
            tvTab2 = (TextView) findViewById(R.id.tv_tab2);
            imgTab2 = (ImageView) findViewById(R.id.img_tab2);
            llClick3 = (LinearLayout) findViewById(R.id.ll_click3);
            llClick3.setOnClickListener(this);
            tvTab3 = (TextView) findViewById(R.id.tv_tab3);
            imgTab3 = (ImageView) findViewById(R.id.img_tab3);
            llClick4 = (LinearLayout) findViewById(R.id.ll_click4);
            llClick4.setOnClickListener(this);
            imgTab4 = (ImageView) findViewById(R.id.img_tab4);
            llClick5 = (LinearLayout) findViewById(R.id.ll_click5);
            llClick5.setOnClickListener(this);
            tvTab5 = (TextView) findViewById(R.id.tv_tab5);
            imgTab5 = (ImageView) findViewById(R.id.img_tab5);
            textViews.add(tvTab1);
            textViews.add(tvTab2);
            textViews.add(tvTab3);
            // Highlights the first tab to match the initial ORDER.
            setCurrentTab(0);
            editSearch = (EditText) findViewById(R.id.et_search);
            editSearch.setOnClickListener(this);
            // A keyword passed in from search pre-fills the box and filters the first load.
            keyword = mIntent.getStringExtra(SEARCH) == null ? "" : mIntent.getStringExtra(SEARCH);
            editSearch.setText(keyword);
            mScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_scroll_view);
            // BOTH enables pull-down refresh and pull-up loading of the next page; the response
            // narrows this to pull-down when there are no more pages.
            mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
            mExpandGridView = (ExpandGridView) findViewById(R.id.gridview_shop);
            mExpandGridView.setNumColumns(numColumns);
            goodsListAdater = new HomeItemGoodsAdapter(context, goodsDetailList);
            emptyView = findViewById(R.id.rl_empty);
            TextView empty_text = (TextView) findViewById(R.id.tv_empty_view);
            empty_text.setText("没有找到商品");
            mExpandGridView.setAdapter(goodsListAdater);
            // Pull-down reloads from page 1, and pull-up requests the next page; the response
            // callback decides whether to clear or append.
            mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                @Override
                public void onPullDownToRefresh(
                        PullToRefreshBase<ScrollView> refreshView) {
                    curPage = 1;
                    getGoodsList();
                }

                @Override
                public void onPullUpToRefresh(
                        PullToRefreshBase<ScrollView> refreshView) {
                    curPage++;
                    getGoodsList();
                }
            });
            mExpandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    TLog.e("GoodsListActivity", "onItemClick:" + goodsDetailList.size());
                    // Guards against taps before any data has loaded; the item's goods id opens
                    // the product screen.
                    if (position >= 0 && goodsDetailList.size() > 0) {

                        GoodsDetailsActivity.start(context, goodsDetailList.get(position).goods_id);
                    }
                }
            });
            // Runs after the display size is read above.
            createDialog();
            findViewById(R.id.rl_car_click).setOnClickListener(this);
        }

        @Override
        protected void initData() {
            getGoodsList();
        }

        /**
         * label标签选中
         *
         * @param id
         */
        private void setCurrentTab(int id) {
            for (int i = 0; i < textViews.size(); i++) {
                if (i == id) {
                    textViews.get(i).setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    textViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                }
            }
        }

        /**
         * 商品列表
         */
        private void getGoodsList() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("order", ORDER);
                jsonObject.put("keyword", keyword);
                // The session key is re-read on every request, so a login elsewhere affects the
                // next page without recreating the screen.
                jsonObject.put("key", SharedPreferenceUtil.getStringData(this, "sesskey", ""));
                jsonObject.put("cur_page", curPage);
                jsonObject.put("price_min", price_min);
                jsonObject.put("price_max", price_max);
                jsonObject.put("supplier_id", supplier_id);
                // Pages hold 12 items each.
                jsonObject.put("per_page", 12);
                // The blocking HUD is used only for the first page; later pages rely on the
                // pull-to-refresh indicator.
                if (curPage == 1) {
                    loadingHud();
                }
                ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Goods_category/supplier_goods_list", jsonObject, new OkHttpCallBack() {
                    @Override
                    public void onFailure(Request request, ApiException e) {
                        TLog.e("VersionInfo", "onFailure " + e.toString());
                        // Stops the refresh indicator. A failed later page steps curPage back, so
                        // the next pull retries it: a failure on page 3 leaves curPage at 2, and
                        // the next pull asks for 3 again.
                        mScrollView.onRefreshComplete();
                        if (curPage == 1) {
                            hudDismiss();
                        } else {
                            curPage--;
                        }
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        mScrollView.onRefreshComplete();
                        // The list is cleared when the first-page response arrives, so on a
                        // pull-down refresh the old items stay visible until replacements come in.
                        if (curPage == 1) {
                            hudDismiss();
                            goodsDetailList.clear();
                        }
                        TLog.e("VersionInfo", "onResponse " + response);

                        Result<ArrayList<GoodsDetail>> stringResult = JSON.parseObject(response, new TypeReference<Result<ArrayList<GoodsDetail>>>() {
                        }.getType());
                        switch (stringResult.code) {
                            case 200:
                                for (int i = 0; i < stringResult.data.size(); i++) {
                                    // Each item gets the current column count before it is added,
                                    // which the adapter uses to pick its item layout.
                                    stringResult.data.get(i).Type = numColumns;
                                }
                                goodsDetailList.addAll(stringResult.data);
                                mExpandGridView.setEmptyView(emptyView);
                                break;
                            default:
                                errorMsg(stringResult);
                                break;
                        }
                        // Without more pages, only pull-down stays enabled, so pull-up cannot
                        // request past the end.
                        if (stringResult.hasmore) {
                            mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        goodsListAdater.notifyDataSetChanged();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * 点击部分集合
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_click1://默认排序
                    // Each tap flips the direction: the first tap from the initial state shows the
                    // down arrow and sends 3, and the next tap sends 4 with the up arrow.
                    priceIsUp = !priceIsUp;
                    setCurrentTab(0);
                    if (priceIsUp) {
                        imgTab1.setImageResource(R.drawable.sj_shang);
                        ORDER = 4;
                    } else {
                        imgTab1.setImageResource(R.drawable.sj_xia);
                        ORDER = 3;
                    }
                    goodsDetailList.clear();
                    curPage = 1;
                    getGoodsList();
                    break;
                case R.id.ll_click2:
                    // Leaving the first tab greys its arrow and sets priceIsUp to false, so the
                    // next tap on the first tab flips it back to true and sends 4.
                    priceIsUp = false;
                    imgTab1.setImageResource(R.drawable.sj_gray);
                    setCurrentTab(1);
                    ORDER = 2;
                    goodsDetailList.clear();
                    curPage = 1;
                    getGoodsList();
                    break;
                case R.id.ll_click3:
                    imgTab1.setImageResource(R.drawable.sj_gray);
                    priceIsUp = false;
                    setCurrentTab(2);
                    ORDER = 1;
                    goodsDetailList.clear();
                    curPage = 1;
                    getGoodsList();
                    break;
                case R.id.ll_click4://单双列切换
                    // The column mode is stored in each item's Type at load time, so switching
                    // clears the list, installs a fresh adapter and reloads from page 1 so that
                    // every item carries the new mode.
                    if (numColumns == 2) {
                        numColumns = 1;
                        imgTab4.setImageResource(R.drawable.list_dan);
                    } else {
                        numColumns = 2;
                        imgTab4.setImageResource(R.drawable.list_shuang);
                    }
                    TLog.e("NumColumns", "：" + mExpandGridView.getNumColumns());
                    goodsDetailList.clear();
                    goodsListAdater.notifyDataSetChanged();
                    curPage = 1;
                    mExpandGridView.setNumColumns(numColumns);
                    goodsListAdater = new HomeItemGoodsAdapter(context, goodsDetailList);
                    mExpandGridView.setAdapter(goodsListAdater);
                    getGoodsList();
                    break;
                case R.id.ll_click5:// 筛选

                    // Opens the price filter sheet built in createDialog.
                    dialog.show();
                    break;
                case R.id.rl_car_click: // 购物车
                    startNewActivity(ShopCarActivity.class);
                    break;
                case R.id.et_search://搜索
                    // Search runs in another screen. Its result comes back as an EventBus event
                    // whose name equals Tag, which onEventMainThread uses to reload.
                    Intent intent = new Intent(context, SearchActivity.class);
                    intent.putExtra("action", Tag);
                    intent.putExtra("search", editSearch.getText().toString());
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }

        /**
         * 创建对话框
         */
        private void createDialog() {

            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(displayWidth, displayHeight);       // 创建LayoutParams对象
            View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_select_price, null);       // 得到加载view
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_body);     // 加载布局
            priceLow = (EditText) view.findViewById(R.id.ed_price_low);
            priceHig = (EditText) view.findViewById(R.id.ed_price_hight);
            // Bottom-anchored full-width sheet, set up the same way as the spec dialog on the
            // detail page.
            dialog = new Dialog(context, R.style.ActionSheetDialogStyle1);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
            view.findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            view.findViewById(R.id.tv_title_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset clears both bounds, greys the filter tab and reloads from page 1,
                    // while the sheet stays open.
                    priceLow.setText("");
                    priceHig.setText("");
                    price_min = priceLow.getText().toString();
                    price_max = priceHig.getText().toString();
                    curPage = 1;
                    tvTab5.setTextColor(getResources().getColor(R.color.text_gray));
                    imgTab5.setImageResource(R.drawable.shaixuan);
                    getGoodsList();
                }
            });
            view.findViewById(R.id.rl_queding).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When both bounds are filled in and reversed, they are swapped before being
                    // applied: low 50 and high 20 become 20 to 50.
                    if (!TextUtils.isEmpty(priceLow.getText().toString()) && !TextUtils.isEmpty(priceHig.getText().toString())) {
                        String mLow = priceLow.getText().toString();
                        String mHi = priceHig.getText().toString();
                        if (Integer.parseInt(mLow) > Integer.parseInt(mHi)) {
                            priceLow.setText(mHi);
                            priceHig.setText(mLow);
                        }
                    }
                    // The filter tab is highlighted when at least one bound is set, and greyed
                    // when both are empty.
                    if (TextUtils.isEmpty(priceLow.getText().toString()) && TextUtils.isEmpty(priceHig.getText().toString())) {
                        tvTab5.setTextColor(getResources().getColor(R.color.text_gray));
                        imgTab5.setImageResource(R.drawable.shaixuan);
                    } else {
                        tvTab5.setTextColor(getResources().getColor(R.color.text_price));
                        imgTab5.setImageResource(R.drawable.shaixuan_1);
                    }
                    // The bounds are applied as typed, including a single bound with the other
                    // left empty, and the list reloads from page 1.
                    price_min = priceLow.getText().toString();
                    price_max = priceHig.getText().toString();
                    curPage = 1;
                    getGoodsList();
                    dialog.dismiss();
                }
            });

        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);

        }

        /**
         * EventBus事件回调
         *
         * @param body EventBusBody实体类
         */
        @Subscribe
        public void onEventMainThread(EventBusBody body) {
            // Only search results addressed to this screen, where the name equals Tag, replace the
            // keyword and reload from page 1.
            if (SearchActivity.Tag.equals(body.fromActivity) && Tag.equals(body.name)) {
                keyword = body.search;
                editSearch.setText(keyword);
                goodsDetailList.clear();
                goodsListAdater.notifyDataSetChanged();
                curPage = 1;
                getGoodsList();
            } else {
                switch (body.fromActivity) {
                    case "Refurbish":
                        // A refresh reloads page 1, and the response clears the old items before
                        // adding the new ones.
                        curPage = 1;
                        getGoodsList();
                        break;
                    case "GOODS_ADD"://EventBus关注商品，返回刷新
                        // Favourite changes from the detail screen update the matching item's
                        // collect flag in place, without a reload.
                        for (int i = 0; i < goodsDetailList.size(); i++) {
                            if (goodsDetailList.get(i).goods_id.equals(body.name)) {
                                goodsDetailList.get(i).collect = 1;
                                goodsListAdater.notifyDataSetChanged();
                            }
                        }
                        break;
                    case "GOODS_CANCLE"://EventBus取消关注商品，返回刷新
                        for (int i = 0; i < goodsDetailList.size(); i++) {
                            if (goodsDetailList.get(i).goods_id.equals(body.name)) {
                                goodsDetailList.get(i).collect = 0;
                                goodsListAdater.notifyDataSetChanged();
                            }

                        }
                        break;
                }
            }
        }
    }
}
