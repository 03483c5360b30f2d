/*
 * Connects GroupJoinDialogFragment to its inflated layout. The constructor assigns the title,
 * content and avatar fields. It also attaches debouncing listeners to the close and join views,
 * and both listeners call the same onClick(View). unbind nulls the fields and removes both
 * listeners, and throws if it is called twice.
 */
package com.selbenia.dedian.newall.feature.details.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;
import com.selbenia.dedian.view.CircleImageView;

public class GroupJoinDialogFragment_ViewBinding implements Unbinder {
  private GroupJoinDialogFragment target;

  /**
   * Each click view is kept so unbind can remove its listener.
   */
  private View view2131296687;

  private View view2131297669;

  @UiThread
  public GroupJoinDialogFragment_ViewBinding(final GroupJoinDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout or has the wrong view type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_group_join_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_group_join_content, "field 'mTvContent'", TextView.class);
    target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_group_head_master, "field 'mIvHeader'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_group_join_close, "method 'onClick'");
    view2131296687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onClick can tell close from join by its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group_join, "method 'onClick'");
    view2131297669 = view;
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
    GroupJoinDialogFragment target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mIvHeader = null;

    // Removing the listeners stops them from referring to the fragment once it is released.
    view2131296687.setOnClickListener(null);
    view2131296687 = null;
    view2131297669.setOnClickListener(null);
    view2131297669 = null;
  }
}
