/*
 * Summarizes the reviews: the total count as an int and the rank_avg average as a float. Absent
 * keys leave both at 0.
 */
package com.selbenia.dedian.newall.network.entity.response.comment;

import com.google.gson.annotations.SerializedName;

public class CommentTitle {
    @SerializedName("total")
    private int commentNum;
    @SerializedName("rank_avg")
    private float commentAvgScore;

    public float getCommentAvgScore() {
        return commentAvgScore;
    }

    public int getCommentNum() {
        return commentNum;
    }
}
