/*
 * Connects YunBalanceListActivity to its layout by assigning the three TextView fields by id and
 * routing clicks on the exchange, income and expenses rows to onViewClick. The constructor looks
 * every view up under one source view, and unbind undoes each assignment. The three row views are
 * kept in fields only so that unbind can detach their click listeners.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class YunBalanceListActivity_ViewBinding implements Unbinder {
  private YunBalanceListActivity target;

  private View view2131296869;

  private View view2131297180;

  private View view2131297161;

  @UiThread
  public YunBalanceListActivity_ViewBinding(YunBalanceListActivity target) {
    // With no explicit source, the whole window's decor view is searched, so the activity's
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YunBalanceListActivity_ViewBinding(final YunBalanceListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if the id is absent or the view is of another
    // type, and the quoted text names the field or method in that message.
    target.tv_over_star_bean = Utils.findRequiredViewAsType(source, R.id.tv_over_star_bean, "field 'tv_over_star_bean'", TextView.class);
    target.tv_exchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange, "field 'tv_exchange'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_exchange, "method 'onViewClick'");
    view2131296869 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, then passes the
    // accepted one to onViewClick with the clicked view so the switch there can read its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_income, "method 'onViewClick'");
    view2131297180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_expenses, "method 'onViewClick'");
    view2131297161 = view;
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
    YunBalanceListActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of dereferencing fields that
    // were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_over_star_bean = null;
    target.tv_exchange = null;
    target.tv_tip = null;

    // Listeners are removed so the row views no longer hold a reference back to the activity.
    view2131296869.setOnClickListener(null);
    view2131296869 = null;
    view2131297180.setOnClickListener(null);
    view2131297180 = null;
    view2131297161.setOnClickListener(null);
    view2131297161 = null;
  }
}
