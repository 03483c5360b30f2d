/*
 * Shows a local image file in an ImageView through Glide, decoded at a size the caller gives and
 * center-cropped, behind a singleton that is created lazily.
 */
package com.selbenia.dedian.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 本地图片加载（选图后的预览），按给定尺寸解码
 */
public class ImageLoader {
    private static ImageLoader instance;

    private ImageLoader() {
    }

    /**
     * Synchronized, so two threads calling this first at the same moment cannot create two
     * instances; later calls return the same object.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * 把本地路径 path 的图片按 width x height 居中裁剪后显示
     */
    public void display(String path, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .centerCrop()
                .dontAnimate();
        // dontAnimate drops Glide's display transition.
        Glide.with(imageView.getContext()).load(new File(path)).apply(options).into(imageView);
    }
}
