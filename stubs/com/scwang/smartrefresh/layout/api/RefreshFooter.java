// Small replacement for SmartRefreshLayout 1.1 (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * 加载更多时显示在内容底部的视图。
 */
public interface RefreshFooter {
    View getView();
}
