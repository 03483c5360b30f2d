/*
 * Finds the radio button of a payment row and stores it in the holder's tvCheck field; unbind
 * clears that field and throws if called a second time.
 */
package com.selbenia.dedian.newall.feature.mine.catcoin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class PayModeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PayModeAdapter.ViewHolder target;

  @UiThread
  public PayModeAdapter$ViewHolder_ViewBinding(PayModeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.rb_check, "field 'tvCheck'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayModeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheck = null;
  }
}
