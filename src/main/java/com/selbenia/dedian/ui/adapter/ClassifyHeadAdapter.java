/*
 * Draws the category tab strip. The tab whose layout position equals currentPosition gets a
 * highlight colour, 15sp text and a visible marker; every other tab gets grey 13sp text with the
 * marker hidden.
 */
package com.selbenia.dedian.ui.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GoodCat;

public class ClassifyHeadAdapter extends BaseQuickAdapter<GoodCat.Cat, BaseViewHolder> {
    /**
     * Starts at 0, so the first tab is highlighted until another index is set.
     */
    private int currentPosition;
    public ClassifyHeadAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodCat.Cat item) {

            int layoutPosition = helper.getLayoutPosition();
            final TextView titleView = (TextView) helper.getView(R.id.tv_title);
            final TextView titleLog = (TextView) helper.getView(R.id.tv_log);
            titleView.setText(item.cat_name);
            // Both branches reset colour, size and marker visibility, so a recycled view never
            // keeps an old highlight.
            if (layoutPosition == currentPosition) {
                titleView.setTextColor(Color.parseColor("#FF3838"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                titleLog.setVisibility(View.VISIBLE);
            } else {
                titleView.setTextColor(Color.parseColor("#444444"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                titleLog.setVisibility(View.GONE);
            }
        }

    /**
     * Only stores the index; the caller must refresh the adapter, for example with
     * notifyDataSetChanged, for the tabs to redraw.
     */
    public void setCurrentPosition(int currentPosition){
        this.currentPosition =  currentPosition;
    }
}
