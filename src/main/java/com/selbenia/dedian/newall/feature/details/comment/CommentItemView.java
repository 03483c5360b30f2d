/*
 * Displays one comment as a self-contained row: avatar, name, formatted date, text and up to four
 * pictures. Every constructor leads to the three-argument one, which inflates the row layout,
 * binds the child views and gathers the four picture views into an array. CommentAdapter calls
 * addData once per row to fill in the fields, and setImages then shows or hides the picture slots.
 */
package com.selbenia.dedian.newall.feature.details.comment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.base.utils.TextDealUtils;
import com.selbenia.dedian.newall.base.widgets.SquareImageView;
import com.selbenia.dedian.newall.network.entity.response.comment.Comment;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.util.ArrayList;

public class CommentItemView extends LinearLayout {

    @BindView(R.id.iv_comment_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_comment_name)
    TextView tvName;
    @BindView(R.id.tv_comment_date)
    TextView tvDate;
    @BindView(R.id.tv_comment_content)
    TextView tvContent;
    @BindView(R.id.layout_comment_image)
    View layoutImg;
    @BindView(R.id.iv_comment_img_first)
    SquareImageView ivFirst;
    @BindView(R.id.iv_comment_img_second)
    SquareImageView ivSecond;
    @BindView(R.id.iv_comment_img_third)
    SquareImageView ivThird;
    @BindView(R.id.iv_comment_img_fourth)
    SquareImageView ivFourth;

    /**
     * Holds the picture slots in display order. Its length of four caps how many pictures a
     * comment can show.
     */
    private SquareImageView[] imageViews = new SquareImageView[4];
    private Context mContext;

    public CommentItemView(Context context) {
        this(context, null);
    }

    public CommentItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this as the root attaches the layout's views as children. Binding must
        // come after this step so the lookups find them.
        LayoutInflater.from(context).inflate(R.layout.layout_item_comment, this);
        ButterKnife.bind(this, this);
        imageViews[0] = ivFirst;
        imageViews[1] = ivSecond;
        imageViews[2] = ivThird;
        imageViews[3] = ivFourth;
    }

    public void addData(Comment commentInfo) {
        ImageLoaderProxy.getInstance().loadCircleImage(commentInfo.getHeadUrl(),
                ivHead, R.drawable.head);
        tvName.setText(commentInfo.getCommentName());
        // The date must be a string of digits; Long.parseLong throws NumberFormatException on null
        // or on any other text. The parsed number is then formatted as year-month-day.
        tvDate.setText(TextDealUtils.dateToStr(Long.parseLong(commentInfo.getCommentDate()),
                "yyyy-MM-dd"));
        tvContent.setText(commentInfo.getCommentContent());
        ArrayList<String> imageUrls = new ArrayList<>();
        // The picture URLs are copied in the order the comment lists them.
        for (int i = 0; i < commentInfo.getImgList().size(); i++) {
            imageUrls.add(i, commentInfo.getImgList().get(i).getImageUrl());
        }
        setImages(imageUrls);
    }

    private void setImages(ArrayList<String> imgUrls) {
        // The whole picture area is hidden when the comment has no pictures.
        layoutImg.setVisibility(imgUrls.size() > 0 ? VISIBLE : GONE);
        // When the loops finish, the first min(count, 4) slots are visible and loaded and the rest
        // are INVISIBLE, so they keep their space. With two URLs, slots 0 and 1 show pictures and
        // slots 2 and 3 stay blank. URLs beyond the fourth are never shown.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setVisibility(INVISIBLE);
            for (int j = 0; j < imgUrls.size() && j < 4; j++) {
                imageViews[j].setVisibility(VISIBLE);
                String url = imgUrls.get(j);
                ImageLoaderProxy.getInstance().loadImage(url, imageViews[j]);
            }
        }
    }
}
