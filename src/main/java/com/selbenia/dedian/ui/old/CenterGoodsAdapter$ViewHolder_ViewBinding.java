/*
 * Binds the title text, advertisement image and nested goods RecyclerView of a
 * CenterGoodsAdapter.ViewHolder from a group's item view, and clears them on unbind.
 */
package com.selbenia.dedian.ui.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.base.widgets.RectangleImageView;

public class CenterGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CenterGoodsAdapter.ViewHolder target;

  @UiThread
  public CenterGoodsAdapter$ViewHolder_ViewBinding(CenterGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if its id is missing or the view has another type, for
    // example if iv_advertisement is not a RectangleImageView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tvTitle'", TextView.class);
    target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_advertisement, "field 'ivAd'", RectangleImageView.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'rvGoods'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CenterGoodsAdapter.ViewHolder target = this.target;
    // A second unbind throws, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivAd = null;
    target.rvGoods = null;
  }
}
