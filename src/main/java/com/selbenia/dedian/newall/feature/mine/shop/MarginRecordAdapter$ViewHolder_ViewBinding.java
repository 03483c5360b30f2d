/*
 * Binds a MarginRecordAdapter row holder's three text fields for entry, date and sum to views in
 * the row, failing at bind time if any id is missing from the row layout. unbind nulls them and
 * rejects a second call.
 */
package com.selbenia.dedian.newall.feature.mine.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbenia.dedian.R;

public class MarginRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MarginRecordAdapter.ViewHolder target;

    @UiThread
    public MarginRecordAdapter$ViewHolder_ViewBinding(MarginRecordAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvEntry = Utils.findRequiredViewAsType(source, R.id.tv_margin_entry, "field 'tvEntry'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_margin_date, "field 'tvDate'", TextView.class);
        target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_money_sum, "field 'tvSum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarginRecordAdapter.ViewHolder target = this.target;
        // Throws on a repeated unbind; target is cleared before the fields so any later call is
        // detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvEntry = null;
        target.tvDate = null;
        target.tvSum = null;
    }
}
