/*
 * Hooks a global layout listener onto the activity's decor view and compares the visible frame
 * height with the last recorded value. The first pass only records a baseline. After that, a drop
 * larger than MIN_KEYBOARD_HEIGHT reports keyBoardShow and a rise larger than it reports
 * keyBoardHide, each with the difference in pixels. Instances come only from setListener, and the
 * layout listener is never removed here.
 */
package com.selbenia.dedian.ui.activity.yuncang.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起：比较 decor view 可见区域高度的变化
 */
public class SoftKeyBoardListener {
    /** 可见高度变化超过该值才认为是软键盘（避开状态栏等小变化） */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private View rootView;
    /** 上一次记录的可见区域高度 */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // Zero means no baseline yet, so the first layout pass stores the height and
                // reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // For example, baseline 1800 and visible 1000 reports keyBoardShow(800) and stores
                // 1000; a later 1800 reports keyBoardHide(800). A change of 200 or less leaves the
                // baseline untouched, so several small changes measured against the same old
                // baseline can add up to a report.
                if (rootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    // 可见高度变小：软键盘弹出
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                    // 可见高度变大：软键盘收起
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.onSoftKeyBoardChangeListener = listener;
    }

    /**
     * Every call registers another layout listener, so two calls for one activity give two
     * callbacks per change.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
