// Small replacement for SmartRefreshLayout 1.1 (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 包住内容视图的刷新布局。autoRefresh 进入 Refreshing 并回调 onRefresh；内容滚到底部时
 * （允许加载更多且还有数据）进入 Loading、显示底部视图并回调 onLoadMore；finishXxx 回到 None。
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private RefreshState mState = RefreshState.None;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshFooter mRefreshFooter;
    private boolean mEnableLoadMore = true;
    private boolean mFooterNoMoreData;

    /**
     * Load more starts only when a scroll reaches the bottom of content that can scroll, and there
     * is no pull-up gesture, unlike SmartRefreshLayout, so content shorter than the layout never
     * loads more.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getContentView();
            if (mState == RefreshState.None && mEnableLoadMore && !mFooterNoMoreData && mLoadMoreListener != null
                    && content != null && canScroll(content, -1) && !canScroll(content, 1)) {
                setState(RefreshState.Loading);
                mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
            }
        }
    };

    /**
     * No header is added and touches are not handled, so pulling down never refreshes, unlike
     * SmartRefreshLayout; only autoRefresh starts a refresh.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshFooter) {
                setRefreshFooter((RefreshFooter) getChildAt(i));
                break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    /** 第一个不是底部视图的子 View 就是内容 */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mRefreshFooter == null || child != mRefreshFooter.getView()) {
                return child;
            }
        }
        return null;
    }

    /** 内容本身或其中任一子容器（列表、滚动视图）还能朝 direction 方向滚动；文字等单个 View 不算 */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof ViewGroup && canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setState(RefreshState state) {
        mState = state;
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setVisibility(state == RefreshState.Loading ? VISIBLE : GONE);
        }
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null && mRefreshFooter.getView() != footer.getView()) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        View view = footer.getView();
        if (view.getParent() != this) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        } else {
            ((LayoutParams) view.getLayoutParams()).gravity = Gravity.BOTTOM;
        }
        view.setVisibility(mState == RefreshState.Loading ? VISIBLE : GONE);
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /** 空闲时进入刷新状态并回调 onRefresh；正在刷新或加载时返回 false */
    public boolean autoRefresh() {
        if (mState != RefreshState.None) {
            return false;
        }
        // Refreshing begins and onRefresh runs at once, with no header animation first, unlike
        // SmartRefreshLayout.
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /** delayed 毫秒后结束刷新；结束刷新同时清掉"没有更多数据"标记 */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Refreshing) {
                    mFooterNoMoreData = false;
                    setState(RefreshState.None);
                }
            }
        };
        if (delayed > 0) {
            postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.None);
        }
        return this;
    }

    /** 结束加载并标记没有更多数据，之后不再触发加载更多（下次刷新结束后恢复） */
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        // The footer stays hidden afterwards, unlike SmartRefreshLayout, which keeps it showing a
        // no-more-data state.
        mFooterNoMoreData = true;
        return this;
    }

    public RefreshState getState() {
        return mState;
    }
}
