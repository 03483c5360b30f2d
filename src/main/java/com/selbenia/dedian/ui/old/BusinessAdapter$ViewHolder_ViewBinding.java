/*
 * Binds the six views of a BusinessAdapter.ViewHolder (item layout, logo, name, sales, goods
 * count, address) from its item view and clears them on unbind.
 */
package com.selbenia.dedian.ui.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;
import com.selbenia.dedian.view.CircleImageView;

public class BusinessAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BusinessAdapter.ViewHolder target;

  @UiThread
  public BusinessAdapter$ViewHolder_ViewBinding(BusinessAdapter.ViewHolder target, View source) {
    this.target = target;

    // layoutItem is fetched as a plain View because only its click listener is used; each lookup
    // fails if its id is missing from the layout.
    target.layoutItem = Utils.findRequiredView(source, R.id.layout_business_item, "field 'layoutItem'");
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_business, "field 'ivImg'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.iv_business_name, "field 'tvName'", TextView.class);
    target.tvSales = Utils.findRequiredViewAsType(source, R.id.tv_business_sales, "field 'tvSales'", TextView.class);
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_business_goods_num, "field 'tvGoodsNum'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_business_address, "field 'tvAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the views of the detached layout.
    target.layoutItem = null;
    target.ivImg = null;
    target.tvName = null;
    target.tvSales = null;
    target.tvGoodsNum = null;
    target.tvAddress = null;
  }
}
