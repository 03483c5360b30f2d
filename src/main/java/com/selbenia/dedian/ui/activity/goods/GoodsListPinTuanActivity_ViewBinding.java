/*
 * Connects GoodsListPinTuanActivity's bound views and its onClick handler to the inflated layout,
 * and releases them again on unbind. The constructors look up each required view by id and assign
 * it to the matching field on the target. They also attach debouncing click listeners to the two
 * tab containers, and these forward to target.onClick. The two container views are kept so that
 * unbind can detach their listeners.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class GoodsListPinTuanActivity_ViewBinding implements Unbinder {
  private GoodsListPinTuanActivity target;

  private View view2131296878;

  private View view2131296884;

  @UiThread
  public GoodsListPinTuanActivity_ViewBinding(GoodsListPinTuanActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsListPinTuanActivity_ViewBinding(final GoodsListPinTuanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type, and names
    // the quoted field in its message.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ImageView.class);
    target.text_two = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'text_two'", TextView.class);
    target.indicator_two = Utils.findRequiredViewAsType(source, R.id.indicator_two, "field 'indicator_two'", ImageView.class);
    target.rv_sale = Utils.findRequiredViewAsType(source, R.id.rv_sale, "field 'rv_sale'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_ll, "method 'onClick'");
    // Kept only so unbind can remove this listener later.
    view2131296878 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ll_two, "method 'onClick'");
    view2131296884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsListPinTuanActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.indicator = null;
    target.text_two = null;
    target.indicator_two = null;
    target.rv_sale = null;

    // Detaching the listeners means the views no longer refer back to the activity.
    view2131296878.setOnClickListener(null);
    view2131296878 = null;
    view2131296884.setOnClickListener(null);
    view2131296884 = null;
  }
}
