package com.selbenia.dedian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 展开全部行、自身不响应点击的 ListView：嵌在列表条目里时，触摸交给外层条目处理。
 */
public class ExpandListClickFalseView extends ListView {

    public ExpandListClickFalseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不消费触摸，事件回到父布局
        return false;
    }
}
