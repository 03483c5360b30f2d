/*
 * Binds MineQRCodeActivity's fields to views found by id and routes clicks on tv_myshare to its
 * onClick. The constructor fills every field, and unbind clears them and detaches the listener. A
 * second unbind throws.
 */
package com.selbenia.dedian.newall.feature.mine.qr_code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.base.widgets.SquareImageView;
import com.selbenia.dedian.view.CircleImageView;

public class MineQRCodeActivity_ViewBinding implements Unbinder {
  private MineQRCodeActivity target;

  private View tvMyshare;

  @UiThread
  public MineQRCodeActivity_ViewBinding(MineQRCodeActivity target) {
    // Views are searched from the window's decor view, so the content layout must already be set,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineQRCodeActivity_ViewBinding(final MineQRCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the field in that message.
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_qr_mine_user_head, "field 'mIvHead'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_qr_mine_user_name, "field 'mTvName'", TextView.class);
    target.mIvQR = Utils.findRequiredViewAsType(source, R.id.iv_qr_mine_show, "field 'mIvQR'", ImageView.class);
    target.mLayoutAll = Utils.findRequiredView(source, R.id.layout_qr_mine, "field 'mLayoutAll'");
    target.rl_share_code = Utils.findRequiredView(source, R.id.rl_share_code, "field 'rl_share_code'");
    target.sqiv_qr_code = Utils.findRequiredViewAsType(source, R.id.sqiv_qr_code, "field 'sqiv_qr_code'", SquareImageView.class);
    target.civ_qr_user_head = Utils.findRequiredViewAsType(source, R.id.civ_qr_user_head, "field 'civ_qr_user_head'", CircleImageView.class);
    target.tv_qr_user_name = Utils.findRequiredViewAsType(source, R.id.tv_qr_user_name, "field 'tv_qr_user_name'", TextView.class);
    // The view is kept so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.tv_myshare, "method 'onClick'");
    tvMyshare = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap does not open two
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineQRCodeActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvName = null;
    target.mIvQR = null;
    target.mLayoutAll = null;
    target.rl_share_code = null;
    target.sqiv_qr_code = null;
    target.civ_qr_user_head = null;
    target.tv_qr_user_name = null;

    // Removing the listener stops the view from keeping a reference to the activity.
    tvMyshare.setOnClickListener(null);
    tvMyshare = null;
  }
}
