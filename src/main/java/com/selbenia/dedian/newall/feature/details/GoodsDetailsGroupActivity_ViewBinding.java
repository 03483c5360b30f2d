/*
 * Binds a GoodsDetailsGroupActivity to its layout. Each required view is looked up by id into an
 * activity field, and every clickable view gets a debounced listener that calls the activity's
 * single onClick(View). Those clickable views are also kept here so that unbind can detach them.
 * Unlike the GoodsDetailsActivity binding, the constructor ends by reading one string resource
 * into the activity. unbind clears target first, then the activity's view fields, then the
 * listeners.
 */
package com.selbenia.dedian.newall.feature.details;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.selbenia.dedian.R;

/**
 * One instance serves one bound activity. The owner keeps it and calls unbind once.
 */
public class GoodsDetailsGroupActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private GoodsDetailsGroupActivity target;

  /**
   * References kept solely for unbind, 20 views in all, each of which sends its clicks to
   * target.onClick.
   */
  private View view2131296655;

  private View view2131296660;

  private View view2131296666;

  private View view2131296663;

  private View view2131296716;

  private View view2131296723;

  private View view2131296727;

  private View view2131297544;

  private View view2131296819;

  private View view2131297917;

  private View view2131296759;

  private View view2131296779;

  private View view2131296730;

  private View view2131296799;

  private View view2131297559;

  private View view2131297588;

  private View view2131297574;

  private View view2131296873;

  private View view2131297694;

  private View view2131297603;

  @UiThread
  public GoodsDetailsGroupActivity_ViewBinding(GoodsDetailsGroupActivity target) {
    // Binds against the decor view, so the content view must be set before this runs. Otherwise
    // the very first lookup, iv_back, throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailsGroupActivity_ViewBinding(final GoodsDetailsGroupActivity target, View source) {
    // Stored before any lookup. A constructor that throws part-way never hands this object out, so
    // no unbind can follow it.
    this.target = target;

    View view;
    // Here the back button is the first lookup. If iv_back is missing, the exception quotes the
    // description that names mIvBack and onClick.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296655 = view;
    // Debouncing drops a second click that comes before clicks are re-enabled on the main thread,
    // so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the captured final constructor parameter, not the field. The listener can
        // still reach the activity after unbind clears this.target, until unbind also removes the
        // listener.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bg_back, "field 'mIvBgBack' and method 'onClick'");
    target.mIvBgBack = Utils.castView(view, R.id.iv_bg_back, "field 'mIvBgBack'", ImageView.class);
    view2131296660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_cart and iv_bg_cart are two cart icons with distinct fields and kept references, both
    // routed to onClick.
    view = Utils.findRequiredView(source, R.id.iv_cart, "field 'mIvCart' and method 'onClick'");
    target.mIvCart = Utils.castView(view, R.id.iv_cart, "field 'mIvCart'", ImageView.class);
    view2131296666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bg_cart, "field 'mIvBgCart' and method 'onClick'");
    target.mIvBgCart = Utils.castView(view, R.id.iv_bg_cart, "field 'mIvBgCart'", ImageView.class);
    view2131296663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mIShare is bound to iv_share; the field name is used as it stands.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIShare' and method 'onClick'");
    target.mIShare = Utils.castView(view, R.id.iv_share, "field 'mIShare'", ImageView.class);
    view2131296716 = view;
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
    view = Utils.findRequiredView(source, R.id.iv_share_top, "field 'mIvShareTop' and method 'onClick'");
    target.mIvShareTop = Utils.castView(view, R.id.iv_share_top, "field 'mIvShareTop'", ImageView.class);
    view2131296727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two cart count badges are display-only and get no listener.
    target.mTvCartNum = Utils.findRequiredViewAsType(source, R.id.tv_title_cart_num, "field 'mTvCartNum'", TextView.class);
    target.mTvCartNumTwo = Utils.findRequiredViewAsType(source, R.id.tv_title_cart_num_two, "field 'mTvCartNumTwo'", TextView.class);
    target.mLayoutHeaderBg = Utils.findRequiredView(source, R.id.layout_header_bg, "field 'mLayoutHeaderBg'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mLayoutHeader = Utils.findRequiredView(source, R.id.headerParent, "field 'mLayoutHeader'");
    target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
    target.mLayoutContainer = Utils.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
    // The scroll container must be the DetailsScrollView subclass, or the cast fails.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.detailsScrollView, "field 'mScrollView'", DetailsScrollView.class);
    // mLayoutGroup is a plain View, found with no type check.
    target.mLayoutGroup = Utils.findRequiredView(source, R.id.layout_details_group, "field 'mLayoutGroup'");
    target.mIvAdBottom = Utils.findRequiredViewAsType(source, R.id.iv_ad_bottom, "field 'mIvAdBottom'", ImageView.class);
    // The banner at squareBanner must be a SquareBanner.
    target.mSquareBanner = Utils.findRequiredViewAsType(source, R.id.squareBanner, "field 'mSquareBanner'", SquareBanner.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    // tv_collect has a field and a listener, so it is assigned to mTvCollect and also remembered
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect' and method 'onClick'");
    target.mTvCollect = Utils.castView(view, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
    view2131297544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The group price, sales, address and score views run parallel to the regular mTvSales,
    // mTvAddress and mTvScore. Both sets are required in the layout and bound independently.
    target.mTvGroupPrice = Utils.findRequiredViewAsType(source, R.id.tv_group_price, "field 'mTvGroupPrice'", TextView.class);
    target.mTvGroupOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_group_price_old, "field 'mTvGroupOldPrice'", TextView.class);
    target.mTvSales = Utils.findRequiredViewAsType(source, R.id.tv_sell_num, "field 'mTvSales'", TextView.class);
    target.mTvGroupSales = Utils.findRequiredViewAsType(source, R.id.tv_group_sell_num, "field 'mTvGroupSales'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvGroupAddress = Utils.findRequiredViewAsType(source, R.id.tv_group_address, "field 'mTvGroupAddress'", TextView.class);
    target.mLayoutScoreAddress = Utils.findRequiredView(source, R.id.layout_score_address, "field 'mLayoutScoreAddress'");
    target.mLayoutStart = Utils.findRequiredViewAsType(source, R.id.layout_score_start, "field 'mLayoutStart'", LinearLayout.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'mTvCommentNum'", TextView.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", RecyclerView.class);
    target.mLayoutGroupScoreAddress = Utils.findRequiredView(source, R.id.layout_group_score_address, "field 'mLayoutGroupScoreAddress'");
    // Both star rows, mLayoutGroupStart and mLayoutStart, must be LinearLayouts.
    target.mLayoutGroupStart = Utils.findRequiredViewAsType(source, R.id.layout_group_score_start, "field 'mLayoutGroupStart'", LinearLayout.class);
    target.mTvGroupScore = Utils.findRequiredViewAsType(source, R.id.tv_group_score, "field 'mTvGroupScore'", TextView.class);
    target.mLayoutIntegralCoupon = Utils.findRequiredView(source, R.id.layout_details_integral_coupon, "field 'mLayoutIntegralCoupon'");
    target.mLayoutIntegral = Utils.findRequiredView(source, R.id.layout_return_integral, "field 'mLayoutIntegral'");
    target.mTvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_return_integral, "field 'mTvIntegral'", TextView.class);
    target.mLayoutCoupon = Utils.findRequiredView(source, R.id.layout_return_coupon, "field 'mLayoutCoupon'");
    target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_return_coupon, "field 'mTvCoupon'", TextView.class);
    target.mLayoutAssure = Utils.findRequiredView(source, R.id.layout_assure, "field 'mLayoutAssure'");
    // mLayoutAssureContent must be a LinearLayout, while mLayoutAssure may be any View.
    target.mLayoutAssureContent = Utils.findRequiredViewAsType(source, R.id.layout_assure_content, "field 'mLayoutAssureContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_specification, "field 'mLayoutSpecification' and method 'onClick'");
    // A plain View field: it is assigned straight from the lookup, then kept and given a listener.
    target.mLayoutSpecification = view;
    view2131296819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'mTvSpecification'", TextView.class);
    target.mTvParameter = Utils.findRequiredViewAsType(source, R.id.tv_parameter, "field 'mTvParameter'", TextView.class);
    target.mLayoutEvaluate = Utils.findRequiredView(source, R.id.layout_evaluate, "field 'mLayoutEvaluate'");
    // mRvCroup and mTvCroupNum are used as named and bound to rv_croup and tv_croup_num.
    target.mRvCroup = Utils.findRequiredViewAsType(source, R.id.rv_croup, "field 'mRvCroup'", RecyclerView.class);
    target.mTvCroupNum = Utils.findRequiredViewAsType(source, R.id.tv_croup_num, "field 'mTvCroupNum'", TextView.class);
    // mWebView requires a NoScrollWebView at web_goods_info.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_goods_info, "field 'mWebView'", NoScrollWebView.class);
    target.mLayoutDescribe = Utils.findRequiredView(source, R.id.layout_describe, "field 'mLayoutDescribe'");
    target.mRvGoodsRecommend = Utils.findRequiredViewAsType(source, R.id.lv_goods_recommend, "field 'mRvGoodsRecommend'", RecyclerView.class);
    target.mLayoutShop = Utils.findRequiredView(source, R.id.layout_shop, "field 'mLayoutShop'");
    target.mIvShopImg = Utils.findRequiredViewAsType(source, R.id.iv_shop_img, "field 'mIvShopImg'", CircleImageView.class);
    target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTvShopName'", TextView.class);
    target.mLayoutShopStar = Utils.findRequiredViewAsType(source, R.id.layout_shop_star, "field 'mLayoutShopStar'", LinearLayout.class);
    target.mTvShopScore = Utils.findRequiredViewAsType(source, R.id.tv_shop_score, "field 'mTvShopScore'", TextView.class);
    target.mTvShopSale = Utils.findRequiredViewAsType(source, R.id.tv_shop_sales, "field 'mTvShopSale'", TextView.class);
    target.mTvShopGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_shop_goods_num, "field 'mTvShopGoodsNum'", TextView.class);
    target.mTvShopAddress = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'mTvShopAddress'", TextView.class);
    // Here tv_shop follows the shop detail fields. Binding order has no effect on the result.
    view = Utils.findRequiredView(source, R.id.tv_shop, "field 'mTvShop' and method 'onClick'");
    target.mTvShop = Utils.castView(view, R.id.tv_shop, "field 'mTvShop'", TextView.class);
    view2131297917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_add_cart, "field 'mLayoutAddCart' and method 'onClick'");
    // layout_add_cart is a plain View field that is also a click source. In GoodsDetailsActivity,
    // add-to-cart is instead a Button.
    target.mLayoutAddCart = view;
    view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvGroupBuyOneself = Utils.findRequiredViewAsType(source, R.id.tv_group_buy_oneself, "field 'mTvGroupBuyOneself'", TextView.class);
    target.mTvGroupConstitute = Utils.findRequiredViewAsType(source, R.id.tv_group_buy_constitute, "field 'mTvGroupConstitute'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_group_buy, "field 'mLayoutGroupBuy' and method 'onClick'");
    // layout_group_buy is likewise a plain View with a listener. The texts tv_group_buy_oneself,
    // tv_group_buy_constitute and tv_group_buy are display-only fields.
    target.mLayoutGroupBuy = view;
    view2131296779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvGroupBuy = Utils.findRequiredViewAsType(source, R.id.tv_group_buy, "field 'mTvGroupBuy'", TextView.class);
    // Hours, minutes and seconds of the countdown are three separate TextViews here rather than
    // one CountDownView.
    target.tv_down_hour = Utils.findRequiredViewAsType(source, R.id.tv_down_hour, "field 'tv_down_hour'", TextView.class);
    target.tv_down_minute = Utils.findRequiredViewAsType(source, R.id.tv_down_minute, "field 'tv_down_minute'", TextView.class);
    target.tv_down_second = Utils.findRequiredViewAsType(source, R.id.tv_down_second, "field 'tv_down_second'", TextView.class);
    target.tv_time_tip = Utils.findRequiredViewAsType(source, R.id.tv_time_tip, "field 'tv_time_tip'", TextView.class);
    // Click-only views start here. They have no activity field, so the kept reference is the only
    // way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.iv_shop_entrance, "method 'onClick'");
    view2131296730 = view;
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
    view = Utils.findRequiredView(source, R.id.tv_comment_all, "method 'onClick'");
    view2131297559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_croup_all forwards to onClick in the same way as tv_comment_all above.
    view = Utils.findRequiredView(source, R.id.tv_croup_all, "method 'onClick'");
    view2131297588 = view;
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
    view = Utils.findRequiredView(source, R.id.ll_group_rule, "method 'onClick'");
    view2131296873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_page, "method 'onClick'");
    view2131297694 = view;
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

    // Resources are taken from the source view's context, so the string follows that context's
    // configuration, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    // strConstitute is filled once at bind time. unbind does not clear it, since it is a String
    // rather than a view.
    target.strConstitute = res.getString(R.string.action_group_buy);
  }

  /**
   * Releases the bindings in a fixed order: target, then the activity's view fields, then the
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsGroupActivity target = this.target;
    // A second unbind reaches this line with target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled here, so strConstitute keeps its value after unbind.
    target.mIvBack = null;
    target.mIvBgBack = null;
    target.mIvCart = null;
    target.mIvBgCart = null;
    target.mIShare = null;
    target.mIvShareTwo = null;
    target.mIvShareTop = null;
    target.mTvCartNum = null;
    target.mTvCartNumTwo = null;
    target.mLayoutHeaderBg = null;
    target.mTabLayout = null;
    target.mLayoutHeader = null;
    target.mLayoutBottom = null;
    target.mLayoutContainer = null;
    target.mScrollView = null;
    target.mLayoutGroup = null;
    target.mIvAdBottom = null;
    target.mSquareBanner = null;
    target.mTvGoodsName = null;
    target.mTvCollect = null;
    target.mTvGroupPrice = null;
    target.mTvGroupOldPrice = null;
    target.mTvSales = null;
    target.mTvGroupSales = null;
    target.mTvAddress = null;
    target.mTvGroupAddress = null;
    target.mLayoutScoreAddress = null;
    target.mLayoutStart = null;
    target.mTvScore = null;
    target.mTvCommentNum = null;
    target.mRvComment = null;
    target.mLayoutGroupScoreAddress = null;
    target.mLayoutGroupStart = null;
    target.mTvGroupScore = null;
    target.mLayoutIntegralCoupon = null;
    target.mLayoutIntegral = null;
    target.mTvIntegral = null;
    target.mLayoutCoupon = null;
    target.mTvCoupon = null;
    target.mLayoutAssure = null;
    target.mLayoutAssureContent = null;
    target.mLayoutSpecification = null;
    target.mTvSpecification = null;
    target.mTvParameter = null;
    target.mLayoutEvaluate = null;
    target.mRvCroup = null;
    target.mTvCroupNum = null;
    target.mWebView = null;
    target.mLayoutDescribe = null;
    target.mRvGoodsRecommend = null;
    target.mLayoutShop = null;
    target.mIvShopImg = null;
    target.mTvShopName = null;
    target.mLayoutShopStar = null;
    target.mTvShopScore = null;
    target.mTvShopSale = null;
    target.mTvShopGoodsNum = null;
    target.mTvShopAddress = null;
    target.mTvShop = null;
    target.mLayoutAddCart = null;
    target.mTvGroupBuyOneself = null;
    target.mTvGroupConstitute = null;
    target.mLayoutGroupBuy = null;
    target.mTvGroupBuy = null;
    target.tv_down_hour = null;
    target.tv_down_minute = null;
    target.tv_down_second = null;
    target.tv_time_tip = null;

    // Each listener is cleared before its reference is dropped. Otherwise the view would keep a
    // listener that holds the activity through the captured target.
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
    view2131296666.setOnClickListener(null);
    view2131296666 = null;
    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131296716.setOnClickListener(null);
    view2131296716 = null;
    view2131296723.setOnClickListener(null);
    view2131296723 = null;
    view2131296727.setOnClickListener(null);
    view2131296727 = null;
    view2131297544.setOnClickListener(null);
    view2131297544 = null;
    view2131296819.setOnClickListener(null);
    view2131296819 = null;
    view2131297917.setOnClickListener(null);
    view2131297917 = null;
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131296779.setOnClickListener(null);
    view2131296779 = null;
    // The click-only views are released the same way as the views that also had activity fields.
    view2131296730.setOnClickListener(null);
    view2131296730 = null;
    view2131296799.setOnClickListener(null);
    view2131296799 = null;
    view2131297559.setOnClickListener(null);
    view2131297559 = null;
    view2131297588.setOnClickListener(null);
    view2131297588 = null;
    view2131297574.setOnClickListener(null);
    view2131297574 = null;
    view2131296873.setOnClickListener(null);
    view2131296873 = null;
    view2131297694.setOnClickListener(null);
    view2131297694 = null;
    view2131297603.setOnClickListener(null);
    view2131297603 = null;
  }
}
