/*
 * Holds share title, intro and image, an invitation code, a register link, and a user name and
 * head image.
 */
package com.selbenia.dedian.http.Bean;

public class Invitation extends Result  {
    public String share_title;
    public String share_intro;
    public String share_image;
    public String invitation_code;
    public String share_register_url;
    public String user_name;
    public String headimg_url;
}
