/*
 * Gives the banner widget a loader that fills each page's ImageView through Glide, center-cropped
 * and with animations turned off.
 */
package com.selbenia.dedian.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 的图片加载器：用 Glide 加载每一页的图片
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Set before loading, so the image fills the page and any overflow is cropped.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // path is an Object, so whatever Glide's load accepts can be passed through unchanged,
        // such as a URL string.
        Glide.with(context).load(path).apply(new RequestOptions().dontAnimate()).into(imageView);
    }
}
