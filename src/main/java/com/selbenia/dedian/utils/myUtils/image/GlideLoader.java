/*
 * Carries out the ImageLoader calls with Glide. Each load method builds fresh RequestOptions,
 * turns off the fade and adds its own placeholder, cache, priority, thumbnail or shape transform.
 * init must run first, because it creates the RequestManager every call uses and keeps the
 * context.
 */
package com.selbenia.dedian.utils.myUtils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selbenia.dedian.R;

public class GlideLoader implements ImageLoader {
    /**
     * Kept for the play-icon transform and for clearing the caches.
     */
    private Context context;
    private RequestManager manager;

    @Override
    public void init(Context context) {
        // Glide.with ties this manager's requests to the lifecycle of the given context.
        manager = Glide.with(context);
        this.context=context;
    }


    /**
     * 普通图片加载
     *
     * @param url
     * @param imageView
     */
    @Override
    public void loadImage(Object url, ImageView imageView) {
        RequestOptions options =  new RequestOptions();

        // The options are changed in place, so the returned object need not be kept. Every method
        // below follows the same pattern.
        options.dontAnimate();
        manager.load(url).apply(options).into(imageView);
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
        RequestOptions options =  new RequestOptions();

        options.placeholder(resId).dontAnimate();


        manager.load(url).apply(options).into(imageView);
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
        RequestOptions options =  new RequestOptions();

        options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).priority(Priority.HIGH).placeholder(resId).dontAnimate();

        // thumbnail(0.5f) first shows the same image at half the target size until the full one
        // arrives, for example 100x100 for a 200x200 view.
        manager.load(url).thumbnail(Contants.THUMB_SIZE).apply(options).into(imageView);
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

        RequestOptions options =  new RequestOptions();

        // CircleCrop keeps the centred circle, so a non-square image loses the ends of its long
        // side.
        options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new CircleCrop()).placeholder(resId).dontAnimate();

        manager.load(url).apply(options).into(imageView);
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

        RequestOptions options =  new RequestOptions();

        // The corners are rounded with CORNER_RADIUS, a radius of 20 pixels.
        options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new RoundedCorners(Contants.CORNER_RADIUS)).placeholder(resId).dontAnimate();

        manager.load(url).apply(options).into(imageView);
    }

    /**
     * gif图片加载（如果是gif按照动图显示，否则按照非动图显示）
     *
     * @param url
     * @param imageView
     */
    @Override
    public void loadGifImage(Object url, ImageView imageView) {
        RequestOptions options =  new RequestOptions();

        // No placeholder is set here. default_nopic appears only when the load fails.
        options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).priority(Priority.HIGH).error(R.drawable.default_nopic).dontAnimate();

        manager.load(url).apply(options).thumbnail(Contants.THUMB_SIZE).into(imageView);
    }

    @Override
    public void loadWaterImage(Object url, ImageView imageView) {
        RequestOptions options =  new RequestOptions();

        // Each call builds a new PlayTransformation, which decodes the play icon from resources
        // again.
        options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new PlayTransformation(context)).dontAnimate();

        manager.load(url).apply(options).into(imageView);
    }
    /**
     * 恢复图片加载
     */
    @Override
    public void resumeRequests() {
        manager.resumeRequests();
    }

    /**
     * 暂停图片加载
     */
    @Override
    public void pauseRequests() {
        // Paused requests restart on resumeRequests. RecycleviewUtils switches between the two as
        // the scroll state changes.
        manager.pauseRequests();
    }

    /**
     * 清除图片磁盘和内存缓存
     */
    @Override
    public void clearCache() {

        //清理磁盘缓存 需要在子线程中执行
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();

        //清理内存缓存  可以在UI主线程中进行
        Glide.get(context).clearMemory();
    }



    /**
     * THUMB_SIZE is a fraction of the target size, and CORNER_RADIUS is in pixels.
     */
    static class Contants{

        /*缩略图比例*/
        public static final float THUMB_SIZE = 0.5f;

        /*图片模糊度值*/
        public static final int BLUR_VALUE =20;

        /*圆角图片圆角弧度*/
        public static final int CORNER_RADIUS =20;

    }
}
