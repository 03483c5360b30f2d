/*
 * Wraps the comment_cat list of CommentCondition options. The getter returns the list itself, so
 * changes made through it affect this object.
 */
package com.selbenia.dedian.newall.network.entity.response.comment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentType {
    @SerializedName("comment_cat")
    private ArrayList<CommentCondition> commentTypeItems;

    public ArrayList<CommentCondition> getCommentTypeItems() {
        return commentTypeItems;
    }
}
