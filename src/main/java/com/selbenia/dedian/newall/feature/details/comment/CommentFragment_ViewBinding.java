/*
 * Connects CommentFragment's annotated view fields and its onClick handler to the views in the
 * fragment's layout, and undoes all of it in unbind. Both title buttons route to the same onClick,
 * which tells them apart by view id.
 */
package com.selbenia.dedian.newall.feature.details.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;

  /**
   * The two buttons are kept so unbind can remove their listeners.
   */
  private View viewTitleBack;

  private View viewTitleCart;

  @UiThread
  public CommentFragment_ViewBinding(final CommentFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type. The
    // error message names the field it was meant for.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitle'", TextView.class);
    target.mTvCartNum = Utils.findRequiredViewAsType(source, R.id.tv_title_cart_num, "field 'mTvCartNum'", TextView.class);
    target.mRvCondition = Utils.findRequiredViewAsType(source, R.id.rv_comments_condition, "field 'mRvCondition'", RecyclerView.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'mRvComment'", RecyclerView.class);
    target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layout_comment_empty, "field 'mLayoutEmpty'");
    View view;
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onClick'");
    viewTitleBack = view;
    // Butter Knife's debouncing listener ignores a repeat click that arrives before the previous
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_cart, "method 'onClick'");
    viewTitleCart = view;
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
    CommentFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields, so a repeated call is caught by the check
    // above.
    this.target = null;

    target.mTvTitle = null;
    target.mTvCartNum = null;
    target.mRvCondition = null;
    target.mRvComment = null;
    target.mLayoutEmpty = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleCart.setOnClickListener(null);
    viewTitleCart = null;
  }
}
