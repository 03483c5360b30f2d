/*
 * Result wrapper holding one NewsList record under news_info.
 */
package com.selbenia.dedian.http.Bean;

public class NewsDetail extends Result {

    public NewsList news_info;
}
