/*
 * Holds headimg, headimg_url and user_name strings on top of Result.
 */
package com.selbenia.dedian.http.Bean;

public class ImgHead extends Result {
    public String headimg;
    public String headimg_url;
    public String user_name;
}
