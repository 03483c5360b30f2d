/*
 * Wires BalanceTiXianActivity to its layout: the constructor looks up three views by id and stores
 * them in the activity's fields, then attaches debouncing click listeners to the bank-card row and
 * the withdraw button, both of which forward to onViewClick. unbind reverses this exactly once,
 * clearing the fields and the listeners.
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

public class BalanceTiXianActivity_ViewBinding implements Unbinder {
  private BalanceTiXianActivity target;

  private View view2131296844;

  private View view2131296380;

  @UiThread
  public BalanceTiXianActivity_ViewBinding(BalanceTiXianActivity target) {
    // The one-argument form searches the whole window decor view, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceTiXianActivity_ViewBinding(final BalanceTiXianActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in its message.
    target.iv_bank_small = Utils.findRequiredViewAsType(source, R.id.iv_bank_small, "field 'iv_bank_small'", ImageView.class);
    target.edt_tixian_money = Utils.findRequiredViewAsType(source, R.id.edt_tixian_money, "field 'edt_tixian_money'", EditText.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_bank_card, "method 'onViewClick'");
    view2131296844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tixian, "method 'onViewClick'");
    view2131296380 = view;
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
    BalanceTiXianActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_bank_small = null;
    target.edt_tixian_money = null;
    target.tv_balance = null;

    // Removing the listeners stops these views from holding a reference back to the activity
    // through the forwarding callbacks.
    view2131296844.setOnClickListener(null);
    view2131296844 = null;
    view2131296380.setOnClickListener(null);
    view2131296380 = null;
  }
}
