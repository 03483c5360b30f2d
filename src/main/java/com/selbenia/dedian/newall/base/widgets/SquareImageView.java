/*
 * An ImageView that measures normally and then forces its height to equal its measured width.
 */
package com.selbenia.dedian.newall.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形图片：高度等于测量出的宽度。
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is ignored entirely, so a 300-pixel-wide view ends up 300×300 whatever
        // height the layout asks for.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
