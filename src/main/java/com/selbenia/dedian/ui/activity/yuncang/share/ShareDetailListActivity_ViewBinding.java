/*
 * Binds the comment screen's refresh layout, list, scroll view and bound view by id under source
 * and clears them again on unbind.
 */
package com.selbenia.dedian.ui.activity.yuncang.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selbenia.dedian.R;
import com.selbenia.dedian.ui.activity.yuncang.dialog.NoScrollExpandListView;

public class ShareDetailListActivity_ViewBinding implements Unbinder {
  private ShareDetailListActivity target;

  @UiThread
  public ShareDetailListActivity_ViewBinding(ShareDetailListActivity target) {
    // Lookups start at the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDetailListActivity_ViewBinding(ShareDetailListActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the id is missing or has another
    // type.
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    target.list_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'list_view'", NoScrollExpandListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDetailListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshlayout = null;
    target.list_view = null;
    target.scrollView = null;
    target.view = null;
  }
}
