/*
 * Binds MineShopActivity's margin amount label and hint label, and sends pay-button clicks through
 * a debouncing listener to onClick. unbind clears those fields, detaches the click listener, and
 * throws if called twice. The other shop items are wired in initView with findViewById rather than
 * here.
 */
package com.selbenia.dedian.newall.feature.mine.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class MineShopActivity_ViewBinding implements Unbinder {
    private MineShopActivity target;

    private View view2131296371;

    @UiThread
    public MineShopActivity_ViewBinding(MineShopActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineShopActivity_ViewBinding(final MineShopActivity target, View source) {
        this.target = target;

        View view;
        target.mTvMarginMoney = Utils.findRequiredViewAsType(source, R.id.tv_margin_money, "field 'mTvMarginMoney'", TextView.class);
        target.mTvMarginHint = Utils.findRequiredViewAsType(source, R.id.tv_margin_insufficient, "field 'mTvMarginHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
        view2131296371 = view;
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
        MineShopActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMarginMoney = null;
        target.mTvMarginHint = null;

        // Removing the listener drops the anonymous listener's reference to target.
        view2131296371.setOnClickListener(null);
        view2131296371 = null;
    }
}
