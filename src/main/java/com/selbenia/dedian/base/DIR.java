/*
 * Fixed folder paths under external storage, each ending in a slash so that file names can be
 * appended directly.
 */
package com.selbenia.dedian.base;

import android.os.Environment;

/**
 * 应用文件目录管理类
 */
public class DIR {

    // 应用私有目录
    private static final String privatedir =  Environment.getExternalStorageDirectory().getPath() +"/Android/data/com.selbenia.dedian/";

    // 数据库文件
    public static final String DB = privatedir+ "database/";

    /**
     * Public subfolder like DB, while TEMP and CACHE stay private and are exposed only through
     * their subfolders.
     */
    public static final String CODE = privatedir+ "code/";

    // 临时文件
    private static final String TEMP = privatedir+ "temp/";

    // APK的临时下载文件
    public static final String TEMP_APK = TEMP + "apk/";

    // 拍照图片的临时存放
    public static final String TEMP_CAMERA = TEMP + "camera/";

    // 缓存
    private static final String CACHE = privatedir + "cache/";

    // glide的缓存目录
    public static final String CACHE_GLIDE = CACHE + "glide/";


}
