/*
 * Binds the activity's title, body and grid fields from a view tree and routes commit button
 * clicks to onViewClick. unbind undoes both and may run only once.
 */
package com.selbenia.dedian.ui.activity.yuncang.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class ShareReportctivity_ViewBinding implements Unbinder {
  private ShareReportctivity target;

  /**
   * Kept so unbind can detach the click listener from the commit button.
   */
  private View view2131296359;

  @UiThread
  public ShareReportctivity_ViewBinding(ShareReportctivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareReportctivity_ViewBinding(final ShareReportctivity target, View source) {
    this.target = target;

    View view;
    target.edt_title = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edt_title'", EditText.class);
    target.edt_report = Utils.findRequiredViewAsType(source, R.id.edt_report, "field 'edt_report'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClick'");
    view2131296359 = view;
    // The debouncing listener drops taps that arrive before an earlier tap has been handled.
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
    ShareReportctivity target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_title = null;
    target.edt_report = null;
    target.recyclerView = null;

    view2131296359.setOnClickListener(null);
    view2131296359 = null;
  }
}
