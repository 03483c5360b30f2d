/*
 * Butter Knife binding for HomeActivityCenterActivity. The constructor finds the RecyclerView and
 * the SmartRefreshLayout in the given root view and writes them into the activity's fields; unbind
 * sets them back to null. findRequiredViewAsType throws if an id is missing or has another type.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selbenia.dedian.R;

public class HomeActivityCenterActivity_ViewBinding implements Unbinder {
  private HomeActivityCenterActivity target;

  @UiThread
  public HomeActivityCenterActivity_ViewBinding(HomeActivityCenterActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivityCenterActivity_ViewBinding(HomeActivityCenterActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivityCenterActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
  }
}
