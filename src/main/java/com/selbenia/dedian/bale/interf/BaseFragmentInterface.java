/*
 * Fragment contract: build views from the root view, load data from saved state, then release held
 * references.
 */
package com.selbenia.dedian.bale.interf;

import android.os.Bundle;
import android.view.View;

public interface BaseFragmentInterface {

    /**
     * 初始化View
     */
    void initView(View view);

    /**
     * 逻辑
     */
    void initData(Bundle savedInstanceState);

    /**
     * 释放持有的引用
     */
    void release();
}
