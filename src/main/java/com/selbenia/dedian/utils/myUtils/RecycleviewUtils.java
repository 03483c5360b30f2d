/*
 * Configures a RecyclerView through a chained builder and feeds paged results into a
 * BaseQuickAdapter. The setters only record settings that init applies, so they must be called
 * before init. init also pauses image loading while the list scrolls.
 */
package com.selbenia.dedian.utils.myUtils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selbenia.dedian.R;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.List;

public class RecycleviewUtils {
    /**
     * Static, so each constructor call replaces the context that every instance uses.
     */
    static Context mContext;
    static RecycleviewUtils recycleviewUtils;
    private int mOrientation = LinearLayoutManager.VERTICAL;
    private RecyclerView.LayoutManager mLayoutManager;
    private DividerItemDecoration divider;

    public RecycleviewUtils(Context context){mContext = context;}

    /**
     * Returns a fresh builder on every call, so no settings carry over from earlier calls.
     */
    public static RecycleviewUtils getInstance(Context context){
        recycleviewUtils = new RecycleviewUtils(context);
        return recycleviewUtils;
    }

    public RecycleviewUtils init(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if (mLayoutManager == null) {
            // 解决orientation没有调用的情况
            mLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                protected int getExtraLayoutSpace(RecyclerView.State state) {
                    // Lays out 300 extra pixels beyond the visible area so rows are ready before
                    // they scroll in.
                    return 300;
                }
            };
        }
        if (mLayoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mLayoutManager).setOrientation(mOrientation);
        }
        recyclerView.setLayoutManager(mLayoutManager);

        if (divider != null) {
            recyclerView.addItemDecoration(divider);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(adapter);

        // Each init call adds another scroll listener, and another divider above, to the same
        // view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is idle, so images load only once scrolling stops.
                if (newState == 0) {
                    ImageLoaderProxy.getInstance().resumeRequests();
                } else {
                    ImageLoaderProxy.getInstance().pauseRequests();
                }
            }
        });
        return this;
    }

    public RecycleviewUtils setLayoutManager(RecyclerView.LayoutManager manager) {
        this.mLayoutManager = manager;
        return this;
    }

    /**
     * Replaces any manager from setLayoutManager with a plain linear one, so call order decides
     * which manager init uses.
     */
    public RecycleviewUtils setOrientation(int orientation) {
        this.mLayoutManager = new LinearLayoutManager(mContext);
        this.mOrientation = orientation;
        return this;
    }

    public RecycleviewUtils setDivider() {
        divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.custom_divider));
        return this;
    }

    /**
     *adapter数据设置
     * @param pullRefresh 是否是下拉刷新
     */
    public  void adapterSetList(boolean pullRefresh, BaseQuickAdapter adapter,List dataList){
        if (pullRefresh) {
            adapter.setNewData(dataList);
        } else {
            // An empty load-more page adds nothing. A refresh with an empty list still replaces
            // the data with it.
            if (dataList.size() > 0) {
                adapter.addData(dataList);
            }
        }
        // A page is taken as ten items. A refresh of 7 items or a load-more of 0 items ends
        // paging, passing pullRefresh on to loadMoreEnd. Ten or more items allow another load.
        if (dataList.size() < 10) {
            adapter.loadMoreEnd(pullRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }
}
