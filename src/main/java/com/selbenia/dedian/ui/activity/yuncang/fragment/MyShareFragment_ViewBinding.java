/*
 * Connects MyShareFragment to its layout: each annotated field is looked up by id in the given
 * root and checked against its type. Clicks on six views are routed to onViewClick through
 * ButterKnife's DebouncingOnClickListener. The clicked views are kept so that unbind can remove
 * their listeners. unbind also nulls the fragment's view fields, and it may run only once.
 */
package com.selbenia.dedian.ui.activity.yuncang.fragment;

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

public class MyShareFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private MyShareFragment target;

    /**
     * Keep references to the six clickable views so that unbind can detach the listeners it
     * attached here.
     */
    private View view2131296508;
    private View view2131297238;
    private View view2131297212;
    private View view2131297285;
    private View view2131297272;
    private View view2131296652;

    @UiThread
    public MyShareFragment_ViewBinding(final MyShareFragment target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if the view is missing or has another type, so a layout
        // change shows up at bind time, not as a later null.
        target.text_one = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'text_one'", TextView.class);
        target.indicator_one = Utils.findRequiredViewAsType(source, R.id.indicator_one, "field 'indicator_one'", ImageView.class);
        target.text_two = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'text_two'", TextView.class);
        target.indicator_two = Utils.findRequiredViewAsType(source, R.id.indicator_two, "field 'indicator_two'", ImageView.class);
        target.text_three = Utils.findRequiredViewAsType(source, R.id.text_three, "field 'text_three'", TextView.class);
        target.indicator_three = Utils.findRequiredViewAsType(source, R.id.indicator_three, "field 'indicator_three'", ImageView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refresh'", SmartRefreshLayout.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.v_view = Utils.findRequiredView(source, R.id.v_view, "field 'v_view'");
        view = Utils.findRequiredView(source, R.id.et_search, "method 'onViewClick'");
        view2131296508 = view;
        // The debouncing listener drops a click that arrives too soon after another, then forwards
        // the view to onViewClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_seach, "method 'onViewClick'");
        view2131297238 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_one, "method 'onViewClick'");
        view2131297212 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_two, "method 'onViewClick'");
        view2131297285 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_three, "method 'onViewClick'");
        view2131297272 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClick'");
        view2131296652 = view;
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
        MyShareFragment target = this.target;
        // A second call throws, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fragment's view fields so it does not keep holding the released layout.
        target.text_one = null;
        target.indicator_one = null;
        target.text_two = null;
        target.indicator_two = null;
        target.text_three = null;
        target.indicator_three = null;
        target.refresh = null;
        target.rv_list = null;
        target.v_view = null;

        // Each listener captures the fragment, so it is removed before the view reference is
        // dropped.
        view2131296508.setOnClickListener(null);
        view2131296508 = null;
        view2131297238.setOnClickListener(null);
        view2131297238 = null;
        view2131297212.setOnClickListener(null);
        view2131297212 = null;
        view2131297285.setOnClickListener(null);
        view2131297285 = null;
        view2131297272.setOnClickListener(null);
        view2131297272 = null;
        view2131296652.setOnClickListener(null);
        view2131296652 = null;
    }
}
