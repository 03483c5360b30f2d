/*
 * Binds every view the share detail screen uses and routes the clicks on seven of them to the
 * activity's single onViewClick handler. The constructor finds each view by id under source,
 * checks its type and stores it in the activity's fields. For clickable views it keeps a second
 * reference here, so that unbind can later remove the listener. unbind reverses this and may run
 * only once per binding.
 */
package com.selbenia.dedian.ui.activity.yuncang.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.base.widgets.SquareBanner;
import com.selbenia.dedian.newall.base.widgets.SquareImageView;
import com.selbenia.dedian.ui.activity.yuncang.util.FreeImageView;
import com.selbenia.dedian.view.CircleImageView;

public class ShareDetailActivity_ViewBinding implements Unbinder {
  private ShareDetailActivity target;

  /**
   * Each xxxView field below holds a view that has a click listener attached, and is read only by
   * unbind to detach that listener.
   */
  private View ivTagView;

  private View sqImageViewView;

  private View tvLikeView;

  private View tvCommentView;

  private View ivEditView;

  private View ivBackView;

  private View ivShareView;

  @UiThread
  public ShareDetailActivity_ViewBinding(ShareDetailActivity target) {
    // Searches under the window's decor view, so the activity's content view must already be set
    // when this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDetailActivity_ViewBinding(final ShareDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the quoted field, if the id is missing from the layout or
    // the view has another type.
    target.square_banner = Utils.findRequiredViewAsType(source, R.id.square_banner, "field 'square_banner'", SquareBanner.class);
    // Found as a plain View first so the same reference can both be cast into the field and
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.iv_tag, "field 'iv_tag' and method 'onViewClick'");
    target.iv_tag = Utils.castView(view, R.id.iv_tag, "field 'iv_tag'", ImageView.class);
    ivTagView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap gives one onViewClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onViewClick with the clicked view, so the activity has to
        // tell the sources apart by their ids.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sq_image_view, "field 'sq_image_view' and method 'onViewClick'");
    target.sq_image_view = Utils.castView(view, R.id.sq_image_view, "field 'sq_image_view'", SquareImageView.class);
    sqImageViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.list_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'list_view'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.tv_like, "field 'tv_like' and method 'onViewClick'");
    target.tv_like = Utils.castView(view, R.id.tv_like, "field 'tv_like'", TextView.class);
    tvLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tv_comment' and method 'onViewClick'");
    target.tv_comment = Utils.castView(view, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.civ_head = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civ_head'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Stored uncast as a plain View, since the activity field only needs View methods.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'iv_edit' and method 'onViewClick'");
    target.iv_edit = Utils.castView(view, R.id.iv_edit, "field 'iv_edit'", FreeImageView.class);
    ivEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // iv_back and iv_share have no activity field; the references kept here are the only ones,
    // used to clear their listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClick'");
    ivShareView = view;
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
    // The target is read and cleared first, so a second unbind call finds null and throws instead
    // of clearing twice.
    ShareDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbinding.
    target.square_banner = null;
    target.iv_tag = null;
    target.sq_image_view = null;
    target.list_view = null;
    target.tv_like = null;
    target.tv_comment = null;
    target.civ_head = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_title = null;
    target.tv_content = null;
    target.scrollView = null;
    target.view = null;
    target.iv_edit = null;

    // Each listener captures the activity, so removing it stops the views from keeping the
    // activity reachable.
    ivTagView.setOnClickListener(null);
    ivTagView = null;
    sqImageViewView.setOnClickListener(null);
    sqImageViewView = null;
    tvLikeView.setOnClickListener(null);
    tvLikeView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    ivEditView.setOnClickListener(null);
    ivEditView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
