/*
 * Lists Ship options as clickable text labels and highlights the row at currentPosition. A click
 * records that row's position and redraws the whole list so the highlight moves. It then passes
 * the position to ResultListener.
 */
package com.selbenia.dedian.ui.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.Ship;

public class DeliveryWayAdapter extends BaseQuickAdapter<Ship, BaseViewHolder> {
    private ResultListener listener;
    /**
     * Defaults to 0, so the first row shows as selected before any click.
     */
    private int currentPosition;

    public DeliveryWayAdapter(int layoutResId, ResultListener listener) {
        super(layoutResId);
        this.listener = listener;

    }


    @Override
    protected void convert(BaseViewHolder helper, final Ship ship) {
        // The position is captured when the row is bound. notifyDataSetChanged rebinds every row,
        // so the captured positions are refreshed after each selection.
        final int position = helper.getLayoutPosition();
        TextView textView = (TextView) helper.getView(R.id.tv_body);
        textView.setText(ship.shipping_name);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentPosition already holds the clicked row when the listener runs. The
                // listener must be non-null.
                setCurrentPosition(position);
                listener.result(position);
            }
        });
        // Example: with currentPosition 2, row 2 gets white text on the red background, and every
        // other row gets dark text on the gray outline.
        if (this.currentPosition == position) {
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setBackgroundResource(R.drawable.bg_red_15);
        } else {
            textView.setTextColor(Color.parseColor("#222222"));
            textView.setBackgroundResource(R.drawable.bg_stroke_gray_19);
        }


    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }


    public interface ResultListener {
        void result(int position);
    }
}
