/*
 * Looks up two TextViews by id in the activity's view tree and assigns them to the activity's
 * fields, then clears them again on unbind.
 */
package com.selbenia.dedian.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class UserPassWordForgetActivity_ViewBinding implements Unbinder {
  private UserPassWordForgetActivity target;

  @UiThread
  public UserPassWordForgetActivity_ViewBinding(UserPassWordForgetActivity target) {
    // With no source view given, lookups search the window's decor view, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPassWordForgetActivity_ViewBinding(UserPassWordForgetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not a TextView. The
    // quoted field name appears in that error message.
    target.tv_text_1 = Utils.findRequiredViewAsType(source, R.id.tv_text_1, "field 'tv_text_1'", TextView.class);
    target.tv_text_2 = Utils.findRequiredViewAsType(source, R.id.tv_text_2, "field 'tv_text_2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPassWordForgetActivity target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, then nulls each bound field.
    this.target = null;

    target.tv_text_1 = null;
    target.tv_text_2 = null;
  }
}
