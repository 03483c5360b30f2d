/*
 * Holds one article: ids, title, body, link data, author details and a click count starting at 0.
 */
package com.selbenia.dedian.http.Bean;

public class NewsList extends Result {


    public String article_id;
    public String is_open;
    public int cat_id;
    public String title;
    public String content;
    /**
     * A long, unlike most fields here, so the time is kept as a number rather than text.
     */
    public long   add_time;
    public String file_url;
    public String open_type;
    public String link;
    public String description;
    public String keywords;
    public String is_out;
    public String author;
    public String   author_email;
    public String   article_type;
    public String list_content;
    public int   click_count=0;
}
