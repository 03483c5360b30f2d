/*
 * Reports scroll progress to one listener. Each scroll yields a header alpha that ramps from 0 to
 * 1 over the first (width − mTabHeight) pixels, and the index of the last section offset passed.
 * Offsets and tab height come from the setters, and setPosition jumps to a section.
 */
package com.selbenia.dedian.newall.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * 商品详情滚动容器：滚动时回调标题栏透明度（顶部方形轮播图滑到标题栏下时为 1），
 * 并回调当前滚动到的分区（与 TabLayout 的 Tab 一一对应）。
 */
public class DetailsScrollView extends ScrollView {

    //各分区距顶部的滚动距离，下标即 Tab 位置
    private ArrayList<Integer> mArrayDistance = new ArrayList<>();
    //标题栏（Tab）高度
    private int mTabHeight;
    //当前所在分区
    private int mCurrentPosition;
    private OnScrollChangedColorAndIndicateListener mListener;

    public DetailsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setArrayDistance(ArrayList<Integer> arrayDistance) {
        mArrayDistance = arrayDistance;
    }

    public void setTabHeight(int tabHeight) {
        mTabHeight = tabHeight;
    }

    /**
     * 滚动到第 position 个分区；分区距离尚未设置时不滚动。
     */
    public void setPosition(int position) {
        if (position < mArrayDistance.size()) {
            // Updated before scrollTo, so the onScrollChanged that follows finds the same index
            // and does not report it again.
            mCurrentPosition = position;
            scrollTo(0, mArrayDistance.get(position));
        }
    }

    public void setChangedColorListener(OnScrollChangedColorAndIndicateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener == null) {
            return;
        }
        // 顶部是方形轮播图（高 = 宽），它滑到标题栏下方的过程中透明度从 0 渐变到 1
        int fadeDistance = getWidth() - mTabHeight;
        // Example: width 1080 and tab height 144 give fadeDistance 936. Then t = 468 yields 0.5,
        // any t ≥ 936 yields 1, and a negative t yields 0.
        float alpha = fadeDistance > 0 ? Math.min(1f, Math.max(0f, t / (float) fadeDistance)) : (t > 0 ? 1f : 0f);
        mListener.onChanged(alpha);

        // 已滚过的最后一个分区即当前分区
        int position = 0;
        // With offsets [0, 800, 1500] and t = 1000, indices 0 and 1 both match, so position ends
        // as 1. The offsets must ascend for this to pick the right section.
        for (int i = 0; i < mArrayDistance.size(); i++) {
            if (t >= mArrayDistance.get(i)) {
                position = i;
            }
        }
        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            mListener.onSelectedChanged(position);
        }
    }

    public interface OnScrollChangedColorAndIndicateListener {
        /**
         * @param alpha 标题栏透明度 0~1
         */
        void onChanged(float alpha);

        /**
         * @param position 当前滚动到的分区
         */
        void onSelectedChanged(int position);
    }
}
