/*
 * Keeps several panel views keyed by int in one vertical layout and shows at most one at a time.
 * toggleFuncView decides whether a tap closes the current panel or swaps to another, and
 * setVisibility(boolean) resizes the whole layout and notifies every registered listener. Call
 * updateHeight with the keyboard height before the first show, or the panel opens with height 0.
 * mCurrentFuncKey and mHeight are shared by both paths.
 */
package com.selbenia.dedian.ui.activity.jchat.jutil;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框下方的功能面板（位置与软键盘相同、高度取软键盘高度）：可放多个按 key 区分的面板 View，
 * 一次只显示一个；打开、收起时回调 OnFuncKeyBoardListener。
 */
public class FuncLayout extends LinearLayout {

    /**
     * Maps each panel key to its view. Putting the same key twice replaces the map entry, but the
     * earlier view stays a child of the layout.
     */
    private final SparseArray<View> mFuncViews = new SparseArray<>();
    private final List<OnFuncKeyBoardListener> mListeners = new ArrayList<>();
    //当前显示的面板 key
    private int mCurrentFuncKey = Integer.MIN_VALUE;
    //面板高度，与软键盘一致
    private int mHeight;

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addFuncView(int key, View view) {
        mFuncViews.put(key, view);
        // Panels start hidden, so only toggleFuncView can reveal one.
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void updateHeight(int height) {
        mHeight = height;
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        mListeners.add(listener);
    }

    /**
     * 点击面板按钮：该面板正显示时收起它并弹出软键盘；否则先收起已弹出的软键盘，再显示该面板。
     */
    public void toggleFuncView(int key, boolean isSoftKeyboardPop, EditText editText) {
        // A second tap on the panel that is showing closes it and hands focus back to the
        // keyboard. Tapping a different key falls through and swaps panels.
        if (mCurrentFuncKey == key && getVisibility() == VISIBLE) {
            setVisibility(false);
            EmoticonsKeyboardUtils.openSoftKeyboard(editText);
        } else {
            if (isSoftKeyboardPop) {
                EmoticonsKeyboardUtils.closeSoftKeyboard(getContext());
            }
            // Shows only the panel whose key matches. If the key was never registered, every panel
            // is hidden but the empty layout still opens.
            for (int i = 0; i < mFuncViews.size(); i++) {
                mFuncViews.valueAt(i).setVisibility(mFuncViews.keyAt(i) == key ? VISIBLE : GONE);
            }
            mCurrentFuncKey = key;
            setVisibility(true);
        }
    }

    /**
     * 显示（高度为软键盘高度）或收起面板，并通知监听。
     */
    public void setVisibility(boolean visible) {
        // getLayoutParams returns params only after this view has been added to a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visible) {
            setVisibility(VISIBLE);
            // mHeight stays 0 until updateHeight is called, which gives a visible panel of zero
            // height.
            params.height = mHeight;
            for (OnFuncKeyBoardListener listener : mListeners) {
                listener.OnFuncPop(mHeight);
            }
        } else {
            setVisibility(GONE);
            params.height = 0;
            for (OnFuncKeyBoardListener listener : mListeners) {
                listener.OnFuncClose();
            }
        }
        // Reapplying the params makes the new height take effect in the next layout pass.
        setLayoutParams(params);
    }

    public interface OnFuncKeyBoardListener {
        /**
         * 面板弹出
         *
         * @param height 面板高度
         */
        void OnFuncPop(int height);

        /**
         * 面板收起
         */
        void OnFuncClose();
    }
}
