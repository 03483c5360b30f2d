package com.selbenia.dedian.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selbenia.dedian.R;

/**
 * 圆形图片，可选描边（属性 civ_border_width / civ_border_color）。
 * 调用 setImageRadius 设置了圆角半径后改为圆角矩形，实际圆角 = 半径 × setRatio 设置的比例（默认 1）。
 */
public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderWidth;
    //圆角半径，0 表示画成圆形
    private int mImageRadius;
    //圆角半径的缩放比例
    private float mRatio = 1f;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        mBorderWidth = ta.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        mBorderPaint.setColor(ta.getColor(R.styleable.CircleImageView_civ_border_color, Color.WHITE));
        ta.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        invalidate();
    }

    public void setImageRadius(int imageRadius) {
        mImageRadius = imageRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        buildPath(mRect);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            // 描边画在边缘以内
            float half = mBorderWidth / 2f;
            mRect.inset(half, half);
            buildPath(mRect);
            canvas.drawPath(mClipPath, mBorderPaint);
        }
    }

    private void buildPath(RectF rect) {
        mClipPath.reset();
        if (mImageRadius > 0) {
            float radius = mImageRadius * mRatio;
            mClipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        } else {
            mClipPath.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
        }
    }
}
