/*
 * Holds one comment's text, author, ids and add_time, a comment_rank defaulting to 0, and a
 * picture list that starts empty.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class GoodsComment extends Result {
    public String goods_id;
    public String content;
    public String user_name;
    public String comment_id;  // 商品评论id
    public long add_time = 0;
    public int comment_rank = 0;
    public ArrayList<GoodsCommentPic> shaidan_img = new ArrayList<>();

}
