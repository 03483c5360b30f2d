/*
 * Holds the review summary stored under comment_info in GoodsGroupInfo: a CommentTitle read from
 * the total key, plus the list of reviews. It matches CommentInfo, except that CommentInfo reads
 * its title from totals.
 */
package com.selbenia.dedian.newall.network.entity.response.comment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentGroupInfo {
    @SerializedName("total")
    private CommentTitle commentTitle;
    @SerializedName("comment_list")
    private ArrayList<Comment> commentList;

    public CommentTitle getCommentTitle() {
        return commentTitle;
    }

    public ArrayList<Comment> getCommentList() {
        return commentList;
    }
}
