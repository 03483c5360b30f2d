/*
 * Pairs a CommentTitle summary with a list of Comment objects. The summary is read from the totals
 * key, unlike CommentGroupInfo, which uses total, so the two classes fit differently shaped
 * responses.
 */
package com.selbenia.dedian.newall.network.entity.response.comment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentInfo {
    @SerializedName("totals")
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
