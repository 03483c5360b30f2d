/*
 * Shows the comments for one product in a goods-details screen: a grid of filter chips above a
 * paged comment list. initView creates both adapters over the fragment's own lists, and initData
 * reads the goods id and cart count from the arguments and requests the filter types. Once the
 * types arrive, the first filter is selected, and if its id is non-empty, page 1 of its comments
 * is loaded. Clicking a chip moves the selection, clears the list and restarts at page 1, while
 * load-more asks for curPage + 1 and steps back if that request fails. The back and cart buttons
 * act on whichever host activity onAttach recorded.
 */
package com.selbenia.dedian.newall.feature.details.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.newall.base.utils.StatusBarUtils;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsGroupActivity;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.comment.Comment;
import com.selbenia.dedian.newall.network.entity.response.comment.CommentCondition;
import com.selbenia.dedian.newall.network.entity.response.comment.CommentInfo;
import com.selbenia.dedian.newall.network.entity.response.comment.CommentType;
import com.selbenia.dedian.ui.activity.goods.ShopCarActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CommentFragment extends BaseFragment {

    @BindView(R.id.tv_title_name)
    TextView mTvTitle;

    @BindView(R.id.tv_title_cart_num)
    TextView mTvCartNum;

    @BindView(R.id.rv_comments_condition)
    RecyclerView mRvCondition;

    @BindView(R.id.rv_comments)
    RecyclerView mRvComment;

    @BindView(R.id.layout_comment_empty)
    View mLayoutEmpty;

    /**
     * Argument keys written by newInstance and read back in initData.
     */
    public static final String GOODS_ID = "GOODS_ID";
    public static final String CART_NUM = "CART_NUM";
    private String goodsId;
    private GoodsDetailsActivity goodsDetailsActivity;
    private GoodsDetailsGroupActivity goodsDetailsGroupActivity;
    /**
     * Handed to the adapters in initView; the fragment adds to and clears these lists itself and
     * then calls notifyDataSetChanged on the matching adapter.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    private ArrayList<CommentCondition> conditions = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private CommentConditionAdapter conditionAdapter;
    /**
     * One-based number of the last page requested for the current filter. It is raised before each
     * load-more request and reset to 1 when the filter changes.
     */
    private int curPage = 1;
    /**
     * Filter id sent with every comment request. It starts as the first filter's id and changes
     * when a chip is clicked.
     */
    private String commentTypeId;

    public CommentFragment() {
        // Required empty public constructor
    }

    /**
     * The fragment should be created here, because initData calls getArguments() without a null
     * check and would throw if no arguments were set.
     */
    public static CommentFragment newInstance(String goodsId, int num) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putString(GOODS_ID, goodsId);
        args.putInt(CART_NUM, num);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    public void initView(View view) {
        // Lays out four filter chips per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
        mRvCondition.setLayoutManager(layoutManager);
        // initData attaches listeners to both adapters, so initView must create them before it
        // runs.
        conditionAdapter = new CommentConditionAdapter(R.layout.item_comment_condition, conditions);
        mRvCondition.setAdapter(conditionAdapter);

        LinearLayoutManager commentLayoutManager =
                new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRvComment.setLayoutManager(commentLayoutManager);
        commentAdapter = new CommentAdapter(R.layout.item_comment_all, comments);
        mRvComment.setAdapter(commentAdapter);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.comment);
        goodsId = getArguments().getString(GOODS_ID);
        // Comments are not requested here, because commentTypeId is only known once the filter
        // types have arrived.
        getCommentsType(goodsId);
        mTvCartNum.setText(String.valueOf(getArguments().getInt(CART_NUM)));
        conditionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag except the clicked one; clicking position 2 of four chips
                // leaves false, false, true, false.
                for (int i = 0; i < conditionAdapter.getData().size(); i++) {
                    conditionAdapter.getData().get(i).setSelect(i == position);
                }
                conditionAdapter.notifyDataSetChanged();
                commentTypeId = conditionAdapter.getData().get(position).getCommentTypeId();
                // The old filter's comments are removed before page 1 of the new one is requested,
                // so results from different filters never mix. Clicking the already selected chip
                // also reloads it from page 1.
                comments.clear();
                commentAdapter.notifyDataSetChanged();
                curPage = 1;
                getComments(goodsId, commentTypeId, curPage);
            }
        });
        // Each load-more request asks for the next page with the current filter; the page number
        // is rolled back if the request fails.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curPage += 1;
                getComments(goodsId, commentTypeId, curPage);
            }
        }, mRvComment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // At most one of these checks matches the host, and the other field stays null. The click
        // handler's null checks then decide which activity it works on.
        if (getActivity() instanceof GoodsDetailsActivity) {
            goodsDetailsActivity = (GoodsDetailsActivity) getActivity();
        }
        if (getActivity() instanceof GoodsDetailsGroupActivity) {
            goodsDetailsGroupActivity = (GoodsDetailsGroupActivity) getActivity();
        }
    }

    @OnClick({R.id.iv_title_back, R.id.iv_title_cart})
    void onClick(View view) {
        switch (view.getId()) {
            // Back hides the host's mLayoutContainer and restores the transparent status bar. The
            // group host also shows its bottom bar again.
            case R.id.iv_title_back:
                if (goodsDetailsActivity != null) {
                    goodsDetailsActivity.mLayoutContainer.setVisibility(View.GONE);
                    StatusBarUtils.transparencyBar(goodsDetailsActivity);
                }
                if (goodsDetailsGroupActivity != null) {
                    goodsDetailsGroupActivity.mLayoutContainer.setVisibility(View.GONE);
                    goodsDetailsGroupActivity.mLayoutBottom.setVisibility(View.VISIBLE);
                    StatusBarUtils.transparencyBar(goodsDetailsGroupActivity);
                }
                break;
            case R.id.iv_title_cart:
                if (goodsDetailsActivity != null) {
                    // When the user is not logged in, the handler returns without opening the
                    // cart.
                    if (!goodsDetailsActivity.isLogin()) {
                        return;
                    }
                    Intent cart = new Intent(goodsDetailsActivity, ShopCarActivity.class);
                    startActivity(cart);
                }
                if (goodsDetailsGroupActivity != null) {
                    if (!goodsDetailsGroupActivity.isLogin()) {
                        return;
                    }
                    Intent cart = new Intent(goodsDetailsGroupActivity, ShopCarActivity.class);
                    startActivity(cart);
                }
        }
    }

    private void getCommentsType(final String goodsId) {
        // In RxJava the subscribeOn closest to the source picks the thread, so the request starts
        // on a new thread. The results are delivered on the main thread, where the lists and views
        // are changed.
        CatkingClient.getsInstance().getCatkingApi().commentsType(goodsId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<CommentType>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<CommentType> response) {
                        if (response.getStatus() == 200) {
                            // Filters are appended, not replaced, so the list holds everything
                            // this request returns.
                            conditions.addAll(response.getData().getCommentTypeItems());
                            if (conditions.size() > 0) {
                                // Preselects the first filter so one chip is highlighted before
                                // any click.
                                conditions.get(0).setSelect(true);
                            }
                            conditionAdapter.notifyDataSetChanged();
                            // If the first filter's id is empty, no comments are loaded until the
                            // user clicks a chip. curPage is still 1 at this point, so this loads
                            // the first page.
                            if (conditions.size() > 0 && !TextUtils.isEmpty(conditions.get(0).getCommentTypeId())) {
                                commentTypeId = conditions.get(0).getCommentTypeId();
                                getComments(goodsId, commentTypeId, curPage);
                            }
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorMessage("网络连接失败，请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * page is captured so the response can be checked against curPage. A response for an older
     * page then leaves the counter alone.
     */
    private void getComments(final String goodsId, String commentTypeId, final int page) {
        CatkingClient.getsInstance().getCatkingApi().getComments(goodsId, commentTypeId, page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<CommentInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<CommentInfo> response) {
                        if (response.getStatus() == 200) {
                            CommentInfo commentInfo = response.getData();
                            // The empty view appears only when a title exists and reports zero
                            // comments. A null title hides it.
                            if (commentInfo.getCommentTitle() != null &&
                                    commentInfo.getCommentTitle().getCommentNum() == 0) {
                                mLayoutEmpty.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutEmpty.setVisibility(View.GONE);
                            }
                            // The filter grid is made visible only when a single page brings more
                            // than five comments, and nothing here hides it again. Until then its
                            // visibility comes from the layout.
                            if (commentInfo.getCommentList().size() > 5) {
                                mRvCondition.setVisibility(View.VISIBLE);
                            }
                            // Appending lets each later page extend the pages already shown.
                            comments.addAll(commentInfo.getCommentList());
                            commentAdapter.notifyDataSetChanged();
                            // loadMoreComplete lets the adapter fire onLoadMoreRequested again at
                            // the end of the list, while loadMoreEnd stops further requests for
                            // this list.
                            if (response.isHasMore()) {
                                commentAdapter.loadMoreComplete();
                            } else {
                                commentAdapter.loadMoreEnd();
                            }
                        } else {
                            // The page is rolled back only if this response is for the latest
                            // page. If page 3 fails while curPage is 3, curPage becomes 2, so the
                            // next load-more asks for page 3 again. Page 1 is never rolled back,
                            // and a stale response after a filter reset does not change the
                            // counter.
                            if (page > 1 && page == curPage) {
                                curPage = page - 1;
                            }
                            commentAdapter.loadMoreFail();
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure rolls back the page the same way a non-200 status
                        // does, but shows no message.
                        if (page > 1 && page == curPage) {
                            curPage = page - 1;
                        }
                        commentAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Callable before the views are bound or after they are cleared; in that case the new count is
     * simply dropped.
     */
    public void setCartNum(int num) {
        if (mTvCartNum != null) {
            mTvCartNum.setText(String.valueOf(num));
        }
    }
}
