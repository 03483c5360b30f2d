/*
 * Looks up each bound CartFragment view in the source layout and assigns it to the matching field.
 * Clicks on btn_login, rb_select_all and rl_jiesuan are routed to target.onClick through
 * DebouncingOnClickListener. The fragment's view fields stay null until this constructor has run.
 * unbind reverses the work by nulling those fields and removing the three click listeners, and it
 * may be called only once.
 */
package com.selbenia.dedian.ui.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;

public class CartFragment_ViewBinding implements Unbinder {
  private CartFragment target;

  /**
   * Kept only so that unbind can remove the click listeners it attached.
   */
  private View btnLoginView;
  private View rbSelectAllView;
  private View rlJiesuanView;

  @UiThread
  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type; the quoted text names the field in that error.
    target.mLvShopCar = Utils.findRequiredViewAsType(source, R.id.lv_shop_car, "field 'mLvShopCar'", PullToRefreshListView.class);
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
    target.mTvCarEmpty = Utils.findRequiredViewAsType(source, R.id.tv_car_empty, "field 'mTvCarEmpty'", TextView.class);
    target.layoutLogin = Utils.findRequiredView(source, R.id.layout_not_login, "field 'layoutLogin'");
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnToLogin' and method 'onClick'");
    target.mBtnToLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnToLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'mTvNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_select_all, "field 'mRbSelectAll' and method 'onClick'");
    target.mRbSelectAll = Utils.castView(view, R.id.rb_select_all, "field 'mRbSelectAll'", RadioButton.class);
    rbSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'mTvAllMoney'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_heji_num, "field 'mTvTotal'", TextView.class);
    // rl_jiesuan has no field, only a click route into onClick.
    view = Utils.findRequiredView(source, R.id.rl_jiesuan, "method 'onClick'");
    rlJiesuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvShopCar = null;
    target.llList = null;
    target.mTvCarEmpty = null;
    target.layoutLogin = null;
    target.mBtnToLogin = null;
    target.mTvNotice = null;
    target.mRbSelectAll = null;
    target.mTvAllMoney = null;
    target.mTvTotal = null;

    // Clearing the listeners stops later clicks from calling onClick on a fragment whose fields
    // are now null.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    rbSelectAllView.setOnClickListener(null);
    rbSelectAllView = null;
    rlJiesuanView.setOnClickListener(null);
    rlJiesuanView = null;
  }
}
