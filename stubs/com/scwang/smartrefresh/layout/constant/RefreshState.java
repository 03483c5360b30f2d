// Small replacement for SmartRefreshLayout 1.1 (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * 刷新布局的状态：空闲、正在刷新、正在加载更多。
 */
public enum RefreshState {
    /**
     * The library's RefreshState also has pull, release and finish states.
     */
    None,
    Refreshing,
    Loading
}
