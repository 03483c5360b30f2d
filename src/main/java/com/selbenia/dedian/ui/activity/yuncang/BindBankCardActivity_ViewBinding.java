/*
 * Connects BindBankCardActivity to its layout: it fills all seven view fields from a root view and
 * sends clicks on tv_bank_name, tv_getMsg and btn_sure to onViewClick. Each of those three
 * listeners is a DebouncingOnClickListener, which filters rapid repeated clicks. The clickable
 * views are kept so unbind can later null every field and detach every listener. unbind works
 * once; a second call throws.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class BindBankCardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what marks the bindings as cleared.
   */
  private BindBankCardActivity target;

  /**
   * These three hold the clickable views only so unbind can remove their listeners. btn_sure has
   * no field of its own on the activity.
   */
  private View view2131296379;

  private View view2131297494;

  private View view2131297645;

  @UiThread
  public BindBankCardActivity_ViewBinding(BindBankCardActivity target) {
    // With no explicit root, the window's decor view is searched, so any view in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindBankCardActivity_ViewBinding(final BindBankCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted field description if the id is absent or the
    // view has the wrong type.
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
    target.edt_ID_number = Utils.findRequiredViewAsType(source, R.id.edt_ID_number, "field 'edt_ID_number'", EditText.class);
    target.edt_card_number = Utils.findRequiredViewAsType(source, R.id.edt_card_number, "field 'edt_card_number'", EditText.class);
    // tv_bank_name is both a field and a click target, so it is looked up once, cast for the
    // field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_bank_name, "field 'tv_bank_name' and method 'onViewClick'");
    target.tv_bank_name = Utils.castView(view, R.id.tv_bank_name, "field 'tv_bank_name'", TextView.class);
    view2131297494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    target.edt_msg_number = Utils.findRequiredViewAsType(source, R.id.edt_msg_number, "field 'edt_msg_number'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_getMsg, "field 'tv_getMsg' and method 'onViewClick'");
    target.tv_getMsg = Utils.castView(view, R.id.tv_getMsg, "field 'tv_getMsg'", TextView.class);
    view2131297645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // btn_sure is only a click target, so it is looked up without a cast and no activity field is
    // set.
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onViewClick'");
    view2131296379 = view;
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
    BindBankCardActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields and detach listeners
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated or nested call hits the guard above.
    this.target = null;

    target.edt_name = null;
    target.edt_ID_number = null;
    target.edt_card_number = null;
    target.tv_bank_name = null;
    target.edt_phone = null;
    target.edt_msg_number = null;
    target.tv_getMsg = null;

    // Removing the listeners drops their captured reference to the activity from views that may
    // outlive it.
    view2131297494.setOnClickListener(null);
    view2131297494 = null;
    view2131297645.setOnClickListener(null);
    view2131297645 = null;
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
  }
}
