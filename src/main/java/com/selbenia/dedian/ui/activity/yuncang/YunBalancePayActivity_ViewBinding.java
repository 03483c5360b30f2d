/*
 * Connects YunBalancePayActivity to its layout by assigning the four amount TextViews by id and
 * sending clicks on the three category rows to onViewClick. All lookups happen under a single
 * source view inside the constructor. unbind nulls the activity's fields and detaches each row's
 * listener, which is why the row views are kept in fields.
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

public class YunBalancePayActivity_ViewBinding implements Unbinder {
  private YunBalancePayActivity target;

  private View view2131297160;

  private View view2131297276;

  private View view2131297265;

  @UiThread
  public YunBalancePayActivity_ViewBinding(YunBalancePayActivity target) {
    // Defaults the source to the window's decor view, which needs the content view already set so
    // the ids can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YunBalancePayActivity_ViewBinding(final YunBalancePayActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here, so every id referenced must exist in
    // the layout the activity sets.
    target.tv_over_money = Utils.findRequiredViewAsType(source, R.id.tv_over_money, "field 'tv_over_money'", TextView.class);
    target.tv_exchange_star_bean = Utils.findRequiredViewAsType(source, R.id.tv_exchange_star_bean, "field 'tv_exchange_star_bean'", TextView.class);
    target.tv_tixian = Utils.findRequiredViewAsType(source, R.id.tv_tixian, "field 'tv_tixian'", TextView.class);
    target.tv_sku_enter = Utils.findRequiredViewAsType(source, R.id.tv_sku_enter, "field 'tv_sku_enter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_exchange_star_bean, "method 'onViewClick'");
    view2131297160 = view;
    // Clicks pass through the debouncing listener first, so rapid repeats are filtered even before
    // onViewClick applies its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tixian, "method 'onViewClick'");
    view2131297276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sku_enter, "method 'onViewClick'");
    view2131297265 = view;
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
    YunBalancePayActivity target = this.target;
    // Guards against a double unbind: the first call nulls target, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_over_money = null;
    target.tv_exchange_star_bean = null;
    target.tv_tixian = null;
    target.tv_sku_enter = null;

    // Removing each listener drops its reference to the activity before the field is cleared.
    view2131297160.setOnClickListener(null);
    view2131297160 = null;
    view2131297276.setOnClickListener(null);
    view2131297276 = null;
    view2131297265.setOnClickListener(null);
    view2131297265 = null;
  }
}
