/*
 * Shows the payment methods as rows of radio buttons. Each row reflects the checked flag of its
 * Payment, and a tap is passed by position to the OnItemCheck callback, which updates the data and
 * resets the list.
 */
package com.selbenia.dedian.newall.feature.mine.catcoin;

import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseListAdapter;
import com.selbenia.dedian.newall.network.entity.response.Payment;

public class PayModeAdapter extends BaseListAdapter<Payment,PayModeAdapter.ViewHolder>{

    private OnItemCheck mOnItemCheck;

    PayModeAdapter(OnItemCheck check){
        mOnItemCheck = check;
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.item_pay_mode;
    }

    @Override
    protected ViewHolder getItemViewHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseListAdapter.ViewHolder{
        @BindView(R.id.rb_check)
        RadioButton tvCheck;

        /**
         * ButterKnife.bind fills tvCheck before bind is ever called.
         */
        protected ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

        /**
         * The checked state comes from the model, and the click listener is set again on every
         * bind, so a reused row always reports its current position.
         */
        @Override
        protected void bind(final int position) {
            final Payment payment = getItem(position);
            tvCheck.setText(payment.getPayName());

            tvCheck.setChecked(payment.isCheck());
            // Without a callback no listener is attached, and the row updates nothing.
            if(mOnItemCheck!=null){
                tvCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemCheck.check(position);
                    }
                });
            }
        }
    }

    /**
     * Gets the adapter position of the tapped row.
     */
    public interface OnItemCheck{
        void check(int position);
    }
}
