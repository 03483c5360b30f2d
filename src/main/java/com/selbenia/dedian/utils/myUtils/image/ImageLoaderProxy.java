package com.selbenia.dedian.utils.myUtils.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Single entry point that forwards every call to a GlideLoader; swap the loader here to change
 * libraries.
 */
public class ImageLoaderProxy implements ImageLoader {

    /**
     * Every proxy method forwards to this field, so init must run before the first load.
     */
    private ImageLoader imageLoader = new GlideLoader();
    private static ImageLoaderProxy imageLoaderProxy;


    /**
     * 单例模式获取图片加载实例
     *
     * 返回如果已经存在，返回已经存在的imageloader
     *
     * @return
     */
    public static ImageLoaderProxy getInstance() {
        // Only need to lock the first time through
        if (imageLoaderProxy == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (ImageLoaderProxy.class) {
                // The field is not volatile, so another thread may see it set before the
                // constructor's writes are visible.
                if (imageLoaderProxy == null)
                    imageLoaderProxy = new ImageLoaderProxy();
            }
        }
        return imageLoaderProxy;
    }

    /**
     * Call once with an application-lifetime context, since the shared loader keeps it.
     */
    @Override
    public void init(Context context) {
        imageLoader.init(context);
    }

    /**
     * 普通图片加载
     *
     * @param url
     * @param imageView
     */
    @Override
    public void loadImage(Object url, ImageView imageView) {
        imageLoader.loadImage(url,imageView);
    }


    /**
     * 加载有默认图的图片
     *
     * @param url
     * @param imageView
     * @param resId
     */
    @Override
    public void loadImage(Object url, ImageView imageView, int resId) {
        imageLoader.loadImage(url,imageView, resId);
    }

    /**
     * 加载有默认图的缩略图
     *
     * @param url
     * @param imageView
     * @param resId
     */
    @Override
    public void loadThumbnailImage(Object url, ImageView imageView, int resId) {
        imageLoader.loadThumbnailImage(url,imageView, resId);
    }


    /**
     * 加载圆形图片(支持动态GIF)
     *
     * @param url
     * @param imageView
     * @param resId
     */
    @Override
    public void loadCircleImage(Object url, ImageView imageView, int resId) {
        imageLoader.loadCircleImage(url,imageView, resId);
    }

    /**
     * 加载圆角图片
     *
     * @param url
     * @param imageView
     * @param resId
     */
    @Override
    public void loadCornerImage(Object url, ImageView imageView, int resId) {
        imageLoader.loadCornerImage(url,imageView, resId);
    }

    /**
     * gif图片加载（如果是gif按照动图显示，否则按照非动图显示）
     *
     * @param url
     * @param imageView
     */
    @Override
    public void loadGifImage(Object url, ImageView imageView) {
        imageLoader.loadGifImage(url,imageView);
    }

    @Override
    public void loadWaterImage(Object url, ImageView imageView) {
        imageLoader.loadWaterImage(url,imageView);
    }

    /**
     * 恢复图片加载
     */
    @Override
    public void resumeRequests() {
        imageLoader.resumeRequests();
    }

    /**
     * 暂停图片加载
     */
    @Override
    public void pauseRequests() {
        imageLoader.pauseRequests();
    }

    /**
     * 清除图片磁盘和内存缓存
     */
    @Override
    public void clearCache() {
        imageLoader.clearCache();
    }


}
