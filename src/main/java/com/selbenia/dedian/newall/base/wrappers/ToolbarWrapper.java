/*
 * Configures an activity's common title bar through chained setters. Each setter looks its view up
 * in the activity by id, so the content view must already be set, or the lookup yields null and
 * the next call throws.
 */
package com.selbenia.dedian.newall.base.wrappers;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selbenia.dedian.R;

/**
 * 页面标题栏设置（链式调用），用通用标题栏里的返回键 iv_back 和标题 tv_title_name
 */
public class ToolbarWrapper {
    private final Activity mActivity;

    public ToolbarWrapper(Activity activity) {
        mActivity = activity;
    }

    /**
     * 是否显示自定义的返回键，点击关闭当前页面
     */
    public ToolbarWrapper setUserDefinedShowBack(boolean show) {
        View back = mActivity.findViewById(R.id.iv_back);
        back.setVisibility(show ? View.VISIBLE : View.GONE);
        // The finishing listener is attached even when show is false, so making the button visible
        // later needs no extra wiring.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        return this;
    }

    public ToolbarWrapper setCustomTitle(int resId) {
        TextView title = (TextView) mActivity.findViewById(R.id.tv_title_name);
        title.setText(resId);
        return this;
    }
}
