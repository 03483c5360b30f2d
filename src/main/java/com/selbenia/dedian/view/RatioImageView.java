package com.selbenia.dedian.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selbenia.dedian.R;

/**
 * 按宽高比显示的图片（属性 riv_ratio = 宽/高，默认 1）：宽高只有一边给定确切尺寸时，另一边按比例算出；
 * 两边都给定确切尺寸（如代码里设置了 LayoutParams 的宽高）时按给定尺寸显示。
 */
public class RatioImageView extends ImageView {

    private float mRatio = 1f;

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView, defStyleAttr, 0);
        mRatio = ta.getFloat(R.styleable.RatioImageView_riv_ratio, mRatio);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean exactWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        boolean exactHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        if (exactHeight && !exactWidth) {
            setMeasuredDimension((int) (getMeasuredHeight() * mRatio), getMeasuredHeight());
        } else if (!exactHeight) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / mRatio));
        }
    }
}
