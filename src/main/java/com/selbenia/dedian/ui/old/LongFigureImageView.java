/*
 * Image view that takes the full width it is offered and forces its height to width × 100 / 345,
 * ignoring the height constraint and the drawable's own size.
 */
package com.selbenia.dedian.ui.old;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * @function 自定宽高比图片控件
 */
public class LongFigureImageView extends AppCompatImageView {
    public LongFigureImageView(Context context) {
        super(context);
    }

    public LongFigureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongFigureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With a width of 690 the height is 690 × 100 / 345 = 200. Integer division rounds down,
        // so a width of 700 gives 202.
        int newWidthSpec = MeasureSpec.getSize(widthMeasureSpec);//获取宽度的size
        //根据宽度算出高度
        int newHeightSpec = newWidthSpec * 100 / 345;//这里乘上一个系数，控制高度和宽度的比例
        //重新封装宽高
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidthSpec, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeightSpec, MeasureSpec.EXACTLY);
        // Both specs are passed as EXACTLY, so the superclass uses these sizes as they are.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
