/*
 * Shows one shared article fetched by id: its author, its media (either a single video thumbnail
 * or an image banner), its text, like and comment counts, and up to three comment threads. From
 * here the user can like, repost, reply inline, open the full comment list or share to a social
 * platform. onResume calls article_info, whose success stores the result in shareArticleBean and
 * calls setData to fill every view and build the comment adapter. Requests that change server
 * content (comment, repost) refetch through article_info afterwards. Click handlers read
 * shareArticleBean, which stays null until the first fetch succeeds. Like and comment counts are
 * also copied into oldShareArticleBean, a sticky EventBus object, when one was received.
 */
package com.selbenia.dedian.ui.activity.yuncang.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.CatkingUtils;
import com.selbenia.dedian.newall.base.utils.StatusBarUtils;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.base.widgets.SquareBanner;
import com.selbenia.dedian.newall.base.widgets.SquareImageView;
import com.selbenia.dedian.newall.feature.details.share.ShareDialogFragment;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.GoodsShare;
import com.selbenia.dedian.ui.GlideImageLoader;
import com.selbenia.dedian.ui.activity.goods.VgBigPicActivity;
import com.selbenia.dedian.ui.activity.yuncang.adapter.ShareCommentAdapter;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShareArticle;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShareArticleBean;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShareUrlBean;
import com.selbenia.dedian.ui.activity.yuncang.dialog.SoftKeyBoardListener;
import com.selbenia.dedian.ui.activity.yuncang.util.FreeImageView;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the share dialog's listener so the platform the user picks comes back through
 * onShareClick.
 */
public class ShareDetailActivity extends BaseActivity implements ShareDialogFragment.OnClickShareListener {
    @BindView(R.id.list_view)
    ExpandableListView list_view;
    @BindView(R.id.square_banner)
    SquareBanner square_banner;
    @BindView(R.id.civ_head)
    CircleImageView civ_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.iv_edit)
    FreeImageView iv_edit;
    @BindView(R.id.sq_image_view)
    SquareImageView sq_image_view;
    @BindView(R.id.iv_tag)
    ImageView iv_tag;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_like)
    TextView tv_like;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.scrollView)
    ScrollView scrollView;


    /**
     * Taken from the launching intent and sent with every request on this screen.
     */
    private String article_id;
    /**
     * Replaced on each successful article_info call and mutated in place by the like toggle.
     */
    private ShareArticleBean shareArticleBean;
    /**
     * Sticky event object kept by reference; it only receives copied like and comment values,
     * never drives the UI.
     */
    private ShareArticleBean oldShareArticleBean;
    /**
     * Intent value choosing the media view: "2" for the single image view, "0" or "1" for the
     * banner.
     */
    private String is_image;
    /**
     * Set only in setData when the article's user_id is "0" and a video path is found in its HTML
     * content.
     */
    private String videoPath;

    @Override
    protected int setContentView() {
        return R.layout.activity_share_detail;
    }

    @Override
    protected void initView() {
        StatusBarUtils.whiteStatusBar(this);
        // Paired with unregister in onDestroy; registering here also delivers any sticky
        // ShareArticleBean at once.
        EventBus.getDefault().register(this);
        setTopStatusHeight();

        article_id = getIntent().getStringExtra("article_id");
        is_image = getIntent().getStringExtra("is_image");
        // Any other value, including a missing extra, leaves both media views at their layout
        // visibility.
        if ("2".equals(is_image)) {
            sq_image_view.setVisibility(View.VISIBLE);
        } else if ("0".equals(is_image) || "1".equals(is_image)) {
            square_banner.setVisibility(View.VISIBLE);
        }


        setBoardListener();

    }

    /**
     * Looks up the platform dimension named status_bar_height and sizes the v_status spacer to it,
     * so the content starts below the status bar that whiteStatusBar styles.
     */
    private void setTopStatusHeight() {
        int id=context.getResources().getIdentifier("status_bar_height","dimen","android");
        RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height=getResources().getDimensionPixelSize(id);
        findViewById(R.id.v_status).setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {


        // Gives focus to the media view at the top of the scroll content, so the first focused
        // view on screen is the top media rather than anything further down.
        if ("2".equals(is_image)) {
            sq_image_view.setFocusable(true);
            sq_image_view.setFocusableInTouchMode(true);
            sq_image_view.requestFocus();
        } else if ("0".equals(is_image) || "1".equals(is_image)) {
            square_banner.setFocusable(true);
            square_banner.setFocusableInTouchMode(true);
            square_banner.requestFocus();
        }

    }

    @Override
    protected void onResume() {
        // Fetches on every resume, not just the first, so returning from the add-comment or
        // comment-list screens shows current comments and counts.
        super.onResume();
        article_info();
    }

    /**
     * Every branch except share and back reads shareArticleBean, so these taps depend on a
     * completed article_info fetch.
     */
    @OnClick({R.id.iv_tag, R.id.iv_edit, R.id.tv_like, R.id.tv_comment, R.id.sq_image_view, R.id.iv_share, R.id.iv_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_tag:
                // Reposting is offered only while is_copy is "0"; a successful repost refetches,
                // and setData then draws the reposted tag.
                if ("0".equals(shareArticleBean.is_copy)) {
                    article_copy();
                }
                break;
            case R.id.iv_edit:

                // A release that ends a drag of the floating edit button is ignored instead of
                // being treated as a tap.
                if (iv_edit.isDrag()) {
                    return;
                }
                startActivity(new Intent(this, ShareAddCommentActivity.class).putExtra("article_id", article_id).putExtra("user_id", shareArticleBean.user_id));

                break;
            case R.id.tv_like:

                // The flag and count change locally right away, whatever the request returns; for
                // example liked "5" with is_like "0" becomes "6" with is_like "1".
                if ("0".equals(shareArticleBean.is_like)) {
                    liked();
                    shareArticleBean.is_like = "1";
                    shareArticleBean.liked = String.valueOf(Integer.parseInt(shareArticleBean.liked) + 1);
                    tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_like, 0, 0, 0);
                } else if ("1".equals(shareArticleBean.is_like)) {
                    unliked();
                    shareArticleBean.is_like = "0";
                    shareArticleBean.liked = String.valueOf(Integer.parseInt(shareArticleBean.liked) - 1);
                    tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_not_like, 0, 0, 0);
                }
                // Copies the new state into the sticky object so anything else holding that same
                // object sees the toggle.
                if (oldShareArticleBean != null) {
                    oldShareArticleBean.is_like = shareArticleBean.is_like;
                    oldShareArticleBean.liked = shareArticleBean.liked;
                }
                tv_like.setText("点赞(" + shareArticleBean.liked + ")");
                break;
            case R.id.tv_comment:

                // With an empty comment list a toast is shown and the list screen is not opened.
                if (shareArticleBean.comment_list.size() <= 0) {
                    ToastUtils.show(this, "暂无评论");
                    return;
                }
                startActivity(new Intent(this, ShareDetailListActivity.class).putExtra("article_id", article_id));

                break;
            case R.id.sq_image_view:

                // For user_id "0" the video URL is the one parsed from the HTML content; otherwise
                // file_url is appended to the fixed host prefix.
                if ("0".equals(shareArticleBean.user_id)) {
                    startActivity(new Intent(this, SharePlayVideoActivity.class).putExtra("url", videoPath));
                } else {
                    startActivity(new Intent(this, SharePlayVideoActivity.class).putExtra("url", "http://shop.example/" + shareArticleBean.file_url));
                }
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.iv_back:
                finishActivity();
                break;
        }
    }

    private void share() {
        // Flag 1 goes into the dialog's arguments; the dialog calls back onShareClick with the
        // chosen platform index.
        int flag = 1;
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        shareDialogFragment.setArguments(bundle);
        shareDialogFragment.setShareListener(this);
        shareDialogFragment.show(this);
    }

    @Override
    public void onShareClick(int share_type) {
        share_article(share_type);
    }

    /**
     * The returned URL serves as both the link and the thumbnail, and the brief is the displayed
     * text, already stripped of HTML for user_id "0". Indexes 0 to 4 map to the five platforms;
     * any other index shares nothing.
     */
    private void share(int share_type, String url) {

        GoodsShare share = new GoodsShare();
        share.setGoodsName(shareArticleBean.title);
        share.setGoodsBrief(tv_content.getText().toString());
        share.setGoodsUrl(url);
        share.setGoodsThumb(url);

        switch (share_type) {
            case 0:
                CatkingUtils.share(context, Wechat.NAME, share);
                break;
            case 1:
                CatkingUtils.share(context, WechatMoments.NAME, share);
                break;
            case 2:
                CatkingUtils.share(context, QQ.NAME, share);
                break;
            case 3:
                CatkingUtils.share(context, QZone.NAME, share);
                break;
            case 4:
                CatkingUtils.share(context, SinaWeibo.NAME, share);
                break;
        }
    }


    /**
     * Runs after every successful fetch, so all views and the banner are rebuilt from the newest
     * bean each time.
     */
    private void setData() {
        if ("2".equals(is_image)) {
            loadImage("http://shop.example/" + shareArticleBean.file_url, sq_image_view);
        } else if ("0".equals(is_image) || "1".equals(is_image)) {
            // For users other than "0", file_url is a comma-separated list; "a.jpg,b.jpg" becomes
            // two prefixed URLs. An empty file_url splits to one empty entry and yields just the
            // bare prefix, which the banner click handler treats as no image.
            if (!"0".equals(shareArticleBean.user_id)) {
                String str = shareArticleBean.file_url;
                List<String> images = new ArrayList<>();
                String[] imagess = str.split(",");
                for (String image : imagess) {
                    images.add("http://shop.example/" + image);
                }
                initBanner(images);
            }
        }

        ImageLoaderProxy.getInstance().loadImage(shareArticleBean.headimg, civ_head, R.drawable.default_head);
        tv_name.setText(shareArticleBean.user_name);
        tv_time.setText(TimeUtils.getTimeDesc(shareArticleBean.add_time));
        tv_title.setText(shareArticleBean.title);

        // For user_id "0" the content is HTML: its text goes into tv_content, and a video path
        // found in it switches to the single image view even when is_image picked the banner.
        // Otherwise images parsed from the content feed the banner.
        if ("0".equals(shareArticleBean.user_id)) {
            String str = Utils.getTextFromHtml(shareArticleBean.content);
            tv_content.setText(str);
            videoPath = Utils.getVideoPath(shareArticleBean.content);
            if (!TextUtils.isEmpty(videoPath)) {
                sq_image_view.setVisibility(View.VISIBLE);
                square_banner.setVisibility(View.GONE);
                loadImage(videoPath, sq_image_view);
            } else {
                List<String> images1 = Utils.getImagePath(shareArticleBean.content);
                if (images1.size() > 0) {
                    initBanner(images1);
                }
            }
        } else {
            tv_content.setText(shareArticleBean.content);
        }

        tv_like.setText("点赞(" + shareArticleBean.liked + ")");
        // Only the liked state sets a drawable here; the unliked icon comes from the layout or
        // from an earlier tap.
        if ("1".equals(shareArticleBean.is_like)) {
            tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_like, 0, 0, 0);
        }

        tv_comment.setText("评论(" + shareArticleBean.commented + ")");
        // Keeps the sticky object's comment count equal to the fetched one after comments are
        // added elsewhere.
        if (oldShareArticleBean != null) {
            oldShareArticleBean.commented = shareArticleBean.commented;
        }

        // On the reader's own article the repost tag is hidden; otherwise is_copy "0" shows the
        // repost action and "1" the reposted mark.
        if (UserUtils.getUserId(this).equals(shareArticleBean.user_id)) {
            iv_tag.setVisibility(View.GONE);
        } else {
            if ("0".equals(shareArticleBean.is_copy)) {
                iv_tag.setBackgroundResource(R.drawable.icon_reprint_to_shop);
            } else if ("1".equals(shareArticleBean.is_copy)) {
                iv_tag.setBackgroundResource(R.drawable.icon_have_reprint);
            }
        }

        initShareAdapter();

    }


    /**
     * Sticky subscription, so a bean posted before this activity registered is still delivered
     * when it registers in initView.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(ShareArticleBean shareListManagerBean) {
        oldShareArticleBean = shareListManagerBean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows at most the first three comments, through a subList view of comment_list, and expands
     * every group so replies are visible without tapping.
     */
    private void initShareAdapter() {
        if (shareArticleBean.comment_list.size() > 0) {
            ShareCommentAdapter shareCardAdapter;
            if (shareArticleBean.comment_list.size() > 3) {
                shareCardAdapter = new ShareCommentAdapter(shareArticleBean.comment_list.subList(0, 3), this);
            } else {
                shareCardAdapter = new ShareCommentAdapter(shareArticleBean.comment_list, this);
            }
            list_view.setAdapter(shareCardAdapter);
            int groupCount = list_view.getCount();
            for (int i = 0; i < groupCount; i++) {
                list_view.expandGroup(i);
            }

            // The adapter shows a prefix of comment_list, so a callback's groupPosition (0 to 2)
            // indexes the same entry in the full list.
            shareCardAdapter.setInputListener(new ShareCommentAdapter.InputListener() {
                @Override
                public void comment(TextView tv, int groupPosition) {
                    // Replying to a top-level comment targets its author and its own comment_id.
                    showInputComment(tv, shareArticleBean.comment_list.get(groupPosition).user_id, shareArticleBean.comment_list.get(groupPosition).comment_id);
                }

                @Override
                public void reply(TextView tv, int groupPosition, int childPosition) {
                    // Replying to a child reply targets that reply's author but stays under the
                    // parent comment's comment_id.
                    showInputComment(tv, shareArticleBean.comment_list.get(groupPosition).rec_list.get(childPosition).user_id, shareArticleBean.comment_list.get(groupPosition).comment_id);
                }
            });
        }
    }


    /**
     * Configures an auto-playing banner that advances every 4000 ms; tapping a page opens the
     * full-size viewer at that position.
     */
    private void initBanner(final List<String> images) {
        square_banner.setBannerStyle(1);
        square_banner.setImageLoader(new GlideImageLoader());
        square_banner.setImages(images);
        square_banner.setBannerAnimation(Transformer.Default);
        square_banner.isAutoPlay(true);
        square_banner.setDelayTime(4000);
        square_banner.setIndicatorGravity(6);
        square_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A first entry equal to the bare host prefix means file_url was empty, so a toast
                // is shown instead of opening the viewer.
                if (images.size() > 0 && !"http://shop.example/".equals(images.get(0))) {
                    VgBigPicActivity.startBigPicActivity(context, new ArrayList<>(images), position);
                } else {
                    ToastUtils.show(ShareDetailActivity.this, "暂无图片");
                }
            }
        });
        square_banner.start();
    }

    /**
     * Shows the overlay view, records the reply row's screen Y and height before the dialog
     * appears, then opens a translucent full-screen dialog holding the input; tapping its ll_ll
     * area dismisses it.
     */
    private void showInputComment(TextView tv_reply, String user_id, String comment_id) {
        view.setVisibility(View.VISIBLE);
        final int rvInputY = getY(tv_reply);
        final int rvInputH = tv_reply.getHeight();

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.layout_edit_text);
        LinearLayout ll_ll = (LinearLayout) dialog.findViewById(R.id.ll_ll);
        ll_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final EditText edt_text = (EditText) dialog.findViewById(R.id.edt_text);
        edt_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action submits; other actions return false so default handling
                // goes on.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    hidKeyBoard(dialog, edt_text, user_id, comment_id);
                    return true;
                }
                return false;
            }
        });
        dialog.show();
        // After 300 ms the input has moved with the keyboard; scrolling by the gap lines the
        // bottom of the reply row up with the input. For example, a row at y 900 with height 60
        // and an input at y 700 scrolls by 260.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int inputHPosition = getY(edt_text);
                scrollView.smoothScrollBy(0, (rvInputY + rvInputH - inputHPosition));
                tv_reply.setFocusable(true);

            }
        }, 300);
    }

    /**
     * Uses screen coordinates so that a view in the activity and one in the dialog's window can be
     * compared directly.
     */
    private int getY(TextView view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }


    /**
     * Hides the overlay and keyboard, posts the text as entered, and dismisses the dialog at once
     * without waiting for the request to finish.
     */
    private void hidKeyBoard(Dialog dialog, EditText edit_input, String user_id, String comment_id) {
        view.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {

            edit_input.requestFocus();
            imm.hideSoftInputFromWindow(edit_input.getWindowToken(), 0);
        }

        article_comment(user_id, comment_id, edit_input.getText().toString());

        dialog.dismiss();
    }

    /**
     * When the keyboard closes by any route, including dismissing the dialog without sending, the
     * overlay is hidden too.
     */
    private void setBoardListener() {
        SoftKeyBoardListener.setListener(ShareDetailActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Always acts on sq_image_view and ignores the view argument; both callers pass sq_image_view,
     * so the result is the same either way.
     */
    private void loadImage(String imgUrl, ImageView view) {
        sq_image_view.setFocusable(true);
        sq_image_view.setFocusableInTouchMode(true);
        sq_image_view.requestFocus();
        ImageLoaderProxy.getInstance().loadWaterImage(imgUrl, sq_image_view);
    }


    /**
     * Shows the loading HUD, fetches the article, and on success takes news_info from the
     * ShareArticle payload before redrawing; the HUD is dismissed on both outcomes.
     */
    private void article_info() {
        loadingHud();
        CatkingClient.netRequest(CatkingClient.getsInstance()
                .getCatkingApi().article_info(UserUtils.getUserKey(this), article_id), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                ShareArticle shareArticle = (ShareArticle) response.getData();

                shareArticleBean = shareArticle.news_info;
                setData();

                hudDismiss();
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                hudDismiss();
            }
        });

    }

    /**
     * Success only shows a toast; the count and icon were already changed locally by the click
     * handler, so no refetch is made.
     */
    private void liked() {
        loadingHud();
        CatkingClient.netRequest(CatkingClient.getsInstance()
                .getCatkingApi().liked(UserUtils.getUserKey(this), article_id), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                ToastUtils.show(ShareDetailActivity.this, "点赞成功");

                hudDismiss();
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                hudDismiss();
            }
        });
    }

    /**
     * Mirrors liked(): a toast on success, with no refetch, because the click handler has already
     * reverted the local count.
     */
    private void unliked() {
        loadingHud();
        CatkingClient.netRequest(CatkingClient.getsInstance()
                .getCatkingApi().unliked(UserUtils.getUserKey(this), article_id), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                ToastUtils.show(ShareDetailActivity.this, "已取消");
                hudDismiss();
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                hudDismiss();
            }
        });
    }

    /**
     * user_id 被回复用户id
     * comment_id 评论id
     * comment_content 回复内容
     */
    private void article_comment(String user_id, String comment_id, String comment_content) {
        // Runs without the loading HUD; on success it refetches through article_info so the new
        // comment and the updated count appear.
        CatkingClient.netRequest(CatkingClient.getsInstance()
                .getCatkingApi().article_comment(UserUtils.getUserKey(this), article_id, user_id, comment_id, comment_content), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                ToastUtils.show(ShareDetailActivity.this, "添加评论成功");
                article_info();
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
            }
        });
    }

    /**
     * No HUD; a successful repost refetches, which sets is_copy from the server and redraws the
     * tag.
     */
    private void article_copy() {

        CatkingClient.netRequest(CatkingClient.getsInstance()
                .getCatkingApi().article_copy(UserUtils.getUserKey(this), article_id), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                ToastUtils.show(ShareDetailActivity.this, "转载成功");
                article_info();
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
            }
        });
    }

    /**
     * Asks the server for the article's share URL, found in news_info.article_url of the
     * ShareUrlBean payload, and only then hands it to the share builder with the platform index
     * kept from the dialog.
     */
    private void share_article(final int share_type) {

        CatkingClient.netRequest(CatkingClient.getsInstance()
                .getCatkingApi().share_article(UserUtils.getUserKey(this), article_id), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                ShareUrlBean shareUrlBean = (ShareUrlBean) response.getData();

                share(share_type, shareUrlBean.news_info.article_url);
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
            }
        });
    }
}
