// Small replacement for Android-PullToRefresh 2.1 (not served by any registry): only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 包着 ListView 的刷新控件。和原库一样，ListView 开头和末尾各有一个（不可点的）加载布局占位行，
 * 所以点击回调里的 position 比数据下标大 1。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.addHeaderView(new FrameLayout(context), null, false);
        listView.addFooterView(new FrameLayout(context), null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** 空视图移到列表所在的 FrameLayout 里，列表没有数据时代替列表显示 */
    public final void setEmptyView(View newEmptyView) {
        if (newEmptyView != null) {
            newEmptyView.setClickable(true);
            if (newEmptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
            }
            // Unlike the real library, which keeps the empty view's own layout params (carrying
            // its gravity over), this stub always lays it out at MATCH_PARENT in both directions.
            getRefreshableViewWrapper().addView(newEmptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        getRefreshableView().setEmptyView(newEmptyView);
    }
}
