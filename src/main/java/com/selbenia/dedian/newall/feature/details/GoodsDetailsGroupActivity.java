/*
 * Shows a group-buy goods page. initData starts one group info request, and initGoodsInfo fills
 * the banner, prices, teams, comments, shop card, description WebView and recommendations from its
 * response; a parameters request follows once that first load completes. Clicks go through one
 * handler to login checks, the attribute dialog, sharing, collecting, the cart and group joining.
 * The attribute dialog reports back through attrClickListener, where buyMode sends the confirmed
 * choice either to the cart or to a group order. Prices, stock, attributes and the selection array
 * are filled by the load and then read by those dialogs. EventBus events trigger silent reloads,
 * and each load replaces both countdown timers.
 */
package com.selbenia.dedian.newall.feature.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.selbenia.dedian.R;
import com.selbenia.dedian.bale.db.RemindBean;
import com.selbenia.dedian.bale.db.beanutil.RemindUtil;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.GoodsConfir;
import com.selbenia.dedian.http.Bean.OrderConfirm;
import com.selbenia.dedian.http.Bean.Shop;
import com.selbenia.dedian.newall.base.utils.CatkingUtils;
import com.selbenia.dedian.newall.base.utils.LogUtils;
import com.selbenia.dedian.newall.base.utils.StatusBarUtils;
import com.selbenia.dedian.newall.base.utils.TextDealUtils;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.base.widgets.DetailsScrollView;
import com.selbenia.dedian.newall.base.widgets.NoScrollWebView;
import com.selbenia.dedian.newall.base.widgets.SquareBanner;
import com.selbenia.dedian.newall.base.wrappers.ProgressWrapper;
import com.selbenia.dedian.newall.base.wrappers.ToastWrapper;
import com.selbenia.dedian.newall.feature.details.attr.AttrDialogFragment;
import com.selbenia.dedian.newall.feature.details.comment.CommentAdapter;
import com.selbenia.dedian.newall.feature.details.comment.CommentFragment;
import com.selbenia.dedian.newall.feature.details.coupon.CouponDialogFragment;
import com.selbenia.dedian.newall.feature.details.group.GroupCentralAdapter;
import com.selbenia.dedian.newall.feature.details.group.GroupJoinDialogFragment;
import com.selbenia.dedian.newall.feature.details.group.GroupListDialogFragment;
import com.selbenia.dedian.newall.feature.details.parameters.ParametersDialogFragment;
import com.selbenia.dedian.newall.feature.details.share.GoodsShareImgActivity;
import com.selbenia.dedian.newall.feature.details.share.ShareDialogFragment;
import com.selbenia.dedian.newall.feature.details.share.ShareScanActivity;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.Advert;
import com.selbenia.dedian.newall.network.entity.response.Coupon;
import com.selbenia.dedian.newall.network.entity.response.GoodsParameters;
import com.selbenia.dedian.newall.network.entity.response.GoodsRecommend;
import com.selbenia.dedian.newall.network.entity.response.GoodsShare;
import com.selbenia.dedian.newall.network.entity.response.ShopInfo;
import com.selbenia.dedian.newall.network.entity.response.attr.Attribute;
import com.selbenia.dedian.newall.network.entity.response.attr.AttributeImgStock;
import com.selbenia.dedian.newall.network.entity.response.comment.Comment;
import com.selbenia.dedian.newall.network.entity.response.comment.CommentGroupInfo;
import com.selbenia.dedian.newall.network.entity.response.group.GoodsGroupInfo;
import com.selbenia.dedian.newall.network.entity.response.group.GroupList;
import com.selbenia.dedian.newall.network.entity.response.group.GroupTeam;
import com.selbenia.dedian.ui.GlideImageLoader;
import com.selbenia.dedian.ui.activity.WebViewActivity;
import com.selbenia.dedian.ui.activity.WebViewContentActivity;
import com.selbenia.dedian.ui.activity.goods.PinTuanActivity;
import com.selbenia.dedian.ui.activity.goods.ShopCarActivity;
import com.selbenia.dedian.ui.activity.goods.ShopDetailNewActivity;
import com.selbenia.dedian.ui.activity.goods.VgBigPicActivity;
import com.selbenia.dedian.ui.activity.home.ArticleDetailActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.order.JieSuanPinActivity;
import com.selbenia.dedian.utils.CalendarBean;
import com.selbenia.dedian.utils.CalendarReminderUtils;
import com.selbenia.dedian.utils.KefuUtils;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.myUtils.CountDownUtil;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the share listener so that the share dialog opened by goodsShare can report the
 * chosen channel back through onShareClick, which reads the payload stored by that request.
 */
public class GoodsDetailsGroupActivity extends BaseActivity implements ShareDialogFragment.OnClickShareListener {
    /**
     * Intent extra keys. start writes both, and initData reads them back into goodsId and groupId.
     */
    public static final String GOODS_ID = "GOODS_ID";
    public static final String GROUP_ID = "GROUP_ID";

    //顶部控件
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_bg_back)
    ImageView mIvBgBack;
    @BindView(R.id.iv_cart)
    ImageView mIvCart;
    @BindView(R.id.iv_bg_cart)
    ImageView mIvBgCart;
    @BindView(R.id.iv_share)
    ImageView mIShare;
    @BindView(R.id.iv_share_general_two)
    ImageView mIvShareTwo;
    @BindView(R.id.iv_share_top)
    ImageView mIvShareTop;
    @BindView(R.id.tv_title_cart_num)
    TextView mTvCartNum;
    @BindView(R.id.tv_title_cart_num_two)
    TextView mTvCartNumTwo;
    @BindView(R.id.layout_header_bg)
    View mLayoutHeaderBg;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.headerParent)
    View mLayoutHeader;

    @BindView(R.id.layout_bottom)
    public View mLayoutBottom;
    @BindView(R.id.layout_container)
    public View mLayoutContainer;

    @BindView(R.id.detailsScrollView)
    DetailsScrollView mScrollView;
    @BindView(R.id.layout_details_group)
    View mLayoutGroup;
    @BindView(R.id.iv_ad_bottom)
    ImageView mIvAdBottom;

    //商品
    @BindView(R.id.squareBanner)
    SquareBanner mSquareBanner;
    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.tv_collect)
    TextView mTvCollect;
    @BindView(R.id.tv_group_price)
    TextView mTvGroupPrice;
    @BindView(R.id.tv_group_price_old)
    TextView mTvGroupOldPrice;
    @BindView(R.id.tv_sell_num)
    TextView mTvSales;
    @BindView(R.id.tv_group_sell_num)
    TextView mTvGroupSales;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_group_address)
    TextView mTvGroupAddress;

    @BindView(R.id.layout_score_address)
    View mLayoutScoreAddress;
    @BindView(R.id.layout_score_start)
    LinearLayout mLayoutStart;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.tv_comment_num)
    TextView mTvCommentNum;
    @BindView(R.id.rv_comment)
    RecyclerView mRvComment;

    @BindView(R.id.layout_group_score_address)
    View mLayoutGroupScoreAddress;
    @BindView(R.id.layout_group_score_start)
    LinearLayout mLayoutGroupStart;
    @BindView(R.id.tv_group_score)
    TextView mTvGroupScore;

    //返利积分数值
    @BindView(R.id.layout_details_integral_coupon)
    View mLayoutIntegralCoupon;
    //积分
    @BindView(R.id.layout_return_integral)
    View mLayoutIntegral;
    @BindView(R.id.tv_return_integral)
    TextView mTvIntegral;
    //优惠券
    @BindView(R.id.layout_return_coupon)
    View mLayoutCoupon;
    @BindView(R.id.tv_return_coupon)
    TextView mTvCoupon;

    //售后保证
    @BindView(R.id.layout_assure)
    View mLayoutAssure;
    @BindView(R.id.layout_assure_content)
    LinearLayout mLayoutAssureContent;
    //规格参数
    @BindView(R.id.layout_specification)
    View mLayoutSpecification;
    @BindView(R.id.tv_specification)
    TextView mTvSpecification;
    @BindView(R.id.tv_parameter)
    TextView mTvParameter;

    //用户评论
    @BindView(R.id.layout_evaluate)
    View mLayoutEvaluate;

    @BindView(R.id.rv_croup)
    RecyclerView mRvCroup;
    @BindView(R.id.tv_croup_num)
    TextView mTvCroupNum;

    //商品描述
    @BindView(R.id.web_goods_info)
    NoScrollWebView mWebView;
    //推荐商品
    @BindView(R.id.layout_describe)
    View mLayoutDescribe;
    @BindView(R.id.lv_goods_recommend)
    RecyclerView mRvGoodsRecommend;

    //商品店铺
    @BindView(R.id.layout_shop)
    View mLayoutShop;
    @BindView(R.id.iv_shop_img)
    CircleImageView mIvShopImg;
    @BindView(R.id.tv_shop_name)
    TextView mTvShopName;
    @BindView(R.id.layout_shop_star)
    LinearLayout mLayoutShopStar;
    @BindView(R.id.tv_shop_score)
    TextView mTvShopScore;
    @BindView(R.id.tv_shop_sales)
    TextView mTvShopSale;
    @BindView(R.id.tv_shop_goods_num)
    TextView mTvShopGoodsNum;
    @BindView(R.id.tv_shop_address)
    TextView mTvShopAddress;
    @BindView(R.id.tv_shop)
    TextView mTvShop;

    //添加购物车
    @BindView(R.id.layout_add_cart)
    View mLayoutAddCart;
    @BindView(R.id.tv_group_buy_oneself)
    TextView mTvGroupBuyOneself;
    @BindString(R.string.action_group_buy)
    String strConstitute;
    @BindView(R.id.tv_group_buy_constitute)
    TextView mTvGroupConstitute;
    @BindView(R.id.layout_group_buy)
    View mLayoutGroupBuy;
    @BindView(R.id.tv_group_buy)
    TextView mTvGroupBuy;

    @BindView(R.id.tv_down_hour)
    TextView tv_down_hour;
    @BindView(R.id.tv_down_minute)
    TextView tv_down_minute;
    @BindView(R.id.tv_down_second)
    TextView tv_down_second;
    @BindView(R.id.tv_time_tip)
    TextView tv_time_tip;
    /**
     * Server time in seconds at which the countdown ends. It is multiplied by 1000 both for the
     * countdown length and for the calendar reminder, because both take milliseconds.
     */
    private long end_time;


    /**
     * userKey is reread by isLogin and sent with the requests. shopId comes from the shop info and
     * gates the shop and customer-service clicks. groupId comes from the intent and drives the
     * info, team list and group order requests.
     */
    private String userKey, goodsId, shopId, groupId;
    /**
     * Cart badge count. Each info load sets it, each successful add-to-cart raises it by one, and
     * it is handed to the comment fragment so that the fragment can show it too.
     */
    private int cartNum = 0;
    private RemindUtil remindUtil;
    /**
     * Each field holds the latest timer created by initGoodsInfo, so a reload can cancel the
     * previous one and onDestroy can cancel the last one.
     */
    private Timer mTimer;
    private CountDownTimer countDown;
    /**
     * Read from the "status" intent extra and 0 when absent. With 0 the group button opens the
     * attribute dialog for a group purchase. With 1 it adds or removes a calendar reminder
     * instead, and initGoodsInfo relabels the bottom bar for that mode.
     */
    private int status;
    private ArrayList<Attribute> attributes = new ArrayList<>();
    /**
     * Holds one entry per attribute: the index of the chosen value, or -1 while no value is
     * chosen. Each load resets it to all -1, and closing the attribute dialog replaces it with the
     * dialog's array.
     */
    private int[] attrStatueSelect;
    private AttrDialogFragment attrDialog;
    /**
     * Quantity last chosen in the attribute dialog. It starts at 1 and is passed into the next
     * dialog, so the choice survives reopening.
     */
    private int attrSelectNum = 1;
    /**
     * user_price and sku_price from the info load. The first is shown as the single-buy price and
     * as the struck-through old price, the second as the group price. Attribute surcharges are
     * added to both when the dialog closes.
     */
    private double goodsShopPrice = 0, goodsLowPrice = 0;
    /**
     * Image shown in the attribute dialog. It is the first banner image after a load, then the
     * first image returned for a picked attribute value.
     */
    private String attrImgUrl;
    /**
     * buyMode stays -1 until a buy button is tapped. It is then 0 for add-to-cart and 1 for a
     * group purchase, and onAttrOkClick sends nothing while it is still -1.
     */
    private int goodsAllStock = 0,buyMode = -1;                                  //商品总库存
    private CommentFragment commentFragment;
    private ArrayList<GoodsParameters> parameters = new ArrayList<>();
    private ProgressWrapper progressWrapper;
    private GoodsShare goodsShare;
    /**
     * 1 when the goods are collected, otherwise 0. It is set by the info load and by a successful
     * collect request, and it picks which request the collect button sends next.
     */
    private int goodsIsCollect = 0;

    /**
     * isNeedScrollTo is cleared while a scroll selects a tab, so the tab listener does not scroll
     * back. isFromLoginAfter marks loads started by an EventBus event. Nothing sets it back to
     * false, so after the first event every later load skips the progress dialog and the
     * parameters request.
     */
    private boolean isNeedScrollTo = true, isFromLoginAfter = false;

    /**
     * Opens this screen for one goods id and one group id. No status extra is added, so initData
     * falls back to 0, the group-purchase mode.
     */
    public static void start(Context context, String goodsId, String groupId) {
        Intent intent = new Intent(context, GoodsDetailsGroupActivity.class);
        intent.putExtra(GOODS_ID, goodsId);
        intent.putExtra(GROUP_ID, groupId);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_goods_details_group;
    }

    /**
     * Registers for EventBus events, which onDestroy unregisters. Makes the status bar
     * transparent, creates the progress wrapper and the reminder store, and sizes the bottom ad
     * once its width is known.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        StatusBarUtils.transparencyBar(this);
        progressWrapper = new ProgressWrapper();
        mIvAdBottom.post(new Runnable() {
            @Override
            public void run() {
                // The width is known only after layout, which is why this runs in post. The height
                // keeps a 750:81 ratio with integer division: a width of 750 gives 81, and 1080
                // gives 116.
                int width = mIvAdBottom.getWidth();
                CatkingUtils.setViewScale(mIvAdBottom, width, width * 81 / 750);
            }
        });

        remindUtil = new RemindUtil();

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        goodsId = intent.getStringExtra(GOODS_ID);
        groupId = intent.getStringExtra(GROUP_ID);
        status = intent.getIntExtra("status", 0);
        userKey = UserUtils.getUserKey(context);

        getGroupInfo(userKey, groupId);

        initTabLayout();

        mSquareBanner.setFocusable(true);
        mSquareBanner.setFocusableInTouchMode(true);
        mSquareBanner.requestFocus();

    }


    /**
     * Banner auto-play runs only between onStart and onStop, so it stops while the screen is
     * hidden.
     */
    @Override
    public void onStart() {
        super.onStart();
        mSquareBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mSquareBanner.stopAutoPlay();
    }

    /**
     * Cancels both timers. The team Timer posts work to the UI thread every second and would
     * otherwise keep running after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (countDown != null) {
            countDown.cancel();
        }
    }

    /**
     * Back first closes the comment container opened by tv_comment_all, restoring the bottom bar
     * and the transparent status bar. It reaches the default handling only when that container is
     * not visible.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mLayoutContainer.getVisibility() == View.VISIBLE) {
            mLayoutBottom.setVisibility(View.VISIBLE);
            mLayoutContainer.setVisibility(View.GONE);
            StatusBarUtils.transparencyBar(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_back, R.id.iv_cart, R.id.tv_shop, R.id.iv_shop_entrance, R.id.iv_share, R.id.layout_add_cart, R.id.layout_parameter,
            R.id.layout_group_buy,
            R.id.layout_specification, R.id.iv_bg_back, R.id.iv_bg_cart, R.id.iv_share_general_two,
            R.id.tv_collect, R.id.tv_comment_all, R.id.iv_share_top, R.id.tv_croup_all, R.id.tv_coupon, R.id.ll_group_rule,
            R.id.tv_home_page, R.id.tv_customer_service})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_bg_back:
                finish();
                break;
            case R.id.iv_cart:
            case R.id.iv_bg_cart:
                if (!isLogin()) {
                    return;
                }
                Intent intent = new Intent(this, ShopCarActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_share:
            case R.id.iv_share_general_two:
            case R.id.iv_share_top:
                goodsShare(userKey, goodsId);
                break;
            case R.id.iv_shop_entrance:
            case R.id.tv_shop:
                if (TextUtils.isEmpty(shopId)) {
                    return;
                }
                Intent shopIntent = new Intent(context, ShopDetailNewActivity.class);
                shopIntent.putExtra("Shop_id", shopId);
                startActivity(shopIntent);
                break;
            case R.id.layout_add_cart:

                if (!isLogin()) {
                    return;
                }
                // Add-to-cart opens the dialog with the single-buy price. The group button below
                // uses the group price.
                buyMode = 0;
                showAttrDialog(attrImgUrl, goodsShopPrice, goodsAllStock);

                break;
            case R.id.layout_group_buy:

                if (!isLogin()) {
                    return;
                }
                // With status 0 the dialog opens for a group purchase. With status 1 the button's
                // current label decides whether a reminder is added or removed.
                if (status == 0) {
                    buyMode = 1;
                    showAttrDialog(attrImgUrl, goodsLowPrice, goodsAllStock);
                } else if (status == 1) {
                    if ("设置提醒".equals(mTvGroupBuy.getText().toString())) {
                        // 添加日历事件
                        CalendarBean bean = new CalendarBean();
                        bean.setTitile("的店提示");
                        bean.setDescription("您有商品即将开团");
                        // Start and end are the same instant: end_time converted from seconds to
                        // milliseconds.
                        bean.setStartTime(end_time * 1000);
                        bean.setEndTime(end_time * 1000);
                        CalendarReminderUtils calendarReminderUtils = new CalendarReminderUtils(context);
                        long eventId = calendarReminderUtils.addCalendarEvent(bean);
                        // A negative event id counts as a failure, so no row is stored.
                        // setRemindStatus(0) still runs after this check, so the label switches to
                        // the set state either way.
                        if (eventId >= 0.0) {
                            ToastUtils.show(context, "设置成功");
                            remindUtil.insert(goodsId, eventId);
                        }
                        setRemindStatus(0);
                    } else if ("已设提醒".equals(mTvGroupBuy.getText().toString())) {
                        // The stored event id is read before the row is deleted, because deleting
                        // the calendar event needs that id.
                        RemindBean data = remindUtil.searchData(goodsId);
                        remindUtil.delete(goodsId);
                        CalendarReminderUtils.deleteCalendarEvent(context, data.getEventId());
                        ToastUtils.show(context, "取消成功");
                        setRemindStatus(1);
                    }
                }
                break;
            case R.id.layout_parameter:
                ParametersDialogFragment fragment = new ParametersDialogFragment();
                fragment.setData(parameters);
                fragment.show(this);
                break;
            case R.id.layout_specification:
                // Opens the dialog without changing buyMode, so confirming from here repeats the
                // last buy action chosen, or does nothing if none was chosen yet.
                showAttrDialog(attrImgUrl, goodsLowPrice, goodsAllStock);
                break;
            case R.id.tv_collect:
                if (!isLogin()) {
                    return;
                }
                // Disabled until the request ends (onComplete or onError), so that repeated taps
                // cannot send conflicting collect and uncollect calls.
                mTvCollect.setEnabled(false);
                // Sends 1 to collect and 2 to remove the collection, based on the current
                // goodsIsCollect.
                goodsCollect(userKey, goodsId, goodsIsCollect == 0 ? 1 : 2);
                break;
            case R.id.tv_comment_all:
                // Hides the bottom bar and toggles the comment container. The comment fragment is
                // created once and reused, and it gets the current cart count on each open.
                mLayoutBottom.setVisibility(View.INVISIBLE);
                mLayoutContainer.setVisibility(mLayoutContainer.getVisibility() == View.GONE ?
                        View.VISIBLE : View.GONE);
                if (commentFragment == null) {
                    commentFragment = CommentFragment.newInstance(goodsId, cartNum);
                }
                commentFragment.setCartNum(cartNum);
                boolean b = StatusBarUtils.setStatusBarLightMode(this);
                StatusBarUtils.setStatusBarLightMode(this, b);
                switchFragment(commentFragment);
                break;
            case R.id.tv_coupon:
                CouponDialogFragment fragment2 = new CouponDialogFragment();
                ArrayList<Coupon> list = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    list.add(i, new Coupon());
                }
                fragment2.setData(list);
                fragment2.show(this);
                break;
            case R.id.tv_croup_all:
                // Fetches the team list for this group and shows it in a dialog.
                goodsGroupList(groupId);
                break;
            case R.id.tv_home_page:
                Intent intent2 = new Intent();
                intent2.setClass(getThis(), MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and
                // finishes the activities above it, this one included.
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                break;
            case R.id.tv_customer_service:
                if (!isLogin()) return;
                // Customer service opens only after a shop id has been loaded.
                if (!TextUtils.isEmpty(shopId)) {
                    KefuUtils.toKefu(this, "YOUR_KEFU_ID");
                }
                break;
            case R.id.ll_group_rule:
                startNewActivity(GroupRuleShowActivity.class);
                break;
        }
    }

    /**
     * 0 marks a reminder as set: the button background drops to alpha 102, which is 40% of 255,
     * and the set label is shown. 1 restores full alpha and the label that offers to set a
     * reminder. Any other value changes nothing.
     */
    private void setRemindStatus(int status) {
        if (status == 0) {
            mLayoutGroupBuy.getBackground().setAlpha(102);
            mTvGroupBuy.setText("已设提醒");
        } else if (status == 1) {
            mLayoutGroupBuy.getBackground().setAlpha(255);
            mTvGroupBuy.setText("设置提醒");
        }
    }

    @Override
    public void onShareClick(int type) {
        if (goodsShare == null) {
            return;
        }
        switch (type) {
            case 0:
                CatkingUtils.share(context, Wechat.NAME, goodsShare);
                break;
            case 1:
                CatkingUtils.share(context, WechatMoments.NAME, goodsShare);
                break;
            case 2:
                CatkingUtils.share(context, QQ.NAME, goodsShare);
                break;
            case 3:
                CatkingUtils.share(context, QZone.NAME, goodsShare);
                break;
            case 4:
                CatkingUtils.share(context, SinaWeibo.NAME, goodsShare);
                break;
            case 5:
                GoodsShareImgActivity.start(context, goodsShare);
                break;
            case 6:
                ShareScanActivity.start(context, goodsShare);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusBody eventBusBody) {
        // Reloads only for events from "Refurbish" or "ShopCarActivity", and only when a user key
        // exists; otherwise isLogin opens the login screen. equals is called on fromActivity, so
        // it must be non-null. The flag makes the reload silent and refreshes the cart count,
        // collect state and share views.
        if (eventBusBody.fromActivity.equals("Refurbish")
                || eventBusBody.fromActivity.equals("ShopCarActivity")) {
            if (isLogin()) {
                isFromLoginAfter = true;
                getGroupInfo(userKey, groupId);
            }
        }
    }


    /**
     * Loads the group goods info and passes it to initGoodsInfo on the main thread. A status other
     * than 200 goes to errorMsg, and a null body or a finishing activity stops processing. On
     * loads before the flag is set, onComplete chains getGoodsParameters, so parameters are
     * requested only after a successful info load.
     */
    private void getGroupInfo(String userKey, String groupId) {
        CatkingClient.getsInstance().getCatkingApi()
                .groupGoodsInfo(userKey, groupId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<GoodsGroupInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (isFromLoginAfter) return;
                        progressWrapper.showProgress(GoodsDetailsGroupActivity.this);
                    }

                    @Override
                    public void onNext(Response<GoodsGroupInfo> groupInfoResponse) {
                        if (groupInfoResponse.getStatus() == 200) {
                            GoodsGroupInfo data = groupInfoResponse.getData();
                            if (data == null) {
                                return;
                            }
                            // Stops here if the activity is finishing, so the views of a closing
                            // screen are not filled.
                            if (isFinish()) return;
                            // Only event-driven reloads enter this block. initGoodsInfo sets the
                            // cart count and collect state again right after.
                            if (isFromLoginAfter) {
                                cartNum = data.getCartNum();
                                updateShopCartNum(cartNum);
                                if (commentFragment != null) {
                                    commentFragment.setCartNum(cartNum);
                                }
                                goodsIsCollect = data.getIsCollect();
                                updateGoodsCollect(goodsIsCollect == 1);
                                updateShareView(data);
                            }
                            initGoodsInfo(data);
                        } else {
                            errorMsg(groupInfoResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the progress is dismissed, but onComplete does not run, so the
                        // parameters request is not sent.
                        LogUtils.error(e.getMessage());
                        progressWrapper.dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        progressWrapper.dismissProgress();
                        if (isFromLoginAfter) return;
                        getGoodsParameters(goodsId);

                    }
                });
    }

    /**
     * Called from the attribute dialog when a value is picked. The response carries images and
     * stock for that value. The first image, if any, replaces attrImgUrl, and the image and stock
     * go back into attrDialog, which showAttrDialog has already created. Request errors are
     * ignored.
     */
    private void getGoodsAttr(String goodsId, String attrValue) {
        CatkingClient.getsInstance().getCatkingApi().goodsAttrs(goodsId, attrValue)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<AttributeImgStock>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<AttributeImgStock> attributeImgStockResponse) {
                        if (attributeImgStockResponse.getStatus() == 200) {
                            AttributeImgStock data = attributeImgStockResponse.getData();
                            if (data.getAttrImgList().size() > 0) {
                                attrImgUrl = data.getAttrImgList().get(0).getAttrImgUrl();
                            }
                            attrDialog.updateAttrData(attrImgUrl, data.getAttrStock());
                        } else {
                            errorMsg(attributeImgStockResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Appends the returned list to the shared parameters list that the parameters dialog shows. It
     * is requested at most once per screen, after the first info load.
     */
    private void getGoodsParameters(String goodsId) {
        CatkingClient.getsInstance().getCatkingApi().getParameters(goodsId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ArrayList<GoodsParameters>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ArrayList<GoodsParameters>> arrayListResponse) {
                        if (arrayListResponse.getStatus() == 200) {
                            parameters.addAll(arrayListResponse.getData());
                        } else {
                            errorMsg(arrayListResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * On success goodsIsCollect becomes 1 for a collect request (isCollect 1) and 0 for a removal
     * (isCollect 2), and the label and selected state follow. A non-200 status leaves the state
     * unchanged and shows the error.
     */
    private void goodsCollect(String userKey, String goodsId, final int isCollect) {
        CatkingClient.getsInstance().getCatkingApi().goodsCollect(userKey, goodsId, isCollect)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.getStatus() == 200) {
                            goodsIsCollect = isCollect == 1 ? 1 : 0;
                            updateGoodsCollect(goodsIsCollect == 1);
                            ToastWrapper.show(response.getMessage());
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mTvCollect.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        // The button is re-enabled on completion and on error.
                        mTvCollect.setEnabled(true);
                    }
                });
    }

    /**
     * Fetches the share payload on every tap, stores it for onShareClick and only then opens the
     * share dialog. When the request fails, no dialog appears.
     */
    private void goodsShare(String userKey, String goodsId) {
        CatkingClient.getsInstance().getCatkingApi().goodsShare(userKey, goodsId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<GoodsShare>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<GoodsShare> goodsShareResponse) {
                        if (goodsShareResponse.getStatus() == 200) {
                            goodsShare = goodsShareResponse.getData();
                            ShareDialogFragment fragment = new ShareDialogFragment();
                            fragment.setShareListener(GoodsDetailsGroupActivity.this);
                            fragment.show(GoodsDetailsGroupActivity.this);
                        } else {
                            errorMsg(goodsShareResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adds the chosen quantity with the attribute values to the cart. On success the cart screen
     * opens and the badge rises by one whatever the quantity; adding 3 units moves the badge from
     * 2 to 3.
     */
    private void goodsAddCart(String goodsId, String attr_value, String userId, int quantity) {
        CatkingClient.getsInstance().getCatkingApi()
                .addToCart(goodsId, attr_value, userId, quantity)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressWrapper.showProgress(GoodsDetailsGroupActivity.this);
                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.getStatus() == 200) {
                            startNewActivity(ShopCarActivity.class);
                            updateShopCartNum(++cartNum);
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(e.getMessage());
                        progressWrapper.dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        progressWrapper.dismissProgress();
                    }
                });
    }

    /**
     * Requests a group order for the chosen attribute values and opens checkout with the returned
     * OrderConfirm. cart_list is replaced by a list holding one seller with one goods line, built
     * from group_info with the group price and default number. Without group_info the list stays
     * empty, and the GROUP_ID and attrvalue_id extras are not set.
     */
    private void goodsGroupBuy(String groupId, String attr_value, String userKey) {
        CatkingClient.getsInstance().getCatkingApi()
                .groupJoinBuy(groupId, attr_value, userKey, "0")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<OrderConfirm>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressWrapper.showProgress(GoodsDetailsGroupActivity.this);
                    }

                    @Override
                    public void onNext(Response<OrderConfirm> confirmResponse) {
                        if (confirmResponse.getStatus() == 200) {
                            OrderConfirm data = confirmResponse.getData();
                            Intent intent = new Intent(context, JieSuanPinActivity.class);
                            // An empty team id is sent to checkout as "0", and an empty
                            // attrvalue_id likewise becomes "0" below.
                            intent.putExtra("TEAM_ID", TextUtils.isEmpty(data.team_id) ? "0" : data.team_id);
                            data.cart_list = new ArrayList<Shop>();
                            if (data.group_info != null) {
                                intent.putExtra("GROUP_ID", data.group_info.group_id);
                                intent.putExtra("attrvalue_id", !TextUtils.isEmpty(data.group_info.attrvalue_id) ?
                                        data.group_info.attrvalue_id : "0");
                                Shop seller = new Shop();
                                seller.shop_name = data.group_info.supplier_name;
                                seller.supplier_id = data.group_info.supplier_id;
                                // data.shipping is read directly for its fee, so the response must
                                // include it whenever group_info is present.
                                seller.shipping = data.shipping;
                                seller.shipping_fee = data.shipping.shipping_fee;

                                ArrayList<GoodsConfir> goodsList = new ArrayList<GoodsConfir>();
                                GoodsConfir goodsConfir = new GoodsConfir();
                                goodsConfir.goods_name = data.group_info.group_name;
                                goodsConfir.goods_price = String.valueOf(data.group_info.group_price);
                                goodsConfir.goods_thumb = data.group_info.goods_thumb_url;
                                goodsConfir.goods_number = data.group_info.default_num;
                                goodsConfir.goods_attr = data.group_info.goods_attr;
                                goodsList.add(goodsConfir);
                                seller.goods_list = goodsList;
                                data.cart_list.add(seller);
                            }
                            intent.putExtra("jiesuan_data", data);
                            startActivity(intent);
                        } else {
                            errorMsg(confirmResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(e.getMessage());
                        progressWrapper.dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        progressWrapper.dismissProgress();
                    }
                });
    }

    /**
     * Shows the returned teams in the list dialog. A null body shows nothing, and the progress is
     * dismissed on both completion and error.
     */
    private void goodsGroupList(String groupId) {
        CatkingClient.getsInstance().getCatkingApi().groupList(groupId, 1, 10)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<GroupList>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressWrapper.showProgress(GoodsDetailsGroupActivity.this);
                    }

                    @Override
                    public void onNext(Response<GroupList> groupListResponse) {
                        if (groupListResponse.getStatus() == 200) {
                            GroupList data = groupListResponse.getData();
                            if (data != null) {
                                showGroupListDialog(data.getGroupTeamList());
                            }
                        } else {
                            errorMsg(groupListResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(e.getMessage());
                        progressWrapper.dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        progressWrapper.dismissProgress();
                    }
                });
    }

    /**
     * Starts with the plain toolbar icons invisible and the background icons fully visible, the
     * same state setViewAlpha(0) gives at the top of the page. Selecting a tab scrolls the page to
     * that tab's offset, unless the selection came from the scroll itself.
     */
    private void initTabLayout() {
        mIvBack.setAlpha(0f);
        mIvCart.setAlpha(0f);
        mIShare.setAlpha(0f);
        mIvBgBack.setAlpha(1f);
        mIvBgCart.setAlpha(1f);
        mIvShareTop.setAlpha(1f);
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                CatkingUtils.setTabIndicatorMargin(mTabLayout, 10, 10);
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (isNeedScrollTo) {
                    // Any tab after the first makes the header fully opaque, because the page is
                    // about to scroll past the banner.
                    if (tab.getPosition() > 0) {
                        setViewAlpha(1f);
                    }

                    mScrollView.setPosition(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Auto-play is turned off during setup; onStart switches it on later. Tapping an image opens
     * the whole image list in the big picture viewer at that position.
     */
    private void initBanner(final ArrayList<String> images) {
        mSquareBanner.setBannerStyle(2);
        mSquareBanner.setImageLoader(new GlideImageLoader());
        mSquareBanner.setImages(images);
        mSquareBanner.setBannerAnimation(Transformer.Default);
        mSquareBanner.isAutoPlay(false);
        mSquareBanner.setDelayTime(4000);//轮播时间
        mSquareBanner.setIndicatorGravity(BannerConfig.RIGHT);
        mSquareBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                VgBigPicActivity.startBigPicActivity(context, images, position);
            }
        });
        mSquareBanner.start();
    }

    /**
     * Fills every section from one response. It runs again on each reload, so it replaces both
     * timers and resets the selection array. Most sections are made visible only when their data
     * is present.
     */
    private void initGoodsInfo(GoodsGroupInfo data) {
        mLayoutGroup.setVisibility(View.VISIBLE);
        mLayoutBottom.setVisibility(View.VISIBLE);
        goodsShopPrice = data.user_price;
        goodsLowPrice = data.sku_price;
        goodsAllStock = data.getGoodsNumber();
        // The add-to-cart button appears only when single purchase is enabled, that is, when
        // getSingleBuy returns 1.
        mLayoutAddCart.setVisibility(data.getSingleBuy() == 1 ? View.VISIBLE : View.GONE);

        // The bottom buttons show the single price and the group price. The label between them
        // takes the group size through the strConstitute format string.
        mTvGroupBuyOneself.setText(TextDealUtils.addPriceNotSpace(goodsShopPrice, 0.7f));
        mTvGroupConstitute.setText(String.format(strConstitute, data.getGroupNum()));
        mTvGroupBuy.setText(TextDealUtils.addPriceNotSpace(goodsLowPrice, 0.7f));

        initBanner(data.getImageList());

        // Uses the first banner image as the default image for the attribute dialog.
        if (data.getImageList().size() > 0) {
            attrImgUrl = data.getImageList().get(0);
        }

        cartNum = data.getCartNum();
        updateShopCartNum(cartNum);

        mTvGoodsName.setText(data.getGoodsName());
        mTvGroupPrice.setText(String.format("%s", TextDealUtils.addPriceMark(goodsLowPrice, 0.45f)));
        mTvGroupOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTvGroupOldPrice.setText(String.format("%s", TextDealUtils.addPriceNotSpace(goodsShopPrice, 1f)));

        mTvSales.setText(String.format("销量 %s", data.getSales()));
        mTvGroupSales.setText(String.format("销量 %s", data.getSales()));

        TextView tv_free = (TextView) findViewById(R.id.tv_first_free);
        TextView tv_group_number = (TextView) findViewById(R.id.tv_group_number);

        // is_first_free is a string flag, and only "1" shows the label.
        if ("1".equals(data.is_first_free)) {
            tv_free.setVisibility(View.VISIBLE);
        }
        tv_group_number.setText(getResources().getString(R.string.group_number, data.getGroupNum()));

        updateShareView(data);
        // Shows the ad only when it has an id; otherwise the ad view is removed from the layout.
        // getAdCommon must return a non-null object.
        if (!TextUtils.isEmpty(data.getAdCommon().getAdId())) {
            final Advert ad = data.getAdCommon();
            //广告
            ImageLoaderProxy.getInstance().loadImage(ad.getAdUrl(), mIvAdBottom);
            //点击图片,处理点击逻辑
            mIvAdBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    advertGo(ad);
                }
            });
        } else {
            mIvAdBottom.setVisibility(View.GONE);
        }

        // The integral and coupon rows share one container, which appears when either value is
        // positive.
        if (data.getReturnIntegral() > 0) {
            mLayoutIntegralCoupon.setVisibility(View.VISIBLE);
            mLayoutIntegral.setVisibility(View.VISIBLE);
            mTvIntegral.setText(String.format("购买商品可返%s积分", data.getReturnIntegral()));
        }
        if (data.getReturnCoupon() > 0) {
            mLayoutIntegralCoupon.setVisibility(View.VISIBLE);
            mLayoutCoupon.setVisibility(View.VISIBLE);
            mTvCoupon.setText(String.format("购买商品可返%s元优惠券", data.getReturnCoupon()));
        }

        if (data.getAssureList().size() > 0) {
            // Removes the existing assurance rows before inflating one row per item, so a reload
            // does not duplicate them.
            mLayoutAssureContent.removeAllViews();
            mLayoutAssure.setVisibility(View.VISIBLE);
            for (String assureItem : data.getAssureList()) {
                View assureView = LayoutInflater.from(context).inflate(R.layout.item_goods_details_assure, null);
                TextView tvAssureName = (TextView) assureView.findViewById(R.id.tv_assure_name);
                tvAssureName.setText(assureItem);
                mLayoutAssureContent.addView(assureView);
            }
        }

        ArrayList<Attribute> attributeList = data.getAttributeList();
        // A null or empty list keeps the previous attributes. The selection array below is always
        // rebuilt from what attributes holds.
        if (attributeList != null && attributeList.size() > 0) {
            mLayoutSpecification.setVisibility(View.VISIBLE);
            attributes.clear();
            attributes.addAll(attributeList);
        }

        attrStatueSelect = new int[attributes.size()];
        for (int i = 0; i < attrStatueSelect.length; i++) {
            attrStatueSelect[i] = -1;
        }

        // Before any choice, the specification line lists the attribute names, each with a leading
        // space, such as " Color Size".
        StringBuilder stringBuilder = new StringBuilder();
        for (Attribute attribute : attributes) {
            stringBuilder.append(String.format(" %s", attribute.getAttrName()));
        }
        mTvSpecification.setText(stringBuilder.toString());

        mTvParameter.setText(data.getGoodsParameter());
        mTvCroupNum.setText(String.format("%s人", data.team_num));

        final ArrayList<GroupTeam> croupTeams = data.getCroupList();

        if (croupTeams != null && croupTeams.size() > 0) {

            for (GroupTeam item : croupTeams) {
                // A team's rest time is its end time minus the current server time. The Timer
                // below lowers it by one every second.
                item.setRestTime(item.getEndTime() - item.getCurrentTime());
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mRvCroup.setLayoutManager(linearLayoutManager);
            // A divider is added only when there is more than one team.
            if (croupTeams.size() != 1) {
                mRvCroup.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
            }

            final GroupCentralAdapter croupCentralAdapter = new GroupCentralAdapter(R.layout.item_details_croup, croupTeams);
            mRvCroup.setAdapter(croupCentralAdapter);
            croupCentralAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Joining a team needs login. The tapped team is passed to the join dialog.
                    if (!isLogin()) {
                        return;
                    }
                    showGroupJoinDialog(croupTeams.get(position));
                }
            });
            // A new Timer is created on every load, and the previous one is cancelled first.
            // onDestroy cancels the stored Timer, the only one running. TimerTask runs off the main thread, so
            // the decrement and the adapter refresh go through runOnUiThread.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < croupTeams.size(); i++) {
                                long restTime = croupTeams.get(i).getRestTime();
                                croupTeams.get(i).setRestTime(restTime - 1);

                            }
                            //刷新界面
                            croupCentralAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }, 1000, 1000);//每秒执行一次
        }

        //用户评论
        CommentGroupInfo commentGroupInfo = data.getCommentInfo();
        // The normal score row and the group score row both get the same average, drawn as 5
        // stars. getCommentInfo must return a non-null object.
        if (commentGroupInfo.getCommentTitle() != null) {
            CatkingUtils.addStar(context, commentGroupInfo.getCommentTitle().getCommentAvgScore(), mLayoutStart, 5);
            CatkingUtils.addStar(context, commentGroupInfo.getCommentTitle().getCommentAvgScore(), mLayoutGroupStart, 5);
            mTvScore.setText(String.format("%s分", commentGroupInfo.getCommentTitle().getCommentAvgScore()));
            mTvGroupScore.setText(String.format("%s分", commentGroupInfo.getCommentTitle().getCommentAvgScore()));
            mTvCommentNum.setText(String.format("%s条", commentGroupInfo.getCommentTitle().getCommentNum()));
        }

        final ArrayList<Comment> commentList = commentGroupInfo.getCommentList();
        if (commentList != null && commentList.size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mRvComment.setLayoutManager(linearLayoutManager);
            if (commentList.size() != 1)
                mRvComment.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
            CommentAdapter commentAdapter = new CommentAdapter(R.layout.item_comment, commentList);
            mRvComment.setAdapter(commentAdapter);
        }

        ShopInfo shopInfo = data.getShopInfo();
        // shopId is stored even when the id is 0. The shop views are shown only for a positive id.
        shopId = String.valueOf(shopInfo.getShopId());
        if (shopInfo.getShopId() > 0) {
            mTvShop.setVisibility(View.VISIBLE);
            mLayoutShop.setVisibility(View.VISIBLE);
            ImageLoaderProxy.getInstance().loadImage(shopInfo.getShopLogo(), mIvShopImg, R.drawable.defalt_shop);
            mTvShopName.setText(shopInfo.getShopName());
            CatkingUtils.addStar(context, shopInfo.getShopStartNum(), mLayoutShopStar, 10);
            mTvShopScore.setText(String.format("%s分", shopInfo.getShopStartNum()));
            mTvShopSale.setText(String.format("销量 %s", shopInfo.getShopSaleNum()));
            mTvShopGoodsNum.setText(String.format("商品 %s", shopInfo.getShopProductNum()));
            mTvShopAddress.setText(shopInfo.getShopAddress());
            mTvAddress.setText(shopInfo.getShopShortAddress());
            mTvGroupAddress.setText(shopInfo.getShopShortAddress());
        }

        // Allows network images in the description and, on API 21 and later, mixed http and https
        // content. The HTML is then wrapped by getHtmlData and loaded with no base URL.
        mWebView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.loadDataWithBaseURL(null, getHtmlData(data.getGoodsDescInfo()), "text/html", "UTF-8", null);

        final ArrayList<GoodsRecommend> recommendGoodsList = data.getRecommendGoodsList();
        // Shows the recommendations in a two-column grid with a title header. A tap opens the
        // regular details screen for that goods id.
        if (recommendGoodsList != null && recommendGoodsList.size() > 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,
                    2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mRvGoodsRecommend.setLayoutManager(gridLayoutManager);
            View titleView = LayoutInflater.from(context).inflate(R.layout.layout_title_details_recommend, null);
            TextView tvTitleName = (TextView) titleView.findViewById(R.id.tv_title_name);
            tvTitleName.setText("商品推荐");
            final GoodsRecommendAdapter goodsRecommendAdapter =
                    new GoodsRecommendAdapter(R.layout.item_main_center_goods, recommendGoodsList);
            goodsRecommendAdapter.addHeaderView(titleView);
            mRvGoodsRecommend.setAdapter(goodsRecommendAdapter);
            goodsRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GoodsRecommend goodsRecommend = goodsRecommendAdapter.getItem(position);
                    if (goodsRecommend != null)
                        GoodsDetailsActivity.start(GoodsDetailsGroupActivity.this.context, goodsRecommend.getGoodsId());
                }
            });
        }

        goodsIsCollect = data.getIsCollect();
        updateGoodsCollect(goodsIsCollect == 1);

        // Waits for layout so that the comment section has a measured height before the tab
        // offsets are computed.
        mLayoutEvaluate.post(new Runnable() {
            @Override
            public void run() {
                initScrollView(mLayoutEvaluate.getMeasuredHeight());
            }
        });

        // With status 1 the timer tip shows time until start, and the single-buy and group-size
        // labels are hidden. The group button shows whether a reminder is already stored for this
        // goods id.
        if (status == 1) {
            tv_time_tip.setText("距离开始：");
            findViewById(R.id.tv_buy_oneself).setVisibility(View.GONE);
            mTvGroupBuyOneself.setText("加入购物车");
            findViewById(R.id.tv_group_buy_constitute).setVisibility(View.GONE);
            if (remindUtil.searchWhere(goodsId)) {
                mLayoutGroupBuy.getBackground().setAlpha(102);
                mTvGroupBuy.setText("已设提醒");
            } else {
                mTvGroupBuy.setText("设置提醒");
            }
        }
        end_time = data.end_time;
        // The countdown length is in milliseconds, from second-based server times. Example: end
        // 1000 and current 400 give 600000 ms, which is 10 minutes.
        // A reload replaces the running countdown; onDestroy cancels the last one.
        if (countDown != null) {
            countDown.cancel();
        }
        countDown = CountDownUtil.setListener((end_time - data.current_time) * 1000, new CountDownUtil.CountDownListener() {
            @Override
            public void getTime(String hour, String minute, String second) {
                tv_down_hour.setText(hour);
                tv_down_minute.setText(minute);
                tv_down_second.setText(second);
            }
        });
    }

    /**
     * Builds the scroll offsets for tabs 0, 1 and 2. Each later offset subtracts the header height
     * and adds 12. With a description section of 1200, a header of 150 and a comment section of
     * 400, the offsets are 0, 1062 and 1462. The scroll view reports the header alpha and the
     * current tab back through the listener.
     */
    private void initScrollView(int height) {
        ArrayList<Integer> mList = new ArrayList<>();
        //Tab跳转  图文详情  用户评论
        mList.add(0);
        mList.add(CatkingUtils.getMeasureHeight(mLayoutDescribe) - CatkingUtils.getMeasureHeight(mLayoutHeader) + 12);
        mList.add(CatkingUtils.getMeasureHeight(mLayoutDescribe) + height - CatkingUtils.getMeasureHeight(mLayoutHeader) + 12);
        mScrollView.setArrayDistance(mList);
        mScrollView.setTabHeight(CatkingUtils.getMeasureHeight(mLayoutHeader));
        mScrollView.setChangedColorListener(new DetailsScrollView.OnScrollChangedColorAndIndicateListener() {
            @Override
            public void onChanged(float alpha) {
                setViewAlpha(alpha);
            }

            @Override
            public void onSelectedChanged(int index) {
                // Clearing the flag keeps onTabSelected from scrolling back to the tab's offset
                // while the scroll itself selects that tab.
                isNeedScrollTo = false;
                TabLayout.Tab tab = mTabLayout.getTabAt(index);
                if (tab != null) {
                    tab.select();
                }
                isNeedScrollTo = true;
            }
        });
    }

    /**
     * Creates a new dialog each time, seeded with the attributes, the last selection and quantity,
     * and the image, price and stock to show. attrDialog keeps the latest dialog so that
     * getGoodsAttr can update it.
     */
    private void showAttrDialog(String imgUrl, double stockPrice, int stockNum) {
        attrDialog = AttrDialogFragment.newInstance(attributes);
        attrDialog.setOnAttrClickListener(attrClickListener);
        attrDialog.setAttrSelect(attrStatueSelect);
        attrDialog.setInitData(imgUrl, stockPrice, stockNum);
        attrDialog.setBuyNum(attrSelectNum);
        attrDialog.show(this);
    }

    private void showGroupListDialog(ArrayList<GroupTeam> croupLists) {
        GroupListDialogFragment fragment = GroupListDialogFragment.newInstance(croupLists);
        fragment.setContext(this);
        fragment.setListClickListener(new GroupListDialogFragment.OnGroupListClickListener() {
            @Override
            public void onGroupItemClick(GroupTeam groupTeam) {
                showGroupJoinDialog(groupTeam);
            }
        });
        fragment.show(this);
    }

    private void showGroupJoinDialog(GroupTeam groupTeam) {
        // Confirming opens the team screen with the team id under the "TEAD_ID" key.
        GroupJoinDialogFragment fragment = GroupJoinDialogFragment.newInstance(groupTeam);
        fragment.setGroupJoinListener(new GroupJoinDialogFragment.OnGroupJoinClickListener() {
            @Override
            public void onGroupJoinClick(String teamId) {
                Intent intent = new Intent(context, PinTuanActivity.class);
                intent.putExtra("TEAD_ID", teamId);
                context.startActivity(intent);
            }
        });
        fragment.show(this);
    }

    /**
     * Callbacks from the attribute dialog. Picking a value calls getGoodsAttr; closing saves the
     * selection and quantity and updates the prices; OK sends the purchase that buyMode selects.
     */
    private AttrDialogFragment.OnAttrClickListener attrClickListener = new AttrDialogFragment.OnAttrClickListener() {
        @Override
        public void onAttrClick(String attr) {
            getGoodsAttr(goodsId, attr);
        }

        @Override
        public void onAttrCloseClick(int[] attrId, int buyNum) {
            attrStatueSelect = attrId;
            attrSelectNum = buyNum;
            // base prices plus the surcharges of the selected attribute values
            double shopPrice = goodsShopPrice;
            double lowPrice = goodsLowPrice;
            // Returns at the first unchosen attribute, leaving the prices and the specification
            // line unchanged. For example, bases of 99.0 and 79.0 with surcharges of 10 and 5 give
            // 114.0 and 94.0.
            for (int i = 0; i < attrStatueSelect.length; i++) {
                if (attrStatueSelect[i] == -1) {
                    return;
                }
                shopPrice = shopPrice + attributes.get(i).getAttrValue().get(attrStatueSelect[i]).getAttrValuePrice();
                lowPrice = lowPrice + attributes.get(i).getAttrValue().get(attrStatueSelect[i]).getAttrValuePrice();
            }
            updateShopPrice(shopPrice, lowPrice);

            StringBuilder stringBuilder = new StringBuilder();
            // Rebuilds the specification line from the chosen value names, each with a leading
            // space.
            for (int i = 0; i < attrStatueSelect.length; i++) {
                if (attrStatueSelect[i] >= 0) {
                    stringBuilder.append(String.format(" %s", attributes.get(i).getAttrValue().get(attrStatueSelect[i]).getAttrValueName()));
                } else {
                    stringBuilder.append(String.format(" %s", attributes.get(i).getAttrName()));
                }
            }
            mTvSpecification.setText(stringBuilder.toString());
        }

        @Override
        public void onAttrOkClick(String attr, int buyNum) {
            attrSelectNum = buyNum;
            // Drops the final character of a non-empty attr string, so "12,15," becomes "12,15".
            if (!TextUtils.isEmpty(attr)) {
                attr = attr.substring(0, attr.length() - 1);
            }

            if (buyMode == 0) {
                goodsAddCart(goodsId, attr, userKey, attrSelectNum);
            } else if (buyMode == 1) {
                goodsGroupBuy(groupId, attr, userKey);
            }
        }
    };


    /**
     * Updates the bottom button prices only with status 0; with status 1 those buttons show the
     * cart and reminder labels instead.
     */
    private void updateShopPrice(double shopPrice, double lowPrice) {
        if (status == 0) {
            mTvGroupBuyOneself.setText(TextDealUtils.addPriceNotSpace(shopPrice, 0.7f));
            mTvGroupBuy.setText(TextDealUtils.addPriceNotSpace(lowPrice, 0.7f));
        }
    }

    /**
     * Sets both badges, and setViewAlpha decides which one is visible.
     */
    private void updateShopCartNum(int num) {
        mTvCartNum.setText(String.valueOf(num));
        mTvCartNumTwo.setText(String.valueOf(num));
    }

    private void updateShareView(GoodsGroupInfo data) {
        // Only grade type "2" changes the layout: it hides the second share icon and the ad, and
        // swaps the score and address row for the group version. getGradeType must return a
        // non-null value.
        if (!data.getGradeType().equals("2")) {
            return;
        }
        mIvShareTwo.setVisibility(View.GONE);
        mLayoutScoreAddress.setVisibility(View.GONE);
        mLayoutGroupScoreAddress.setVisibility(View.VISIBLE);
        mIvAdBottom.setVisibility(View.GONE);
    }

    private void updateGoodsCollect(boolean isCollected) {
        mTvCollect.setSelected(isCollected);
        mTvCollect.setText(isCollected ? "已收藏" : "收藏");
    }

    /**
     * Maps the ad type string to a case number, then opens the matching screen with the ad value.
     * "none" and any unknown type open nothing.
     */
    private void advertGo(Advert ad) {
        int type = -1;
        switch (ad.getAdType()) {
            case "none":
                type = 4;
                break;
            case "goods":
                type = 0;
                break;
            case "article":
                type = 1;
                break;
            case "content":
                type = 2;
                break;
            case "url":
                type = 3;
                break;
        }
        switch (type) {
            case 0://商品
                GoodsDetailsActivity.start(context, ad.getAdVale());
                break;
            case 1://文章
                Intent articleIntent = new Intent(context, ArticleDetailActivity.class);
                articleIntent.putExtra("article_id", ad.getAdVale());
                context.startActivity(articleIntent);
                break;
            case 2://内容
                Intent articleIntent2 = new Intent(context, WebViewContentActivity.class);
                articleIntent2.putExtra("web_content", ad.getAdVale());
                context.startActivity(articleIntent2);
                break;
            case 3://网址
                Intent webIntent = new Intent(context, WebViewActivity.class);
                webIntent.putExtra("web_url", ad.getAdVale());
                context.startActivity(webIntent);
                break;
            case 4://无动作
                break;
        }
    }

    /**
     * Cross-fades the header. At 0 only the background icons show; at 1 the header background, the
     * tabs and the plain icons show. For example, 0.3 gives 0.3 for the header and 0.7 for the
     * background icons. Each cart badge fades with its icon.
     */
    private void setViewAlpha(float alpha) {
        mLayoutHeaderBg.setAlpha(alpha);
        mTabLayout.setAlpha(alpha);
        mIvBack.setAlpha(alpha);
        mIvCart.setAlpha(alpha);
        mIShare.setAlpha(alpha);
        mTvCartNum.setAlpha(1 - alpha);
        mTvCartNumTwo.setAlpha(alpha);
        mIvBgBack.setAlpha(1 - alpha);
        mIvBgCart.setAlpha(1 - alpha);
        mIvShareTop.setAlpha(1 - alpha);
    }

    /**
     * Wraps the body in a viewport at device width with zooming disabled, and a rule that limits
     * images to the view width while keeping their aspect ratio.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * On first use, adds the fragment to layout_container with its class name as the tag; later
     * calls just show it. The transaction commits asynchronously.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (targetFragment.isAdded()) {
            fragmentTransaction.show(targetFragment);
        } else {
            fragmentTransaction.add(R.id.layout_container, targetFragment, targetFragment.getClass().getName());
        }
        fragmentTransaction.commit();
    }

    /**
     * Rereads the stored user key on every call, so a login made on another screen is picked up.
     * When the key is empty, it opens the login screen and returns false.
     */
    public boolean isLogin() {
        userKey = UserUtils.getUserKey(context);
        if (TextUtils.isEmpty(userKey)) {
            startNewActivity(UserLoginActivity.class);
            return false;
        }
        return true;
    }
}
