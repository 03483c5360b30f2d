/*
 * Plain holder for one picked media item; nothing here fills or checks its fields.
 */
package com.selbenia.dedian.ui.activity.yuncang.bean;

import java.io.File;

/**
 * 选中待上传的图片/视频：path 本地路径，file 本地文件，address 上传后的地址，videoPath 视频首帧图片数据
 */
public class YunDataBean {
    public String path;
    public File file;
    public String address;
    public byte[] videoPath;
}
