/*
 * Holds two String fields, code_url and bg_url, with no logic.
 */
package com.selbenia.dedian.ui.bean;

public class ImageBean {

    public String code_url;
    public String bg_url;
}
