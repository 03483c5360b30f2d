// Small replacement for BaseRecyclerViewAdapterHelper 2.9 (not served by any registry): only the members this app calls.
package com.chad.library.adapter.base.entity;

/**
 * 多布局列表的数据项：返回自己的布局类型。
 */
public interface MultiItemEntity {
    int getItemType();
}
