package com.selbenia.dedian.newall.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.selbenia.dedian.newall.network.entity.response.GoodsShare;

/**
 * newall 页面的通用方法：评分星星、控件尺寸、Tab 指示器边距、分享
 */
public class CatkingUtils {
    private static final int STAR_COUNT = 5;

    /**
     * 在 container 里显示 5 颗星，亮星数 = score 按满分 fullScore 折算到 5 星（四舍五入）
     */
    public static void addStar(Context context, float score, LinearLayout container, int fullScore) {
        container.removeAllViews();
        int lightCount = Math.round(score * STAR_COUNT / fullScore);
        int margin = dp2px(context, 1);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(i < lightCount ? android.R.drawable.star_on : android.R.drawable.star_off);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            container.addView(star, params);
        }
    }

    /**
     * 控件内容的高度（按当前宽度测量；还没布局时不限宽度）
     */
    public static int getMeasureHeight(View view) {
        int widthSpec = view.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * 虚拟导航栏占用的高度（屏幕实际高度减去可用高度；没有导航栏时为 0）
     */
    public static int getNavigationBarHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return real.heightPixels - usable.heightPixels;
    }

    /**
     * 给每个 Tab 设置左右边距（dp），指示器随 Tab 宽度变短
     */
    public static void setTabIndicatorMargin(TabLayout tabLayout, int leftDp, int rightDp) {
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        int left = dp2px(tabLayout.getContext(), leftDp);
        int right = dp2px(tabLayout.getContext(), rightDp);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.leftMargin = left;
            params.rightMargin = right;
            tabView.setLayoutParams(params);
        }
        tabStrip.invalidate();
    }

    /**
     * 设置图片控件的宽高（px）
     */
    public static void setViewScale(ImageView imageView, int width, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
    }

    /**
     * 分享商品链接到指定平台（Wechat.NAME、WechatMoments.NAME、QQ.NAME、QZone.NAME、SinaWeibo.NAME）
     */
    public static void share(Context context, String platformName, GoodsShare share) {
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platformName);
        oks.setTitle(share.getGoodsName());
        oks.setTitleUrl(share.getGoodsUrl());
        oks.setText(share.getGoodsBrief());
        oks.setImageUrl(share.getGoodsThumb());
        oks.setUrl(share.getGoodsUrl());
        oks.show(context);
    }

    /**
     * 分享图片到指定平台
     */
    public static void showShareImg(Context context, String platformName, Bitmap bitmap) {
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platformName);
        oks.setImageData(bitmap);
        oks.show(context);
    }

    /**
     * 分享本地图片给 QQ 好友
     */
    public static void sharedToQQ(Context context, String imagePath) {
        shareImagePath(context, QQ.NAME, imagePath);
    }

    /**
     * 分享本地图片到 QQ 空间
     */
    public static void shareToQQZoneImg(Context context, String imagePath) {
        shareImagePath(context, QZone.NAME, imagePath);
    }

    private static void shareImagePath(Context context, String platformName, String imagePath) {
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platformName);
        oks.setImagePath(imagePath);
        oks.show(context);
    }

    private static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
