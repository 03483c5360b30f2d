/*
 * Shows each comment filter as a chip whose text joins the filter's name and count, and whose
 * selected state follows the item's select flag.
 */
package com.selbenia.dedian.newall.feature.details.comment;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.network.entity.response.comment.CommentCondition;

import java.util.List;

public class CommentConditionAdapter extends BaseQuickAdapter<CommentCondition, BaseViewHolder> {

    /**
     * The constructor is package-private, so only classes in this package, such as
     * CommentFragment, can create this adapter.
     */
    CommentConditionAdapter(int layoutResId, @Nullable List<CommentCondition> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentCondition item) {
        // Name and count are joined by a single space, so a name "Good" with a count of 12 shows
        // as "Good 12".
        helper.setText(R.id.tv_comment_condition,
                String.format("%s %s", item.getCommentTypeName(), item.getCommentTypeNum()));

        // The fragment keeps only the clicked filter marked, so only one chip appears selected at
        // a time.
        helper.getView(R.id.tv_comment_condition).setSelected(item.isSelect());
    }
}
