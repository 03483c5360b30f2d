/*
 * Connects RedPackageActivity's six @BindView fields and its @OnClick handler to views in the
 * layout. The constructor looks up each view by id in the source view, which defaults to the
 * activity's decor view. It keeps the three tab containers so that unbind can later detach their
 * listeners. Every tab click passes through a DebouncingOnClickListener to onViewClick. unbind
 * works once: it clears the activity's fields and the listeners, and a second call throws.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class RedPackageActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as cleared.
   */
  private RedPackageActivity target;

  /**
   * Kept only so that unbind can remove the click listeners set on the tab containers.
   */
  private View rlOneView;
  private View rlTwoView;
  private View rlThreeView;

  @UiThread
  public RedPackageActivity_ViewBinding(RedPackageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPackageActivity_ViewBinding(final RedPackageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.text_one = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'text_one'", TextView.class);
    target.indicator_one = Utils.findRequiredViewAsType(source, R.id.indicator_one, "field 'indicator_one'", ImageView.class);
    target.text_two = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'text_two'", TextView.class);
    target.indicator_two = Utils.findRequiredViewAsType(source, R.id.indicator_two, "field 'indicator_two'", ImageView.class);
    target.text_three = Utils.findRequiredViewAsType(source, R.id.text_three, "field 'text_three'", TextView.class);
    target.indicator_three = Utils.findRequiredViewAsType(source, R.id.indicator_three, "field 'indicator_three'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_one, "method 'onViewClick'");
    rlOneView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
    // cannot start two reloads.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPackageActivity target = this.target;
    // Stops a second unbind, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_one = null;
    target.indicator_one = null;
    target.text_two = null;
    target.indicator_two = null;
    target.text_three = null;
    target.indicator_three = null;

    // Removing the listeners drops the anonymous listener objects, which each hold a reference to
    // target.
    rlOneView.setOnClickListener(null);
    rlOneView = null;
    rlTwoView.setOnClickListener(null);
    rlTwoView = null;
    rlThreeView.setOnClickListener(null);
    rlThreeView = null;
  }
}
