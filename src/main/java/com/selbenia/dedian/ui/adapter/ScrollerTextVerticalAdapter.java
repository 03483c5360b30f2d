/*
 * Supplies text rows to ScrollerTextVerticalView through its LimitScrollAdapter interface:
 * setDatas stores the string list, and getView builds one limit_scroller_item per position.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.view.ScrollerTextVerticalView;

import java.util.List;

public class ScrollerTextVerticalAdapter implements ScrollerTextVerticalView.LimitScrollAdapter {

    private List<String> datas;
    private Context context;

    public ScrollerTextVerticalAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // Returns 0 until setDatas has been given a non-null list, so no rows are requested before
        // data arrives.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public View getView(int position) {
        // Inflates a fresh view with no parent on every call and tags it with its string, so code
        // holding the view can read the text back.
        View view = LayoutInflater.from(context).inflate(R.layout.limit_scroller_item, null, false);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tvText = (TextView) view.findViewById(R.id.tv_text);

        String text = datas.get(position);
        view.setTag(text);
        tvText.setText(text);

        return view;
    }
}
