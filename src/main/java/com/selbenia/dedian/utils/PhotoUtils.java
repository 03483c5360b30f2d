/*
 * Reads the EXIF orientation tag of an image file and turns it into a rotation angle in degrees,
 * for callers that need to turn the bitmap upright.
 */
package com.selbenia.dedian.utils;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片相关工具
 */
public class PhotoUtils {

    /**
     * 读取图片 EXIF 中的旋转角度，读不到时为 0
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to an angle; normal, mirrored and transposed
            // orientations fall through and keep 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            // A file that cannot be read is logged and reported as 0.
            e.printStackTrace();
        }
        return degree;
    }
}
