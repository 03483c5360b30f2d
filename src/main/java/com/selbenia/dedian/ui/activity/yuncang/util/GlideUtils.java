/*
 * Loads an image as a bitmap through Glide, finds its most common opaque, non-near-white color,
 * and wraps that color in a rounded GradientDrawable that is either solid or fades left to right
 * toward a lighter shade. glideRoundeBg returns at once and the result arrives later through
 * OnCallBack. The callback runs only from onResourceReady, so a load that fails produces no
 * callback.
 */
package com.selbenia.dedian.ui.activity.yuncang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Map;

/**
 * 用 Glide 取图片（如银行 logo）的主色，生成对应颜色的圆角背景
 */
public class GlideUtils {
    /** 默认圆角（dp） */
    private static final int DEFAULT_RADIUS_DP = 8;

    public static void glideRoundeBg(Context context, String url, boolean isGradient, OnCallBack callBack) {
        glideRoundeBg(context, url, isGradient, DEFAULT_RADIUS_DP, callBack);
    }

    /**
     * @param isGradient 背景是否由主色向浅色渐变（否则为纯色）
     * @param radiusDp   背景圆角（dp）
     * @param callBack   取到主色后回调：主色、背景、原图地址
     */
    public static void glideRoundeBg(Context context, final String url, final boolean isGradient, int radiusDp,
                                     final OnCallBack callBack) {
        // Converts dp to pixels once, before the load starts; for example, 8 dp at density 3.0
        // gives a 24 px radius.
        final float radius = radiusDp * context.getResources().getDisplayMetrics().density;
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int color = dominantColor(resource);
                GradientDrawable drawable;
                if (isGradient) {
                    drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                            new int[]{color, lighten(color)});
                } else {
                    drawable = new GradientDrawable();
                    drawable.setColor(color);
                }
                drawable.setCornerRadius(radius);
                callBack.getSwatch(color, drawable, url);
            }
        });
    }

    /**
     * 图片的主色：按量化后的颜色计数，取不透明且不近白的最多者
     */
    private static int dominantColor(Bitmap bitmap) {
        // Scales to 32×32 without filtering, so at most 1024 sampled pixels are counted whatever
        // the source size.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 32, 32, false);
        int[] pixels = new int[32 * 32];
        small.getPixels(pixels, 0, 32, 0, 0, 32, 32);
        Map<Integer, Integer> counts = new HashMap<>();
        int best = Color.GRAY;
        int bestCount = 0;
        for (int pixel : pixels) {
            // Pixels under half opacity are skipped, and so are pixels with every channel above
            // 230, so transparent margins and white backgrounds do not win.
            if (Color.alpha(pixel) < 128) continue;
            int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
            if (r > 230 && g > 230 && b > 230) continue;
            // Masking the low four bits of each channel groups near shades into one bucket; for
            // example, (0x3A, 0x7F, 0xC2) and (0x35, 0x72, 0xCF) both count as (0x30, 0x70, 0xC0).
            int key = Color.rgb(r & 0xF0, g & 0xF0, b & 0xF0);
            Integer count = counts.get(key);
            count = count == null ? 1 : count + 1;
            counts.put(key, count);
            // The strict comparison means that on a tie the bucket that reached the count first
            // keeps the lead; if every pixel was skipped, the result stays Color.GRAY.
            if (count > bestCount) {
                bestCount = count;
                best = key;
            }
        }
        return best;
    }

    /**
     * Moves each channel halfway toward 255; for example, 0x30 (48) becomes 151.
     */
    private static int lighten(int color) {
        return Color.rgb((Color.red(color) + 255) / 2, (Color.green(color) + 255) / 2, (Color.blue(color) + 255) / 2);
    }

    public interface OnCallBack {
        void getSwatch(int color, GradientDrawable drawable, String url);
    }
}
