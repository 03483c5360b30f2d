/*
 * Wrapper whose only field is the article under news_info.
 */
package com.selbenia.dedian.ui.activity.yuncang.bean;

/**
 * 文章详情（App_news/article_info）
 */
public class ShareArticle {
    public ShareArticleBean news_info;
}
