// Small replacement for Android-PullToRefresh 2.1 (not served by any registry): only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 包着 ScrollView 的刷新控件；布局里写在它里面的唯一子 View 成为 ScrollView 的内容。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // The library gives this ScrollView the id R.id.scrollview, while here it ends with no id
        // at all.
        ScrollView scrollView = new ScrollView(context, attrs);
        // attrs 里带着本控件的 id，清掉以免两个 View 同 id
        scrollView.setId(NO_ID);
        return scrollView;
    }
}
