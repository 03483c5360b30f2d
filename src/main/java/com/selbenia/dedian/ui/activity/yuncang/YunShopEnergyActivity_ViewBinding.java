/*
 * Binds the energy screen's three title and five body TextViews to YunShopEnergyActivity fields
 * and wires five row containers to its onViewClick. Binding searches a root view, which defaults
 * to the window's decor view, and throws if any required id is missing or has another type. unbind
 * clears the activity's fields, removes the five listeners and its own references, and may run
 * only once.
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

public class YunShopEnergyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private YunShopEnergyActivity target;

  /**
   * The rows have no field in the activity, so these references exist only so unbind can detach
   * their listeners.
   */
  private View ll1View;
  private View ll2View;
  private View ll3View;
  private View ll4View;
  private View ll5View;

  @UiThread
  public YunShopEnergyActivity_ViewBinding(YunShopEnergyActivity target) {
    // Relies on the content view being set already, since lookups under the decor view would
    // otherwise fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YunShopEnergyActivity_ViewBinding(final YunShopEnergyActivity target, View source) {
    this.target = target;

    View view;
    // Title and body views are bound before any listener, so a failed lookup throws before any
    // click handling is attached.
    target.tv_title_1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tv_title_1'", TextView.class);
    target.tv_title_2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tv_title_2'", TextView.class);
    target.tv_title_3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tv_title_3'", TextView.class);
    target.tv_body_1 = Utils.findRequiredViewAsType(source, R.id.tv_body_1, "field 'tv_body_1'", TextView.class);
    target.tv_body_2 = Utils.findRequiredViewAsType(source, R.id.tv_body_2, "field 'tv_body_2'", TextView.class);
    target.tv_body_3 = Utils.findRequiredViewAsType(source, R.id.tv_body_3, "field 'tv_body_3'", TextView.class);
    target.tv_body_4 = Utils.findRequiredViewAsType(source, R.id.tv_body_4, "field 'tv_body_4'", TextView.class);
    target.tv_body_5 = Utils.findRequiredViewAsType(source, R.id.tv_body_5, "field 'tv_body_5'", TextView.class);
    // All five rows share one handler, and onViewClick tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.ll_ll1, "method 'onViewClick'");
    ll1View = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // for all such listeners together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ll2, "method 'onViewClick'");
    ll2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ll3, "method 'onViewClick'");
    ll3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ll4, "method 'onViewClick'");
    ll4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ll5, "method 'onViewClick'");
    ll5View = view;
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
    YunShopEnergyActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_1 = null;
    target.tv_title_2 = null;
    target.tv_title_3 = null;
    target.tv_body_1 = null;
    target.tv_body_2 = null;
    target.tv_body_3 = null;
    target.tv_body_4 = null;
    target.tv_body_5 = null;

    // Detaching the listeners drops the anonymous classes' captured reference to the activity.
    ll1View.setOnClickListener(null);
    ll1View = null;
    ll2View.setOnClickListener(null);
    ll2View = null;
    ll3View.setOnClickListener(null);
    ll3View = null;
    ll4View.setOnClickListener(null);
    ll4View = null;
    ll5View.setOnClickListener(null);
    ll5View = null;
  }
}
