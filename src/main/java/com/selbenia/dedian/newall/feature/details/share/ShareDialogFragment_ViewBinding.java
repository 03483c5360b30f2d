/*
 * Wires the five clickable entries of ShareDialogFragment's layout to its onClick through
 * debouncing listeners, and removes those listeners on unbind. Only click handlers are bound, not
 * fields. Each entry must exist in the given view, or the lookup fails.
 */
package com.selbenia.dedian.newall.feature.details.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class ShareDialogFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; cleared by unbind, so a second call throws.
   */
  private ShareDialogFragment target;

  /**
   * Views for the wechat, wechat_quan, weibo, goods_img and cancel entries, kept only so unbind
   * can detach them.
   */
  private View view2131297911;

  private View view2131297913;

  private View view2131297914;

  private View view2131297906;

  private View view2131297530;

  @UiThread
  public ShareDialogFragment_ViewBinding(final ShareDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_share_wechat, "method 'onClick'");
    view2131297911 = view;
    // Consecutive clicks that come too fast are dropped, so one tap reports one flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wechat_quan, "method 'onClick'");
    view2131297913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_weibo, "method 'onClick'");
    view2131297914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_goods_img, "method 'onClick'");
    view2131297906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view2131297530 = view;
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
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Dropping the listeners releases the fragment references held by the click callbacks.
    view2131297911.setOnClickListener(null);
    view2131297911 = null;
    view2131297913.setOnClickListener(null);
    view2131297913 = null;
    view2131297914.setOnClickListener(null);
    view2131297914 = null;
    view2131297906.setOnClickListener(null);
    view2131297906 = null;
    view2131297530.setOnClickListener(null);
    view2131297530 = null;
  }
}
