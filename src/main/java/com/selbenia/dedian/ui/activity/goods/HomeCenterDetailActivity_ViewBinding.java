/*
 * Butter Knife binding that writes the WebView with id webview into HomeCenterDetailActivity's
 * field, searching the window's decor view unless a root is passed, and clears the field on
 * unbind.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class HomeCenterDetailActivity_ViewBinding implements Unbinder {
  private HomeCenterDetailActivity target;

  @UiThread
  public HomeCenterDetailActivity_ViewBinding(HomeCenterDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeCenterDetailActivity_ViewBinding(HomeCenterDetailActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCenterDetailActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
