/*
 * Single-screen counterpart of YunCangActivity: initView adds one new YunCangMainFragment to
 * layout_container and commits it, with no tabs or switching. initData does nothing.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.ui.activity.yuncang.fragment.YunCangMainFragment;

/**
 * 云仓货源：只有云仓商品（SKU、畅销、排行，可进货入云仓），没有店铺报表
 */
public class YunCangHomeActivity extends BaseActivity {

    @Override
    protected int setContentView() {
        return R.layout.activity_yun_cang_home;
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_container, new YunCangMainFragment())
                .commit();
    }

    @Override
    protected void initData() {

    }
}
