/*
 * Holds a single img_url string on top of Result.
 */
package com.selbenia.dedian.http.Bean;

public class HomePicture extends Result {

    public String img_url;

}
