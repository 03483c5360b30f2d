// Small replacement for Android-PullToRefresh 2.1 (not served by any registry): only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 下拉/上拉刷新容器：真正的 ListView/ScrollView（getRefreshableView）放在一个 FrameLayout 里。
 * 内容已在顶部时向下拉、或已在底部时向上拉，松手时拉动距离够长就进入刷新并回调监听；
 * 刷新期间不再响应拉动，直到 onRefreshComplete。XML 里写在它里面的子 View 会加进 getRefreshableView。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /** 触发刷新需要的手指拉动距离：约为加载头高度 × 原库的阻尼系数 2 */
    private static final int PULL_DISTANCE_DP = 120;

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final int mTouchSlop;
    private final float mPullDistance;
    /**
     * Mode starts as PULL_FROM_START and changes only through setMode, because the constructor
     * reads none of the library's ptr XML attributes, such as ptrMode.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode;
    private boolean mBeingDragged;
    private boolean mRefreshing;
    private float mInitialY;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    /**
     * No loading header or footer is drawn and the content does not move with the finger, unlike
     * Android-PullToRefresh, where the loading layout slides in as the user pulls.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_DISTANCE_DP,
                getResources().getDisplayMetrics());
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    /** 布局里写在本控件中的子 View 属于可刷新的 View */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** 刷新结束，可以再次拉动 */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mCurrentMode = null;
    }

    private boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    private boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    /** 手指移动超过 touchSlop 后，按方向和当前是否在顶/底决定是否开始拉动 */
    private void checkStartDrag(MotionEvent event) {
        float diff = event.getY() - mInitialY;
        if (mBeingDragged || Math.abs(diff) <= mTouchSlop) {
            return;
        }
        if (diff > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
            mBeingDragged = true;
            mCurrentMode = Mode.PULL_FROM_START;
        } else if (diff < 0 && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
            mBeingDragged = true;
            mCurrentMode = Mode.PULL_FROM_END;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialY = event.getY();
            mBeingDragged = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkStartDrag(event);
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(event);
                return true;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged && Math.abs(event.getY() - mInitialY) >= mPullDistance) {
                    startRefreshing();
                }
                mBeingDragged = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                return true;
        }
        return false;
    }

    private void startRefreshing() {
        mRefreshing = true;
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * The library's Mode also has MANUAL_REFRESH_ONLY and the older PULL_DOWN_TO_REFRESH and
     * PULL_UP_TO_REFRESH names, which this enum lacks.
     */
    public enum Mode {
        /** 不允许拉动刷新 */
        DISABLED,
        /** 只允许在顶部下拉 */
        PULL_FROM_START,
        /** 只允许在底部上拉 */
        PULL_FROM_END,
        /** 两个方向都可以 */
        BOTH;

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** 不区分方向的刷新回调 */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 下拉、上拉分别回调 */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
