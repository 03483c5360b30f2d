/*
 * Follows a gesture from ACTION_DOWN, which records the raw touch point and the view's position,
 * through ACTION_MOVE, which moves the view by the finger's offset once past the slop. Every event
 * still goes to ImageView.onTouchEvent, which is why a click fires after a drag.
 */
package com.selbenia.dedian.ui.activity.yuncang.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动的悬浮图片：手指移动超过系统的触摸阈值即为拖动，图片跟随手指并限制在父布局内。
 * 拖动结束时仍会触发点击，调用方用 isDrag() 区分这次是拖动还是点击。
 */
public class FreeImageView extends ImageView {

    private final int mTouchSlop;
    private boolean mIsDrag;
    private float mDownRawX;
    private float mDownRawY;
    private float mStartX;
    private float mStartY;

    public FreeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @return 最近一次触摸是否为拖动
     */
    public boolean isDrag() {
        return mIsDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsDrag = false;
                // Raw screen coordinates are used because the view moves under the finger, which
                // would shift view-relative coordinates mid-gesture.
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mStartX = getX();
                mStartY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Once a gesture becomes a drag it stays one until the next down, even if the
                // finger returns near its start.
                if (!mIsDrag && Math.hypot(dx, dy) > mTouchSlop) {
                    mIsDrag = true;
                }
                if (mIsDrag) {
                    View parent = (View) getParent();
                    // Clamps to the range from 0 to parent size minus own size. For example,
                    // parent width 1080 and view width 200 keep x between 0 and 880.
                    setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), mStartX + dx)));
                    setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), mStartY + dy)));
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
