/*
 * Binds the clickable item layout, square goods image, name, price and old price views of a
 * CenterItemGoodsAdapter.ViewHolder and clears them on unbind.
 */
package com.selbenia.dedian.ui.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.base.widgets.SquareImageView;

public class CenterItemGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CenterItemGoodsAdapter.ViewHolder target;

  @UiThread
  public CenterItemGoodsAdapter$ViewHolder_ViewBinding(CenterItemGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // layoutItem is a plain View since only its click listener is used; every other lookup also
    // checks the view's type and fails if it differs.
    target.layoutItem = Utils.findRequiredView(source, R.id.layout_center_goods_item, "field 'layoutItem'");
    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", SquareImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPriceOld = Utils.findRequiredViewAsType(source, R.id.tv_price_old, "field 'tvPriceOld'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CenterItemGoodsAdapter.ViewHolder target = this.target;
    // Throws on a second unbind, when target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the item's views.
    target.layoutItem = null;
    target.ivGoods = null;
    target.tvGoodsName = null;
    target.tvPrice = null;
    target.tvPriceOld = null;
  }
}
