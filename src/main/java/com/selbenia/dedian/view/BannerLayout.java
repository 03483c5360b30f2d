/*
 * A RelativeLayout that builds its own ViewPager and a row of dots in code, filled through
 * setViewUrls. The address list is the shared state: the adapter, the dots and the auto-play
 * runnable all read mUrls, so replacing it resets all three together. Auto-play is a runnable that
 * reposts itself on this view. Attaching, lifting a finger and setViewUrls restart it, while
 * touching down or detaching removes it.
 */
package com.selbenia.dedian.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

/**
 * 图片轮播：按地址列表显示图片页，底部圆点指示当前页，多于一张时每 3 秒自动翻页（触摸时暂停），
 * 点击图片回调 OnBannerItemClickListener；未设置该监听时点击交给本控件自己的 OnClickListener。
 */
public class BannerLayout extends RelativeLayout {

    /**
     * Milliseconds between automatic page turns, and also the pause before play resumes after a
     * touch.
     */
    private static final long AUTO_PLAY_DELAY = 3000;

    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    /**
     * Filled by copying the caller's list in setViewUrls, so later changes to that list do not
     * reach the banner.
     */
    private final ArrayList<String> mUrls = new ArrayList<>();
    private OnBannerItemClickListener mOnBannerItemClickListener;

    /**
     * Wraps to the first page after the last; with 3 images, page 2 goes to (2 + 1) % 3 = 0. With
     * one image or none it neither turns nor reposts, which ends the loop.
     */
    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            if (mUrls.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mUrls.size());
                postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The pager is added first, so the indicator added after it is drawn on top of the images.
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicator, lp);
        // Keeps the dots in step with both swipes and automatic turns.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * 设置轮播图片地址，从第一张开始显示。
     */
    public void setViewUrls(ArrayList<String> urls) {
        mUrls.clear();
        mUrls.addAll(urls);
        // A fresh adapter makes the pager drop its old pages and start again at item 0.
        mViewPager.setAdapter(new BannerAdapter());
        mIndicator.removeAllViews();
        // A single image gets no dots, so updateIndicator finds no children and does nothing.
        if (mUrls.size() > 1) {
            for (int i = 0; i < mUrls.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(6), dp(6));
                dotParams.leftMargin = dotParams.rightMargin = dp(3);
                mIndicator.addView(dot, dotParams);
            }
        }
        updateIndicator(0);
        // Restarts the timer so the first turn comes a full delay after the new list is shown.
        startAutoPlay();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mOnBannerItemClickListener = listener;
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // Each dot gets a new oval on every page change: opaque white for the current page,
            // 0x80FFFFFF (half-transparent white) for the others.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            mIndicator.getChildAt(i).setBackground(drawable);
        }
    }

    private void startAutoPlay() {
        // Removing before posting keeps at most one pending runnable, so repeated calls cannot
        // speed up the rotation.
        removeCallbacks(mAutoPlay);
        postDelayed(mAutoPlay, AUTO_PLAY_DELAY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Pauses while a finger is down anywhere on the banner, including during a swipe, and
        // resumes on lift or cancel. The event is always passed on, so clicks and swipes still
        // work.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mAutoPlay);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback on detach stops the runnable from firing while the view is off the
        // window.
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Rounds dp to the nearest whole pixel, as in Utils.dip2px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The real count with no looping adapter; wrap-around comes only from the modulo in
            // the auto-play runnable.
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page object returned by instantiateItem is the ImageView itself, so an identity
            // check is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A new ImageView is created each time a page is instantiated. The pager keeps only
            // pages near the current one and destroyItem removes the rest, so an image loads again
            // when its page comes back.
            ImageLoaderProxy.getInstance().loadImage(mUrls.get(position), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBannerItemClickListener != null) {
                        mOnBannerItemClickListener.onItemClick(position);
                    } else {
                        // position is captured for each page, so every page reports its own index
                        // to the listener.
                        performClick();
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
