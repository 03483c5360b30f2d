/*
 * Holds a single chat_url string on top of Result.
 */
package com.selbenia.dedian.http.Bean;

public class KeFu extends Result {
    /**
     * 获取客服链接
     */
    public String chat_url;

}
