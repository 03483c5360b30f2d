/*
 * Binds the activity's recyclerView field to the view with id recyclerView and clears it on
 * unbind. The one-argument constructor searches the activity's whole window, and unbind may run
 * only once per binding.
 */
package com.selbenia.dedian.ui.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class MineShopSkinActivity_ViewBinding implements Unbinder {
  private MineShopSkinActivity target;

  @UiThread
  public MineShopSkinActivity_ViewBinding(MineShopSkinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineShopSkinActivity_ViewBinding(MineShopSkinActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineShopSkinActivity target = this.target;
    // A second unbind finds target already nulled by the first and throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
