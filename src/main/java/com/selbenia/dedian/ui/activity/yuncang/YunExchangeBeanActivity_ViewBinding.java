/*
 * Connects YunExchangeBeanActivity to its layout. It looks up the amount field, the money label
 * and both pay icons, and stores them in the activity's fields. The two icons and the pay button
 * get click listeners that forward to onViewClick. The three clicked views are kept so unbind can
 * detach their listeners, and unbind also nulls the activity's view fields.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class YunExchangeBeanActivity_ViewBinding implements Unbinder {
  private YunExchangeBeanActivity target;

  private View view2131296738;

  private View view2131296740;

  private View view2131297807;

  @UiThread
  public YunExchangeBeanActivity_ViewBinding(YunExchangeBeanActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YunExchangeBeanActivity_ViewBinding(final YunExchangeBeanActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with a message naming the field, if the id is missing or the
    // view has another type.
    target.edt_exchange_bean_number = Utils.findRequiredViewAsType(source, R.id.edt_exchange_bean_number, "field 'edt_exchange_bean_number'", EditText.class);
    target.tv_need_money = Utils.findRequiredViewAsType(source, R.id.tv_need_money, "field 'tv_need_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_wexin_pay, "field 'iv_wexin_pay' and method 'onViewClick'");
    target.iv_wexin_pay = Utils.castView(view, R.id.iv_wexin_pay, "field 'iv_wexin_pay'", ImageView.class);
    view2131296738 = view;
    // The debouncing listener ignores a click that arrives before the previous one is handled, so
    // a quick double tap calls onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zfb_pay, "field 'iv_zfb_pay' and method 'onViewClick'");
    target.iv_zfb_pay = Utils.castView(view, R.id.iv_zfb_pay, "field 'iv_zfb_pay'", ImageView.class);
    view2131296740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onViewClick'");
    view2131297807 = view;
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
    YunExchangeBeanActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_exchange_bean_number = null;
    target.tv_need_money = null;
    target.iv_wexin_pay = null;
    target.iv_zfb_pay = null;

    view2131296738.setOnClickListener(null);
    view2131296738 = null;
    view2131296740.setOnClickListener(null);
    view2131296740 = null;
    view2131297807.setOnClickListener(null);
    view2131297807 = null;
  }
}
