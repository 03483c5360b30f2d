/*
 * Wires a PayDialog to its layout. The two payment-method images are stored in the fragment's
 * fields, and all four views (those two plus the cancel and pay labels) send debounced clicks to
 * onViewClick. Each view is also kept in its own field so that unbind can remove its listener.
 */
package com.selbenia.dedian.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class PayDialog_ViewBinding implements Unbinder {
  private PayDialog target;

  private View view2131296738;

  private View view2131296658;

  private View view2131297530;

  private View view2131297807;

  /**
   * The search root is the fragment's inflated view; PayDialog triggers this constructor through
   * ButterKnife.bind in onViewCreated.
   */
  @UiThread
  public PayDialog_ViewBinding(final PayDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field if the view is missing or is not
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_wexin_pay, "field 'iv_wexin_pay' and method 'onViewClick'");
    target.iv_wexin_pay = Utils.castView(view, R.id.iv_wexin_pay, "field 'iv_wexin_pay'", ImageView.class);
    view2131296738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_balance_pay, "field 'iv_balance_pay' and method 'onViewClick'");
    target.iv_balance_pay = Utils.castView(view, R.id.iv_balance_pay, "field 'iv_balance_pay'", ImageView.class);
    view2131296658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // tv_cancel and tv_pay are looked up only for click handling and are not assigned to any
    // PayDialog field.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClick'");
    view2131297530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onViewClick'");
    view2131297807 = view;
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
    PayDialog target = this.target;
    // Throws on a second call, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_wexin_pay = null;
    target.iv_balance_pay = null;

    // Detaching every listener stops clicks from reaching a fragment whose bound fields are now
    // null.
    view2131296738.setOnClickListener(null);
    view2131296738 = null;
    view2131296658.setOnClickListener(null);
    view2131296658 = null;
    view2131297530.setOnClickListener(null);
    view2131297530 = null;
    view2131297807.setOnClickListener(null);
    view2131297807 = null;
  }
}
