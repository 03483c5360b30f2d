/*
 * Holds one comment filter option from JSON, with an id, a name and a count. It also has a
 * client-side isSelect flag that starts false and is changed through setSelect. CommentType holds
 * the list of these.
 */
package com.selbenia.dedian.newall.network.entity.response.comment;

import com.google.gson.annotations.SerializedName;

public class CommentCondition {
    @SerializedName("type_id")
    private String commentTypeId;
    @SerializedName("name")
    private String commentTypeName;
    @SerializedName("num")
    private int commentTypeNum;
    /**
     * The JSON fields have no setters, so isSelect is the only state a caller can change.
     */
    private boolean isSelect = false;

    public String getCommentTypeId() {
        return commentTypeId;
    }

    public int getCommentTypeNum() {
        return commentTypeNum;
    }

    public String getCommentTypeName() {
        return commentTypeName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
