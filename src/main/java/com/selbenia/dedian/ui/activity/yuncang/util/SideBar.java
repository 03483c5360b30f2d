/*
 * Draws 27 index letters evenly down the view's height, highlights the one under the finger, and
 * maps touch positions back to letters. mChoose is the state shared between the two: onTouchEvent
 * sets it and calls invalidate, and onDraw reads it to color the chosen letter. The listener and
 * the floating TextView are both optional and are skipped when unset.
 */
package com.selbenia.dedian.ui.activity.yuncang.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selbenia.dedian.R;

/**
 * 右侧 A–Z 字母索引条：手指按下或滑到某个字母时回调该字母，并在 setTextView 给出的 TextView 中
 * 放大显示它；松开后隐藏该 TextView。
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //当前按下的字母，-1 表示未按下
    private int mChoose = -1;
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener mListener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) LETTERS.length;
        // The text size follows the cell, capped at 70% of its height or 80% of the view's width,
        // whichever is smaller.
        mPaint.setTextSize(Math.min(itemHeight * 0.7f, getWidth() * 0.8f));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            // The color is resolved on every draw, so the highlight follows mChoose after each
            // invalidate.
            mPaint.setColor(ContextCompat.getColor(getContext(), i == mChoose ? R.color.colorPrimary : R.color.text_gray));
            // 文字基线放在每格中间偏下，使字母在格内垂直居中
            float y = itemHeight * i + (itemHeight - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps the touch's y to a cell; for example, y = 100 in a 540 px tall view gives 100 / 540
        // × 27 = 5, the letter F. Touches below the bottom edge give 27 or more, which the range
        // check rejects.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Fires only when the finger enters a different cell, so moving within one letter
                // does not repeat the callback.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                break;
            // Up, cancel and every other action clear the selection and hide the TextView.
            default:
                mChoose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(GONE);
                }
                invalidate();
                break;
        }
        // Always returns true so the view keeps receiving the move and up events of the gesture.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
