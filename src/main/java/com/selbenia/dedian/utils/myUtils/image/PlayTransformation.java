/*
 * Glide transform that draws the play icon centred over each loaded bitmap, returning a new bitmap
 * of the same size.
 */
package com.selbenia.dedian.utils.myUtils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selbenia.dedian.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class PlayTransformation extends BitmapTransformation {
    /**
     * Static, so creating any instance replaces the icon that all instances draw.
     */
    private static Bitmap waterbmp;

    public PlayTransformation(Context context) {
        waterbmp = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_play);
    }


    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        // The pool and the outWidth and outHeight values are ignored, so the result keeps the
        // source size.
        return addWater(bitmap);
    }


    private Bitmap addWater(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int freewidth = waterbmp.getWidth();
        int freeheight = waterbmp.getHeight();

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(bitmap, 0, 0, null);
        // For a 400x300 image and a 64x64 icon, the icon is drawn at (168, 118). A larger icon
        // gets negative offsets and is clipped.
        canvas.drawBitmap(waterbmp, (width - freewidth) / 2.f, (height - freeheight) / 2.f, null);

        return result;
    }


    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        try {
            // The key is a fixed string, so all instances share one cache key.
            messageDigest.update("com.selbenia.dedian.utils.myUtils.image".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
