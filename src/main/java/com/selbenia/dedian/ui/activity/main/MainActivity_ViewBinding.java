/*
 * Connects a MainActivity to its layout: the constructor looks up four ImageViews into the
 * activity's fields and attaches a click listener to five views that all forward to
 * target.onViewClicked, and unbind reverses both steps. Every lookup is required, so a missing id
 * fails construction instead of leaving a null field. The five clicked views are kept in fields
 * only so unbind can remove their listeners, and unbind may run once per binding.
 */
package com.selbenia.dedian.ui.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private MainActivity target;

  private View view2131296888;

  private View view2131296887;

  private View view2131296699;

  private View view2131296886;

  private View view2131296889;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no explicit root the whole window's decor view is searched, so the activity's content
    // must already be set when this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.iv_main_home = Utils.findRequiredViewAsType(source, R.id.iv_main_home, "field 'iv_main_home'", ImageView.class);
    target.iv_main_classify = Utils.findRequiredViewAsType(source, R.id.iv_main_classify, "field 'iv_main_classify'", ImageView.class);
    target.iv_main_business = Utils.findRequiredViewAsType(source, R.id.iv_main_business, "field 'iv_main_business'", ImageView.class);
    target.iv_main_mine = Utils.findRequiredViewAsType(source, R.id.iv_main_mine, "field 'iv_main_mine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_home, "method 'onViewClicked'");
    view2131296888 = view;
    // Each listener suppresses rapid repeat taps and passes the clicked view itself, so
    // onViewClicked must tell the five sources apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_classify, "method 'onViewClicked'");
    view2131296887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_main_cart, "method 'onViewClicked'");
    view2131296699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_business, "method 'onViewClicked'");
    view2131296886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_mine, "method 'onViewClicked'");
    view2131296889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target before the field resets makes any second unbind throw instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_main_home = null;
    target.iv_main_classify = null;
    target.iv_main_business = null;
    target.iv_main_mine = null;

    // Removing the listeners drops the anonymous classes' captured reference to target, so these
    // views no longer keep the activity reachable.
    view2131296888.setOnClickListener(null);
    view2131296888 = null;
    view2131296887.setOnClickListener(null);
    view2131296887 = null;
    view2131296699.setOnClickListener(null);
    view2131296699 = null;
    view2131296886.setOnClickListener(null);
    view2131296886 = null;
    view2131296889.setOnClickListener(null);
    view2131296889 = null;
  }
}
