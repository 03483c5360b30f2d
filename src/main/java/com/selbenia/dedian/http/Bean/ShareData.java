/*
 * Holds share image, title, intro, url and awaken Strings.
 */
package com.selbenia.dedian.http.Bean;

public class ShareData extends Result {

    public String share_image;
    public String share_title;
    public String share_intro;
    public String share_url;
    public String awaken;
}
