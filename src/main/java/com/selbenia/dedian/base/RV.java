/*
 * Callbacks a list screen supplies: its adapter, a data load, and item click, long-click and
 * child-click handlers.
 */
package com.selbenia.dedian.base;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface RV {
    BaseQuickAdapter getAdapter();
    void getListData();
    void onClick(BaseQuickAdapter adapter, View view, int position);

    void onLongClick(BaseQuickAdapter adapter, View view, int position);

    void onChildClick(BaseQuickAdapter adapter, View view, int position);
}
