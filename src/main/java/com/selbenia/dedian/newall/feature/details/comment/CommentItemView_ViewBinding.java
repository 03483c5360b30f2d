/*
 * Looks up each of CommentItemView's annotated fields in its view tree and assigns it, then clears
 * those fields in unbind. No click listeners are set for this view.
 */
package com.selbenia.dedian.newall.feature.details.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.base.widgets.SquareImageView;
import com.selbenia.dedian.view.CircleImageView;

public class CommentItemView_ViewBinding implements Unbinder {
  private CommentItemView target;

  @UiThread
  public CommentItemView_ViewBinding(CommentItemView target) {
    // The one-argument form searches the view's own children, with the view serving as both target
    // and source.
    this(target, target);
  }

  @UiThread
  public CommentItemView_ViewBinding(CommentItemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The error message
    // names the field it was meant for.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_comment_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_comment_date, "field 'tvDate'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tvContent'", TextView.class);
    target.layoutImg = Utils.findRequiredView(source, R.id.layout_comment_image, "field 'layoutImg'");
    target.ivFirst = Utils.findRequiredViewAsType(source, R.id.iv_comment_img_first, "field 'ivFirst'", SquareImageView.class);
    target.ivSecond = Utils.findRequiredViewAsType(source, R.id.iv_comment_img_second, "field 'ivSecond'", SquareImageView.class);
    target.ivThird = Utils.findRequiredViewAsType(source, R.id.iv_comment_img_third, "field 'ivThird'", SquareImageView.class);
    target.ivFourth = Utils.findRequiredViewAsType(source, R.id.iv_comment_img_fourth, "field 'ivFourth'", SquareImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentItemView target = this.target;
    // Calling unbind a second time throws, because the target was already cleared by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvContent = null;
    target.layoutImg = null;
    target.ivFirst = null;
    target.ivSecond = null;
    target.ivThird = null;
    target.ivFourth = null;
  }
}
