/*
 * Binds each Comment in the list to one row by passing it to the CommentItemView found under
 * R.id.comment_item in that row, which then fills in all of its own fields.
 */
package com.selbenia.dedian.newall.feature.details.comment;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.network.entity.response.comment.Comment;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

    public CommentAdapter(int layoutResId, @Nullable List<Comment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        CommentItemView commentItems = helper.getView(R.id.comment_item);
        commentItems.addData(item);
    }
}
