/*
 * Binds YunStarBeanPayActivity's three total TextViews and sends clicks on its two rows to
 * onViewClick. Lookups run under a root view, which defaults to the decor view, and throw if an id
 * is absent or has another type. unbind may run only once; it nulls the fields and removes both
 * listeners.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class YunStarBeanPayActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; used to reject a repeat call.
   */
  private YunStarBeanPayActivity target;

  /**
   * Kept only to detach listeners in unbind, since the activity holds no field for these rows.
   */
  private View rlSkuEnterView;
  private View rlSellView;

  @UiThread
  public YunStarBeanPayActivity_ViewBinding(YunStarBeanPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YunStarBeanPayActivity_ViewBinding(final YunStarBeanPayActivity target, View source) {
    this.target = target;

    View view;
    target.tv_over_star_bean = Utils.findRequiredViewAsType(source, R.id.tv_over_star_bean, "field 'tv_over_star_bean'", TextView.class);
    target.tv_sku_enter = Utils.findRequiredViewAsType(source, R.id.tv_sku_enter, "field 'tv_sku_enter'", TextView.class);
    target.tv_sell = Utils.findRequiredViewAsType(source, R.id.tv_sell, "field 'tv_sell'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sku_enter, "method 'onViewClick'");
    rlSkuEnterView = view;
    // Debounced, so a repeat click that arrives before the first is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sell, "method 'onViewClick'");
    rlSellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YunStarBeanPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_over_star_bean = null;
    target.tv_sku_enter = null;
    target.tv_sell = null;

    // Clearing the listeners releases the captured activity reference.
    rlSkuEnterView.setOnClickListener(null);
    rlSkuEnterView = null;
    rlSellView.setOnClickListener(null);
    rlSellView = null;
  }
}
