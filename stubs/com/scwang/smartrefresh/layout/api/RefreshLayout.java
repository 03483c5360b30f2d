// Small replacement for SmartRefreshLayout 1.1 (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * 刷新布局对外的接口（监听回调里拿到的就是它）。
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);
}
