/*
 * Binds the video screen's player, cover image and spacer view by id, and sends clicks on the rl
 * area and the back button to onViewClick. The constructor keeps its own references to the two
 * clickable views so that unbind can detach their listeners, and unbind may run only once.
 */
package com.selbenia.dedian.ui.activity.yuncang.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class SharePlayVideoActivity_ViewBinding implements Unbinder {
  private SharePlayVideoActivity target;

  /**
   * Kept only so that unbind can remove the click listeners; rl has no field in the activity.
   */
  private View rlView;

  private View ivBackView;

  @UiThread
  public SharePlayVideoActivity_ViewBinding(SharePlayVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharePlayVideoActivity_ViewBinding(final SharePlayVideoActivity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // rl is looked up only to attach the listener; onViewClick tells it from iv_back by id.
    view = Utils.findRequiredView(source, R.id.rl, "method 'onViewClick'");
    rlView = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous one has been
    // handled, so one quick double tap does not pause and resume at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    ivBackView = view;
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
    SharePlayVideoActivity target = this.target;
    // target is cleared first, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.view = null;
    target.image = null;

    // Listeners capture the activity, so removing them lets the activity be released.
    rlView.setOnClickListener(null);
    rlView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
