package com.selbenia.dedian.view.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.selbenia.dedian.R;

/**
 * 开关按钮：点击切换开 / 关并回调 OnCheckedChangeListener。画成圆角滑轨加圆形滑块，
 * 打开时滑轨为主题色、滑块在右，关闭时滑轨为浅灰、滑块在左。
 */
public class SwitchButton extends CompoundButton {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        //滑块位置随状态重画
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float radius = height / 2f;
        //滑轨
        mRect.set(0, 0, width, height);
        mPaint.setColor(ContextCompat.getColor(getContext(), isChecked() ? R.color.colorPrimary : R.color.light_gray));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        //滑块
        float inset = height / 14f;
        float thumbRadius = radius - inset;
        float cx = isChecked() ? width - radius : radius;
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        canvas.drawCircle(cx, radius, thumbRadius, mPaint);
    }
}
