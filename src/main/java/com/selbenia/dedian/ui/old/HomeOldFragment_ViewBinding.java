/*
 * Connects a HomeOldFragment to the views under a layout root. The constructor looks up each view
 * by resource id, stores most of them in the fragment's fields and attaches click listeners that
 * forward to target.onViewClicked. unbind undoes all of this. The fragment stays in target between
 * the two calls, and the nine view7f… fields keep the clickable views so their listeners can be
 * removed later. Construction has to happen first, and unbind may run only once, because a second
 * call finds target null and throws.
 */
package com.selbenia.dedian.ui.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.selbenia.dedian.R;

public class HomeOldFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so it also acts as the flag that says whether the
   * bindings have already been cleared.
   */
  private HomeOldFragment target;

  /**
   * Each of the nine view7f… fields keeps one clickable view so unbind can detach its listener. Of
   * these views, only the one behind iv_scan is also written to a field on the fragment.
   */
  private View view7f0901c9;

  private View view7f0900fc;

  private View view7f09019e;

  private View view7f09057e;

  private View view7f0905d7;

  private View view7f09026e;

  private View view7f090274;

  private View view7f0905b8;

  private View view7f0905d8;

  @UiThread
  public HomeOldFragment_ViewBinding(final HomeOldFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a failed lookup can report which
    // binding needed this id.
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'iv_scan' and method 'onViewClicked'");
    target.iv_scan = Utils.castView(view, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
    view7f0901c9 = view;
    // The debouncing listener drops clicks that come in quick succession before passing the event
    // on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same method, so onViewClicked has to tell the views apart by
        // the id of v.
        target.onViewClicked(v);
      }
    });
    // These views are only stored and get no listener. findRequiredViewAsType finds and casts in
    // one step, so a layout view of the wrong type fails here rather than later.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rv_classify = Utils.findRequiredViewAsType(source, R.id.rv_classify, "field 'rv_classify'", RecyclerView.class);
    target.banner_two = Utils.findRequiredViewAsType(source, R.id.banner_two, "field 'banner_two'", Banner.class);
    target.rv_pintuan = Utils.findRequiredViewAsType(source, R.id.rv_pintuan, "field 'rv_pintuan'", RecyclerView.class);
    target.rv_pintuan_two = Utils.findRequiredViewAsType(source, R.id.rv_pintuan_two, "field 'rv_pintuan_two'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_second_title = Utils.findRequiredViewAsType(source, R.id.tv_second_title, "field 'tv_second_title'", TextView.class);
    target.tv_title_two = Utils.findRequiredViewAsType(source, R.id.tv_title_two, "field 'tv_title_two'", TextView.class);
    target.tv_second_title_two = Utils.findRequiredViewAsType(source, R.id.tv_second_title_two, "field 'tv_second_title_two'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.text_two = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'text_two'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ImageView.class);
    target.indicator_two = Utils.findRequiredViewAsType(source, R.id.indicator_two, "field 'indicator_two'", ImageView.class);
    target.rv_sale = Utils.findRequiredViewAsType(source, R.id.rv_sale, "field 'rv_sale'", RecyclerView.class);
    target.banner_three = Utils.findRequiredViewAsType(source, R.id.banner_three, "field 'banner_three'", Banner.class);
    target.rv_title = Utils.findRequiredViewAsType(source, R.id.rv_title, "field 'rv_title'", RecyclerView.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.include_sale = Utils.findRequiredViewAsType(source, R.id.include_sale, "field 'include_sale'", LinearLayout.class);
    // From this point the views are bound only for clicks and are never set on the fragment. The
    // matching view7f… field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.iv_code, "method 'onViewClicked'");
    view7f09019e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // et_search is handled as a clickable view here; onViewClicked receives it like the others.
    view = Utils.findRequiredView(source, R.id.et_search, "method 'onViewClicked'");
    view7f0900fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    view7f0905d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_two, "method 'onViewClicked'");
    view7f0905d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ll, "method 'onViewClicked'");
    view7f09026e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ll_two, "method 'onViewClicked'");
    view7f090274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_limit, "method 'onViewClicked'");
    view7f0905b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the last click binding. unbind releases all nine in its own order, which does not
    // need to match this one.
    view = Utils.findRequiredView(source, R.id.tv_group, "method 'onViewClicked'");
    view7f09057e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The fragment is copied to a local before the field is cleared, so the lines below can still
    // reach it.
    HomeOldFragment target = this.target;
    // Calling unbind twice fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means the fragment stops holding views once its view hierarchy is torn
    // down.
    target.iv_scan = null;
    target.banner = null;
    target.rv_classify = null;
    target.banner_two = null;
    target.rv_pintuan = null;
    target.rv_pintuan_two = null;
    target.tv_title = null;
    target.tv_second_title = null;
    target.tv_title_two = null;
    target.tv_second_title_two = null;
    target.text = null;
    target.text_two = null;
    target.indicator = null;
    target.indicator_two = null;
    target.rv_sale = null;
    target.banner_three = null;
    target.rv_title = null;
    target.rv_content = null;
    target.refreshLayout = null;
    target.include_sale = null;

    // Each listener captures target, so clearing it breaks the link from the view back to the
    // fragment before the reference is dropped.
    view7f0901c9.setOnClickListener(null);
    view7f0901c9 = null;
    view7f09019e.setOnClickListener(null);
    view7f09019e = null;
    view7f0900fc.setOnClickListener(null);
    view7f0900fc = null;
    view7f0905d7.setOnClickListener(null);
    view7f0905d7 = null;
    view7f0905d8.setOnClickListener(null);
    view7f0905d8 = null;
    view7f09026e.setOnClickListener(null);
    view7f09026e = null;
    view7f090274.setOnClickListener(null);
    view7f090274 = null;
    view7f0905b8.setOnClickListener(null);
    view7f0905b8 = null;
    view7f09057e.setOnClickListener(null);
    view7f09057e = null;
  }
}
