/*
 * Nested holder whose only payload is article_url inside news_info.
 */
package com.selbenia.dedian.ui.activity.yuncang.bean;

/**
 * 文章分享链接（App_news/share_article）
 */
public class ShareUrlBean {
    public NewsInfo news_info;

    public static class NewsInfo {
        public String article_url;
    }
}
