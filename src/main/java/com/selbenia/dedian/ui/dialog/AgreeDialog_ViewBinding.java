/*
 * Connects an AgreeDialog to its views. It finds content, btn1 and btn2 under a source view,
 * stores them in the dialog's fields, and routes both buttons' clicks to onViewClicked through
 * debouncing listeners. unbind reverses all of this and may run only once.
 */
package com.selbenia.dedian.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class AgreeDialog_ViewBinding implements Unbinder {
  private AgreeDialog target;

  private View view2131296349;

  private View view2131296350;

  /**
   * Uses the dialog window's decor view as the search root, so the dialog's content view must
   * already be set.
   */
  @UiThread
  public AgreeDialog_ViewBinding(AgreeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreeDialog_ViewBinding(final AgreeDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field if the view is absent or of
    // another type.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'onViewClicked'");
    target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", TextView.class);
    // Kept so that unbind can detach this button's click listener.
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'onViewClicked'");
    target.btn2 = Utils.castView(view, R.id.btn2, "field 'btn2'", TextView.class);
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreeDialog target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.btn1 = null;
    target.btn2 = null;

    // Removing the listeners stops clicks from reaching a dialog whose fields are now null.
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
  }
}
