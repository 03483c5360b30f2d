/*
 * Describes one shared article with its author, body, price, string flags and counters, plus
 * comments. Each comment holds its own replies. ShareComment and ShareRec repeat the author,
 * content and like fields at each level.
 */
package com.selbenia.dedian.ui.activity.yuncang.bean;

import java.util.List;

/**
 * 分享文章；标志位都是 "0"/"1" 字符串
 */
public class ShareArticleBean {
    public String article_id;
    public String user_id;
    public String user_name;
    public String headimg;
    public String title;
    /**
     * HTML 正文
     */
    public String content;
    public String file_url;
    /**
     * Kept as a string, like the flag and counter fields.
     */
    public String price;
    public String is_buy;
    public String is_fee;
    public String is_copy;
    public String is_image;
    public String is_like;
    public String liked;
    public String commented;
    /**
     * 秒级时间戳
     */
    public long add_time;
    public List<ShareComment> comment_list;

    /**
     * 评论
     */
    public static class ShareComment {
        public String comment_id;
        public String user_id;
        public String user_name;
        public String headimg;
        public String content;
        public String is_like;
        public String liked;
        public long add_time;
        /**
         * Replies go only one level deep, because ShareRec has no list of its own.
         */
        public List<ShareRec> rec_list;

        /**
         * 评论下的回复
         */
        public static class ShareRec {
            public String comment_id;
            public String user_id;
            public String user_name;
            public String rec_user_name;
            public String headimg;
            public String content;
            public String is_like;
            public String liked;
            public long add_time;
        }
    }
}
