/*
 * An ImageView whose height is its measured width divided by the rectangle_ratio attribute, which
 * falls back to 2 when the attribute is not set.
 */
package com.selbenia.dedian.newall.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selbenia.dedian.R;

/**
 * 矩形图片：高度按宽度和宽高比算出（属性 rectangle_ratio = 宽/高，默认 2，即宽是高的两倍）。
 */
public class RectangleImageView extends ImageView {

    private float mRatio = 2f;

    public RectangleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RectangleImageView, defStyleAttr, 0);
        // The current mRatio is passed as the default, so an absent attribute keeps 2. The
        // TypedArray is recycled once the value has been read.
        mRatio = ta.getFloat(R.styleable.RectangleImageView_rectangle_ratio, mRatio);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is measured normally first and only the height is replaced. For example, width 720
        // with ratio 2 gives height 360.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / mRatio));
    }
}
