/*
 * Shows the paged comments of one article, whose id comes from the "article_id" intent extra, in
 * an expandable list inside a scroll view with pull to refresh and load more. initData wires the
 * two gestures and the keyboard listener, then loads the first page. comment_list fills dataList
 * and rebuilds the adapter. Tapping comment or reply in the adapter opens an input dialog. A send
 * posts the text through article_comment, whose success triggers a refresh that reloads from page
 * 1. The bound view is shown while the dialog is open and hidden when the text is sent or the
 * keyboard closes.
 */
package com.selbenia.dedian.ui.activity.yuncang.share;

import android.app.Dialog;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.yuncang.adapter.ShareCommentAdapter;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShareArticleBean;
import com.selbenia.dedian.ui.activity.yuncang.dialog.NoScrollExpandListView;
import com.selbenia.dedian.ui.activity.yuncang.dialog.SoftKeyBoardListener;
import com.selbenia.dedian.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒货详情评论
 */
public class ShareDetailListActivity extends BaseActivity {
    /**
     * Page to ask for next; it goes back to 1 on refresh and advances only after a successful load
     * that reports more data.
     */
    private int cur_page = 1;
    /**
     * Stays null if the intent carries no such extra, and is sent as it is in both requests.
     */
    private String article_id;

    @Override
    protected int setContentView() {
        return R.layout.activity_share_detail_list;
    }

    @Override
    protected void initView() {
        setTitleText("评论");
        article_id = getIntent().getStringExtra("article_id");
    }

    @Override
    protected void initData() {
        refreshlayout.setRefreshFooter(new ClassicsFooter(this));
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next success clear dataList rather than append to it.
                cur_page = 1;
                comment_list();
            }
        });
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more reuses cur_page as it stands, because the previous success already
                // advanced it.
                comment_list();
            }
        });
        setBoardListener();
        // cur_page is still 1 here, so the first load fills an empty list.
        comment_list();
    }

    /**
     * tv_reply's screen Y and height are read before the dialog opens and used after a delay to
     * scroll the list. user_id and comment_id are only passed on to the request.
     */
    private void showInputComment(TextView tv_reply, String user_id, String comment_id) {
        final int rvInputY = getY(tv_reply);
        final int rvInputHeight = tv_reply.getHeight();  //获取回复控件的高度
        Dialog bottomDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        bottomDialog.setContentView(R.layout.layout_edit_text);
        LinearLayout ll_ll = (LinearLayout) bottomDialog.findViewById(R.id.ll_ll);
        // Tapping the outer layout closes the dialog without sending anything.
        ll_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        final EditText edt_text = (EditText) bottomDialog.findViewById(R.id.edt_text);
        final Dialog finalBottomDialog = bottomDialog;
        edt_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME send action submits and consumes the event; other actions return
                // false so the default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEND) {
                    hidKeyBoard(finalBottomDialog, edt_text, user_id, comment_id);
                    return true;
                }
                return false;
            }
        });
        bottomDialog.show();
        view.setVisibility(View.VISIBLE);
        // The edit text's position is read 300 ms later, once the newly shown dialog has been laid
        // out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int edtViewY = getY(edt_text);
                // Scrolls so the bottom of the reply view meets the top of the edit text. For
                // example, reply at Y 900 with height 40 and edit text at Y 600 scrolls by 900 -
                // (600 - 40) = 340, which moves the reply view to 560..600.
                scrollView.smoothScrollBy(0, rvInputY - (edtViewY - rvInputHeight));
                tv_reply.setFocusable(true);
            }
        }, 300);
    }

    /**
     * 获取View在屏幕上的Y坐标
     */
    private int getY(TextView editText) {
        int[] location = new int[2];
        editText.getLocationOnScreen(location);
        // Index 1 of the array filled by getLocationOnScreen is the Y coordinate in screen pixels.
        return location[1];
    }

    /**
     * 隐藏软键盘并提交评论
     */
    private void hidKeyBoard(Dialog Dialog, EditText editText, String user_id, String comment_id) {
        view.setVisibility(View.GONE);
        //获取焦点并隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            editText.requestFocus();
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // The text is read before the dialog is dismissed; replies keep the parent comment's id.
        article_comment(user_id, comment_id, editText.getText().toString());
        Dialog.dismiss();
    }

    private void setBoardListener() {
        // Hiding the keyboard by other means, such as the back key, also hides the bound view.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                view.setVisibility(View.GONE);
            }
        });
    }

    @BindView(R.id.list_view)
    NoScrollExpandListView list_view;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.view)
    View view;
    /**
     * Builds a new adapter over dataList on each load. When the list is empty it returns without
     * touching list_view.
     */
    private void initShareAdapter(){
        if (dataList.size() > 0) {
            ShareCommentAdapter adapter = new ShareCommentAdapter(dataList, this);
            list_view.setAdapter(adapter);
            // Read before any group is expanded, so the count covers groups only and each group
            // gets expanded once.
            int groupCount = list_view.getCount();
            for (int i = 0; i < groupCount; i++) {
                list_view.expandGroup(i);
            }
            adapter.setInputListener(new ShareCommentAdapter.InputListener() {
                @Override
                public void comment(TextView tv, int p) {
                    // p indexes dataList; a comment goes to the comment's author, and a reply to
                    // that rec_list entry's user under the same comment.
                    showInputComment(tv, dataList.get(p).user_id, dataList.get(p).comment_id);
                }

                @Override
                public void reply(TextView tv, int p, int index) {
                    showInputComment(tv, dataList.get(p).rec_list.get(index).user_id, dataList.get(p).comment_id);
                }
            });
        }
    }

    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    private List<ShareArticleBean.ShareComment> dataList = new ArrayList<>();

    private void comment_list() {
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi()
                .comment_list(UserUtils.getUserKey(this), article_id, cur_page), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                List<ShareArticleBean.ShareComment> list = (List<ShareArticleBean.ShareComment>) response.getData();
                // Page 1 replaces the list and later pages append, so a refresh never duplicates
                // entries.
                if (cur_page == 1) {
                    dataList.clear();
                }
                dataList.addAll(list);
                initShareAdapter();
                // With more data the page advances and load more stays enabled; otherwise the
                // footer shows that no more data is left.
                if (response.isHasMore()) {
                    cur_page++;
                    refreshlayout.finishLoadMore();
                } else {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
                // Called on every success, so the header stops whichever gesture started the
                // request.
                refreshlayout.finishRefresh();
            }

            @Override
            public void fail(Response response) {
                // On failure both indicators are stopped and cur_page is unchanged, so the next
                // load more asks for the same page again.
                errorMsg(response);
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
            }
        });
    }
    private void article_comment(String user_id, String comment_id, String content) {
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi()
                .article_comment(UserUtils.getUserKey(this), article_id, user_id, comment_id, content), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                ToastUtils.show(ShareDetailListActivity.this, "添加评论成功");
                // autoRefresh runs the refresh listener, which resets cur_page and reloads so the
                // new comment appears.
                refreshlayout.autoRefresh();
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
            }
        });
    }
}
