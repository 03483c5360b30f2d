// Small replacement for Banner 1.4 (com.youth.banner; not served by any registry): only the members this app calls.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页动画，交给 Banner.setBannerAnimation。
 */
public class Transformer {
    /**
     * Only Default here; the library also offers Accordion, CubeIn and more.
     */
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /** 普通左右平移：把页面复原到标准状态，完全移出屏幕的页面透明 */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        }
    }
}
