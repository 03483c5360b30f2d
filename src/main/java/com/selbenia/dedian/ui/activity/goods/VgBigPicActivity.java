/*
 * Full-screen image viewer: a pager over a list of image paths, opened either with one image or
 * with a list and a starting index. Tapping any page closes it.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.StatusBarUtils;
import com.selbenia.dedian.ui.adapter.ViewPagerPicAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图页面
 */
public class VgBigPicActivity extends BaseActivity {

    private ViewPager viewpager;
    private Intent intent;
    private int position = 0;
    private String logo = "";
    private String banner = "";
    private List<String> picPath;
    private List<String> picPathList;
    private ViewPagerPicAdapter picAdapter;


    /**
     * Opens the viewer on a list of paths and shows the page at the given index first.
     */
    public static void startBigPicActivity(Context context, ArrayList<String> imgData, int position) {
        Intent intent = new Intent();
        intent.setClass(context, VgBigPicActivity.class);
        intent.putStringArrayListExtra("imgList",imgData);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Opens the viewer on a single path. No index is passed, so it starts at page 0.
     */
    public static void startBigPicActivity(Context context, String imgData) {
        Intent intent = new Intent();
        intent.setClass(context, VgBigPicActivity.class);
        intent.putExtra("img", imgData);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_vg_big_pic;
    }


    @Override
    protected void initView() {
        //设置状态栏透明
        StatusBarUtils.transparencyBar(this);
        picPathList = new ArrayList<>();
        picPath = new ArrayList<>();
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        intent = getIntent();
        position = intent.getIntExtra("position", 0);
        // This extra is absent when the viewer is started with a single image. picPath is then
        // null, and the size check below throws, which the catch absorbs.
        picPath = intent.getStringArrayListExtra("imgList");

        String logo = intent.getStringExtra("img");

        try {
            if (logo != null) {
                // A single image goes first and the list follows it. If both extras were set,
                // every list entry would sit one page after the passed position.
                picPathList.add(logo);
            }
            if (picPath.size() != 0) {
                picPathList.addAll(picPath);
            }
        } catch (Exception e) {
            // imgList may be absent when started with a single image
        }

        picAdapter = new ViewPagerPicAdapter(this, picPathList);
        viewpager.setAdapter(picAdapter);
        viewpager.setCurrentItem(position);
        // A tap on any page ends the activity and returns to the caller.
        picAdapter.setOnPicItemClickListener(new ViewPagerPicAdapter.OnViewPageItemClickListener() {
            @Override
            public void setOnViewPagerItemClick(View view, int position) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

}
