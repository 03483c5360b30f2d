/*
 * Wires the password dialog's views to its fields and handlers. The constructor finds the password
 * EditText, the pay button and the cancel button in the given root view, stores the first two on
 * the target, and sends text changes and clicks back to the target. unbind undoes each step and
 * may run only once, since a second call finds target null and throws.
 */
package com.selbenia.dedian.newall.feature.mine.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class PasswordInputDialog_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind, and null afterwards marks the bindings as cleared.
   */
  private PasswordInputDialog target;

  private View etPasswordView;
  /**
   * Kept so unbind can remove the very same watcher instance it added.
   */
  private TextWatcher etPasswordTextWatcher;
  private View btnPayView;
  private View btnCancelView;

  @UiThread
  public PasswordInputDialog_ViewBinding(final PasswordInputDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source, and the description string becomes part of that
    // exception message.
    view = Utils.findRequiredView(source, R.id.et_pay_password, "field 'mEtPassword' and method 'onTextChange'");
    target.mEtPassword = Utils.castView(view, R.id.et_pay_password, "field 'mEtPassword'", EditText.class);
    etPasswordView = view;
    // Only onTextChanged forwards, so the target hears about each edit but gets neither the text
    // nor the edit's position.
    etPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnPay' and method 'onClick'");
    target.mBtnPay = Utils.castView(view, R.id.btn_ok, "field 'mBtnPay'", Button.class);
    btnPayView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Binds only a click handler and no field, and both buttons call the same onClick, so the
    // target must tell them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordInputDialog target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPassword = null;
    target.mBtnPay = null;

    ((TextView) etPasswordView).removeTextChangedListener(etPasswordTextWatcher);
    etPasswordTextWatcher = null;
    etPasswordView = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
