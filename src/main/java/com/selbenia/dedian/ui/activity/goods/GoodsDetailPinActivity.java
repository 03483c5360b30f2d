/*
 * Shows a group-buy product page and drives its orders, cart, follow and share requests. initView
 * binds the views and starts a one-second Timer. initData then builds the three tab fragments and
 * the spec dialog and requests the product detail, whose response fills the banner, prices, team
 * list, shop block and attribute list. Choosing attributes has two stages: the dialog writes each
 * attribute's selected index and reprices only the dialog, and confirming copies it to
 * selectedSure, reprices the page and rebuilds the goods_attr id string used by checkout and cart.
 * Scrolling fades the title bar and toggles a second tab bar, and EventBus events keep the follow
 * icon in step.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.GoodsAttribute;
import com.selbenia.dedian.http.Bean.GoodsAttrprice;
import com.selbenia.dedian.http.Bean.GoodsConfir;
import com.selbenia.dedian.http.Bean.GoodsDetailPinTuan;
import com.selbenia.dedian.http.Bean.GoodsParam;
import com.selbenia.dedian.http.Bean.GoodsShareResult;
import com.selbenia.dedian.http.Bean.KeFu;
import com.selbenia.dedian.http.Bean.OrderConfirm;
import com.selbenia.dedian.http.Bean.PinGoodsList;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.Shop;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.WebViewKeFuActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.order.JieSuanPinActivity;
import com.selbenia.dedian.ui.adapter.GoodsAttrSelectAdapter;
import com.selbenia.dedian.ui.adapter.GoodsPinListAdapter;
import com.selbenia.dedian.ui.fragment.GoodsPinContentFragment;
import com.selbenia.dedian.ui.fragment.GoodsPinDiscussFragment;
import com.selbenia.dedian.ui.fragment.GoodsPinParamFragment;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.KefuUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.BannerLayout;
import com.selbenia.dedian.view.CircleImageView;
import com.selbenia.dedian.view.DialogPinFragmentWindow;
import com.selbenia.dedian.view.ExpandListView;
import com.selbenia.dedian.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class GoodsDetailPinActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener, DialogInterface.OnCancelListener {


    private final String TAG = GoodsDetailPinActivity.class.getSimpleName();
    /**
     * Session key, re-read from the "sesskey" preference on every click and in the team adapter's
     * goPin; an empty value means no login and sends the user to UserLoginActivity.
     */
    private String userKey;

    /**
     * Intent extra keys read in initView. goodsId is used by the cart, follow, share and
     * attribute-price requests, and groupId by the detail, checkout and team-list requests.
     */
    public static final String GOODS_ID = "goods_id";
    public static final String GOODS_CLASS = "goods_class";
    public static final String GROUP_ID = "group_id";

    /**
     * These empty defaults are replaced in initView by whatever the launching intent carries.
     */
    public String goodsId = "";
    public String groupId = "";

    private Intent mIntent;

    /**
     * Filled from the detail response and shared by reference with attrSelectAdatper, so it is
     * cleared and refilled in place and never reassigned. In each entry, selected is the dialog's
     * current choice and selectedSure is the confirmed choice; both index into that entry's
     * attr_value list.
     */
    public ArrayList<GoodsAttribute> goodsAttrArrayList = new ArrayList<>();     //商品规格属性

    /**
     * Comma-joined attr_value_id values of the confirmed choices, for example "3,7", built by
     * setGoodsAttrSelect. It is sent as attrvalue_id to checkout and cart, and stays "" while the
     * product has no attributes.
     */
    private String goods_attr = "";

    private LinearLayout llTime;

    /**
     * 底部栏
     **/
    private ArrayList<TextView> textViews = new ArrayList<>();
    /**
     * Second copy of the tab bar (the _view widgets). setCurrentTab styles it exactly like the
     * first set, and its clicks map to the same indices.
     */
    private ArrayList<TextView> textViews_view = new ArrayList<>();
    private LinearLayout llSelect0, llSelect0_view;
    private LinearLayout llSelect1, llSelect1_view;
    private LinearLayout llSelect2, llSelect2_view;
    private TextView tvHotSort, tvHotSort_view;
    private TextView tvRecentSort, tvRecentSort_view;
    private TextView tvSmartSort, tvSmartSort_view;
    private View line0, line1, line2, line0_view, line1_view, line2_view;
    private FrameLayout contentFrame;

    /**
     * 中间栏布局
     **/
    private RelativeLayout rl_title;
    private RelativeLayout rlBlTitle;
    private BannerLayout blGoods;
    private TextView tvNewPrice;
    private TextView tvOldPrice;
    private TextView tvGuiGe;
    private TextView tvGoodsName;
    private TextView tvNum;
    private TextView tvClass;
    private View viewTitleLine;
    private TextView tvGoodsElse;
    /**
     * Scroll distance in px over which the title bar goes from transparent to opaque white. It is
     * loaded from a dimension resource in initView.
     */
    private float height = 0;    //距离顶部多少个px就不再执行渐变
    /**
     * Scroll offset from which the second tab bar rlBottomTitle is shown. setIndex also uses it as
     * the scroll position to snap back to; it is set in onWindowFocusChanged.
     */
    private float top = 0; //多少就不再执行底部隐藏显示
    private RelativeLayout rlBottom;
    private RelativeLayout rlBottomTitle;
    /**
     * Last vertical scroll offset reported by onScrollChanged, read by setIndex.
     */
    private int scollTo = 0;

    /**
     * 商品详情图片列表中间轮播图
     **/
    private ArrayList<String> pictureList = new ArrayList<>();

    /**
     * 中间顶部的3个按钮
     **/
    private TextView tvGuiGe0;//规格
    private RelativeLayout rlShop;
    private CircleImageView imgShop;
    private TextView tvShopName;
    private LinearLayout llXinYong;//信用等级
    private LinearLayout llShopTag;//店铺标签
    private TextView tvXiaoLiang;
    private TextView tvChanpin;
    private ObservableScrollView observableScrollView;
    /**
     * rl_shop_car, the standalone buy/cart button shown only when single_buy is 1; not the same
     * view as rlShop, which is the shop info block.
     */
    private RelativeLayout RlShop;
    private RelativeLayout llSelect;

    /**
     * Drives the countdown and the team timers through task; it is cancelled in onDestroy.
     */
    private Timer timer;

    private TextView tvTeamNum, tvPinNum;
    private ExpandListView expandTeamListView;
    private LinearLayout llTeamList;
    private ImageView imgAttention;//是否关注

    private ImageView imgTitleBack;//顶部返回
    private ImageView imgTitleKeFu;//顶部客服
    private ImageView imgTitleShare;//顶部分享

    private GoodsPinDiscussFragment goodsDiscussFragment;
    private GoodsPinContentFragment goodsContentFragment;
    private GoodsPinParamFragment goodsParamFragment;
    private BaseFragment mCurrentFragment;
    private FragmentManager mFragmentManager;
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    private int mIndex = 0;

    private GoodsPinListAdapter teamAdapter;

    /**
     * numGoods is the confirmed quantity shown in tvNum and sent to the cart. dialogNumGoods is
     * the value being edited in the dialog and is reset to numGoods when the dialog is cancelled.
     */
    private int numGoods = 1;         //上次选择的个数
    private int dialogNumGoods = 1;  //dialog输入的个数

    private TextView tvGoodsPrice;
    private TextView tvPinPrice;

    /**
     * dialog内容
     **/
    private Dialog dialog;
    /**
     * Screen size captured in initView; createDialog reads it to size the dialog body.
     */
    public int displayHeight;
    private int displayWidth;
    private CircleImageView imageDialogGoods;
    public GoodsAttrSelectAdapter attrSelectAdatper;
    private TextView tv_dialog_select;
    private TextView tv_dialog_kucun;
    private TextView tv_new_price;
    private ExpandListView lvGoodsAttr;
    private TextView tvGuiGe1;
    private EditText tvGoodsNum;
    /**
     * Base prices from the detail response, before attribute surcharges. Every repricing starts
     * again from these values, so surcharges are never added twice.
     */
    private double groupLowPirce;//最低团价
    private double shopLowPirce;//最低店内价格


    //团长时间
    private TextView tvDay, tvHour, tvMin, tvSec;
    /**
     * Seconds left on the page countdown. The detail response sets it and task lowers it by one
     * per tick while it is not negative.
     */
    private long restTime = 0;
    /**
     * Scratch fields that getTimer fills from restTime on each tick.
     */
    private int DAY = 0;
    private int HOUR = 0;
    private int MINUTE = 0;
    private int SECOND = 0;

    /**
     * Follow state from the server. The follow click calls addCollect only when this is 0; any
     * other value, including the initial -1, calls del.
     */
    private int is_attention = -1;           //商品是否已被收藏(0:不是,1:是)

    private String exchange_integral;

    /**
     * Open teams shown by teamAdapter, which holds this same list. Each entry's reset_time is set
     * from server times and then lowered once per second by task.
     */
    private ArrayList<PinGoodsList> teamlist = new ArrayList<>();      //商品的团列表

    /**
     * Shop id from the detail response. "0" puts an image span before the product name, and an
     * empty value stops the jump to the shop page.
     */
    private String supplier_id;


    @Override
    protected int setContentView() {
        // Layout resource that BaseActivity inflates for this screen.
        return R.layout.activity_goodsdetail_pin;
    }

    @Override
    protected void initView() {

        // Paired with the unregister call in onDestroy; it lets onEventMainThread receive
        // EventBusBody posts.
        EventBus.getDefault().register(this);

        mIntent = getIntent();
        goodsId = mIntent.getStringExtra(GOODS_ID);
        groupId = mIntent.getStringExtra(GROUP_ID);

        llTime = (LinearLayout) findViewById(R.id.ll_time);
        llTeamList = (LinearLayout) findViewById(R.id.ll_team_list);


        expandTeamListView = (ExpandListView) findViewById(R.id.elv_team);
        // Team rows call goPin to join an existing team. Without a session key this opens the
        // login screen; otherwise it opens PinTuanActivity, passing team_id under the extra
        // "TEAD_ID".
        teamAdapter = new GoodsPinListAdapter(context, teamlist) {
            @Override
            public void goPin(PinGoodsList goodsList) {
                // Read when the row is tapped rather than cached, so a login done after the page
                // opened is seen.
                userKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
                if (TextUtils.isEmpty(userKey)) {
                    startNewActivity(UserLoginActivity.class);
                } else {
                    Intent intent = new Intent(context, PinTuanActivity.class);
                    intent.putExtra("TEAD_ID", goodsList.team_id);
                    context.startActivity(intent);
                }
            }
        };

        expandTeamListView.setAdapter(teamAdapter);

        tvTeamNum = (TextView) findViewById(R.id.tv_team_num);

        tvDay = (TextView) findViewById(R.id.tv_day);
        tvHour = (TextView) findViewById(R.id.tv_hour);
        tvMin = (TextView) findViewById(R.id.tv_min);
        tvSec = (TextView) findViewById(R.id.tv_sec);

        tvGuiGe0 = (TextView) findViewById(R.id.tv_guige_0);

        displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        rlBlTitle = (RelativeLayout) findViewById(R.id.rl_bl_title_click);

        // Sizes the banner container to 550/750 of the screen width. On a 1080 px wide screen that
        // is 1080*550/750 = 792 px; multiplying before dividing keeps the integer result from
        // truncating early.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rlBlTitle.getLayoutParams();
        layoutParams2.height = width * 550 / 750;
        rlBlTitle.setLayoutParams(layoutParams2);

        imgAttention = (ImageView) findViewById(R.id.img_attention);
        rlShop = (RelativeLayout) findViewById(R.id.rl_shop);
        imgShop = (CircleImageView) findViewById(R.id.img_shop);
        llXinYong = (LinearLayout) findViewById(R.id.ll_xinyong);
        llShopTag = (LinearLayout) findViewById(R.id.ll_shop_tag);
        tvXiaoLiang = (TextView) findViewById(R.id.tv_xiao_liang);
        tvChanpin = (TextView) findViewById(R.id.tv_chanpin);

        imgTitleBack = (ImageView) findViewById(R.id.img_goods_back);
        imgTitleKeFu = (ImageView) findViewById(R.id.img_goods_kefu);
        imgTitleShare = (ImageView) findViewById(R.id.img_goods_share);

        blGoods = (BannerLayout) findViewById(R.id.bl_goods);
        tvNewPrice = (TextView) findViewById(R.id.tv_new_price);
        tvOldPrice = (TextView) findViewById(R.id.tv_old_price);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvGoodsElse = (TextView) findViewById(R.id.tv_goods_else);
        viewTitleLine = findViewById(R.id.view_goods_title_line);
        // The dimension is returned in px, which is the same unit as the scroll offsets compared
        // against it in onScrollChanged.
        height = getResources().getDimension(R.dimen.h_dp_350);

        rl_title = (RelativeLayout) findViewById(R.id.view_title);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        rlBottomTitle = (RelativeLayout) findViewById(R.id.view_bottom_title);

        observableScrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        observableScrollView.setScrollViewListener(this);

        findViewById(R.id.rl_go_team).setOnClickListener(this);


        RlShop = (RelativeLayout) findViewById(R.id.rl_shop_car);
        RlShop.setOnClickListener(this);

        findViewById(R.id.layout_shops).setOnClickListener(this);
        tvGuiGe = (TextView) findViewById(R.id.tv_guige);
        tvNum = (TextView) findViewById(R.id.tv_num);
        // Shows the initial confirmed quantity, "1件".
        tvNum.setText(numGoods + "件");
        tvClass = (TextView) findViewById(R.id.tv_class);
        llSelect = (RelativeLayout) findViewById(R.id.ll_select);
        llSelect.setOnClickListener(this);
        tvClass.setText("¥");
        findViewById(R.id.ll_boom).setVisibility(View.VISIBLE);


        imgAttention.setOnClickListener(this);

        imgTitleKeFu.setOnClickListener(this);
        imgTitleShare.setOnClickListener(this);

        findViewById(R.id.rl_gocar).setOnClickListener(this);
        findViewById(R.id.rl_attention).setOnClickListener(this);


        findViewById(R.id.rl_pintuan_click).setOnClickListener(this);
        tvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        tvPinPrice = (TextView) findViewById(R.id.tv_pin_price);
        tvPinNum = (TextView) findViewById(R.id.tv_pin_num);


        // Runs task on the Timer's own thread, first after one second and then every second; task
        // moves its work onto the UI thread.
        timer = new Timer();
        timer.schedule(task, 1000, 1000);// 1秒后开始执行，每隔一秒执行一次
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        top = rlBottom.getTop() + getResources().getDimension(R.dimen.h_dp_10)
                + getResources().getDimension(R.dimen.h_dp_10) - getResources().getDimension(R.dimen.h_dp_40);

        TLog.e("onWindowFocusChanged", "BottomtitleTop:" + rlBottom.getTop());

    }

    /**
     * 顶部监听
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        scollTo = y;
        if ((float) y <= height) {
            // Alpha grows in proportion to y, from 0 at the top up to 255 at y = height; the cast
            // truncates it.
            rl_title.setBackgroundColor(Color.argb((int) (255 * ((float) y / height)), 255, 255, 255));
            viewTitleLine.setVisibility(View.GONE);
        } else {
            rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255));

            viewTitleLine.setVisibility(View.VISIBLE);
        }

        if ((float) y <= height * 2 / 4) {
            imgTitleBack.setImageResource(R.drawable.back_1);
            imgTitleKeFu.setImageResource(R.drawable.goods_kefu_1);
            imgTitleShare.setImageResource(R.drawable.goods_share_1);
        } else {
            imgTitleBack.setImageResource(R.drawable.back_2);
            imgTitleKeFu.setImageResource(R.drawable.goods_kefu_2);
            imgTitleShare.setImageResource(R.drawable.goods_share_2);
        }

        // Below top the second tab bar is hidden, so only the in-page tab bar shows.
        if ((float) y < top) {
            rlBottomTitle.setVisibility(View.GONE);
        } else {
            rlBottomTitle.setVisibility(View.VISIBLE);
        }
    }

    // ======================底部栏操作=========================

    //1.初始化fragment
    private void initAllFragment() {

        //商品述说
        //商品详情
        //商品评论
        llSelect0 = (LinearLayout) findViewById(R.id.ll_select0);
        llSelect1 = (LinearLayout) findViewById(R.id.ll_select1);
        llSelect2 = (LinearLayout) findViewById(R.id.ll_select2);

        tvHotSort = (TextView) findViewById(R.id.tv_hot_sort);
        tvRecentSort = (TextView) findViewById(R.id.tv_recent_sort);
        tvSmartSort = (TextView) findViewById(R.id.tv_smart_sort);

        contentFrame = (FrameLayout) findViewById(R.id.contentFrame);

        line0 = findViewById(R.id.tv_hot_sort_underline);
        line1 = findViewById(R.id.tv_recent_sort_underline);
        line2 = findViewById(R.id.tv_smart_sort_underline);

        // Positions in textViews and viewLines must match the mFragments positions, because
        // setCurrentTab and setIndex use one index for all of them.
        textViews.add(tvHotSort);
        textViews.add(tvRecentSort);
        textViews.add(tvSmartSort);
        // viewLines and viewLines_view are declared further down, but as field initializers they
        // are created before any method runs.
        viewLines.add(line0);
        viewLines.add(line1);
        viewLines.add(line2);

        llSelect0_view = (LinearLayout) findViewById(R.id.ll_select0_view);
        llSelect1_view = (LinearLayout) findViewById(R.id.ll_select1_view);
        llSelect2_view = (LinearLayout) findViewById(R.id.ll_select2_view);

        tvHotSort_view = (TextView) findViewById(R.id.tv_hot_sort_view);
        tvRecentSort_view = (TextView) findViewById(R.id.tv_recent_sort_view);
        tvSmartSort_view = (TextView) findViewById(R.id.tv_smart_sort_view);

        line0_view = findViewById(R.id.tv_hot_sort_underline_view);
        line1_view = findViewById(R.id.tv_recent_sort_underline_view);
        line2_view = findViewById(R.id.tv_smart_sort_underline_view);

        textViews_view.add(tvHotSort_view);
        textViews_view.add(tvRecentSort_view);
        textViews_view.add(tvSmartSort_view);
        viewLines_view.add(line0_view);
        viewLines_view.add(line1_view);
        viewLines_view.add(line2_view);

        goodsContentFragment = new GoodsPinContentFragment();
        goodsParamFragment = new GoodsPinParamFragment();
        goodsDiscussFragment = new GoodsPinDiscussFragment();
        mFragments.add(goodsContentFragment);
        mFragments.add(goodsParamFragment);
        mFragments.add(goodsDiscussFragment);
        llSelect0.setOnClickListener(this);
        llSelect1.setOnClickListener(this);
        llSelect2.setOnClickListener(this);

        llSelect0_view.setOnClickListener(this);
        llSelect1_view.setOnClickListener(this);
        llSelect2_view.setOnClickListener(this);

        // Shows the content tab first without going through switchFragment.
        setFistFragment(0);
    }

    //2.首次加载fragment
    private void setFistFragment(final int index) {
        // Sets mCurrentFragment so switchFragment can later tell a repeat tap from a real switch.
        mCurrentFragment = mFragments.get(index);
        mFragmentManager.beginTransaction().replace(R.id.contentFrame, mCurrentFragment).commit();
        setCurrentTab(index);
    }

    //3.判断所点击的是当前显示的Fragment还是其他Fragment
    public void switchFragment(BaseFragment targetFragment) {
        // Only reference equality is checked, so tapping the tab that is already showing does
        // nothing.
        if (mCurrentFragment != targetFragment) {
            mFragmentManager.beginTransaction().addToBackStack(null);
            // replace removes the fragment that was showing, so returning to a tab builds its view
            // again.
            mFragmentManager.beginTransaction().replace(R.id.contentFrame, targetFragment).commit();
            mCurrentFragment = targetFragment;
        }
    }

    //设置当前页
    public void setIndex(int index) {

        mIndex = index;

        // If the page is scrolled past top, it snaps back so the new tab's content starts just
        // under the tab bar. For example, with scollTo = 2000 and top = 1200 it scrolls to 1200;
        // at 800 it stays where it is.
        if (scollTo > top) {
            observableScrollView.scrollTo(0, (int) top);
        }

        switchFragment(mFragments.get(mIndex));

        setCurrentTab(mIndex);
    }


    private ArrayList<View> viewLines = new ArrayList<>();//下标横线
    private ArrayList<View> viewLines_view = new ArrayList<>();//下标横线

    /**
     * Highlights the tab at index in green and greys the others, in both tab bars. The loop runs
     * over viewLines.size(), so all four lists must be the same length; an index outside 0..2
     * greys every tab.
     */
    private void setCurrentTab(int index) {

        for (int i = 0; i < viewLines.size(); i++) {
            if (i == index) {
                textViews.get(i).setTextColor(getResources().getColor(R.color.green_1));
                viewLines.get(i).setVisibility(View.VISIBLE);

                textViews_view.get(i).setTextColor(getResources().getColor(R.color.green_1));
                viewLines_view.get(i).setVisibility(View.VISIBLE);
            } else {
                textViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                viewLines.get(i).setVisibility(View.INVISIBLE);

                textViews_view.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                viewLines_view.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    // =======================底部栏操作-end =======================


    @Override
    protected void initData() {

        mFragmentManager = getSupportFragmentManager();
        initAllFragment();
        createDialog();
        // This local variable hides the userKey field; the field is left unchanged.
        String userKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        getGoodsDetail(groupId, userKey);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here balances the register call in initView. Cancelling the timer stops
        // task from posting further UI updates after the activity is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (timer != null) timer.cancel();
    }


    @Subscribe
    public void onEventMainThread(EventBusBody event) {
        if (event.fromActivity.equals("Refurbish")) {
            String userKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
            getGoodsDetail(groupId, userKey);
        } else if (event.fromActivity.equals("GOODS_ADD")) {
            if (goodsId.equals(event.name)) {
                imgAttention.setImageResource(R.drawable.guaizhu_gds_qian);
                is_attention = 1;
            }
        } else if (event.fromActivity.equals("GOODS_CANCLE")) {
            if (goodsId.equals(event.name)) {
                imgAttention.setImageResource(R.drawable.guanzhu_gds_hou);
                is_attention = 0;
            }
        }

    }


    /**
     * Replaced every time the dialog image changes, so a tap on the image opens VgBigPicActivity
     * with the URL currently shown.
     */
    public void setListener(final String img) {
        imageDialogGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VgBigPicActivity.startBigPicActivity(context, img);
            }
        });
    }

    /**
     * Loads the product detail for a group id and session key; the callback fills most of the
     * page. An exception thrown while building the JSON request body is caught and printed.
     */
    private void getGoodsDetail(String groupId, String key) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", groupId);
            jsonObject.put("key", key);

            // Each callback path calls hudDismiss, so the loading indicator always closes.
            super.loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/pintuan/pintuan_info", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("VersionInfo", "onResponse " + response);


                    // The TypeReference keeps the generic type, so result.data is parsed as a
                    // GoodsDetailPinTuan.
                    Result<GoodsDetailPinTuan> result =
                            JSON.parseObject(response, new TypeReference<Result<GoodsDetailPinTuan>>() {
                            }.getType());

                    // Cleared before the code check, so a reload that returns a non-200 code
                    // leaves the attribute list empty.
                    goodsAttrArrayList.clear();

                    if (result.code == 200) {
                        pictureList.clear();
                        // The banner is updated only when the album has images; otherwise it keeps
                        // any images it already has.
                        if (result.data != null && result.data.album != null && result.data.album.size() > 0) {
                            pictureList.addAll(result.data.album);
                            blGoods.setViewUrls(pictureList);
                        }

                        // 0 shows the not-followed icon; any other value shows the followed icon.
                        is_attention = result.data.is_attention;
                        if (is_attention == 0) {
                            imgAttention.setImageResource(R.drawable.guanzhu_gds_hou);
                        } else {
                            imgAttention.setImageResource(R.drawable.guaizhu_gds_qian);

                        }

                        supplier_id = result.data.supplier_id;
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        // Products whose supplier_id is "0" get an image span from BitmapUtil
                        // placed before the name.
                        if ("0".equals(supplier_id)) {

                            builder.append(BitmapUtil.setImageSpan(context));
                        }
                        builder.append("" + result.data.group_name);
                        tvGoodsName.setText(builder);

                        // For example, sell_num 120, default_unit "件" and tags A and B give
                        // "已售：120件  A  B".
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("已售：" + result.data.sell_num + result.data.default_unit);
                        if (result.data.goods_tag != null && result.data.goods_tag.size() > 0) {
                            for (int i = 0; i < result.data.goods_tag.size(); i++) {
                                stringBuffer.append("  " + result.data.goods_tag.get(i).tag_name);
                            }

                        }
                        tvGoodsElse.setText(stringBuffer);

                        if (result.data.attribute != null) {
                            goodsAttrArrayList.addAll(result.data.attribute);
                        }
                        // Stores the base prices for later repricing. The local copies get the
                        // surcharge of the first value of each attribute: group_price 50 with
                        // first-value prices "5" and "2.5" gives 57.5.
                        shopLowPirce = result.data.shop_price;
                        double shopPrice = shopLowPirce;
                        //团价
                        groupLowPirce = result.data.group_price;
                        double groupPrice = groupLowPirce;

                        if (goodsAttrArrayList.size() > 0) {
                            for (int i = 0; i < goodsAttrArrayList.size(); i++) {

                                // An attribute is skipped when its value list is null, its first
                                // value is null, or its price is empty.
                                if (goodsAttrArrayList.get(i).attr_value != null && goodsAttrArrayList.get(i).attr_value.get(0) != null && !TextUtils.isEmpty(goodsAttrArrayList.get(i).attr_value.get(0).attr_value_price)) {
                                    //规格
                                    shopPrice += Double.parseDouble(goodsAttrArrayList.get(i).attr_value.get(0).attr_value_price);
                                    groupPrice += Double.parseDouble(goodsAttrArrayList.get(i).attr_value.get(0).attr_value_price);

                                }
                            }
                            // setGoodsAttrByDiaolg reprices the dialog from the selected indices
                            // and requests stock and image. setGoodsAttrSelect then sets tvGuiGe
                            // and goods_attr from selectedSure; the price lines below overwrite
                            // the page prices it writes with the first-value sums.
                            setGoodsAttrByDiaolg();

                            setGoodsAttrSelect();
                            tvGuiGe0.setVisibility(View.VISIBLE);
                            findViewById(R.id.img_dialog_open).setVisibility(View.VISIBLE);

                        } else {
                            findViewById(R.id.img_dialog_open).setVisibility(View.GONE);

                            tvGuiGe0.setText("");
                            tvGuiGe0.setVisibility(View.GONE);
                            tvGuiGe1.setText("");

                            if (pictureList.size() > 0) {
                                ImageLoaderProxy.getInstance().loadImage(pictureList.get(0), imageDialogGoods);

                                setListener(pictureList.get(0));
                            }
                            tv_dialog_kucun.setText("库存：" + result.data.goods_number + "件");
                        }

                        // onClick and onCancel later parse tvNewPrice back with
                        // Double.parseDouble, so this text must stay a plain number; the "¥" is a
                        // separate view.
                        tvNewPrice.setText(Utils.getMoeny(groupPrice));
                        tvPinNum.setText(result.data.group_num + "人成团");
                        tvTeamNum.setText(result.data.ongoing_team_num + "人正在拼单");

                        // Plain double concatenation, so 57.5 shows as "¥57.5".
                        tvPinPrice.setText("¥" + groupPrice);
                        tvGoodsPrice.setText("¥" + shopPrice);
                        // When both are positive, goods_promote wins because it is assigned
                        // second. When neither is positive, restTime keeps the value it already
                        // had.
                        if (result.data.goods_is_buy > 0) {
                            restTime = result.data.goods_is_buy;
                        }
                        if (result.data.goods_promote > 0) {
                            restTime = result.data.goods_promote;
                        }
                        if (restTime > 0) {
                            llTime.setVisibility(View.VISIBLE);
                        } else {
                            llTime.setVisibility(View.GONE);
                        }
                        // The struck-through old price is the base shop_price, without any
                        // attribute surcharge.
                        setTextDle(tvOldPrice, "¥" + result.data.shop_price);
                        teamlist.clear();
                        if (result.data.team_list != null && result.data.team_list.size() > 0) {
                            for (int i = 0; i < result.data.team_list.size(); i++) {
                                // Remaining seconds are taken from the server's own end and
                                // current times, so the device clock has no effect. For example,
                                // end_time 1000 and current_time 400 give 600, which task then
                                // counts down.
                                result.data.team_list.get(i).reset_time = result.data.team_list.get(i).end_time - result.data.team_list.get(i).current_time;
                            }
                            teamlist.addAll(result.data.team_list);
                            llTeamList.setVisibility(View.VISIBLE);
                        } else {
                            llTeamList.setVisibility(View.GONE);
                        }

                        // The adapter holds teamlist itself, so a notify is enough to redraw it
                        // after the list is refilled.
                        teamAdapter.notifyDataSetChanged();
                        if (1 == result.data.single_buy) {
                            RlShop.setVisibility(View.VISIBLE);
                        } else {
                            RlShop.setVisibility(View.GONE);
                        }


                        // The shop block is shown only when supplier_info exists and its value is
                        // non-empty; otherwise rlShop is hidden.
                        if (result.data.supplier_info != null && !TextUtils.isEmpty(result.data.supplier_info.value)) {
                            ImageLoaderProxy.getInstance().loadImage(result.data.supplier_info.shop_logo, imgShop, R.drawable.defalt_shop);

                            // Old stars and tags are removed before new ones are added, so reloads
                            // such as "Refurbish" do not duplicate them.
                            llXinYong.removeAllViews();
                            BitmapUtil.starLine(context, llXinYong, result.data.supplier_info.star,
                                (int) (getResources().getDimension(R.dimen.txtSize_14)),
                                (int) (getResources().getDimension(R.dimen.txtSize_14)));

                            tvXiaoLiang.setText("销量 " + result.data.supplier_info.sale_num);
                            tvChanpin.setText("产品 " + result.data.supplier_info.product_num);

                            llShopTag.removeAllViews();
                            if (result.data.supplier_info.tag.size() > 0) {
                                BitmapUtil.shopTagLine(context, llShopTag, result.data.supplier_info.tag.size(),
                                    (int) (getResources().getDimension(R.dimen.txtSize_9)),
                                    (int) (getResources().getDimension(R.dimen.txtSize_9)),
                                    result.data.supplier_info.tag);
                            }
                            rlShop.setVisibility(View.VISIBLE);
                        } else {
                            rlShop.setVisibility(View.GONE);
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


    /**
     * Strikes through the whole string by spanning the range 0 to its length.
     */
    private void setTextDle(TextView textView, String oldPirce) {
        SpannableString spannableString = new SpannableString(oldPirce);
        spannableString.setSpan(new StrikethroughSpan(), 0, oldPirce.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }


    /**
     * 创建规格选择dialog
     */
    private void createDialog() {
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(displayWidth, displayHeight * 3 / 4);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_goodsdetail_pin, null);
        LinearLayout ll_body = (LinearLayout) view.findViewById(R.id.ll_body);
        tvGuiGe1 = (TextView) view.findViewById(R.id.tv_guige_dialog0);
        ll_body.setLayoutParams(linearParams);
        ((TextView) view.findViewById(R.id.tv_class1)).setText("¥");

        lvGoodsAttr = (ExpandListView) view.findViewById(R.id.lv_goods_attr);

        tv_dialog_select = (TextView) view.findViewById(R.id.tv_select_guige);
        tv_dialog_kucun = (TextView) view.findViewById(R.id.tv_dialog_kucun);
        tv_new_price = (TextView) view.findViewById(R.id.tv_newprice);
        imageDialogGoods = (CircleImageView) view.findViewById(R.id.img_dialog_goods);
        imageDialogGoods.setRatio(1.85f);
        imageDialogGoods.setImageRadius(1);
        //数量
        tvGoodsNum = (EditText) view.findViewById(R.id.tv_goods_num);

        // The plus, minus, close and confirm buttons all go to this activity's onClick.
        view.findViewById(R.id.tv_goods_num_jian).setOnClickListener(this);
        view.findViewById(R.id.tv_goods_num_jia).setOnClickListener(this);
        view.findViewById(R.id.dialog_close).setOnClickListener(this);
        view.findViewById(R.id.rl_queding).setOnClickListener(this);

        // The adapter shares goodsAttrArrayList. setSelect ignores its arguments and reprices the
        // dialog from each attribute's selected index, which the adapter is expected to have
        // updated.
        attrSelectAdatper = new GoodsAttrSelectAdapter(context, goodsAttrArrayList) {
            @Override
            public void setSelect(String value, GoodsParam goodsParam) {
                setGoodsAttrByDiaolg();

            }
        };
        lvGoodsAttr.setAdapter(attrSelectAdatper);

        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        // Back, an outside tap or dialog.cancel() run onCancel, which rolls the dialog display
        // back. The confirm path calls dismiss(), which does not run onCancel.
        dialog.setOnCancelListener(this);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Anchors the dialog to the bottom at full width, like a bottom sheet.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }


    /**
     * Opens the team-list dialog fragment, passing groupId and goodsId as arguments.
     */
    private void showPinListDialog() {
        DialogPinFragmentWindow dialogFragmentWindow = new DialogPinFragmentWindow();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DialogPinFragmentWindow.PIN_LIST_GROUPID, groupId);
        bundle.putSerializable(DialogPinFragmentWindow.PIN_LIST_GOODSID, goodsId);
        dialogFragmentWindow.setArguments(bundle);
        dialogFragmentWindow.show(((BaseActivity) context).getSupportFragmentManager(), "");
    }


    @Override
    public void onClick(View v) {
        userKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        switch (v.getId()) {
            case R.id.rl_go_team:
                //去开团
                if (TextUtils.isEmpty(userKey)) {
                    startNewActivity(UserLoginActivity.class);
                } else {
                    // team_id "0" starts a new team, using the confirmed attribute ids in
                    // goods_attr.
                    GoJieSuan(groupId, goods_attr, userKey, "0");
                }
                break;
            case R.id.rl_shop_car:
                if (TextUtils.isEmpty(userKey)) {
                    startNewActivity(UserLoginActivity.class);
                } else {
                    // Adds numGoods of the confirmed combination; passing isBuy true opens the
                    // cart after a successful add.
                    addShopCart(goodsId, goods_attr, userKey, numGoods, true);
                }
                break;
            case R.id.rl_gocar:
                if (TextUtils.isEmpty(userKey)) {
                    startNewActivity(UserLoginActivity.class);
                } else {
                    startNewActivity(ShopCarActivity.class);
                }
                break;
            case R.id.img_goods_kefu:
                KefuUtils.toKefu(this, "0000000000");
                break;
            case R.id.img_goods_share:
                //分享
                share();
                break;
            case R.id.img_attention://关注
            case R.id.rl_attention://关注
                // Follow toggles on is_attention: 0 adds the follow, anything else removes it.
                if (is_attention == 0) {
                    addCollect();
                } else {
                    //取消关注
                    del();
                }
                break;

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
            case R.id.ll_select://选择规格

                // Opens only when attributes exist. The notify makes the rows reflect the current
                // selected indices, and the dialog price is seeded by parsing the page price text.
                if (goodsAttrArrayList != null && goodsAttrArrayList.size() > 0) {
                    attrSelectAdatper.notifyDataSetChanged();
                    tv_new_price.setText(Utils.getMoeny(Double.parseDouble(tvNewPrice.getText().toString())));
                    dialog.show();
                }

                break;
            case R.id.layout_shops:
                //店铺
                if (TextUtils.isEmpty(supplier_id)) {
                    showErrorMessage("无店铺id");
                } else {
                    Intent intent1 = new Intent(context, ShopDetailNewActivity.class);

                    intent1.putExtra("Shop_id", supplier_id);
                    startActivity(intent1);
                }
                break;
            case R.id.dialog_close://取消
                // cancel() rather than dismiss(), so onCancel restores the dialog to the confirmed
                // state.
                dialog.cancel();
                break;
            case R.id.rl_queding://确定
                // sureGuiGe must run before setGoodsAttrSelect, which reads selectedSure; in the
                // other order the page would show the previous choice.
                sureGuiGe();//传递数值

                setGoodsAttrSelect();//设置底部的显示

                if (TextUtils.isEmpty(tvGoodsNum.getText().toString())) {
                    tvGoodsNum.setText("1");
                }
                // Parsed as a double and then truncated, so "2.7" becomes 2. An empty field was
                // already replaced with "1", and values below 1 are raised to 1, so "0" becomes 1.
                dialogNumGoods = (int) Double.parseDouble(tvGoodsNum.getText().toString());

                if (dialogNumGoods < 1) {
                    dialogNumGoods = 1;
                }
                numGoods = dialogNumGoods;

                tvNum.setText(numGoods + "件");

                dialog.dismiss();
                break;
            // No upper limit is applied: "3" becomes "4", and an empty field first becomes "1" and
            // then "2".
            case R.id.tv_goods_num_jia:
                if (TextUtils.isEmpty(tvGoodsNum.getText().toString())) {
                    tvGoodsNum.setText("1");
                }
                TLog.e("Num", tvGoodsNum.getText().toString());
                dialogNumGoods = (int) Double.parseDouble(tvGoodsNum.getText().toString());
                dialogNumGoods++;


                tvGoodsNum.setText(dialogNumGoods + "");


                break;
            case R.id.tv_goods_num_jian:
                TLog.e("Num", tvGoodsNum.getText().toString());
                if (TextUtils.isEmpty(tvGoodsNum.getText().toString())) {
                    tvGoodsNum.setText("1");
                }
                dialogNumGoods = (int) Double.parseDouble(tvGoodsNum.getText().toString());

                // The quantity never drops below 1; at 1 the text is left unchanged.
                if (dialogNumGoods > 1) {
                    dialogNumGoods--;

                    tvGoodsNum.setText(dialogNumGoods + "");
                }
                break;

            case R.id.rl_pintuan_click:
                showPinListDialog();
                break;
        }
    }

    /**
     * Reprices the dialog for the selected indices, starting from the group price. The names are
     * joined with "、" and the ids with ",", and the trailing separator is cut off: values 红 and L
     * with ids 3 and 7 give "红、L" and "3,7". It then requests stock and image for that id string,
     * and does nothing when there are no attributes.
     */
    public void setGoodsAttrByDiaolg() {

        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer ghc_idStringBuffer = new StringBuffer();
        //规格
        double setPrice = groupLowPirce;
        TLog.e("价格", "1:" + setPrice);
        if (goodsAttrArrayList.size() > 0) {
            for (int i = 0; i < goodsAttrArrayList.size(); i++) {

                stringBuffer.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_name + "、");
                ghc_idStringBuffer.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_id + ",");
                TLog.e("选择的规格", ":" + goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_name + "价格:" + goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_price);


                TLog.e("价格", "2:" + setPrice);

                // A null price adds no surcharge for that attribute.
                if (goodsAttrArrayList.get(i).attr_value != null && goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_price != null) {
                    //规格
                    setPrice += Double.parseDouble(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_price);

                }
            }
            TLog.e("价格", "3:" + setPrice);
            tv_new_price.setText(Utils.getMoeny(setPrice));

            String selectedAttr = "";
            if (stringBuffer.toString().length() > 0) {
                selectedAttr = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
                setDialogTextView(selectedAttr);
            }
            String selectAttrId = "";
            TLog.e("selectAttrId", ":" + ghc_idStringBuffer.toString());
            if (ghc_idStringBuffer.length() > 0)
                selectAttrId = ghc_idStringBuffer.substring(0, ghc_idStringBuffer.length() - 1);
            TLog.e("selectAttrId", ":" + selectAttrId);
            // Runs on every selection change, so each tap in the dialog sends one attribute-price
            // request.
            getGoodsAttrParam(goodsId, selectAttrId);

        }
    }

    /**
     * Same walk as setGoodsAttrByDiaolg but over selectedSure. It writes the page prices (group
     * and shop, each with surcharges), the spec label tvGuiGe and goods_attr. With an empty list
     * it changes nothing, so goods_attr keeps its last value.
     */
    public void setGoodsAttrSelect() {

        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer ghc_idStringBuffer = new StringBuffer();
        double shopPrice = shopLowPirce;
        double groupPrice = groupLowPirce;
        if (goodsAttrArrayList.size() > 0) {
            for (int i = 0; i < goodsAttrArrayList.size(); i++) {


                stringBuffer.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_name + "、");
                ghc_idStringBuffer.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_id + ",");

                if (goodsAttrArrayList.get(i).attr_value != null && goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_price != null) {
                    shopPrice += Double.parseDouble(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_price);
                    groupPrice += Double.parseDouble(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_price);

                }
            }
            tvNewPrice.setText(Utils.getMoeny(groupPrice));
            tvPinPrice.setText("¥" + groupPrice);
            tvGoodsPrice.setText("¥" + shopPrice);
            String selectedAttr = "";
            if (stringBuffer.toString().length() > 0) {
                selectedAttr = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
                setGuiGeTextView(selectedAttr);
            }

            // goods_attr is the value later sent by the checkout and add-to-cart clicks.
            if (ghc_idStringBuffer.length() > 0)
                goods_attr = ghc_idStringBuffer.substring(0, ghc_idStringBuffer.length() - 1);

        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        TLog.e("DialogInterface", "onCancel");
        setDialogTextView(tvGuiGe.getText().toString());    //设置规格
        dialogNumGoods = numGoods;
        tvGoodsNum.setText(dialogNumGoods + "");

        tv_new_price.setText(Utils.getMoeny(Double.parseDouble(tvNewPrice.getText().toString())));
    }

    /**
     * Commits the dialog choice by copying each attribute's selected index into selectedSure.
     */
    public void sureGuiGe() {
        if (goodsAttrArrayList.size() > 0) {
            for (int i = 0; i < goodsAttrArrayList.size(); i++) {
                goodsAttrArrayList.get(i).selectedSure = goodsAttrArrayList.get(i).selected;
            }
        }
    }


    /**
     * Writes the confirmed spec text on the page.
     */
    private void setGuiGeTextView(String ging) {
        tvGuiGe.setText(ging);
    }

    /**
     * Writes the spec text inside the dialog.
     */
    private void setDialogTextView(String ging) {
        tv_dialog_select.setText(ging);

    }

    /**
     * 根据所选规格获取库存和图片
     */
    private void getGoodsAttrParam(String goods_id, String goods_attr) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("goods_id", goods_id);
            jsonObject.put("goods_attr", goods_attr);

            super.loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Goods/attrprice", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                    String url1 = "";
                    if (pictureList != null && pictureList.size() > 0) {
                        url1 = pictureList.get(0);
                    }
                    ImageLoaderProxy.getInstance().loadImage(url1, imageDialogGoods);
                    setListener(url1);
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("getGoodsAttrParam", "onResponse " + response);
                    Result<GoodsAttrprice> result =
                            JSON.parseObject(response, new TypeReference<Result<GoodsAttrprice>>() {
                            }.getType());
                    // Default image, replaced below by the first gallery image when one is
                    // returned.
                    String url = "";
                    if (pictureList != null && pictureList.size() > 0) {
                        url = pictureList.get(0);
                    }
                    if (result.code == 200) {
                        //dialog
                        if (result.data.goods_gallery != null && result.data.goods_gallery.size() > 0) {
                            url = result.data.goods_gallery.get(0).img_url;

                        }

                        tv_dialog_kucun.setText("库存：" + result.data.product_num + "件");

                    } else {
                        errorMsg(result);
                    }

                    // Runs for both success and error codes, so the dialog image and its click
                    // target always change together.
                    ImageLoaderProxy.getInstance().loadImage(url, imageDialogGoods);
                    setListener(url);

                }
            });
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    /**
     * 加入购物车
     */
    private void addShopCart(String id, String attributeId, String userkey, int cartNum, final boolean isBuy) {

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("goods_id", id);
            jsonObject.put("attrvalue_id", attributeId);
            jsonObject.put("key", userkey);
            jsonObject.put("num", cartNum);

            super.loadingHud();
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/Cart/cart_add", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("getGoodsAttrParam", "onResponse " + response);
                    Result<String> result = JSON.parseObject(response, new TypeReference<Result<String>>() {
                    }.getType());
                    if (result.code == 200) {
                        showSuccessMessage(result.msg);
                        if (isBuy) {
                            startNewActivity(ShopCarActivity.class);
                        }
                    } else {
                        errorMsg(result);
                    }

                }
            });
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    /**
     * Asks the server to confirm a group order, then rewraps the group info as a cart of one shop
     * with one item, which is the shape JieSuanPinActivity reads from "jiesuan_data". An empty
     * team_id or attrvalue_id is sent on as "0".
     */
    private void GoJieSuan(String group_id, String attrvalue_id, String key, String team_id) {

        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("group_id", group_id);
            jsonObject.put("attrvalue_id", attrvalue_id);
            jsonObject.put("key", key);
            jsonObject.put("team_id", team_id);

            loadingHud();

            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/pintuan/pintuan_confirm", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("getGoodsAttrParam", "onResponse " + response);
                    Result<OrderConfirm> result = JSON.parseObject(response,
                            new TypeReference<Result<OrderConfirm>>() {
                            }.getType());

                    if (result.code == 200) {
                        OrderConfirm confirm = result.data;

                        Intent intent = new Intent(context, JieSuanPinActivity.class);
                        intent.putExtra("TEAM_ID", TextUtils.isEmpty(confirm.team_id) ? "0" : confirm.team_id);
                        // A fresh list is set on every call. When group_info is null it stays
                        // empty, and the GROUP_ID and attrvalue_id extras are not set.
                        confirm.cart_list = new ArrayList<>();
                        if (confirm.group_info != null) {
                            intent.putExtra("GROUP_ID", confirm.group_info.group_id);
                            intent.putExtra("attrvalue_id", TextUtils.isEmpty(confirm.group_info.attrvalue_id) ? "0" : confirm.group_info.attrvalue_id);
                            Shop shop = new Shop();
                            shop.shop_name = confirm.group_info.supplier_name;
                            shop.supplier_id = confirm.group_info.supplier_id;
                            shop.shipping = confirm.shipping;
                            shop.shipping_fee = confirm.shipping.shipping_fee;

                            ArrayList<GoodsConfir> goods_list = new ArrayList<>();
                            GoodsConfir goodsConfir = new GoodsConfir();
                            goodsConfir.goods_name = confirm.group_info.group_name;
                            // group_price is stored as text in the item's goods_price field.
                            goodsConfir.goods_price = String.valueOf(confirm.group_info.group_price);
                            goodsConfir.goods_thumb = confirm.group_info.goods_thumb_url;
                            goodsConfir.goods_number = confirm.group_info.default_num;
                            goodsConfir.goods_attr = confirm.group_info.goods_attr;
                            goods_list.add(goodsConfir);

                            shop.goods_list = goods_list;

                            confirm.cart_list.add(shop);

                        }

                        intent.putExtra("jiesuan_data", confirm);
                        startActivity(intent);
                    } else {
                        errorMsg(result);
                    }

                }
            });
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }


    /**
     * 添加关注
     */
    private void addCollect() {

        String key = SharedPreferenceUtil.getStringData(this, "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            showErrorMessage("请登录");
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);

            jsonObject.put("goods_id", goodsId);
            super.loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Collect/addCollect", jsonObject, new OkHttpCallBack() {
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
                    if (result.code == 200) {

                        is_attention = 1;
                        imgAttention.setImageResource(R.drawable.guaizhu_gds_qian);
                        EventBusBody body = new EventBusBody();
                        body.fromActivity = "GOODS_ADD";
                        body.name = goodsId;

                        EventBus.getDefault().post(body);
                    } else {
                        errorMsg(result);
                    }

                }
            });
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    /**
     * 取消关注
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

            jsonObject.put("goods_id", goodsId);
            super.loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Collect/delCollect", jsonObject, new OkHttpCallBack() {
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
                    if (result.code == 200) {

                        imgAttention.setImageResource(R.drawable.guanzhu_gds_hou);
                        is_attention = 0;
                        showSuccessMessage(result.msg);

                        EventBusBody body = new EventBusBody();
                        body.fromActivity = "GOODS_CANCLE";
                        body.name = goodsId;

                        EventBus.getDefault().post(body);

                    } else {
                        errorMsg(result);
                    }

                }
            });
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    /**
     * Requests share data for goodsId and passes it to Utils.share. The request is sent even when
     * the session key is empty.
     */
    private void share() {


        String key = SharedPreferenceUtil.getStringData(this, "sesskey", "");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);

            jsonObject.put("goods_id", goodsId);
            super.loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/goods/share_goods", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("GoodsDetailPinActivity", "onResponse " + response);
                    Result<GoodsShareResult> result = JSON.parseObject(response,
                            new TypeReference<Result<GoodsShareResult>>() {
                            }.getType());
                    if (result.code == 200) {

                        // Sharing happens only when data is present; a 200 response without data
                        // does nothing.
                        if (result.data != null) {
                            //分享
                            Utils.share(result.data, context);
                        }
                    } else {
                        errorMsg(result);
                    }

                }
            });
        } catch (Exception ec) {
            ec.printStackTrace();
        }


    }

    /**
     * 获取客服系统地址
     */
    private void getKeFuUrl(String goodsId, String supplier_id) {

        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");

        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("type", "goods");
            jsonObject.put("id", goodsId);
            jsonObject.put("supplier_id", supplier_id);

            super.loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/chat/get_chat_url", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("VersionInfo", "onResponse " + response);
                    hudDismiss();
                    Result<KeFu> result = JSON.parseObject(response, new TypeReference<Result<KeFu>>() {
                    }.getType());

                    if (result.code == 200) {

                        Intent intent = new Intent(context, WebViewKeFuActivity.class);
                        intent.putExtra("web_url", result.data.chat_url);
                        ((BaseActivity) context).startActivity(intent);

                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    /**
     * Ticks once a second on the Timer thread. All work is posted with runOnUiThread so views and
     * shared lists are touched on the UI thread.
     */
    private TimerTask task = new TimerTask() {

        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the value and then lowers it, so 2 displays as 02, then 01, then 00;
                    // restTime then becomes -1 and the display stops changing.
                    if (restTime >= 0) {

                        getTimer();

                        restTime--;
                    }

                    if (teamlist != null && teamlist.size() > 0) {
                        for (int i = 0; i < teamlist.size(); i++) {
                            // Team times drop every tick with no floor, and the adapter is redrawn
                            // to show them.
                            teamlist.get(i).reset_time = teamlist.get(i).reset_time - 1;
                        }
                        teamAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };


    /*执行定时任务*/
    private void getTimer() {
        DAY = (int) (restTime / (24 * 3600));
        HOUR = (int) (restTime % (24 * 3600) / 3600);
        MINUTE = (int) (restTime % (3600) / 60);
        SECOND = (int) (restTime % 60);
        TLog.e("ss", DAY + "+++++" + HOUR + "+++++" + MINUTE + "+++++" + SECOND);
        if (DAY < 10) {
            tvDay.setText("0" + DAY);
        } else {
            tvDay.setText(DAY + "");
        }
        if (HOUR < 10) {
            tvHour.setText("0" + HOUR);
        } else {
            tvHour.setText(HOUR + "");
        }

        if (MINUTE < 10) {
            tvMin.setText("0" + MINUTE);
        } else {
            tvMin.setText(MINUTE + "");
        }
        if (SECOND < 10) {
            tvSec.setText("0" + SECOND);
        } else {
            tvSec.setText(SECOND + "");
        }

    }

}
