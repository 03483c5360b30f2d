/*
 * Connects CoinPayActivity's annotated fields and handlers to its layout: it finds the amount box,
 * the method list, the balance text and the submit button, forwards text changes and clicks to the
 * activity, and unbind detaches them all again.
 */
package com.selbenia.dedian.newall.feature.mine.catcoin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class CoinPayActivity_ViewBinding implements Unbinder {
  private CoinPayActivity target;

  private View view2131296501;

  private TextWatcher view2131296501TextWatcher;

  private View view2131296378;

  @UiThread
  public CoinPayActivity_ViewBinding(CoinPayActivity target) {
    // With no source view given, the activity's decor view is used as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoinPayActivity_ViewBinding(final CoinPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.et_money_import, "field 'mEtMoney' and method 'onTextChanged'");
    target.mEtMoney = Utils.castView(view, R.id.et_money_import, "field 'mEtMoney'", EditText.class);
    view2131296501 = view;
    // Only onTextChanged is forwarded, with the new text. The listener is kept in a field so
    // unbind can remove exactly this instance.
    view2131296501TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296501TextWatcher);
    target.mLvPay = Utils.findRequiredViewAsType(source, R.id.lv_pay_way, "field 'mLvPay'", ListView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_order, "method 'onClick'");
    view2131296378 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap triggers
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinPayActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMoney = null;
    target.mLvPay = null;
    target.mTvBalance = null;

    ((TextView) view2131296501).removeTextChangedListener(view2131296501TextWatcher);
    view2131296501TextWatcher = null;
    view2131296501 = null;

    view2131296378.setOnClickListener(null);
    view2131296378 = null;
  }
}
