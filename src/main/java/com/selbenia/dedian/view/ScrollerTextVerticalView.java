package com.selbenia.dedian.view;

import android.view.View;

/**
 * 垂直滚动文字条的条目接口。应用里只有 ScrollerTextVerticalAdapter 实现了 LimitScrollAdapter，
 * 这个控件本身没有被布局或代码创建过，所以这里只保留该接口。
 */
public class ScrollerTextVerticalView {

    public interface LimitScrollAdapter {
        int getCount();

        View getView(int index);
    }
}
