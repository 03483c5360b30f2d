/*
 * A Banner that is always as tall as the width it is offered, because the width's measure spec is
 * passed for both dimensions.
 */
package com.selbenia.dedian.newall.base.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/**
 * 正方形轮播图：高度等于宽度。
 */
public class SquareBanner extends Banner {

    public SquareBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 用宽度的测量规格同时作为高度规格，子 View 也按正方形测量
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
