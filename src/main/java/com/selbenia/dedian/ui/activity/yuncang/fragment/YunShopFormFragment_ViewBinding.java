/*
 * Connects YunShopFormFragment to its inflated layout. The constructor finds each required view in
 * source, stores the seven labels on the fragment and attaches debouncing click listeners that all
 * call target.onViewClick. onViewClick then chooses the action by view id. unbind reverses this:
 * it clears the fragment's view fields, detaches every listener and drops the references held
 * here. It must run at most once per binding.
 */
package com.selbenia.dedian.ui.activity.yuncang.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class YunShopFormFragment_ViewBinding implements Unbinder {
    /**
     * target is non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private YunShopFormFragment target;

    /**
     * Each view field keeps one view that received a click listener, so unbind can detach it;
     * view2131297953 holds tv_start_time and view2131297618 holds tv_end_time.
     */
    private View view2131296843;
    private View view2131297920;
    private View view2131297952;
    private View view2131297953;
    private View view2131297748;
    private View view2131297618;
    private View view2131296899;
    private View view2131296950;
    private View view2131296893;
    private View view2131296951;

    @UiThread
    public YunShopFormFragment_ViewBinding(final YunShopFormFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, when the layout lacks the id or the
        // view is not a TextView.
        target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
        target.tv_wait_income = Utils.findRequiredViewAsType(source, R.id.tv_wait_income, "field 'tv_wait_income'", TextView.class);
        // The start-time view is looked up once and serves both as the fragment's field and as a
        // click source, which is why the description names both.
        view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time' and method 'onViewClick'");
        target.tv_start_time = Utils.castView(view, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
        view2131297953 = view;
        // DebouncingOnClickListener suppresses rapid repeated taps; doClick passes the tapped view
        // so the fragment's switch can act on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time' and method 'onViewClick'");
        target.tv_end_time = Utils.castView(view, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
        view2131297618 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.tv_order_number = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tv_order_number'", TextView.class);
        target.tv_visitor_number = Utils.findRequiredViewAsType(source, R.id.tv_visitor_number, "field 'tv_visitor_number'", TextView.class);
        target.tv_new_member = Utils.findRequiredViewAsType(source, R.id.tv_new_member, "field 'tv_new_member'", TextView.class);
        // From here on the views are only click sources and are not stored on the fragment, only
        // in the fields of this binding.
        view = Utils.findRequiredView(source, R.id.ll_balance, "method 'onViewClick'");
        view2131296843 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wait_income, "method 'onViewClick'");
        view2131296951 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // tv_start_bean is wired like the rest and leads to the balance list with flag 1.
        view = Utils.findRequiredView(source, R.id.tv_start_bean, "method 'onViewClick'");
        view2131297952 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_month_income, "method 'onViewClick'");
        view2131297748 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shop_energy, "method 'onViewClick'");
        view2131297920 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_order_number, "method 'onViewClick'");
        view2131296899 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_visitor_number, "method 'onViewClick'");
        view2131296950 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_new_member, "method 'onViewClick'");
        view2131296893 = view;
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
        YunShopFormFragment target = this.target;
        // A second unbind throws rather than clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's labels are null, so any code that reaches setData or the date
        // picker callback after unbinding would hit a null label.
        target.tv_balance = null;
        target.tv_wait_income = null;
        target.tv_start_time = null;
        target.tv_end_time = null;
        target.tv_order_number = null;
        target.tv_visitor_number = null;
        target.tv_new_member = null;

        // Removing each listener drops the view's reference to the fragment, and nulling the field
        // drops this binding's reference to the view.
        view2131297953.setOnClickListener(null);
        view2131297953 = null;
        view2131297618.setOnClickListener(null);
        view2131297618 = null;
        view2131296843.setOnClickListener(null);
        view2131296843 = null;
        view2131296951.setOnClickListener(null);
        view2131296951 = null;
        view2131297952.setOnClickListener(null);
        view2131297952 = null;
        view2131297748.setOnClickListener(null);
        view2131297748 = null;
        view2131297920.setOnClickListener(null);
        view2131297920 = null;
        view2131296899.setOnClickListener(null);
        view2131296899 = null;
        view2131296950.setOnClickListener(null);
        view2131296950 = null;
        view2131296893.setOnClickListener(null);
        view2131296893 = null;
    }
}
