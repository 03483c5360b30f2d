/*
 * Connects MarginMoneyActivity's annotated fields and handlers to its views: it looks up the
 * amount field, balance label, record list and pay button. It forwards every text change of the
 * amount field to onTextChanged and pay-button clicks to onClick, and unbind detaches all of it.
 * The watcher fires for programmatic setText calls as well as typing, which is why the activity's
 * onTextChanged runs again inside itself.
 */
package com.selbenia.dedian.newall.feature.mine.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;

public class MarginMoneyActivity_ViewBinding implements Unbinder {
    private MarginMoneyActivity target;

    /**
     * The watcher is kept so unbind can remove exactly the listener added here.
     */
    private View view2131296501;
    private TextWatcher view2131296501TextWatcher;

    private View view2131296371;

    @UiThread
    public MarginMoneyActivity_ViewBinding(MarginMoneyActivity target) {
        // Uses the window's decor view as the root, so lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MarginMoneyActivity_ViewBinding(final MarginMoneyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at bind time if the id is missing, instead of leaving a null
        // field.
        view = Utils.findRequiredView(source, R.id.et_money_import, "field 'mEtMoney' and method 'onTextChanged'");
        target.mEtMoney = Utils.castView(view, R.id.et_money_import, "field 'mEtMoney'", EditText.class);
        view2131296501 = view;
        view2131296501TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131296501TextWatcher);
        target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
        target.mLvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'mLvRecord'", PullToRefreshListView.class);
        view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
        view2131296371 = view;
        // The debouncing listener ignores a second click delivered before the main thread has
        // finished handling the first.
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
        MarginMoneyActivity target = this.target;
        // A second unbind throws. Nulling target first marks this binding as used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtMoney = null;
        target.mTvBalance = null;
        target.mLvRecord = null;

        ((TextView) view2131296501).removeTextChangedListener(view2131296501TextWatcher);
        view2131296501TextWatcher = null;
        view2131296501 = null;

        view2131296371.setOnClickListener(null);
        view2131296371 = null;
    }
}
