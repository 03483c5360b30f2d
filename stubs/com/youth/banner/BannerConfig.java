// Small replacement for Banner 1.4 (com.youth.banner; not served by any registry): only the members this app calls.
package com.youth.banner;

/**
 * Banner 的样式与指示器位置常量（取值与原库相同）。
 */
public class BannerConfig {
    /** setBannerStyle：圆点指示器 / 数字指示器（"1/5"） */
    public static final int CIRCLE_INDICATOR = 1;
    /**
     * The library's title styles are absent here.
     */
    public static final int NUM_INDICATOR = 2;
    /** setIndicatorGravity：圆点指示器靠左 / 居中 / 靠右 */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
    /** 默认轮播间隔（毫秒） */
    public static final int TIME = 2000;
}
