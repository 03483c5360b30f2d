/*
 * Binds the brand image view of a BrandAdapter.ViewHolder from its item view, and clears that
 * reference again on unbind.
 */
package com.selbenia.dedian.ui.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class BrandAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BrandAdapter.ViewHolder target;

  @UiThread
  public BrandAdapter$ViewHolder_ViewBinding(BrandAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks iv_brand or that view is not an ImageView.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_brand, "field 'ivImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandAdapter.ViewHolder target = this.target;
    // unbind may run only once per binding; a second call throws here because the first one
    // already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
  }
}
