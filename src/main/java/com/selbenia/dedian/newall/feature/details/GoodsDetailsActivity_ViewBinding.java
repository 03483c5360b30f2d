/*
 * Connects a GoodsDetailsActivity to the views of its layout. The constructor looks up each
 * required view by id and stores it in the matching activity field. For clickable views it also
 * installs a debounced listener that forwards the click to the activity's single onClick(View),
 * and keeps the view in its own field. unbind needs those kept references to detach the listeners
 * after it has nulled the activity's fields. The target reference doubles as the flag that says
 * whether bindings are still live, so construction happens once the layout exists and unbind may
 * run only once.
 */
package com.selbenia.dedian.newall.feature.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.newall.base.widgets.DetailsScrollView;
import com.selbenia.dedian.newall.base.widgets.NoScrollWebView;
import com.selbenia.dedian.newall.base.widgets.SquareBanner;
import com.selbenia.dedian.view.CircleImageView;
import com.selbenia.dedian.view.CountDownView;
import com.selbenia.dedian.R;

/**
 * Implements Unbinder so that the owner can release every binding made here through one call to
 * unbind.
 */
public class GoodsDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind. A null value means the bindings
   * were already released.
   */
  private GoodsDetailsActivity target;

  /**
   * Each of these fields holds one view whose clicks go to target.onClick. Only unbind reads them,
   * to clear the view's listener and then drop the reference.
   */
  private View view2131296660;

  private View view2131296663;

  private View view2131296727;

  private View view2131297544;

  private View view2131296720;

  private View view2131296723;

  private View view2131296819;

  private View view2131297917;

  private View view2131296353;

  private View view2131296356;

  private View view2131296666;

  private View view2131296655;

  private View view2131296716;

  private View view2131297936;

  private View view2131296799;

  private View view2131297574;

  private View view2131297559;

  private View view2131297603;

  private View view2131296734;

  @UiThread
  public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole window. The
    // content view must already be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailsActivity_ViewBinding(final GoodsDetailsActivity target, View source) {
    // Stored before any lookup. If a lookup below throws, this half-built object is never returned
    // to the caller, so unbind can never run on it.
    this.target = target;

    // Shared temporary for clickable views. Each one is found once, cast into its typed field,
    // remembered for unbind and given a listener, in that order.
    View view;
    // Fields declared as plain View take the lookup result directly with no type check. The quoted
    // text only appears in the exception thrown when the id is absent.
    target.mLayoutHeaderBg = Utils.findRequiredView(source, R.id.layout_header_bg, "field 'mLayoutHeaderBg'");
    view = Utils.findRequiredView(source, R.id.iv_bg_back, "field 'mIvBgBack' and method 'onClick'");
    // castView throws with the field description when the view is not an ImageView, so a change of
    // widget type in the layout fails here at bind time rather than later.
    target.mIvBgBack = Utils.castView(view, R.id.iv_bg_back, "field 'mIvBgBack'", ImageView.class);
    view2131296660 = view;
    // The debouncing listener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one. A fast double tap therefore runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All bound views share this one handler, so onClick has to tell the controls apart from
        // the view it receives.
        target.onClick(p0);
      }
    });
    // Same four steps for the cart icon on the header background. Each lookup is independent of
    // the others, so their order does not change the result.
    view = Utils.findRequiredView(source, R.id.iv_bg_cart, "field 'mIvBgCart' and method 'onClick'");
    target.mIvBgCart = Utils.castView(view, R.id.iv_bg_cart, "field 'mIvBgCart'", ImageView.class);
    view2131296663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_share_top, iv_share_general, iv_share_general_two and iv_share are separate views with
    // separate fields, yet every one of them lands in the same onClick.
    view = Utils.findRequiredView(source, R.id.iv_share_top, "field 'mIvShareTop' and method 'onClick'");
    target.mIvShareTop = Utils.castView(view, R.id.iv_share_top, "field 'mIvShareTop'", ImageView.class);
    view2131296727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType merges the lookup and the cast for views that only need a field and
    // get no listener here.
    target.mSquareBanner = Utils.findRequiredViewAsType(source, R.id.squareBanner, "field 'mSquareBanner'", SquareBanner.class);
    target.mTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'mTvGoodsPrice'", TextView.class);
    // mTvGoodsOldPrice is bound to tv_original_price. Field names and ids need not match; only the
    // id decides which view is found.
    target.mTvGoodsOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'mTvGoodsOldPrice'", TextView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvSales = Utils.findRequiredViewAsType(source, R.id.tv_sell_num, "field 'mTvSales'", TextView.class);
    // tv_collect is both read through mTvCollect and clickable, so it gets a field in the activity
    // and a kept reference here.
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect' and method 'onClick'");
    target.mTvCollect = Utils.castView(view, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
    view2131297544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvAdTop = Utils.findRequiredViewAsType(source, R.id.iv_ad_top, "field 'mIvAdTop'", ImageView.class);
    // The layout_score_start view must be a LinearLayout, since that is the field's type. Any
    // other layout class there makes binding fail.
    target.mLayoutStart = Utils.findRequiredViewAsType(source, R.id.layout_score_start, "field 'mLayoutStart'", LinearLayout.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share_general, "field 'mIvShare' and method 'onClick'");
    target.mIvShare = Utils.castView(view, R.id.iv_share_general, "field 'mIvShare'", ImageView.class);
    view2131296720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_general_two, "field 'mIvShareTwo' and method 'onClick'");
    target.mIvShareTwo = Utils.castView(view, R.id.iv_share_general_two, "field 'mIvShareTwo'", ImageView.class);
    view2131296723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvAdBottom = Utils.findRequiredViewAsType(source, R.id.iv_ad_bottom, "field 'mIvAdBottom'", ImageView.class);
    // The integral and coupon rows each come as a plain View container plus a TextView for the
    // text, and each of the two is bound independently.
    target.mLayoutIntegral = Utils.findRequiredView(source, R.id.layout_return_integral, "field 'mLayoutIntegral'");
    target.mTvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_return_integral, "field 'mTvIntegral'", TextView.class);
    target.mLayoutCoupon = Utils.findRequiredView(source, R.id.layout_return_coupon, "field 'mLayoutCoupon'");
    target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_return_coupon, "field 'mTvCoupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_specification, "field 'mLayoutSpecification' and method 'onClick'");
    // mLayoutSpecification is typed View, so the lookup result is assigned without castView. It is
    // still kept and given a listener like the typed ones.
    target.mLayoutSpecification = view;
    view2131296819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The specification and parameter texts are display-only. Clicks on the parameter row are
    // bound further down through layout_parameter, which has no field.
    target.mTvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'mTvSpecification'", TextView.class);
    target.mTvParameter = Utils.findRequiredViewAsType(source, R.id.tv_parameter, "field 'mTvParameter'", TextView.class);
    target.mLayoutEvaluate = Utils.findRequiredView(source, R.id.layout_evaluate, "field 'mLayoutEvaluate'");
    target.mLayoutScoreAddress = Utils.findRequiredView(source, R.id.layout_score_address, "field 'mLayoutScoreAddress'");
    target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
    // The iv_shop_img view must be a CircleImageView, or the cast fails.
    target.mIvShopImg = Utils.findRequiredViewAsType(source, R.id.iv_shop_img, "field 'mIvShopImg'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_shop, "field 'mTvShop' and method 'onClick'");
    target.mTvShop = Utils.castView(view, R.id.tv_shop, "field 'mTvShop'", TextView.class);
    view2131297917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutShop = Utils.findRequiredView(source, R.id.layout_shop, "field 'mLayoutShop'");
    target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTvShopName'", TextView.class);
    target.mLayoutShopStar = Utils.findRequiredViewAsType(source, R.id.layout_shop_star, "field 'mLayoutShopStar'", LinearLayout.class);
    target.mTvShopScore = Utils.findRequiredViewAsType(source, R.id.tv_shop_score, "field 'mTvShopScore'", TextView.class);
    target.mTvShopSale = Utils.findRequiredViewAsType(source, R.id.tv_shop_sales, "field 'mTvShopSale'", TextView.class);
    target.mTvShopGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_shop_goods_num, "field 'mTvShopGoodsNum'", TextView.class);
    target.mTvShopAddress = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'mTvShopAddress'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_cart, "field 'mBtnAddCart' and method 'onClick'");
    // Add-to-cart and buy are cast to Button, so a plain TextView at these ids would fail the
    // cast.
    target.mBtnAddCart = Utils.castView(view, R.id.btn_add_cart, "field 'mBtnAddCart'", Button.class);
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy' and method 'onClick'");
    target.mBtnBuy = Utils.castView(view, R.id.btn_buy, "field 'mBtnBuy'", Button.class);
    view2131296356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cart, "field 'mIvCart' and method 'onClick'");
    target.mIvCart = Utils.castView(view, R.id.iv_cart, "field 'mIvCart'", ImageView.class);
    view2131296666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_title_cart_num and tv_title_cart_num_two are two separate badge views with two separate
    // fields, and neither gets a listener.
    target.mTvCartNum = Utils.findRequiredViewAsType(source, R.id.tv_title_cart_num, "field 'mTvCartNum'", TextView.class);
    // If ToolbarWrapper.setUserDefinedShowBack is also used on this activity, whichever call runs
    // later owns the iv_back click, because a view holds only one click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIShare' and method 'onClick'");
    target.mIShare = Utils.castView(view, R.id.iv_share, "field 'mIShare'", ImageView.class);
    view2131296716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvCartNumTwo = Utils.findRequiredViewAsType(source, R.id.tv_title_cart_num_two, "field 'mTvCartNumTwo'", TextView.class);
    // The field type is NoScrollWebView, so the layout must place that subclass at web_goods_info.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_goods_info, "field 'mWebView'", NoScrollWebView.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", RecyclerView.class);
    target.mLayoutContainer = Utils.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
    target.mTvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'mTvCommentNum'", TextView.class);
    target.mRvGoodsRecommend = Utils.findRequiredViewAsType(source, R.id.lv_goods_recommend, "field 'mRvGoodsRecommend'", RecyclerView.class);
    target.mLayoutHeader = Utils.findRequiredView(source, R.id.headerParent, "field 'mLayoutHeader'");
    // mScrollView must be a DetailsScrollView. Only the view is bound here; this class attaches no
    // scroll listener to it.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.detailsScrollView, "field 'mScrollView'", DetailsScrollView.class);
    target.mLayoutDescribe = Utils.findRequiredView(source, R.id.layout_describe, "field 'mLayoutDescribe'");
    // Every seckill view from here to mTvSeckillCount is required, so the layout must contain each
    // of them whether or not it is shown.
    target.mLayoutSeckill = Utils.findRequiredView(source, R.id.layout_details_seckill, "field 'mLayoutSeckill'");
    target.mTvSeckillScore = Utils.findRequiredViewAsType(source, R.id.tv_seckill_score, "field 'mTvSeckillScore'", TextView.class);
    target.mLayoutSeckillStart = Utils.findRequiredViewAsType(source, R.id.layout_seckill_score_start, "field 'mLayoutSeckillStart'", LinearLayout.class);
    target.mTvSeckillSales = Utils.findRequiredViewAsType(source, R.id.tv_seckill_sell_num, "field 'mTvSeckillSales'", TextView.class);
    target.mTvSeckillAddress = Utils.findRequiredViewAsType(source, R.id.tv_seckill_address, "field 'mTvSeckillAddress'", TextView.class);
    target.mLayoutSeckillScoreAddress = Utils.findRequiredView(source, R.id.layout_seckill_score_address, "field 'mLayoutSeckillScoreAddress'");
    target.mTvSeckillNum = Utils.findRequiredViewAsType(source, R.id.tv_seckill_num, "field 'mTvSeckillNum'", TextView.class);
    target.mTvSeckillDescribe = Utils.findRequiredViewAsType(source, R.id.tv_seckill_time_describe, "field 'mTvSeckillDescribe'", TextView.class);
    target.mTvSeckillPrice = Utils.findRequiredViewAsType(source, R.id.tv_seckill_price, "field 'mTvSeckillPrice'", TextView.class);
    target.mTvSeckillOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_seckill_price_old, "field 'mTvSeckillOldPrice'", TextView.class);
    target.mTvSeckillCount = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvSeckillCount'", TextView.class);
    target.mLayoutIntegralCoupon = Utils.findRequiredView(source, R.id.layout_details_integral_coupon, "field 'mLayoutIntegralCoupon'");
    target.mLayoutPrice = Utils.findRequiredViewAsType(source, R.id.layout_price, "field 'mLayoutPrice'", LinearLayout.class);
    // Fields with snake_case names are bound exactly like the others. The quoted description uses
    // the field name as written.
    target.tv_sku_price = Utils.findRequiredViewAsType(source, R.id.tv_sku_price, "field 'tv_sku_price'", TextView.class);
    target.tv_sell_price = Utils.findRequiredViewAsType(source, R.id.tv_sell_price, "field 'tv_sell_price'", TextView.class);
    target.tv_discount_price = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tv_discount_price'", TextView.class);
    target.tv_old_price = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tv_old_price'", TextView.class);
    target.tv_price_title = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tv_price_title'", TextView.class);
    target.tv_zero_price = Utils.findRequiredViewAsType(source, R.id.tv_zero_price, "field 'tv_zero_price'", TextView.class);
    target.ll_new_price = Utils.findRequiredViewAsType(source, R.id.ll_new_price, "field 'll_new_price'", LinearLayout.class);
    // The cd_time view must be a CountDownView, the field's type.
    target.cdTime = Utils.findRequiredViewAsType(source, R.id.cd_time, "field 'cdTime'", CountDownView.class);
    // From here on the views are click-only. No activity field receives them, so the reference
    // kept here is the only handle unbind has for removing the listener.
    view = Utils.findRequiredView(source, R.id.tv_shop_top, "method 'onClick'");
    view2131297936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_parameter, "method 'onClick'");
    view2131296799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupon, "method 'onClick'");
    view2131297574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_all, "method 'onClick'");
    view2131297559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer_service, "method 'onClick'");
    view2131297603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last click-only view. Once it is wired, the constructor returns with every field set and 19
    // listeners installed.
    view = Utils.findRequiredView(source, R.id.iv_tab_back, "method 'onClick'");
    view2131296734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases the bindings in three steps: detach target, null the activity's view fields, then
   * remove the listeners and drop the kept views.
   */
  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsActivity target = this.target;
    // A second call finds target already null and throws, so the owner must call unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared up front; the rest of the method works through the local copy.
    this.target = null;

    // From here on the activity's bound fields read null, so activity code that runs after unbind
    // and touches them throws NullPointerException unless it checks first.
    target.mLayoutHeaderBg = null;
    target.mIvBgBack = null;
    target.mIvBgCart = null;
    target.mIvShareTop = null;
    target.mSquareBanner = null;
    target.mTvGoodsPrice = null;
    target.mTvGoodsOldPrice = null;
    target.mTvGoodsName = null;
    target.mTvSales = null;
    target.mTvCollect = null;
    target.mIvAdTop = null;
    target.mLayoutStart = null;
    target.mTvScore = null;
    target.mIvShare = null;
    target.mIvShareTwo = null;
    target.mIvAdBottom = null;
    target.mLayoutIntegral = null;
    target.mTvIntegral = null;
    target.mLayoutCoupon = null;
    // This is the tv_return_coupon text. tv_coupon is a separate click-only view that is released
    // below.
    target.mTvCoupon = null;
    target.mLayoutSpecification = null;
    target.mTvSpecification = null;
    target.mTvParameter = null;
    target.mLayoutEvaluate = null;
    target.mLayoutScoreAddress = null;
    target.mLayoutBottom = null;
    target.mIvShopImg = null;
    target.mTvShop = null;
    target.mLayoutShop = null;
    target.mTvShopName = null;
    target.mLayoutShopStar = null;
    target.mTvShopScore = null;
    target.mTvShopSale = null;
    target.mTvShopGoodsNum = null;
    target.mTvShopAddress = null;
    target.mTvAddress = null;
    target.mBtnAddCart = null;
    target.mBtnBuy = null;
    target.mIvCart = null;
    target.mTvCartNum = null;
    target.mIvBack = null;
    target.mTabLayout = null;
    target.mIShare = null;
    target.mTvCartNumTwo = null;
    target.mWebView = null;
    target.mRvComment = null;
    target.mLayoutContainer = null;
    target.mTvCommentNum = null;
    target.mRvGoodsRecommend = null;
    target.mLayoutHeader = null;
    target.mScrollView = null;
    target.mLayoutDescribe = null;
    target.mLayoutSeckill = null;
    target.mTvSeckillScore = null;
    target.mLayoutSeckillStart = null;
    target.mTvSeckillSales = null;
    target.mTvSeckillAddress = null;
    target.mLayoutSeckillScoreAddress = null;
    target.mTvSeckillNum = null;
    target.mTvSeckillDescribe = null;
    target.mTvSeckillPrice = null;
    target.mTvSeckillOldPrice = null;
    target.mTvSeckillCount = null;
    target.mLayoutIntegralCoupon = null;
    target.mLayoutPrice = null;
    target.tv_sku_price = null;
    target.tv_sell_price = null;
    target.tv_discount_price = null;
    target.tv_old_price = null;
    target.tv_price_title = null;
    target.tv_zero_price = null;
    target.ll_new_price = null;
    target.cdTime = null;

    // Removing each listener breaks the chain from view to listener to activity, since the
    // anonymous listeners capture the final target parameter.
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131296727.setOnClickListener(null);
    view2131296727 = null;
    view2131297544.setOnClickListener(null);
    view2131297544 = null;
    view2131296720.setOnClickListener(null);
    view2131296720 = null;
    view2131296723.setOnClickListener(null);
    view2131296723 = null;
    view2131296819.setOnClickListener(null);
    view2131296819 = null;
    view2131297917.setOnClickListener(null);
    view2131297917 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
    view2131296666.setOnClickListener(null);
    view2131296666 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
    view2131296716.setOnClickListener(null);
    view2131296716 = null;
    // Click-only views are released the same way as the ones that also had activity fields.
    view2131297936.setOnClickListener(null);
    view2131297936 = null;
    view2131296799.setOnClickListener(null);
    view2131296799 = null;
    view2131297574.setOnClickListener(null);
    view2131297574 = null;
    view2131297559.setOnClickListener(null);
    view2131297559 = null;
    view2131297603.setOnClickListener(null);
    view2131297603 = null;
    view2131296734.setOnClickListener(null);
    view2131296734 = null;
  }
}
