/*
 * Pull-to-refresh list screen built on BaseActivity. It puts the adapter from getAdapter into a
 * RecyclerView inside a SmartRefreshLayout and drives paging through the adapter's own load-more.
 * refresh() resets to page 1 and calls the subclass's getListData; the subclass answers through
 * setNewData, which replaces or appends items on the UI thread and advances page when more exist.
 * By default every onResume triggers a refresh; with isOnResumeRequest off, initData loads once
 * instead. isFirstPageLoading holds off load-more requests until the first page's answer arrives.
 */
package com.selbenia.dedian.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selbenia.dedian.R;

import java.util.List;

/**
 * Subclasses implement getAdapter, getListData and onClick from RV, plus initViews and initDatas;
 * onLongClick and onChildClick default to no-ops.
 */
public abstract class BaseRVActivity extends BaseActivity implements RV, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.refresh)
    public SmartRefreshLayout refresh;

    public BaseQuickAdapter mAdapter;

    /**
     * Next page to request. refresh resets it to 1, and setNewData increments it only when hasMore
     * is true; for example, page 1 answered with more becomes 2.
     */
    public int page = 1;
    public int pagesize = 6;
    /**
     * Chooses replace or append in setNewData; refresh sets it and onLoadMoreRequested clears it.
     */
    private boolean isRefresh = true;
    private boolean isFirstPageLoading;//刷新的第一页还没回来
    private boolean isOnResumeRequest = true;//是否在onResume时刷新接口
    private boolean isPaging = true;//是否分页

    public boolean isPaging() {
        return isPaging;
    }

    public void setPaging(boolean paging) {
        isPaging = paging;
    }

    public boolean isOnResumeRequest() {
        return isOnResumeRequest;
    }

    public void setOnResumeRequest(boolean onResumeRequest) {
        isOnResumeRequest = onResumeRequest;
    }

    private RecyclerView.LayoutManager mLayoutManager;

    public void setLayoutManager(RecyclerView.LayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        if (mLayoutManager == null) {
            // Created lazily as a LinearLayoutManager unless setLayoutManager was called before
            // initView.
            mLayoutManager = new LinearLayoutManager(getThis());
        }
        return mLayoutManager;
    }

    @Override
    protected int setContentView() {
        // The default layout R.layout.rv must contain views with ids rv and refresh for the
        // bindings above.
        return getLayoutResID();
    }

    protected int getLayoutResID() {
        return R.layout.rv;
    }

    /**
     * initViews runs first so a subclass can call setLayoutManager before the layout manager is
     * read.
     */
    protected void initView() {
        initViews();
        rv.setLayoutManager(getLayoutManager());
        rv.setHasFixedSize(true);//RecyclerView尺寸不随内容变化
        // getAdapter is called once; its result is kept in mAdapter and must be non-null.
        mAdapter = getAdapter();
        rv.setAdapter(mAdapter);
        refresh.setEnableLoadMore(false);//屏蔽掉 SmartRefreshLayout 的加载更多功能，用adapter自带的加载更多功能
        mAdapter.setOnLoadMoreListener(this, rv);
    }

    /**
     * 设置背景颜色
     */
    public void setBackgroundColor() {
        rv.setBackgroundColor(getResources().getColor(R.color.bg_color));
    }

    public void setPadding() {
        // Values are raw pixels, not dp.
        rv.setPadding(10, 10, 10, 10);
    }

    protected void initData() {
        initDatas();
        // Avoids a double load: when resume requests are on, onResume performs the first refresh.
        if (!isOnResumeRequest()) {
            refresh();
        }
        onSetListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isOnResumeRequest()) {
            refresh();
        }
    }

    public void refresh() {
        page = 1;
        isRefresh = true;
        isFirstPageLoading = true;
        getListData();
    }

    protected abstract void initViews();

    protected abstract void initDatas();

    private void onSetListener() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
                // Closes the refresh header after 1000 ms, whether or not the data has arrived.
                refresh.finishRefresh(1000);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onClick(adapter, view, position);
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                onLongClick(adapter, view, position);
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onChildClick(adapter, view, position);
            }
        });
    }

    @Override
    public void onLongClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onLoadMoreRequested() {
        if(isPaging()){
            // While the first page is on its way, its answer ends the adapter's load-more.
            if (isFirstPageLoading) {
                return;
            }
            isRefresh = false;
            getListData();
        }else{
            // With paging off, any load-more request ends immediately.
            mAdapter.loadMoreEnd();
        }
    }

    public void setNewData(final List data, final boolean hasMore) {
        // Posted to the UI thread, so getListData may answer from a background thread. data must
        // be non-null when appending.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isFirstPageLoading = false;
                if (isRefresh) {
                    mAdapter.setNewData(data);
                } else {
                    if (data.size() > 0) {
                        mAdapter.addData(data);
                    }
                }
                if (hasMore) {
                    page++;
                    mAdapter.loadMoreComplete();//适配器加载更多结束，还可继续滑动
                } else {
                    mAdapter.loadMoreEnd();//适配器加载更多结束，不再滑动加载
                }
            }
        });
    }
}
