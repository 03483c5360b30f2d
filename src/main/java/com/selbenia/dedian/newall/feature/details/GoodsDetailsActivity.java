/*
 * Shows one product's detail screen: it takes a goods id from the launching Intent, fetches the
 * product from the Catking API with RxJava, and fills the banner, prices, seckill countdown,
 * adverts, attributes, comments, shop card, HTML description and recommendations from that single
 * response. Network work runs off the main thread and every observer callback runs on the main
 * thread, so views are touched directly. The attribute dialog reports back through
 * attrClickListener, whose OK callback picks add-to-cart or buy-now from buyMode (set by the
 * tapped button) and goodsType. Login or cart events set isFromLoginAfter and refetch the product.
 * Tab selection and DetailsScrollView scrolling drive each other, guarded by isNeedScrollTo.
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
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.OrderConfirm;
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
import com.selbenia.dedian.newall.feature.details.parameters.ParametersDialogFragment;
import com.selbenia.dedian.newall.feature.details.share.GoodsShareImgActivity;
import com.selbenia.dedian.newall.feature.details.share.ShareDialogFragment;
import com.selbenia.dedian.newall.feature.details.share.ShareScanActivity;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.Advert;
import com.selbenia.dedian.newall.network.entity.response.Coupon;
import com.selbenia.dedian.newall.network.entity.response.GoodsInfo;
import com.selbenia.dedian.newall.network.entity.response.GoodsParameters;
import com.selbenia.dedian.newall.network.entity.response.GoodsRecommend;
import com.selbenia.dedian.newall.network.entity.response.GoodsShare;
import com.selbenia.dedian.newall.network.entity.response.ShopInfo;
import com.selbenia.dedian.newall.network.entity.response.attr.Attribute;
import com.selbenia.dedian.newall.network.entity.response.attr.AttributeImgStock;
import com.selbenia.dedian.newall.network.entity.response.comment.Comment;
import com.selbenia.dedian.newall.network.entity.response.comment.CommentInfo;
import com.selbenia.dedian.ui.GlideImageLoader;
import com.selbenia.dedian.ui.activity.WebViewActivity;
import com.selbenia.dedian.ui.activity.WebViewContentActivity;
import com.selbenia.dedian.ui.activity.goods.ShopCarActivity;
import com.selbenia.dedian.ui.activity.goods.ShopDetailNewActivity;
import com.selbenia.dedian.ui.activity.goods.VgBigPicActivity;
import com.selbenia.dedian.ui.activity.home.ArticleDetailActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.order.ConfirmOrderActivity;
import com.selbenia.dedian.utils.KefuUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;
import com.selbenia.dedian.view.CountDownView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * ClassName:GoodsDetailsActivity
 * Description:商品详情页
 */

@SuppressWarnings("unchecked")
public class GoodsDetailsActivity extends BaseActivity implements ShareDialogFragment.OnClickShareListener {

    /**
     * Intent extra key for the goods id. initData reads the literal "goods_id" instead of this
     * constant, so the two strings must stay equal.
     */
    public static final String GOODS_ID = "goods_id";
    /**
     * Opens this screen for one product. Recommended items and "goods" adverts also call this, so
     * one detail page can open another on top of itself.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra(GOODS_ID, id);
        context.startActivity(intent);
    }
    @BindView(R.id.layout_header_bg)
    View mLayoutHeaderBg;
    @BindView(R.id.iv_bg_back)
    ImageView mIvBgBack;
    @BindView(R.id.iv_bg_cart)
    ImageView mIvBgCart;
    @BindView(R.id.iv_share_top)
    ImageView mIvShareTop;
    @BindView(R.id.squareBanner)
    SquareBanner mSquareBanner;
    @BindView(R.id.tv_goods_price)
    TextView mTvGoodsPrice;
    @BindView(R.id.tv_original_price)
    TextView mTvGoodsOldPrice;
    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.tv_sell_num)
    TextView mTvSales;
    @BindView(R.id.tv_collect)
    TextView mTvCollect;
    @BindView(R.id.iv_ad_top)
    ImageView mIvAdTop;
    @BindView(R.id.layout_score_start)
    LinearLayout mLayoutStart;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.iv_share_general)
    ImageView mIvShare;
    @BindView(R.id.iv_share_general_two)
    ImageView mIvShareTwo;
    @BindView(R.id.iv_ad_bottom)
    ImageView mIvAdBottom;
    @BindView(R.id.layout_return_integral)
    View mLayoutIntegral;
    @BindView(R.id.tv_return_integral)
    TextView mTvIntegral;
    @BindView(R.id.layout_return_coupon)
    View mLayoutCoupon;
    @BindView(R.id.tv_return_coupon)
    TextView mTvCoupon;
    @BindView(R.id.layout_specification)
    View mLayoutSpecification;
    @BindView(R.id.tv_specification)
    TextView mTvSpecification;
    @BindView(R.id.tv_parameter)
    TextView mTvParameter;
    @BindView(R.id.layout_evaluate)
    View mLayoutEvaluate;
    @BindView(R.id.layout_score_address)
    View mLayoutScoreAddress;
    @BindView(R.id.layout_bottom)
    View mLayoutBottom;
    @BindView(R.id.iv_shop_img)
    CircleImageView mIvShopImg;
    @BindView(R.id.tv_shop)
    TextView mTvShop;
    @BindView(R.id.layout_shop)
    View mLayoutShop;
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
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.btn_add_cart)
    Button mBtnAddCart;
    @BindView(R.id.btn_buy)
    Button mBtnBuy;
    @BindView(R.id.iv_cart)
    ImageView mIvCart;
    @BindView(R.id.tv_title_cart_num)
    TextView mTvCartNum;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.iv_share)
    ImageView mIShare;
    @BindView(R.id.tv_title_cart_num_two)
    TextView mTvCartNumTwo;

    @BindView(R.id.web_goods_info)
    NoScrollWebView mWebView;
    @BindView(R.id.rv_comment)
    RecyclerView mRvComment;
    @BindView(R.id.layout_container)
    public View mLayoutContainer;
    @BindView(R.id.tv_comment_num)
    TextView mTvCommentNum;

    @BindView(R.id.lv_goods_recommend)
    RecyclerView mRvGoodsRecommend;

    @BindView(R.id.headerParent)
    View mLayoutHeader;

    @BindView(R.id.detailsScrollView)
    DetailsScrollView mScrollView;
    //更多商品详情
    @BindView(R.id.layout_describe)
    View mLayoutDescribe;

    //秒杀详情
    @BindView(R.id.layout_details_seckill)
    View mLayoutSeckill;
    @BindView(R.id.tv_seckill_score)
    TextView mTvSeckillScore;
    @BindView(R.id.layout_seckill_score_start)
    LinearLayout mLayoutSeckillStart;
    @BindView(R.id.tv_seckill_sell_num)
    TextView mTvSeckillSales;
    @BindView(R.id.tv_seckill_address)
    TextView mTvSeckillAddress;
    @BindView(R.id.layout_seckill_score_address)
    View mLayoutSeckillScoreAddress;
    @BindView(R.id.tv_seckill_num)
    TextView mTvSeckillNum;
    @BindView(R.id.tv_seckill_time_describe)
    TextView mTvSeckillDescribe;
    @BindView(R.id.tv_seckill_price)
    TextView mTvSeckillPrice;
    @BindView(R.id.tv_seckill_price_old)
    TextView mTvSeckillOldPrice;
    @BindView(R.id.tv_count_down)
    TextView mTvSeckillCount;
    @BindView(R.id.layout_details_integral_coupon)
    View mLayoutIntegralCoupon;
    @BindView(R.id.layout_price)
    LinearLayout mLayoutPrice;

    @BindView(R.id.tv_sku_price)
    TextView tv_sku_price;
    @BindView(R.id.tv_sell_price)
    TextView tv_sell_price;
    @BindView(R.id.tv_discount_price)
    TextView tv_discount_price;
    @BindView(R.id.tv_old_price)
    TextView tv_old_price;
    @BindView(R.id.tv_price_title)
    TextView tv_price_title;
    @BindView(R.id.tv_zero_price)
    TextView tv_zero_price;

    @BindView(R.id.ll_new_price)
    LinearLayout ll_new_price;

    @BindView(R.id.cd_time)
    CountDownView cdTime;
    /**
     * One progress wrapper is shared by the info, add-to-cart and buy-now requests, and each
     * request dismisses it in both onError and onComplete.
     */
    private ProgressWrapper progressWrapper;
    /**
     * Reloaded by isLogin and by the refresh event, so each request that passes it carries the
     * latest stored key.
     */
    private String userKey;
    /**
     * These type codes are compared with GoodsInfo.getGoodsType() strings. They are used as case
     * labels in string switches, so they must stay final with literal initializers.
     */
    private final String GENERAL_GOODS = "0";
    private final String SECKILL_GOODS = "1";
    private final String AGENT_GOODS = "2";
    private final String SWAP_GOODS = "3";
    /**
     * Holds "-1" until the first response. After that, initGoodsInfo sets it to one of the four
     * codes; an unknown server value is stored as GENERAL_GOODS.
     */
    private String goodsType = "-1";
    private CountDownTimer countDownTimer;
    /**
     * Starts from the server's count and is raised locally by one per successful add-to-cart
     * request, not per unit. Adding 3 units of one item moves the badge from 2 to 3 until the next
     * refresh brings the server's count.
     */
    private int cartNum = 0;
    private String goodsId;
    //属性选择框显示的图片
    private String attrImgUrl;
    /**
     * Replaced from the response only when the response holds attributes. Its size fixes the
     * length of attrStatueSelect, and the two are indexed together.
     */
    private ArrayList<Attribute> attributes = new ArrayList<>();
    /**
     * Purchase quantity. It starts at 1 and is updated by both the close and the OK callbacks, so
     * reopening the dialog shows the last chosen quantity.
     */
    private int attrSelectNum = 1;
    /**
     * Price and stock given to the attribute dialog as its starting values. initGoodsInfo sets
     * both; later attribute lookups update the dialog, not these fields.
     */
    private double goodsLowPrice = 0;
    private int goodsAllStock = 0;
    /**
     * One entry per attribute: the index of the chosen value, or -1 when nothing is chosen.
     * initGoodsInfo resets every entry to -1 on each load.
     */
    private int[] attrStatueSelect;

    /**
     * A new dialog is created on each showAttrDialog call. getGoodsAttr writes its result to
     * whichever instance is current.
     */
    private AttrDialogFragment attrDialog;
    private String shopId;
    private GoodsShare goodsShare;
    /**
     * Read from the "flag" extra with default 0. It decides the path of a general item in
     * onAttrOkClick and is passed on to the order confirmation screen.
     */
    private int flag; /* 为1时普通商品直接购买，并传给确认订单页 */
    /**
     * -1 until a button is tapped, 0 for add-to-cart, 1 for buy. The specification row opens the
     * dialog without changing it, so OK from there repeats the last button's mode, or does nothing
     * while it is still -1.
     */
    private int buyMode = -1;
    /**
     * Appended to by getGoodsParameters and shown as-is by the parameters dialog. The dialog shows
     * an empty list if that request has not finished yet.
     */
    private ArrayList<GoodsParameters> parameters = new ArrayList<>();
    /**
     * 1 when the user has collected the item, 0 otherwise. goodsCollect maps its server flag back
     * onto this field.
     */
    private int goodsIsCollect = 0;
    /**
     * Cleared while the scroll view selects a tab itself, so onTabSelected does not scroll back to
     * the tab's anchor and fight the user's scroll.
     */
    private boolean isNeedScrollTo = true;
    /**
     * Created on the first "all comments" tap and reused on later taps, with its cart count
     * updated each time.
     */
    private CommentFragment commentFragment;

    /**
     * 登录或购物车刷新后重新获取商品信息时为真
     */
    private boolean isFromLoginAfter = false;

    @Override
    protected int setContentView() {
        return R.layout.activity_goods_details;
    }

    /**
     * Registers with EventBus here and unregisters in onDestroy, so refresh events arrive only
     * while the activity exists.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        StatusBarUtils.transparencyBar(this);
        progressWrapper = new ProgressWrapper();

        // Posted so it runs after layout, when getWidth() is non-zero. The heights follow a
        // 750-wide design: a width of 1080 gives 1080*100/750 = 144 for the top advert and
        // 1080*81/750 = 116 (integer division) for the bottom advert.
        mIvAdTop.post(new Runnable() {
            @Override
            public void run() {
                int width = mIvAdTop.getWidth();
                CatkingUtils.setViewScale(mIvAdTop, width, width * 100 / 750);
                CatkingUtils.setViewScale(mIvAdBottom, width, width * 81 / 750);
            }
        });
    }

    /**
     * Reads the extras and starts the product request before the tabs are set up. This order is
     * safe because the result is delivered on the main thread only after this method returns.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Key "goods_id" matches GOODS_ID, used by start(). The "flag" key below has no constant
        // and defaults to 0 when absent.
        goodsId = intent.getStringExtra("goods_id");
        userKey = UserUtils.getUserKey(context);
        flag = intent.getIntExtra("flag", 0);
        getGoodsInfo(userKey, goodsId);
        initTabLayout();
        mSquareBanner.setFocusable(true);
        mSquareBanner.setFocusableInTouchMode(true);
        mSquareBanner.requestFocus();
    }

    /**
     * Banner cycling runs only while the screen is visible. onStop pauses it again.
     */
    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        mSquareBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        mSquareBanner.stopAutoPlay();
    }

    /**
     * Unregisters from EventBus and cancels the countdown so no event or timer tick reaches this
     * activity's views after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * While the comment overlay is showing, Back only hides it and restores the transparent status
     * bar. A second Back falls through to the default handling and leaves the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK && mLayoutContainer.getVisibility() == View.VISIBLE)) {
            mLayoutContainer.setVisibility(View.GONE);
            StatusBarUtils.transparencyBar(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared click handler. The branches that call isLogin() may open the login screen and then
     * stop without doing anything further.
     */
    @OnClick({R.id.btn_add_cart,
            R.id.btn_buy,
            R.id.iv_cart,
            R.id.tv_shop_top,
            R.id.iv_share_top,
            R.id.iv_bg_cart,
            R.id.iv_bg_back,
            R.id.tv_shop,
            R.id.tv_collect,
            R.id.layout_specification,
            R.id.layout_parameter,
            R.id.tv_coupon,
            R.id.iv_share,
            R.id.iv_share_general,
            R.id.iv_share_general_two,
            R.id.tv_comment_all,
            R.id.tv_customer_service,
            R.id.iv_back,
            R.id.iv_tab_back
    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_shop_top:
            case R.id.tv_shop:
                // shopId is null before the product loads, so shop taps do nothing until then.
                // Once loaded it holds the shop id as text, even "0".
                if (TextUtils.isEmpty(shopId)) {
                    return;
                }
                Intent shopIntent = new Intent(context, ShopDetailNewActivity.class);
                shopIntent.putExtra("Shop_id", shopId);
                startActivity(shopIntent);
                break;
            case R.id.tv_customer_service:
                //客服
                if (!isLogin() || TextUtils.isEmpty(shopId)) return;
                KefuUtils.toKefu(this, "1000000001");
                break;
            case R.id.btn_add_cart:
                if (!isLogin()) return;
                // Marks the dialog's OK as add-to-cart. Only the button sets this mode.
                buyMode = 0;
                showAttrDialog(attrImgUrl, goodsLowPrice, goodsAllStock);
                break;
            case R.id.btn_buy:
                if (!isLogin()) return;
                // Marks the dialog's OK as buy. The actual request then depends on goodsType and
                // flag in onAttrOkClick.
                buyMode = 1;
                showAttrDialog(attrImgUrl, goodsLowPrice, goodsAllStock);
                break;
            case R.id.iv_cart:
            case R.id.iv_bg_cart:
                if (!isLogin()) return;
                startActivity(new Intent(this, ShopCarActivity.class));
                break;
            case R.id.iv_share_top:
            case R.id.iv_share:
            case R.id.iv_share_general:
            case R.id.iv_share_general_two:
                // Share data is fetched on every tap. The share dialog opens only after a
                // status-200 reply, and a failed request shows nothing.
                goodsShare(userKey, goodsId);
                break;
            case R.id.tv_comment_all:
                // Toggles the full-screen comment container. The fragment is created once, gets
                // the current cart count on each tap, and is added only on the first call to
                // switchFragment.
                mLayoutContainer.setVisibility(mLayoutContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

                if (commentFragment == null) {
                    commentFragment = CommentFragment.newInstance(goodsId, cartNum);
                }
                commentFragment.setCartNum(cartNum);
                StatusBarUtils.setStatusBarLightMode(this, StatusBarUtils.setStatusBarLightMode(this));
                switchFragment(commentFragment);
                break;
            case R.id.tv_coupon:
                CouponDialogFragment couponDialog = new CouponDialogFragment();
                ArrayList<Coupon> couponArrayList = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    Coupon coupon = new Coupon();
                    couponArrayList.add(i, coupon);
                }
                couponDialog.setData(couponArrayList);
                couponDialog.show(this);
                break;
            case R.id.layout_parameter:
                // Shows whatever parameters getGoodsParameters has appended so far. The parameters
                // request starts only after the first info request completes.
                ParametersDialogFragment dialog = new ParametersDialogFragment();
                dialog.setData(parameters);
                dialog.show(this);
                break;
            case R.id.layout_specification:
                // Opens the attribute dialog without a login check and without changing buyMode.
                showAttrDialog(attrImgUrl, goodsLowPrice, goodsAllStock);
                break;
            case R.id.tv_collect:
                // isLogin refreshes userKey before the request uses it.
                if (!isLogin()) return;
                // Disabled to prevent a second toggle while a request is in flight. It is
                // re-enabled in onComplete and in onError.
                mTvCollect.setEnabled(false);
                // Sends 1 to collect when not collected and 2 to cancel. On success onNext stores
                // 1 for a sent 1 and 0 for a sent 2.
                goodsCollect(userKey, goodsId, goodsIsCollect == 0 ? 1 : 2);
                break;
            case R.id.iv_back:
            case R.id.iv_bg_back:
                finish();
                break;
        }
    }

    /**
     * type is the option index sent by the share dialog. goodsShare was filled before that dialog
     * opened, and any index outside 0–6 does nothing.
     */
    @Override
    public void onShareClick(int type) {
        if (goodsShare == null) return;
        switch (type) {
            case 0:
                //微信好友
                CatkingUtils.share(context, Wechat.NAME, goodsShare);
                break;
            case 1:
                //朋友圈
                CatkingUtils.share(context, WechatMoments.NAME, goodsShare);
                break;
            case 2:
                //QQ
                CatkingUtils.share(context, QQ.NAME, goodsShare);
                break;
            case 3:
                //QQ空间
                CatkingUtils.share(context, QZone.NAME, goodsShare);
                break;
            case 4:
                //新浪微博
                CatkingUtils.share(context, SinaWeibo.NAME, goodsShare);
                break;
            case 5:
                //图片分享
                GoodsShareImgActivity.start(context, goodsShare);
                break;
            // Opens the scan screen with the same share data used by the other share targets.
            case 6:
                ShareScanActivity.start(context, goodsShare);
                break;
        }
    }

    /**
     * 商品基本信息
     *
     * @param userKey key
     * @param goodsId 商品id
     */
    private void getGoodsInfo(String userKey, String goodsId) {
        // Fetches the product. The result is delivered on the main thread and is handled the same
        // way on first load and on refreshes after login or cart events, apart from the
        // isFromLoginAfter branches.
        CatkingClient.getsInstance().getCatkingApi().goodsInfo(userKey, goodsId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).
                subscribe(new Observer<Response<GoodsInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // A refresh runs without the blocking progress dialog. Only the first load
                        // shows it.
                        if (isFromLoginAfter) return;
                        progressWrapper.showProgress(GoodsDetailsActivity.this);
                    }

                    @Override
                    public void onNext(Response<GoodsInfo> response) {
                        // Only status 200 counts as success. Any other status goes to errorMsg and
                        // leaves the screen unchanged.
                        if (response.getStatus() == 200) {
                            GoodsInfo data = response.getData();
                            if (data == null) return;
                            // Skips all view updates once isFinish() reports true.
                            if (isFinish()) return;
                            // On refresh, updates the cart badges, the comment fragment's count,
                            // the collect state and the share views first. initGoodsInfo then runs
                            // in both cases and rebuilds the whole page.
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
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged. The page stays empty apart from the
                        // static layout, and no parameters request follows.
                        LogUtils.error("", e);
                        progressWrapper.dismissProgress();
                    }

                    // Parameters are requested only after the first successful load. Refreshes
                    // skip the request because getGoodsParameters appends to the list and would
                    // add every parameter a second time.
                    @Override
                    public void onComplete() {
                        progressWrapper.dismissProgress();
                        if (isFromLoginAfter) return;
                        getGoodsParameters(goodsId);
                    }
                });
    }

    /**
     * 获取商品属性
     *
     * @param goodsId
     * @param attr
     */
    private void getGoodsAttr(String goodsId, String attr) {
        // Sends the attribute choice reported by the dialog and passes the image and stock of that
        // combination back into the dialog that is currently shown.
        CatkingClient.getsInstance().getCatkingApi().goodsAttrs(goodsId, attr)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<AttributeImgStock>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<AttributeImgStock> response) {
                        if (response.getStatus() == 200) {
                            AttributeImgStock data = response.getData();
                            // The first attribute image also replaces attrImgUrl, so the next
                            // dialog opens with it. An empty image list keeps the previous URL.
                            if (data.getAttrImgList().size() > 0) {
                                attrImgUrl = data.getAttrImgList().get(0).getAttrImgUrl();
                            }
                            // attrDialog is set by showAttrDialog before the dialog can report any
                            // tap, so it is the dialog that started this request.
                            attrDialog.updateAttrData(attrImgUrl, data.getAttrStock());
                        } else {
                            errorMsg(response);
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
     * 商品参数
     *
     * @param goodsId
     */
    private void getGoodsParameters(String goodsId) {
        // Fetches the parameter list once per screen, started from the first info request's
        // onComplete.
        CatkingClient.getsInstance().getCatkingApi().getParameters(goodsId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ArrayList<GoodsParameters>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ArrayList<GoodsParameters>> response) {
                        if (response.getStatus() == 200) {
                            // Appends without clearing, which is why this request runs only once
                            // per screen.
                            parameters.addAll(response.getData());
                        } else {
                            errorMsg(response);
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
     * 商品收藏/取消
     *
     * @param userKey   key
     * @param goodsId   商品id
     * @param isCollect 收藏1
     */
    private void goodsCollect(String userKey, String goodsId, int isCollect) {
        // isCollect is 1 to collect and 2 to cancel. The collect button stays disabled until this
        // request ends either way.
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
                            // Maps the sent flag onto goodsIsCollect, for example 2 → 0, and then
                            // redraws the button.
                            goodsIsCollect = isCollect == 1 ? 1 : 0;
                            updateGoodsCollect(goodsIsCollect == 1);
                            ToastWrapper.show(response.getMessage());
                        } else {
                            errorMsg(response);
                        }
                    }

                    // A failed request leaves goodsIsCollect and the button text unchanged and
                    // only makes the button tappable again.
                    @Override
                    public void onError(Throwable e) {
                        mTvCollect.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        mTvCollect.setEnabled(true);
                    }
                });
    }

    /**
     * 商品分享信息
     *
     * @param userKey
     * @param goodsId
     */
    private void goodsShare(String userKey, String goodsId) {
        // Loads share content for this user and product and opens the share dialog, with this
        // activity as its listener, when the reply has status 200.
        CatkingClient.getsInstance().getCatkingApi().goodsShare(userKey, goodsId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<GoodsShare>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<GoodsShare> response) {
                        if (response.getStatus() == 200) {
                            // Kept for onShareClick and the share screens it opens. It is replaced
                            // on every share tap.
                            goodsShare = response.getData();
                            ShareDialogFragment dialog = new ShareDialogFragment();
                            dialog.setShareListener(GoodsDetailsActivity.this);
                            dialog.show(GoodsDetailsActivity.this);
                        } else {
                            errorMsg(response);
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
     * 商品加入购物车
     *
     * @param goodsId
     * @param attr
     */
    private void goodsAddCart(String goodsId, String attr, String userKey, int attrSelectNum, boolean isGotoCart) {
        // Adds attrSelectNum units of the chosen combination. With isGotoCart true, success opens
        // the cart screen; otherwise it shows the server message as a centered toast.
        CatkingClient.getsInstance().getCatkingApi().addToCart(goodsId, attr, userKey, attrSelectNum)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressWrapper.showProgress(GoodsDetailsActivity.this);
                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.getStatus() == 200) {
                            if (isGotoCart) {
                                startNewActivity(ShopCarActivity.class);
                            } else {
                                ToastWrapper.showCenter(response.getMessage());
                            }
                            // Raises the local badge by one per request, regardless of quantity.
                            // The real count returns with the next product refresh.
                            cartNum = cartNum + 1;
                            updateShopCartNum(cartNum);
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
     * 商品立即购买
     *
     * @param goodsId       商品id
     * @param attr          选择商品属性
     * @param userKey       key
     * @param attrSelectNum 商品数量
     */
    private void goodsBuyNow(String goodsId, String attr, String userKey, int attrSelectNum) {
        // Asks the server to prepare an order for the chosen combination and quantity. On success
        // it opens order confirmation with the server's data.
        CatkingClient.getsInstance().getCatkingApi().goodsBuyNow(goodsId, attr, userKey, attrSelectNum)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<OrderConfirm>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressWrapper.showProgress(GoodsDetailsActivity.this);
                    }

                    @Override
                    public void onNext(Response<OrderConfirm> response) {
                        if (response.getStatus() == 200) {
                            Intent intent = new Intent(context, ConfirmOrderActivity.class);
                            // ConfirmOrderActivity receives the OrderConfirm under "jiesuan_data"
                            // and this screen's flag under "flag".
                            intent.putExtra("jiesuan_data", response.getData());
                            intent.putExtra("flag", flag);
                            startActivity(intent);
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
     * Refetches the product after a "Refurbish" or "ShopCarActivity" event. Without a stored user
     * key, isLogin opens the login screen and no refetch happens.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        if (body.fromActivity.equals("Refurbish") || body.fromActivity.equals("ShopCarActivity")) {
            if (!isLogin()) {
                return;
            }
            // Stays true for the rest of this screen's life, so every later info request runs in
            // refresh mode: no progress dialog and no parameters request.
            isFromLoginAfter = true;
            userKey = UserUtils.getUserKey(this);
            getGoodsInfo(userKey, goodsId);
        }
    }

    /**
     * Starts in the "transparent header" state: tab-bar icons invisible, icons over the image
     * fully visible. For these six views this matches setViewAlpha(0).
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
                // Posted so the tab views exist before their indicator margins are changed.
                CatkingUtils.setTabIndicatorMargin(mTabLayout, 10, 10);
            }
        });

        //选中Tab时滚动到对应位置
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // On a tab tap, any tab after the first also makes the header fully opaque, then
                // scrolls to that tab's anchor. Position 0 keeps the current alpha.
                if (isNeedScrollTo) {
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
     * The images list is captured by the click listener, so a tap opens the big-picture viewer
     * with the whole list at the tapped position.
     */
    private void initBanner(ArrayList<String> images) {
        //设置banner样式（数字指示器）
        mSquareBanner.setBannerStyle(2);
        //设置图片加载器
        mSquareBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        mSquareBanner.setImages(images);
        //设置banner动画效果
        mSquareBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播，默认为true
        mSquareBanner.isAutoPlay(false);
        //设置轮播时间
        mSquareBanner.setDelayTime(4000);
        //设置指示器位置（当banner模式中有指示器时）
        mSquareBanner.setIndicatorGravity(7);
        //设置点击事件
        mSquareBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                VgBigPicActivity.startBigPicActivity(context, images, position);
            }
        });
        //banner设置方法全部调用完毕时最后调用
        mSquareBanner.start();
    }

    /**
     * Builds the whole page from one response. It runs on first load and again on every refresh,
     * so it must be safe to repeat.
     */
    private void initGoodsInfo(GoodsInfo goodsInfo) {
        mLayoutBottom.setVisibility(View.VISIBLE);
        int type = -1;
        // Maps the server's type string to a small number. An unknown string leaves -1 and falls
        // into the default branch below.
        switch (goodsInfo.getGoodsType()) {
            case GENERAL_GOODS:
                type = 0;
                break;
            case SECKILL_GOODS:
                type = 1;
                break;
            case AGENT_GOODS:
                type = 2;
                break;
            case SWAP_GOODS:
                type = 3;
                break;
            default:
                break;
        }
        switch (type) {
            //普通商品
            case 0: {
                goodsType = GENERAL_GOODS;
                mBtnAddCart.setVisibility(View.VISIBLE);
                // General goods hide the single-price block and show the multi-price row filled at
                // the end of this method.
                mLayoutPrice.setVisibility(View.GONE);
                ll_new_price.setVisibility(View.VISIBLE);
                break;
            }
            //积分换购
            case 3: {
                goodsType = SWAP_GOODS;
                mBtnAddCart.setVisibility(View.VISIBLE);
                break;
            }
            //秒杀商品
            case 1: {
                goodsType = SECKILL_GOODS;
                mLayoutSeckill.setVisibility(View.VISIBLE);
                mIvAdTop.setVisibility(View.GONE);
                mLayoutPrice.setVisibility(View.GONE);
                mIvShareTwo.setVisibility(View.GONE);
                mLayoutSeckillScoreAddress.setVisibility(View.VISIBLE);
                mLayoutScoreAddress.setVisibility(View.GONE);
                break;
            }
            //代理商品
            case 2: {
                // An agent item with grade type "2" gets smaller price text. updateShareView makes
                // further changes for the same grade type.
                if ("2".equals(goodsInfo.getGradeType())) {
                    mTvGoodsPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    mTvGoodsOldPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                }
                goodsType = AGENT_GOODS;
                break;
            }
            default:
                goodsType = GENERAL_GOODS;
                // Unknown types are treated like general goods but keep the single-price block.
                mBtnAddCart.setVisibility(View.VISIBLE);
        }
        // Builds the banner from the image list, which must not be null because its size is read
        // right after.
        initBanner(goodsInfo.getImageList());

        if (goodsInfo.getImageList().size() > 0) {
            // The first banner image is the attribute dialog's picture until an attribute lookup
            // supplies one.
            attrImgUrl = goodsInfo.getImageList().get(0);
        }
        //购物车数量
        cartNum = goodsInfo.getCartNum();
        updateShopCartNum(cartNum);
        //商品名称
        mTvGoodsName.setText(goodsInfo.getGoodsName());
        //商品现价
        mTvGoodsPrice.setText(TextDealUtils.addPriceMark(goodsInfo.getShopPrice(), 0.55f));
        //商品原价
        mTvGoodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线
        mTvGoodsOldPrice.setText(String.format("原价¥%s", goodsInfo.getMarketPrice()));
        //商品销量
        mTvSales.setText(String.format("销量 %s", goodsInfo.getSales()));
        mTvSeckillSales.setText(String.format("销量 %s", goodsInfo.getSales()));
        //商品最低价格
        if (TextUtils.isEmpty(UserUtils.getUserId(this)) || UserUtils.getUserGrade(this) == -1) {

            // Guests and users with grade -1 get lowPrice. Logged-in users get my_price for
            // seckill items and sku_price parsed as a number for all others. A null or non-numeric
            // sku_price throws here, and the rest of the page is not filled.
            goodsLowPrice = goodsInfo.getLowPrice();

        } else {
            if ("1".equals(goodsInfo.getGoodsType())) {
                goodsLowPrice = goodsInfo.my_price;
            } else {
                goodsLowPrice = Double.parseDouble(goodsInfo.sku_price);
            }
        }

        //商品总库存
        goodsAllStock = goodsInfo.getGoodsNumber();
        //当秒杀还未开始时，显示提示语
        if (!TextUtils.isEmpty(goodsInfo.getSeckillStart())) {
            // A non-empty start value means the sale has not begun: buying is disabled and the
            // timer counts to the start. This check and the timer run for every goods type, not
            // only seckill.
            mBtnBuy.setEnabled(false);
            mBtnBuy.setText("即将开抢");
            mTvSeckillNum.setText(String.format("限量%s件", goodsInfo.getGoodsNumber()));
            mTvSeckillDescribe.setText(R.string.distance_start_time);
            // The server value is multiplied by 1000 and used as the timer's duration, so it is
            // treated as seconds remaining. For example, 3600 becomes 3,600,000 ms, a one-hour
            // countdown.
            long startTime = goodsInfo.getSeckillStartDate() * 1000L;
            seckillTime(startTime);
        } else {
            // Otherwise shows the number already sold and counts down to the end using the same
            // seconds-to-milliseconds conversion.
            mTvSeckillNum.setText(String.format("已抢%s件", goodsInfo.getSeckillNum()));
            long endTime = goodsInfo.getSeckillDate() * 1000L;
            seckillTime(endTime);
        }

        //秒杀现价
        mTvSeckillPrice.setText(TextDealUtils.addPriceMark(goodsInfo.my_price, 0.45f));
        //秒杀原价
        mTvSeckillOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线
        mTvSeckillOldPrice.setAlpha(0.5f);
        mTvSeckillOldPrice.setText(String.format("原价¥%s", goodsInfo.getMarketPrice()));
        //商品分享
        updateShareView(goodsInfo);

        //顶部广告（秒杀商品无顶部广告）
        if (!TextUtils.isEmpty(goodsInfo.getAdGoods().getAdId())) {
            // An advert is shown only when its id is non-empty. Each tap is routed by advertGo
            // according to the advert's type.
            Advert adGoods = goodsInfo.getAdGoods();
            ImageLoaderProxy.getInstance().loadImage(adGoods.getAdUrl(), mIvAdTop);
            mIvAdTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    advertGo(adGoods);
                }
            });
        } else {
            //未设置顶部广告
            mIvAdTop.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(goodsInfo.getAdCommon().getAdId())) {
            //底部广告
            Advert adCommon = goodsInfo.getAdCommon();
            ImageLoaderProxy.getInstance().loadImage(adCommon.getAdUrl(), mIvAdBottom);
            mIvAdBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    advertGo(adCommon);
                }
            });
        } else {
            //未设置底部广告
            mIvAdBottom.setVisibility(View.GONE);
        }
        //积分
        if (goodsInfo.getReturnIntegral() > 0) {
            // The integral/coupon block is shown when either reward is positive. Nothing here
            // hides it again when a refresh returns zero.
            mLayoutIntegralCoupon.setVisibility(View.VISIBLE);
            mLayoutIntegral.setVisibility(View.VISIBLE);
            mTvIntegral.setText(String.format("购买商品可返%s积分", goodsInfo.getReturnIntegral()));
        }
        //优惠券
        if (goodsInfo.getReturnCoupon() > 0) {
            mLayoutIntegralCoupon.setVisibility(View.VISIBLE);
            mLayoutCoupon.setVisibility(View.VISIBLE);
            mTvCoupon.setText(String.format("购买商品可返%s元优惠券", goodsInfo.getReturnCoupon()));
        }

        //商品属性
        ArrayList<Attribute> attributes = goodsInfo.getAttributeList();
        // The stored attribute list is replaced only when the response holds attributes. An empty
        // or null list keeps the list from the previous load.
        if (attributes != null && attributes.size() > 0) {
            mLayoutSpecification.setVisibility(View.VISIBLE);
            this.attributes.clear();
            this.attributes.addAll(attributes);
        }
        // Every attribute starts unselected (-1), so a refresh also clears the choices made before
        // it.
        attrStatueSelect = new int[this.attributes.size()];
        for (int i = 0; i < attrStatueSelect.length; i++) {
            attrStatueSelect[i] = -1;
        }
        // Lists attribute names with a leading space each. Attributes named Color and Size give "
        // Color Size".
        StringBuilder attributeBuilder = new StringBuilder();
        for (Attribute attribute : this.attributes) {
            attributeBuilder.append(String.format(" %s", attribute.getAttrName()));
        }
        mTvSpecification.setText(attributeBuilder.toString());
        //商品参数
        mTvParameter.setText(goodsInfo.getGoodsParameter());
        //商品评论
        CommentInfo commentInfo = goodsInfo.getCommentInfo();
        // The same average score fills the star rows of the normal and seckill layouts and both
        // score labels.
        CatkingUtils.addStar(context, commentInfo.getCommentTitle().getCommentAvgScore(), mLayoutStart, 5);
        CatkingUtils.addStar(context, commentInfo.getCommentTitle().getCommentAvgScore(), mLayoutSeckillStart, 5);
        mTvScore.setText(String.format("%s分", commentInfo.getCommentTitle().getCommentAvgScore()));
        mTvSeckillScore.setText(String.format("%s分", commentInfo.getCommentTitle().getCommentAvgScore()));
        mTvCommentNum.setText(String.format("%s条", commentInfo.getCommentTitle().getCommentNum()));
        ArrayList<Comment> commentList = commentInfo.getCommentList();
        if (commentList != null && commentList.size() > 0) {
            // A non-scrolling manager makes the list lay out all comments inside the outer scroll
            // view instead of scrolling on its own.
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mRvComment.setLayoutManager(manager);
            // A divider is added only when there is more than one comment.
            if (commentList.size() != 1) {
                mRvComment.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            }
            CommentAdapter adapter = new CommentAdapter(R.layout.item_comment, commentList);
            mRvComment.setAdapter(adapter);
        }
        //店铺信息
        final ShopInfo shopInfo = goodsInfo.getShopInfo();
        // shopId is set even for id 0. The shop views become visible only for a positive id.
        shopId = String.valueOf(shopInfo.getShopId());
        if (shopInfo.getShopId() > 0) {
            mTvShop.setVisibility(View.VISIBLE);
            mLayoutShop.setVisibility(View.VISIBLE);
            ImageLoaderProxy.getInstance().loadImage(shopInfo.getShopLogo(), mIvShopImg, R.drawable.defalt_shop);
            mTvShopName.setText(shopInfo.getShopName());

            // Shop stars use the shop's own score, with 10 as the last argument, where the comment
            // stars use 5.
            CatkingUtils.addStar(context, shopInfo.getShopStartNum(), mLayoutShopStar, 10);

            mTvShopScore.setText(String.format("%s分", shopInfo.getShopStartNum()));
            mTvShopSale.setText(String.format("销量 %s", shopInfo.getShopSaleNum()));
            mTvShopGoodsNum.setText(String.format("商品 %s", shopInfo.getShopProductNum()));
            mTvShopAddress.setText(shopInfo.getShopAddress());
            mTvAddress.setText(shopInfo.getShopShortAddress());
            mTvSeckillAddress.setText(shopInfo.getShopShortAddress());
        }

        //初始化webView
        mWebView.getSettings().setBlockNetworkImage(false);
        // On API 21 and later, the description may load http resources inside the page.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Loads the description wrapped by getHtmlData with no base URL, so only absolute resource
        // URLs in it can load.
        mWebView.loadDataWithBaseURL(null, getHtmlData(goodsInfo.getGoodsDescInfo()), "text/html", "UTF-8", null);

        //商品推荐
        ArrayList<GoodsRecommend> recommendGoodsList = goodsInfo.getRecommendGoodsList();
        if (recommendGoodsList != null && recommendGoodsList.size() > 0) {
            // A two-column non-scrolling grid with a title header. Tapping an item opens another
            // detail screen for it.
            GridLayoutManager mgr = new GridLayoutManager(context, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mRvGoodsRecommend.setLayoutManager(mgr);
            View headerView = LayoutInflater.from(context).inflate(R.layout.layout_title_details_recommend, null);
            TextView tvTitleName = headerView.findViewById(R.id.tv_title_name);
            tvTitleName.setText("商品推荐");
            final GoodsRecommendAdapter recommendAdapter = new GoodsRecommendAdapter(R.layout.item_main_center_goods, recommendGoodsList);
            recommendAdapter.addHeaderView(headerView);
            mRvGoodsRecommend.setAdapter(recommendAdapter);
            recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Takes the item from recommendAdapter and skips the tap when that returns
                    // null.
                    GoodsRecommend body = recommendAdapter.getItem(position);
                    if (body != null) {
                        GoodsDetailsActivity.start(context, body.getGoodsId());
                    }
                }
            });
        }
        // Restores the collect button from the response on every load.
        goodsIsCollect = goodsInfo.getIsCollect();
        updateGoodsCollect(goodsIsCollect == 1);
        // Posted so the comment section is measured before the scroll anchors are computed from
        // its height.
        mLayoutEvaluate.post(new Runnable() {
            @Override
            public void run() {
                initScrollView(mLayoutEvaluate.getMeasuredHeight());
            }
        });

        // Strikes through the market price in the multi-price row.
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线
        tv_old_price.setText(getResources().getString(R.string.price_tag_1, goodsInfo.getMarketPrice()));
        // Guests and grade -1 see only the retail price, and the other three price rows are
        // hidden. Other users see the sku, shop, star and user prices.
        if (TextUtils.isEmpty(UserUtils.getUserId(this)) || UserUtils.getUserGrade(this) == -1) {
            tv_price_title.setText("零售价：");

            tv_sku_price.setText(getResources().getString(R.string.price_tag_1, goodsInfo.getShopPrice()));
            findViewById(R.id.ll_price_1).setVisibility(View.GONE);
            findViewById(R.id.ll_price_2).setVisibility(View.GONE);
            findViewById(R.id.ll_price_3).setVisibility(View.GONE);

        } else {
            tv_sku_price.setText(getResources().getString(R.string.price_tag_1, goodsInfo.sku_price));
            tv_sell_price.setText(getResources().getString(R.string.price_tag_1, goodsInfo.getShopPrice()));
            tv_discount_price.setText(getResources().getString(R.string.price_tag_1, goodsInfo.star_price));
            tv_zero_price.setText(getResources().getString(R.string.price_tag_1, goodsInfo.user_price));
        }


    }

    /**
     * Builds one scroll anchor per tab. With describe height 1500, header 200 and comment height
     * 800, the anchors are 0, 1500-200+12 = 1312 and 1500+800-200+12 = 2112.
     */
    private void initScrollView(int height) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        //商品详情距离顶部距离
        arrayList.add(0);
        //商品评论距离顶部距离
        arrayList.add(CatkingUtils.getMeasureHeight(mLayoutDescribe) - CatkingUtils.getMeasureHeight(mLayoutHeader) + 12);
        //商品推荐距离顶部距离
        arrayList.add(CatkingUtils.getMeasureHeight(mLayoutDescribe) + height - CatkingUtils.getMeasureHeight(mLayoutHeader) + 12);
        mScrollView.setArrayDistance(arrayList);
        mScrollView.setTabHeight(CatkingUtils.getMeasureHeight(mLayoutHeader));
        // The scroll view reports a header alpha while scrolling and the tab whose anchor has been
        // reached.
        mScrollView.setChangedColorListener(new DetailsScrollView.OnScrollChangedColorAndIndicateListener() {
            @Override
            public void onChanged(float alpha) {
                setViewAlpha(alpha);
            }

            @Override
            public void onSelectedChanged(int postion) {
                // Clears the flag around select() so onTabSelected does not scroll back to the
                // anchor, then sets it again.
                isNeedScrollTo = false;
                TabLayout.Tab tabAt = mTabLayout.getTabAt(postion);
                if (tabAt != null) {
                    tabAt.select();
                }
                isNeedScrollTo = true;
            }
        });
    }


    /**
     * Also reloads userKey as a side effect. With no key it opens the login screen and returns
     * false, so callers just return.
     */
    public boolean isLogin() {
        userKey = UserUtils.getUserKey(context);
        if (TextUtils.isEmpty(userKey)) {
            startNewActivity(UserLoginActivity.class);
            return false;
        }
        return true;
    }

    /**
     * 商品属性dialog
     *
     * @param attrImgUrl
     * @param lowPrice
     * @param stock
     */
    private void showAttrDialog(String attrImgUrl, double lowPrice, int stock) {
        attrDialog = AttrDialogFragment.newInstance(attributes);
        attrDialog.setOnAttrClickListener(attrClickListener);
        attrDialog.setAttrSelect(attrStatueSelect);
        attrDialog.setInitData(attrImgUrl, lowPrice, stock);
        attrDialog.setBuyNum(attrSelectNum);
        attrDialog.show(this);
    }

    /**
     * Receives the attribute dialog's events. It writes back into attrStatueSelect and
     * attrSelectNum and starts the cart or buy requests.
     */
    private AttrDialogFragment.OnAttrClickListener attrClickListener = new AttrDialogFragment.OnAttrClickListener() {
        @Override
        public void onAttrClick(String attrData) {
            // Each attribute tap asks the server for the image and stock of the chosen
            // combination.
            getGoodsAttr(goodsId, attrData);
        }

        @Override
        public void onAttrCloseClick(int[] attrSelect, int buyNum) {
            // Closing keeps the dialog's array and quantity. The row shows the chosen value for
            // picked attributes and the attribute name for unpicked ones: selections [1, -1],
            // where the first attribute's values are Red and Blue and the second attribute is
            // named Size, give " Blue Size".
            attrStatueSelect = attrSelect;
            attrSelectNum = buyNum;
            StringBuilder attributeBuilder = new StringBuilder();
            for (int i = 0; i < attrStatueSelect.length; i++) {
                if (attrStatueSelect[i] >= 0) {
                    attributeBuilder.append(String.format(" %s", attributes.get(i).getAttrValue().get(attrStatueSelect[i]).getAttrValueName()));
                } else {
                    attributeBuilder.append(String.format(" %s", attributes.get(i).getAttrName()));
                }
            }
            mTvSpecification.setText(attributeBuilder.toString());
        }

        @Override
        public void onAttrOkClick(String attrData, int buyNum) {
            attrSelectNum = buyNum;
            // Drops the last character of a non-empty attribute string. An empty or null string is
            // passed on unchanged.
            String trim = attrData;
            if (!TextUtils.isEmpty(attrData)) {
                trim = attrData.substring(0, attrData.length() - 1);
            }
            // buyMode 0 always adds to cart and stays on this screen. buyMode -1 does nothing.
            if (buyMode == 0) {
                goodsAddCart(goodsId, trim, userKey, attrSelectNum, false);
            } else if (buyMode == 1) {
                // For buying: a general item with flag 1 buys now, and a general item without it
                // adds to cart and opens the cart. Seckill and agent items buy now. Swap items and
                // unknown types add to cart and open the cart.
                int type = -1;
                switch (goodsType) {
                    //普通商品
                    case GENERAL_GOODS:
                        type = 0;
                        break;
                    case SECKILL_GOODS:
                        type = 1;
                        break;
                    case AGENT_GOODS:
                        type = 2;
                        break;
                    case SWAP_GOODS:
                        type = 3;
                        break;
                    default:
                        break;
                }
                switch (type) {
                    case 0:
                        if(flag == 1){
                            goodsBuyNow(goodsId,trim,userKey,attrSelectNum);
                        }else{
                            goodsAddCart(goodsId, trim, userKey, attrSelectNum, true);
                        }
                        break;
                    case 1:
                    case 2:
                        goodsBuyNow(goodsId,trim,userKey,attrSelectNum);
                        break;
                    case 3:
                        goodsAddCart(goodsId, trim, userKey, attrSelectNum, true);
                        break;
                    default:
                        goodsAddCart(goodsId, trim, userKey, attrSelectNum, true);
                        break;
                }
            }
        }
    };

    /**
     * Both cart badges show the same number; setViewAlpha fades them in opposite directions.
     */
    private void updateShopCartNum(int cartNum) {
        mTvCartNum.setText(String.valueOf(cartNum));
        mTvCartNumTwo.setText(String.valueOf(cartNum));
    }

    /**
     * Acts only for grade type "2": it resets the price text and hides both share icons and the
     * bottom advert. Other grades return without touching the views, so a refresh never shows
     * those views again.
     */
    private void updateShareView(GoodsInfo goodsInfo) {
        //代理用户
        if (!"2".equals(goodsInfo.getGradeType())) {
            return;
        }
        mTvGoodsPrice.setText(TextDealUtils.addPriceMark(goodsInfo.getShopPrice(), 0.55f));
        //隐藏分享按钮
        mIvShare.setVisibility(View.GONE);
        mIvShareTwo.setVisibility(View.GONE);
        mIvAdBottom.setVisibility(View.GONE);
    }

    /**
     * Selected state and label together show whether the item is collected.
     */
    private void updateGoodsCollect(boolean isCollect) {
        mTvCollect.setSelected(isCollect);
        mTvCollect.setText(isCollect ? "已收藏" : "收藏");
    }

    /**
     * Only the most recent timer is kept in countDownTimer. A second call, for example from a
     * refresh after login, cancels the earlier timer before replacing it.
     */
    private void seckillTime(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks once per second with the remaining milliseconds, which the countdown view
        // displays. When it finishes, the seckill count text is set to the default time style.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long d = millisUntilFinished / 1000;
                long hour = d / 3600;
                long minute = d % 3600 / 60;
                long second = d % 60;
                cdTime.setTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mTvSeckillCount.setText(R.string.default_time_style);
            }
        };
        countDownTimer.start();
    }

    /**
     * Routes an advert tap by its type string. getAdVale is passed as a goods id, an article id,
     * HTML content or a URL. "none" and unknown types do nothing.
     */
    private void advertGo(Advert adCommon) {
        int type = -1;
        switch (adCommon.getAdType()) {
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
            case "none":
                type = 4;
                break;
        }
        switch (type) {
            case 0: {
                GoodsDetailsActivity.start(context, adCommon.getAdVale());
                break;
            }
            case 1: {
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                intent.putExtra("article_id", adCommon.getAdVale());
                context.startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(context, WebViewContentActivity.class);
                intent.putExtra("web_content", adCommon.getAdVale());
                context.startActivity(intent);
                break;
            }
            case 3: {
                Intent webIntent = new Intent(context, WebViewActivity.class);
                webIntent.putExtra("web_url", adCommon.getAdVale());
                context.startActivity(webIntent);
                break;
            }
            case 4: {
                break;
            }
        }
    }

    /**
     * Cross-fades the header. At 0 only the icons over the image show; at 1 the opaque header,
     * tabs and their icons show. At 0.3 the header icons sit at 0.3 and the floating ones at 0.7.
     * mTvCartNum fades with the floating set and mTvCartNumTwo with the header.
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
     * Wraps the description in a page with a device-width viewport and an image rule capping width
     * at 100%, so wide images shrink to the screen.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>";
        String foot = "</body></html>";
        return head + bodyHTML + foot;
    }

    /**
     * Adds the fragment to layout_container, tagged with its class name, on the first call and
     * only shows it afterwards. Hiding is done by making the container invisible, not by this
     * transaction.
     */
    private void switchFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.layout_container, fragment, fragment.getClass().getName());
        }
        transaction.commit();
    }

}
