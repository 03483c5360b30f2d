/*
 * Holds the text of one search-history entry; setContent returns this so calls can be chained.
 */
package com.selbenia.dedian.ui.bean;

/**
 * 搜索历史的一条
 */
public class SearchData {

    private String content;

    public String getContent() {
        return content;
    }

    public SearchData setContent(String content) {
        this.content = content;
        return this;
    }
}
