/*
 * Holds one skin entry: three String fields plus the int is_default.
 */
package com.selbenia.dedian.ui.bean;

public class ShopSkinBean {

    public String img;
    public String type;
    public String color;
    public int is_default;
}
