/*
 * Pages through a fixed list of ready-made ImageViews. Each page's key object is the ImageView
 * itself, which is why isViewFromObject can compare by identity and destroyItem can remove the
 * object directly.
 */
package com.selbenia.dedian.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

    private List<ImageView> list;

    public GuidePagerAdapter(List<ImageView> list) {
        super();
        this.list = new ArrayList<ImageView>();
        // Keeps the caller's list itself, and getCount reads its size on each call.
        this.list = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object in) {
        container.removeView((View) in);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a page must be removed in destroyItem before the
        // pager adds it again.
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

}
