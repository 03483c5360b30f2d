/*
 * List adapter base that adds an empty-state view to BaseQuickAdapter. Each constructor passes to
 * the matching library constructor and then calls init, which attaches the view_empty_text layout
 * when a RecyclerView is given.
 */
package com.selbenia.dedian.base;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;

import java.util.List;

public abstract class BaseAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseAdapter(int layoutResId, @Nullable List<T> data, RecyclerView recyclerView) {
        super(layoutResId, data);
        init(recyclerView);
    }

    public BaseAdapter(@Nullable List<T> data, RecyclerView recyclerView) {
        super(data);
        init(recyclerView);
    }

    public BaseAdapter(int layoutResId, RecyclerView recyclerView) {
        super(layoutResId);
        init(recyclerView);
    }

    private void init(RecyclerView recyclerView){
        // A null RecyclerView leaves the adapter without an empty view.
        if (recyclerView != null){
            setEmptyView(R.layout.view_empty_text, recyclerView);
        }
    }
}
