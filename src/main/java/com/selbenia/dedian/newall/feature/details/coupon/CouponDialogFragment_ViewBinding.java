/*
 * Connects CouponDialogFragment to its inflated layout. The constructor finds the required
 * RecyclerView and stores it in the fragment. It also gives the close view a debouncing listener
 * that calls the fragment's onClick. unbind clears both of these and can run only once.
 */
package com.selbenia.dedian.newall.feature.details.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class CouponDialogFragment_ViewBinding implements Unbinder {
  private CouponDialogFragment target;

  /**
   * Kept so unbind can remove the listener from the close view.
   */
  private View view2131296669;

  @UiThread
  public CouponDialogFragment_ViewBinding(final CouponDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks rv_coupon or that view is not a RecyclerView. The quoted text
    // names the field in the error message.
    target.mRvCoupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'mRvCoupon'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131296669 = view;
    // The debouncing listener collapses rapid repeated taps into a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDialogFragment target = this.target;
    // A second unbind throws because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCoupon = null;

    view2131296669.setOnClickListener(null);
    view2131296669 = null;
  }
}
