/*
 * Shows a swipeable welcome guide of full-size images with a row of dots below it and an enter
 * button that leaves the guide. initData fills the drawable list, builds one ImageView and one dot
 * per drawable, then hands the page views to GuidePagerAdapter. A page-change listener keeps the
 * dot colours and the enter button in step with the current page. Tapping enter stores is_first as
 * true in shared preferences, opens MainActivity and finishes this screen.
 */
package com.selbenia.dedian.ui.activity.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.ui.adapter.GuidePagerAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UserGuidActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Dots are added in page order, so index i here matches page i in mVeiwPageList.
     */
    private ArrayList<View> mPointList         = new ArrayList<>();
    private List<Integer>   mVeiwSrcList       = new ArrayList<>();
    private List<ImageView> mVeiwPageList      = new ArrayList<>();
    private ViewPager       viewPagerGuid;
    private LinearLayout    llDotsGuid;
    private ImageView       imgEnterNest;

    @Override
    protected void initView() {

        viewPagerGuid = (ViewPager) findViewById(R.id.viewPager_guid);
        llDotsGuid = (LinearLayout) findViewById(R.id.ll_dots_guid);
        imgEnterNest = (ImageView) findViewById(R.id.img_enter_next);

        // The activity itself handles the click and dispatches on view id in onClick.
        imgEnterNest.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Order matters: the drawable list must be filled before initGuiderView, whose loop runs
        // once per drawable, and the page list must be filled before the adapter is built from it;
        // both steps use views assigned in initView.
        intViewSrc();
        initGuiderView();

        GuidePagerAdapter adapter = new GuidePagerAdapter(mVeiwPageList);
        viewPagerGuid.setAdapter(adapter);
        viewPagerGuid.addOnPageChangeListener(new GuideChangeListener());
    }

    public void intViewSrc() {

        mVeiwSrcList.add(R.drawable.welcome);
        mVeiwSrcList.add(R.drawable.welcome);
        mVeiwSrcList.add(R.drawable.welcome);
        mVeiwSrcList.add(R.drawable.welcome);
    }

    /**
     * 初始化页面
     */
    public void initGuiderView() {

        // The dot row and dot list are emptied first so rebuilding them does not stack duplicate
        // dots.
        llDotsGuid.removeAllViews();
        mPointList.clear();
        for (int i = 0; i < mVeiwSrcList.size(); i++) {
            initViewPageView(i);
            initGuiderDot(i);
        }
    }

    /**
     * 初始化ViewPage
     */
    public void initViewPageView(int src) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(mVeiwSrcList.get(src));
        // FIT_XY stretches each image to fill the page regardless of its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        mVeiwPageList.add(imageView);
    }

    /**
     * 初始化小点
     */
    public void initGuiderDot(int position) {
        // 创建点
        View view1 = new View(context);

        // 创建一个点
        if (position == 0) {// 第一个点是高亮
            // Page 0 is shown first, so only dot 0 starts with the highlighted background.
            view1.setBackgroundResource(R.drawable.oval_background);
        } else {
            view1.setBackgroundResource(R.drawable.oval_background_code_red);
        }

        // 设置点的大小
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(context, 5.0F),
                Utils.dip2px(context, 5.0F)); // 画素单位

        // 设置点之间的间隔
        params.setMargins(Utils.dip2px(context, 5.0F), 0, Utils.dip2px(context, 5.0F), 0);// 还是画素单位

        // Each dot is 5 dp square with 5 dp on each side, converted to pixels by dip2px, so
        // neighbouring dots sit 10 dp apart.
        llDotsGuid.addView(view1, params);
        // 将点的引用添加到集合里面
        mPointList.add(view1);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_guid;
    }

    private class GuideChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * position:当前item的索引位置
         * 当前页面时，滑动监听，每一次滑动都要改变状态
         */
        public void onPageSelected(int position) {
            // Every dot is repainted on each selection, so exactly one is highlighted; with four
            // pages, selecting position 3 highlights the last dot and shows the enter button,
            // while positions 0 to 2 hide it.
            for (int i = 0; i < mPointList.size(); i++) {
                // 当前的索引需要高亮
                if (i == position) {
                    mPointList.get(position).setBackgroundResource(R.drawable.oval_background);

                    if (i == mPointList.size() - 1) {// 添加跳转到首页的状态
                        imgEnterNest.setVisibility(View.VISIBLE);
                    } else {
                        imgEnterNest.setVisibility(View.GONE);
                    }

                } else {
                    // 其他的都不需要高亮
                    mPointList.get(i).setBackgroundResource(R.drawable.oval_background_code_red);
                }
            }
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_enter_next://进入首页
                // finish removes the guide from the back stack, so Back from MainActivity does not
                // return here.
                SharedPreferenceUtil.saveBooleanData(context, "is_first", true);
                startActivity(new Intent(context, MainActivity.class));
                finish();
                break;
        }
    }
}
