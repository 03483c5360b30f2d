/*
 * Connects GoodsShareImgActivity's annotated fields and its click handler to the views in its
 * layout, and undoes that in unbind. The one-argument constructor binds against the window's decor
 * view. The two-argument constructor looks up each required view by id, failing if one is missing,
 * and sends clicks on the close, download and two WeChat views to target.onClick through
 * debouncing listeners. It keeps the clicked views so unbind can detach them.
 */
package com.selbenia.dedian.newall.feature.details.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.base.widgets.SquareImageView;
import com.selbenia.dedian.view.CircleImageView;

public class GoodsShareImgActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private GoodsShareImgActivity target;

  /**
   * Close, download, WeChat and Moments click views, kept only so unbind can clear their
   * listeners.
   */
  private View view2131296669;

  private View view2131297905;

  private View view2131297911;

  private View view2131297912;

  @UiThread
  public GoodsShareImgActivity_ViewBinding(GoodsShareImgActivity target) {
    // The decor view contains the whole content view, so every bound id can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsShareImgActivity_ViewBinding(final GoodsShareImgActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutShare = Utils.findRequiredView(source, R.id.layout_goods_share, "field 'mLayoutShare'");
    target.mLayoutShareBottom = Utils.findRequiredView(source, R.id.layout_share_bottom, "field 'mLayoutShareBottom'");
    target.mIvBgCurve = Utils.findRequiredViewAsType(source, R.id.iv_share_bg_curve, "field 'mIvBgCurve'", ImageView.class);
    target.mIvGoodsImg = Utils.findRequiredViewAsType(source, R.id.iv_share_goods_img, "field 'mIvGoodsImg'", SquareImageView.class);
    target.mIvUserImg = Utils.findRequiredViewAsType(source, R.id.iv_share_user_img, "field 'mIvUserImg'", CircleImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_share_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_share_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_share_goods_price, "field 'mTvGoodsPrice'", TextView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_share_qr_code, "field 'mIvQrCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131296669 = view;
    // The debouncing listener ignores a click that follows the previous one too closely, so a
    // double tap does not share or save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_download, "method 'onClick'");
    view2131297905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wechat, "method 'onClick'");
    view2131297911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wechat_friend, "method 'onClick'");
    view2131297912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsShareImgActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to the views.
    target.mLayoutShare = null;
    target.mLayoutShareBottom = null;
    target.mIvBgCurve = null;
    target.mIvGoodsImg = null;
    target.mIvUserImg = null;
    target.mTvUserName = null;
    target.mTvGoodsName = null;
    target.mTvGoodsPrice = null;
    target.mIvQrCode = null;

    // Removing the listeners stops the views from holding the target through the click callbacks.
    view2131296669.setOnClickListener(null);
    view2131296669 = null;
    view2131297905.setOnClickListener(null);
    view2131297905 = null;
    view2131297911.setOnClickListener(null);
    view2131297911 = null;
    view2131297912.setOnClickListener(null);
    view2131297912 = null;
  }
}
