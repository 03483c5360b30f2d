/*
 * Holds the thumb_url and image_url strings for one comment picture.
 */
package com.selbenia.dedian.http.Bean;

public class GoodsCommentPic extends Result {
    public String thumb_url ;
    public String image_url;
}
