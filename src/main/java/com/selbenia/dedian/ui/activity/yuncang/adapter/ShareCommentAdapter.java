/*
 * Backs an ExpandableListView of article comments, where each group is a top-level comment and its
 * children are the replies in that comment's rec_list. Group and child rows reuse their views
 * through holders kept in the view tag, then fill in avatar, name, time and text. Both row kinds
 * toggle likes the same way. A click sends the like or unlike request through CatkingClient, flips
 * is_like and the count in the item at once, then calls notifyDataSetChanged to redraw. The
 * comment and reply buttons hand their TextView and positions to the InputListener, which must be
 * set with setInputListener before either button is tapped.
 */
package com.selbenia.dedian.ui.activity.yuncang.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShareArticleBean;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.util.List;

public class ShareCommentAdapter extends BaseExpandableListAdapter {

    /**
     * Held as given; each comment's rec_list must be non-null, since counts and child lookups read
     * it directly.
     */
    private List<ShareArticleBean.ShareComment> dataList;
    private Context context;
    /**
     * Called without a null check from both the comment and the reply buttons.
     */
    private InputListener listener;

    public ShareCommentAdapter(List<ShareArticleBean.ShareComment> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList.get(groupPosition).rec_list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).rec_list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id says nothing about a
        // row once the list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only together with the group
        // position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder = null;
        // A new row inflates the layout and caches its views in a holder on the tag; a recycled
        // row reads the holder back and skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_comment, parent, false);
            holder = new ViewHolderGroup();
            holder.iv_comment_head = (CircleImageView) convertView.findViewById(R.id.iv_comment_head);
            holder.tv_comment_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
            holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
            holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
            holder.iv_jiao = (ImageView) convertView.findViewById(R.id.iv_jiao);
            holder.rl_all = (RelativeLayout) convertView.findViewById(R.id.rl_all);
            convertView.setTag(holder);
        } else {
            holder = (ShareCommentAdapter.ViewHolderGroup) convertView.getTag();
        }

        final ShareArticleBean.ShareComment item = (ShareArticleBean.ShareComment) getGroup(groupPosition);


        ImageLoaderProxy.getInstance().loadImage(item.headimg, holder.iv_comment_head, R.drawable.default_head);
        holder.tv_comment_name.setText(item.user_name);
        holder.tv_comment_time.setText(TimeUtils.longToStrBar(item.add_time));
        holder.tv_comment_content.setText(item.content);

        // Only "0" and "1" change the icon; any other value leaves the icon as the view last had
        // it.
        if ("0".equals(item.is_like)) {
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_not_like, 0, 0, 0);
        } else if ("1".equals(item.is_like)) {
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_like, 0, 0, 0);
        }
        holder.tv_like.setText("点赞(" + item.liked + ")");

        // Reattached on every bind so the listener closes over the current item, not the one the
        // recycled view showed before.
        holder.tv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent and the local state changed at once, without waiting for the
                // response; liked must be an integer string, or parseInt throws, e.g. "4" becomes
                // "5" on like and "4" again on unlike.
                if ("0".equals(item.is_like)) {
                    comment_liked(item.comment_id);
                    item.is_like = "1";
                    item.liked = String.valueOf(Integer.parseInt(item.liked) + 1);
                } else if ("1".equals(item.is_like)) {
                    comment_unliked(item.comment_id);
                    item.is_like = "0";
                    item.liked = String.valueOf(Integer.parseInt(item.liked) - 1);
                }
                // Redraws every row so the new icon and count appear.
                notifyDataSetChanged();
            }
        });

        // A final copy of holder so the anonymous listener can reach the reply view it hands to
        // the listener.
        final ViewHolderGroup groupHolder = holder;
        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.comment(groupHolder.tv_reply, groupPosition);
            }
        });

        // The image shows only for an expanded comment that has replies, so a comment without
        // replies never shows it, even when expanded.
        if (isExpanded && item.rec_list.size() > 0) {
            holder.iv_jiao.setVisibility(View.VISIBLE);
        } else {
            holder.iv_jiao.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderItem holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_comment_child, parent, false);
            holder = new ViewHolderItem();
            holder.iv_comment_head = (CircleImageView) convertView.findViewById(R.id.iv_comment_head);
            holder.tv_comment_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
            holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
            holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
            convertView.setTag(holder);
        } else {
            holder = (ShareCommentAdapter.ViewHolderItem) convertView.getTag();
        }

        // Replies use the same like toggle as comments, but their reply button reports both
        // positions.
        final ShareArticleBean.ShareComment.ShareRec item = (ShareArticleBean.ShareComment.ShareRec) getChild(groupPosition, childPosition);
        ImageLoaderProxy.getInstance().loadImage(item.headimg, holder.iv_comment_head, R.drawable.default_head);
        holder.tv_comment_name.setText(item.user_name);
        holder.tv_comment_time.setText(TimeUtils.longToStrBar(item.add_time));
        // user text is escaped before being rendered as HTML
        String s = "回复 <b>" + TextUtils.htmlEncode(String.valueOf(item.rec_user_name)) + "</b> ：" + TextUtils.htmlEncode(item.content).replace("\n", "<br>");
        // The newline-to-br replace runs after escaping so the inserted tags stay markup, and it
        // is needed because Html.fromHtml treats raw newlines as spaces; e.g. content "a<b>" then
        // a newline then "c" becomes a&lt;b&gt;<br>c, and a null rec_user_name shows as null.
        holder.tv_comment_content.setText(Html.fromHtml(s));

        if ("0".equals(item.is_like)) {
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_not_like, 0, 0, 0);
        } else if ("1".equals(item.is_like)) {
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_like, 0, 0, 0);
        }
        holder.tv_like.setText("点赞(" + item.liked + ")");

        holder.tv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("0".equals(item.is_like)) {
                    comment_liked(item.comment_id);
                    item.is_like = "1";
                    item.liked = String.valueOf(Integer.parseInt(item.liked) + 1);
                } else if ("1".equals(item.is_like)) {
                    comment_unliked(item.comment_id);
                    item.is_like = "0";
                    item.liked = String.valueOf(Integer.parseInt(item.liked) - 1);
                }
                notifyDataSetChanged();
            }
        });

        final ViewHolderItem itemHolder = holder;
        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The group position is passed as parentPosition, together with the child
                // position.
                listener.reply(itemHolder.tv_reply, groupPosition, childPosition);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list report clicks on reply rows.
        return true;
    }

    public interface InputListener {
        void comment(TextView view, int groupPosition);
        void reply(TextView view, int parentPosition, int childPosition);
    }

    public void setInputListener(InputListener listener) {
        this.listener = listener;
    }

    // 点赞
    private void comment_liked(String comment_id) {
        // The request carries the user key from UserUtils and the comment id; success only shows a
        // toast and failure does nothing, so the count already changed in the click handler stays
        // as set.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().comment_liked(UserUtils.getUserKey(context), comment_id), new CatkingClient.requestListener() {
            @Override
            public void success(Response r) {
                ToastUtils.show(context, "点赞成功");
            }

            @Override
            public void fail(Response r) {

            }
        });
    }

    // 取消点赞
    private void comment_unliked(String comment_id) {
        // Same as comment_liked, but removes the like and shows a different toast.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().comment_unliked(UserUtils.getUserKey(context), comment_id), new CatkingClient.requestListener() {
            @Override
            public void success(Response r) {
                ToastUtils.show(context, "已取消");
            }

            @Override
            public void fail(Response r) {

            }
        });
    }

    /**
     * Caches the group row's views; one instance lives in the tag of each inflated comment row.
     */
    private static class ViewHolderGroup {
        private CircleImageView iv_comment_head;
        private TextView tv_comment_name;
        private TextView tv_comment_time;
        private TextView tv_comment_content;
        private TextView tv_like;
        private TextView tv_reply;
        private ImageView iv_jiao;
        private RelativeLayout rl_all;
    }

    /**
     * The same for reply rows, which have no pointer image.
     */
    private static class ViewHolderItem {
        private CircleImageView iv_comment_head;
        private TextView tv_comment_name;
        private TextView tv_comment_time;
        private TextView tv_comment_content;
        private TextView tv_like;
        private TextView tv_reply;
    }

}
