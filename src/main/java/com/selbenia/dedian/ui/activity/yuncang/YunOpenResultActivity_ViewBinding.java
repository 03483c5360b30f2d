/*
 * Connects YunOpenResultActivity's annotated view fields and its click handler to views in a
 * layout, and releases them again. The constructor looks up every required view by id, casts it
 * and stores it on the target, then attaches a listener that forwards button clicks to
 * onViewClick. unbind nulls those fields and detaches the listener, and it may be called only
 * once.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class YunOpenResultActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value here marks the bindings as already released.
   */
  private YunOpenResultActivity target;

  /**
   * Kept only so unbind can remove the click listener from the same view.
   */
  private View view2131296381;

  @UiThread
  public YunOpenResultActivity_ViewBinding(YunOpenResultActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YunOpenResultActivity_ViewBinding(final YunOpenResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or has the wrong type; the quoted field
    // name identifies which binding failed.
    target.tv_count_down = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tv_count_down'", TextView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    target.ll_fail = Utils.findRequiredViewAsType(source, R.id.ll_fail, "field 'll_fail'", LinearLayout.class);
    target.tv_fail_reason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'tv_fail_reason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'onViewClick'");
    view2131296381 = view;
    // The debouncing listener forwards each accepted click to doClick, which hands the view to the
    // activity's onViewClick.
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
    YunOpenResultActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_count_down = null;
    target.iv_logo = null;
    target.tv_result = null;
    target.ll_fail = null;
    target.tv_fail_reason = null;

    // Detaching the listener drops the anonymous class's reference to the old target.
    view2131296381.setOnClickListener(null);
    view2131296381 = null;
  }
}
