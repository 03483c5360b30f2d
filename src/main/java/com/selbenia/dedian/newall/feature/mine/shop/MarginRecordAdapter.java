/*
 * Renders margin records as list rows. The base adapter gets the row layout and the holder through
 * the two hooks here, and each ViewHolder binds its views once, then fills them from the record at
 * a position, marking the sum by expense type.
 */
package com.selbenia.dedian.newall.feature.mine.shop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseListAdapter;
import com.selbenia.dedian.newall.network.entity.response.MarginRecord;

public class MarginRecordAdapter extends BaseListAdapter<MarginRecord, MarginRecordAdapter.ViewHolder> {

    @Override
    protected int getItemViewLayout() {
        return R.layout.item_margin_money;
    }

    @Override
    protected ViewHolder getItemViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Inner, non-static class, so bind can call the enclosing adapter's getItem.
     */
    class ViewHolder extends BaseListAdapter.ViewHolder {

        @BindView(R.id.tv_margin_entry)
        TextView tvEntry;
        @BindView(R.id.tv_margin_date)
        TextView tvDate;
        @BindView(R.id.tv_money_sum)
        TextView tvSum;

        private Context mContext;

        protected ViewHolder(View itemView) {
            super(itemView);
            // Context is kept for the colour lookups in bind.
            mContext = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bind(int position) {
            MarginRecord margin = getItem(position);
            tvEntry.setText(margin.getEntry());
            tvDate.setText(margin.getDate());

            String strSum;
            // Type 0 shows a "+" prefix in green, so a sum of "50.00" displays as "+50.00"; any
            // other type shows the sum as received, in red.
            if (margin.getExpenseType() == 0) {
                strSum = String.format("+%s", margin.getMoneySum());
                tvSum.setTextColor(mContext.getResources().getColor(R.color.green_1));
            } else {
                strSum = margin.getMoneySum();
                tvSum.setTextColor(mContext.getResources().getColor(R.color.red));
            }
            tvSum.setText(strSum);
        }
    }
}
