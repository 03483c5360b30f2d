/*
 * Binds ShopOrderListActivity's annotated fields to views found under a root view and routes
 * clicks on the five tab containers to onViewClick. The constructor does all the binding. unbind
 * undoes it once: it nulls the fields, removes the listeners and drops every reference it kept.
 */
package com.selbenia.dedian.ui.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selbenia.dedian.R;

public class ShopOrderListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ShopOrderListActivity target;

  /**
   * The five clickable containers are kept so that unbind can remove their listeners.
   */
  private View rlOneView;

  private View rlTwoView;

  private View rlThreeView;

  private View rlFourView;

  private View rlFiveView;

  @UiThread
  public ShopOrderListActivity_ViewBinding(ShopOrderListActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopOrderListActivity_ViewBinding(final ShopOrderListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has a different type; the
    // description string names the field in that error.
    target.text_one = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'text_one'", TextView.class);
    target.indicator_one = Utils.findRequiredViewAsType(source, R.id.indicator_one, "field 'indicator_one'", ImageView.class);
    target.text_two = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'text_two'", TextView.class);
    target.indicator_two = Utils.findRequiredViewAsType(source, R.id.indicator_two, "field 'indicator_two'", ImageView.class);
    target.text_three = Utils.findRequiredViewAsType(source, R.id.text_three, "field 'text_three'", TextView.class);
    target.indicator_three = Utils.findRequiredViewAsType(source, R.id.indicator_three, "field 'indicator_three'", ImageView.class);
    target.text_four = Utils.findRequiredViewAsType(source, R.id.text_four, "field 'text_four'", TextView.class);
    target.indicator_four = Utils.findRequiredViewAsType(source, R.id.indicator_four, "field 'indicator_four'", ImageView.class);
    target.text_five = Utils.findRequiredViewAsType(source, R.id.text_five, "field 'text_five'", TextView.class);
    target.indicator_five = Utils.findRequiredViewAsType(source, R.id.indicator_five, "field 'indicator_five'", ImageView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refresh'", SmartRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    // The description names the click method instead of a field, for the same missing-view error.
    view = Utils.findRequiredView(source, R.id.rl_one, "method 'onViewClick'");
    rlOneView = view;
    // DebouncingOnClickListener ignores another click until the first one has been handled and it
    // has re-enabled itself, so a double tap on a tab gives one onViewClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_two, "method 'onViewClick'");
    rlTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_three, "method 'onViewClick'");
    rlThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_four, "method 'onViewClick'");
    rlFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_five, "method 'onViewClick'");
    rlFiveView = view;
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
    ShopOrderListActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.text_one = null;
    target.indicator_one = null;
    target.text_two = null;
    target.indicator_two = null;
    target.text_three = null;
    target.indicator_three = null;
    target.text_four = null;
    target.indicator_four = null;
    target.text_five = null;
    target.indicator_five = null;
    target.refresh = null;
    target.rv_list = null;

    // Each listener is removed before the reference is dropped, so these views no longer call into
    // the activity.
    rlOneView.setOnClickListener(null);
    rlOneView = null;
    rlTwoView.setOnClickListener(null);
    rlTwoView = null;
    rlThreeView.setOnClickListener(null);
    rlThreeView = null;
    rlFourView.setOnClickListener(null);
    rlFourView = null;
    rlFiveView.setOnClickListener(null);
    rlFiveView = null;
  }
}
