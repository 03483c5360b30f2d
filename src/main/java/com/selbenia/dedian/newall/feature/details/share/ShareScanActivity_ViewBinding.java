/*
 * Binds ShareScanActivity's three view fields and its close-button click handler by resource id,
 * and clears them again in unbind. Every lookup is required, so the constructor fails if an id is
 * missing from the layout in use.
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

public class ShareScanActivity_ViewBinding implements Unbinder {
  private ShareScanActivity target;

  private View ivShareScanClose;

  @UiThread
  public ShareScanActivity_ViewBinding(ShareScanActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareScanActivity_ViewBinding(final ShareScanActivity target, View source) {
    this.target = target;

    View view;
    target.mIvQr = Utils.findRequiredViewAsType(source, R.id.iv_share_qr_code, "field 'mIvQr'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_share_scan_name, "field 'mTvName'", TextView.class);
    target.mTvImg = Utils.findRequiredViewAsType(source, R.id.iv_share_scan_img, "field 'mTvImg'", SquareImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_share_scan_close, "method 'onClick'");
    ivShareScanClose = view;
    // The debouncing listener forwards the click to onClick, which finishes the activity.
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
    ShareScanActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQr = null;
    target.mTvName = null;
    target.mTvImg = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    ivShareScanClose.setOnClickListener(null);
    ivShareScanClose = null;
  }
}
