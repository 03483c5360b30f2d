/*
 * Connects ShareAddCommentActivity to its layout: it finds the edit field and both buttons in the
 * given root view, and routes each button's clicks to onViewClick through a debouncing listener.
 * unbind clears the field and removes both listeners.
 */
package com.selbenia.dedian.ui.activity.yuncang.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class ShareAddCommentActivity_ViewBinding implements Unbinder {
  private ShareAddCommentActivity target;

  private View viewTvCancel;
  private View viewTvRelease;

  @UiThread
  public ShareAddCommentActivity_ViewBinding(ShareAddCommentActivity target) {
    // With no root given, the activity's decor view is searched, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareAddCommentActivity_ViewBinding(final ShareAddCommentActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is missing from the layout, naming the field or
    // method in the message.
    target.edt_text = Utils.findRequiredViewAsType(source, R.id.edt_text, "field 'edt_text'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClick'");
    viewTvCancel = view;
    // A DebouncingOnClickListener drops clicks that follow too closely on an earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_release, "method 'onViewClick'");
    viewTvRelease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareAddCommentActivity target = this.target;
    // A second unbind throws, since target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_text = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbinding.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvRelease.setOnClickListener(null);
    viewTvRelease = null;
  }
}
