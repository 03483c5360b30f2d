// Small replacement for Banner 1.4 (com.youth.banner; not served by any registry): only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position 是图片在 setImages 列表里的下标 */
    void OnBannerClick(int position);
}
