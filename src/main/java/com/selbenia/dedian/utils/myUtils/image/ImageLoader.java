package com.selbenia.dedian.utils.myUtils.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image-loading operations used by the app, independent of the library behind them.
 */
public interface ImageLoader {

    /**
     * Must be called before any other method so loads have a context to run with.
     */
    void init(Context context);

    /**
     * 普通图片加载
     *
     * @param url
     * @param imageView
     */
    void loadImage(Object url, ImageView imageView);

    /**
     * 加载有默认图的图片
     *
     * @param url
     * @param imageView
     * @param resId
     */
    void loadImage(Object url, ImageView imageView, int resId);

    /**
     * 加载有默认图的缩略图
     *
     * @param url
     * @param imageView
     * @param resId
     */
    void loadThumbnailImage(Object url, ImageView imageView, int resId);

    /**
     * 加载圆形图片(支持动态GIF)
     *
     * @param url
     * @param imageView
     * @param resId
     */
    void loadCircleImage(Object url, ImageView imageView, int resId);

    /**
     * 加载圆角图片
     *
     * @param url
     * @param imageView
     * @param resId
     */
    void loadCornerImage(Object url, ImageView imageView, int resId);

    /**
     * gif图片加载（如果是gif按照动图显示，否则按照非动图显示）
     *
     * @param url
     * @param imageView
     */
    void loadGifImage(Object url, ImageView imageView);

    /**
     * 加载带播放图标水印的图片
     * @param url
     * @param imageView
     */
    void loadWaterImage(Object url, ImageView imageView);


    /**
     * 恢复图片加载
     */
    void resumeRequests();

    /**
     * 暂停图片加载
     */
    void pauseRequests();

    /**
     * 清除图片磁盘和内存缓存
     */
    void clearCache();


}
