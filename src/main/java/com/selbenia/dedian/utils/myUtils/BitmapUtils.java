/*
 * Shrinks a photo into a small JPEG in the app cache on a worker thread and hands the result back
 * on the main thread. It can also save a bitmap into the shared Pictures folder and register it
 * with the media store. compress works in two stages: power-of-two subsampling chosen from the
 * long side, then lowering the JPEG quality step by step while the bytes exceed the size cap.
 */
package com.selbenia.dedian.utils.myUtils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与保存
 */
public class BitmapUtils {
    /** 压缩后的长边上限（像素） */
    private static final int MAX_SIDE = 1280;
    /** 压缩后的文件大小上限（字节） */
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * 在后台把 path 的图片按尺寸和质量压缩成缓存目录下的 jpg，完成后在主线程回调；
     * 压缩失败时回调原文件
     */
    public static void getCompressionFile(final Context context, final String path,
                                          final OnCompressionListener listener) {
        // Bound to the main looper, so the callback can touch views no matter which thread called
        // this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each call starts its own thread; there is no queue and no cancellation.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File result;
                try {
                    result = compress(context, path);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure the listener gets the untouched original file, so callers always
                    // receive a file but must not assume it was compressed or lives in the cache.
                    result = new File(path);
                }
                final File file = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.getFile(file);
                    }
                });
            }
        }).start();
    }

    /**
     * 把图片保存到系统相册目录并通知媒体库
     */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Inserting a row with the file path and broadcasting a scan request both make the new
            // file visible to gallery apps.
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any failure ends in the failure toast; because both branches show toasts, the method
            // has to run on a thread with a looper.
            e.printStackTrace();
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    private static File compress(Context context, String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubling goes on while the next halving would still leave the long side at 1280 or more.
        // For example, at 5000 px: 5000 / 2 = 2500 meets the test, so the sample becomes 2; 5000 /
        // 4 = 1250 does not, so the loop stops and the image decodes at about 2500 px.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable or non-image file throws here, which makes getCompressionFile fall back to
        // the original file.
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps down by 10 from 90 while the JPEG is over 200 KB and stops at 20, so the
        // result can still exceed the cap. reset empties the buffer before each retry.
        while (baos.size() > MAX_BYTES && quality > 20) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();

        // Prefers the external cache and falls back to the internal cache when external storage is
        // unavailable; this class never deletes these files.
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            baos.writeTo(out);
        } finally {
            out.close();
        }
        return file;
    }

    public interface OnCompressionListener {
        void getFile(File file);
    }
}
