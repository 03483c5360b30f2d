/*
 * Clips an ImageView's drawing to a circle, or to a rounded rectangle once a radius is set, using
 * a path rebuilt on every draw from the current size.
 */
package com.selbenia.dedian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片。
 * 调用 setImageRadius 设置了圆角半径后改为圆角矩形，实际圆角 = 半径 × setRatio 设置的比例（默认 1）。
 */
public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    //圆角半径，0 表示画成圆形
    private int mImageRadius;
    //圆角半径的缩放比例
    private float mRatio = 1f;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        // Because the path is rebuilt from the current size on each draw, resizing needs no extra
        // hook; save and restore confine the clip to the image drawing.
        mRect.set(0, 0, getWidth(), getHeight());
        buildPath(mRect);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    private void buildPath(RectF rect) {
        mClipPath.reset();
        if (mImageRadius > 0) {
            // For example, radius 20 with ratio 0.5 rounds the corners at 10 px.
            float radius = mImageRadius * mRatio;
            mClipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        } else {
            // The circle's diameter is the shorter side, centered in the view, so a 200 by 100
            // view shows a 100 px circle in the middle; a negative radius also lands here.
            mClipPath.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
        }
    }
}
