/*
 * Holds one ad entry's image links, redirect type and value, and id on top of Result.
 */
package com.selbenia.dedian.http.Bean;

public class Ad extends Result{
    public String ad_image_url;
    public String img_url;
    public String redirect_type;
    public String redirect_value;
    public String id;
}
