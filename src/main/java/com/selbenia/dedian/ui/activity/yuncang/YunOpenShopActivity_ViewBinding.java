/*
 * Connects the views of a YunOpenShopActivity layout to the activity's fields and sends clicks on
 * four views to its onViewClick. The constructor looks up every view under a root view, which
 * defaults to the window's decor view. It then assigns the activity's fields and installs
 * debouncing listeners, keeping the four clickable views in private fields. unbind undoes this
 * once: it nulls the activity's fields, detaches the listeners and drops its own references, and a
 * second call throws.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class YunOpenShopActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a repeat unbind is
   * detected.
   */
  private YunOpenShopActivity target;

  /**
   * Held only so unbind can remove the listener; iv_add_data and btn_commit have no matching
   * activity field, so these private references are the only handle on those views.
   */
  private View ivAddPosView;
  private View ivAddNegView;
  private View ivAddDataView;
  private View btnCommitView;

  @UiThread
  public YunOpenShopActivity_ViewBinding(YunOpenShopActivity target) {
    // Uses the decor view as the search root, so this must run after the activity has set its
    // content view or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YunOpenShopActivity_ViewBinding(final YunOpenShopActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the tree or the view has another type,
    // so a layout change shows up here at bind time.
    target.tv_shop_account = Utils.findRequiredViewAsType(source, R.id.tv_shop_account, "field 'tv_shop_account'", TextView.class);
    target.edt_shop_name_main = Utils.findRequiredViewAsType(source, R.id.edt_shop_name_main, "field 'edt_shop_name_main'", EditText.class);
    target.edt_shop_name = Utils.findRequiredViewAsType(source, R.id.edt_shop_name, "field 'edt_shop_name'", EditText.class);
    target.tv_tip_1 = Utils.findRequiredViewAsType(source, R.id.tv_tip_1, "field 'tv_tip_1'", TextView.class);
    target.tv_tip_2 = Utils.findRequiredViewAsType(source, R.id.tv_tip_2, "field 'tv_tip_2'", TextView.class);
    // One lookup serves both the field and the listener; the description string names both uses
    // for the error message.
    view = Utils.findRequiredView(source, R.id.iv_add_pos, "field 'iv_add_pos' and method 'onViewClick'");
    target.iv_add_pos = Utils.castView(view, R.id.iv_add_pos, "field 'iv_add_pos'", ImageView.class);
    ivAddPosView = view;
    // The debouncing listener drops a click that arrives before an earlier click has been handled,
    // across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_neg, "field 'iv_add_neg' and method 'onViewClick'");
    target.iv_add_neg = Utils.castView(view, R.id.iv_add_neg, "field 'iv_add_neg'", ImageView.class);
    ivAddNegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    target.tv_data = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tv_data'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_data, "method 'onViewClick'");
    ivAddDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClick'");
    btnCommitView = view;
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
    YunOpenShopActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_shop_account = null;
    target.edt_shop_name_main = null;
    target.edt_shop_name = null;
    target.tv_tip_1 = null;
    target.tv_tip_2 = null;
    target.iv_add_pos = null;
    target.iv_add_neg = null;
    target.rv_data = null;
    target.tv_data = null;

    // Removing the listeners lets the anonymous classes, which capture target, release the
    // activity.
    ivAddPosView.setOnClickListener(null);
    ivAddPosView = null;
    ivAddNegView.setOnClickListener(null);
    ivAddNegView = null;
    ivAddDataView.setOnClickListener(null);
    ivAddDataView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
