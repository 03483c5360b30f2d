/*
 * Binds YunCangMainFragment to its layout through ButterKnife. The constructor looks up each view
 * id in source, stores it in the fragment's field and gives five clickable views listeners that
 * forward to onViewClick. unbind reverses each step, so it must be called at most once after
 * construction.
 */
package com.selbenia.dedian.ui.activity.yuncang.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selbenia.dedian.R;

public class YunCangMainFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; while it is null, a second unbind call fails.
   */
  private YunCangMainFragment target;

  /**
   * The views kept here are the ones whose click listeners unbind must detach.
   */
  private View etSearchView;
  private View rlSeachView;
  private View llSkuView;
  private View llSellWellView;
  private View llRankView;

  @UiThread
  public YunCangMainFragment_ViewBinding(final YunCangMainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted text names the field in that error.
    target.text_sku = Utils.findRequiredViewAsType(source, R.id.text_sku, "field 'text_sku'", TextView.class);
    target.indicator_sku = Utils.findRequiredViewAsType(source, R.id.indicator_sku, "field 'indicator_sku'", ImageView.class);
    target.text_sell_well = Utils.findRequiredViewAsType(source, R.id.text_sell_well, "field 'text_sell_well'", TextView.class);
    target.indicator_sell_well = Utils.findRequiredViewAsType(source, R.id.indicator_sell_well, "field 'indicator_sell_well'", ImageView.class);
    target.text_rank = Utils.findRequiredViewAsType(source, R.id.text_rank, "field 'text_rank'", TextView.class);
    target.indicator_rank = Utils.findRequiredViewAsType(source, R.id.indicator_rank, "field 'indicator_rank'", ImageView.class);
    target.rv_yuncang_title = Utils.findRequiredViewAsType(source, R.id.rv_yuncang_title, "field 'rv_yuncang_title'", RecyclerView.class);
    target.rv_yuncang_body = Utils.findRequiredViewAsType(source, R.id.rv_yuncang_body, "field 'rv_yuncang_body'", RecyclerView.class);
    target.iv_line = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'iv_line'", ImageView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.et_search, "method 'onViewClick'");
    etSearchView = view;
    // ButterKnife's debouncing listener drops a click that arrives before an earlier debounced
    // click has been handled, so a double tap starts one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_seach, "method 'onViewClick'");
    rlSeachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sku, "method 'onViewClick'");
    llSkuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sell_well, "method 'onViewClick'");
    llSellWellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rank, "method 'onViewClick'");
    llRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YunCangMainFragment target = this.target;
    // Repeated unbinding is rejected with IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the layout's views.
    target.text_sku = null;
    target.indicator_sku = null;
    target.text_sell_well = null;
    target.indicator_sell_well = null;
    target.text_rank = null;
    target.indicator_rank = null;
    target.rv_yuncang_title = null;
    target.rv_yuncang_body = null;
    target.iv_line = null;
    target.refresh = null;

    // Detaching the listeners releases their references to the fragment.
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    rlSeachView.setOnClickListener(null);
    rlSeachView = null;
    llSkuView.setOnClickListener(null);
    llSkuView = null;
    llSellWellView.setOnClickListener(null);
    llSellWellView = null;
    llRankView.setOnClickListener(null);
    llRankView = null;
  }
}
