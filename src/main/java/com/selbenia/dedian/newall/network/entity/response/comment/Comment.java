/*
 * Holds one user review read from JSON: the reviewer's name and image, the add time, the content
 * text and a list of CommentImg entries from shaidan_img. CommentInfo and CommentGroupInfo each
 * hold lists of these.
 */
package com.selbenia.dedian.newall.network.entity.response.comment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Comment {
    @SerializedName("comment_id")
    private String commentId;
    @SerializedName("user_image")
    private String headUrl;
    @SerializedName("user_name")
    private String commentName;
    /**
     * add_time is kept as an unparsed String, so any date formatting happens in the caller.
     */
    @SerializedName("add_time")
    private String commentDate;
    @SerializedName("content")
    private String commentContent;
    @SerializedName("shaidan_img")
    private ArrayList<CommentImg> imgList;

    public String getCommentId() {
        return commentId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getCommentName() {
        return commentName;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public ArrayList<CommentImg> getImgList() {
        return imgList;
    }
}
