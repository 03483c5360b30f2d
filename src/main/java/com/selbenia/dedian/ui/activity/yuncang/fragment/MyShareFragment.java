/*
 * Shows the user's share articles as a two-column grid, with three sort tabs (hot, new, business)
 * and pull-to-refresh plus load-more paging. The "flag" argument picks which request feeds the
 * list (article_list for 0, all_article_list for 1) and which header controls are hidden. With
 * flag 1 it also puts paid business-tab articles behind a pay dialog. The fields currentStatus,
 * curPage, dataList and payArticlePos are shared between the tab clicks, the request callbacks,
 * adapter binding and the EventBus payment handler. That handler marks the article at
 * payArticlePos as bought. The EventBus subscription lasts from initView until onDestroyView.
 */
package com.selbenia.dedian.ui.activity.yuncang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.payment.wxpay.TeaWXPayment;
import com.selbenia.dedian.ui.activity.goods.SearchActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShareArticleBean;
import com.selbenia.dedian.ui.activity.yuncang.share.ShareDetailActivity;
import com.selbenia.dedian.ui.activity.yuncang.share.ShareReportctivity;
import com.selbenia.dedian.ui.dialog.PayDialog;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.RecycleviewUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyShareFragment extends BaseFragment {
    public static final String TAG = "MyShareFragment";

    @BindView(R.id.text_one)
    TextView text_one;
    @BindView(R.id.indicator_one)
    ImageView indicator_one;
    @BindView(R.id.text_two)
    TextView text_two;
    @BindView(R.id.indicator_two)
    ImageView indicator_two;
    @BindView(R.id.text_three)
    TextView text_three;
    @BindView(R.id.indicator_three)
    ImageView indicator_three;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refresh;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.v_view)
    View v_view;
    private EditText et_search;
    private MyShareAdapter myShareAdapter;
    /**
     * Only setStatus changes it. It decides the type string sent by getDataList and which tag
     * badge the adapter draws.
     */
    private int currentStatus; //0 最热   1 最新   2 商家
    /**
     * One-based page number sent with each request. A refresh resets it to 1, and it only goes up
     * after a successful response that reports more data, so a failed load-more asks for the same
     * page again.
     */
    private int curPage = 1;
    /**
     * Read from the "flag" argument and 0 when there are no arguments. Only 0 and 1 trigger a
     * request; any other value loads nothing.
     */
    private int flag;
    /**
     * Holds all pages loaded so far. The same list instance is handed to the adapter on every
     * success.
     */
    private List<ShareArticleBean> dataList = new ArrayList<>();
    /**
     * Starts at 0, so before any tap onResume rebinds the first cell. The payment handler indexes
     * dataList with it.
     */
    private int payArticlePos;  // 当前点击的文章位置

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_share;
    }

    @Override
    public void initView(View rootView) {
        // Must happen before any payment result arrives, or onEventMainThread misses it. It is
        // paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        if (getArguments()!=null) {
            flag = this.getArguments().getInt("flag", 0);
        }

        et_search = rootView.findViewById(R.id.et_search);
        // The field is not edited in place. A tap goes through onViewClick, which opens
        // SearchActivity and passes the current hint.
        et_search.setFocusableInTouchMode(false);
        // Flag 0 hides v_view. Flag 1 hides the add button and the rl_seach entry instead.
        if (flag == 0) {
            et_search.setHint("搜索");
            rootView.findViewById(R.id.v_view).setVisibility(View.GONE);
        } else if (flag == 1) {
            rootView.findViewById(R.id.iv_add).setVisibility(View.GONE);
            rootView.findViewById(R.id.rl_seach).setVisibility(View.GONE);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rv_list.setLayoutManager(gridLayoutManager);
        myShareAdapter = new MyShareAdapter(R.layout.item_yun_share, rv_list);
        RecycleviewUtils recycleviewUtils = RecycleviewUtils.getInstance(getActivity());
        recycleviewUtils.setLayoutManager(gridLayoutManager).init(rv_list, myShareAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getActivity()!=null) {
            // The footer needs a Context, so it is only set while the fragment is attached.
            refresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        }
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to page 1 makes the success callback clear dataList before adding, so
                // a refresh replaces the list rather than appending to it.
                curPage = 1;
                getDataList();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Uses curPage as the last successful response left it, which is already the next
                // page.
                getDataList();
            }
        });
        myShareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops rapid repeated taps, before payArticlePos is overwritten.
                if (Utils.isFastClick()) return;
                payArticlePos = position;// 存位置 处理支付完成的回调
                ShareArticleBean bean = dataList.get(position);
                // Only flag 1, on the business tab (2), for an article with is_fee "1" and is_buy
                // "0", opens the pay dialog. Once a payment event sets is_buy to "1", the same tap
                // opens the detail screen instead.
                if (flag==1 && currentStatus==2 && "1".equals(bean.is_fee) && "0".equals(bean.is_buy)){
                    PayDialog dialog = new PayDialog(getActivity(), bean.price, bean.article_id);
                    if (getActivity()!=null) {
                        dialog.show(getActivity().getFragmentManager(), "tag");
                        return;
                    }
                }
                // A sticky post means a subscriber that registers after this call still receives
                // the bean. The intent also carries article_id and is_image.
                EventBus.getDefault().postSticky(bean);
                startActivity(new Intent(getActivity(), ShareDetailActivity.class).putExtra("article_id", bean.article_id).putExtra("is_image", bean.is_image));
            }
        });
        // The first load uses "hot", which matches the default tab currentStatus 0.
        if (flag == 0)
            article_list("hot");
        else if (flag == 1)
            all_article_list("hot");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the last tapped cell when returning, so a changed is_buy badge is redrawn.
        myShareAdapter.notifyItemChanged(payArticlePos);
    }

    /**
     * Maps the tab to a request type: 0 is "hot", 1 is "new", 2 is "business", and any other value
     * keeps "hot". It then calls the endpoint chosen by flag with the current curPage.
     */
    private void getDataList() {
        String type = "hot";
        switch (currentStatus) {
            case 0:
                type = "hot";
                break;
            case 1:
                type = "new";
                break;
            case 2:
                type = "business";
                break;
        }
        if (flag == 0)
            article_list(type);
        else if (flag == 1)
            all_article_list(type);
    }

    @OnClick({R.id.et_search, R.id.rl_seach, R.id.rl_one, R.id.rl_two, R.id.rl_three, R.id.iv_add})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.et_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("action", TAG);
                intent.putExtra("flag", flag);
                intent.putExtra("search", et_search.getHint().toString());
                startActivity(intent);
                break;
            case R.id.rl_seach:
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果栈中已经存在改activity的一个实例，则会清楚在堆栈中位于该实例上面的所有实例，并调用该实例的onNewIntent()方法。
                startActivity(i);
                break;
            case R.id.rl_one:
                // Switches only to a different tab, and only while the refresh layout is idle.
                // This keeps an in-flight request for one tab from being mixed into another tab's
                // list.
                if (currentStatus != 0 && refresh.getState() == RefreshState.None) {
                    setStatus(0);
                }
                break;
            case R.id.rl_two:
                if (currentStatus != 1 && refresh.getState() == RefreshState.None) {
                    setStatus(1);
                }
                break;
            case R.id.rl_three:
                if (currentStatus != 2 && refresh.getState() == RefreshState.None) {
                    setStatus(2);
                }
                break;
            case R.id.iv_add:
                startNewActivity(ShareReportctivity.class);
                break;
        }
    }

    /**
     * Colours the selected tab's text and shows its indicator, and resets the other two.
     * autoRefresh then starts the refresh, whose listener from initData sets curPage to 1 and
     * reloads with the new type.
     */
    private void setStatus(int type) {
        currentStatus = type;
        text_one.setTextColor(getResources().getColor(getColor(0, type)));
        indicator_one.setVisibility(getVisible(0, type));
        text_two.setTextColor(getResources().getColor(getColor(1, type)));
        indicator_two.setVisibility(getVisible(1, type));
        text_three.setTextColor(getResources().getColor(getColor(2, type)));
        indicator_three.setVisibility(getVisible(2, type));
        refresh.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in initView, so events stop reaching a fragment whose views are
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        if (body.fromActivity.equals("MicroMsg.SDKSample.WXPayEntryActivity")) {
            if (TeaWXPayment.type == 1) {
                if ("0".equals(body.name)) {
                    ToastUtils.show(getActivity(), "支付成功");
                    dataList.get(payArticlePos).is_buy = "1";
                    myShareAdapter.notifyDataSetChanged();
                } else if ("1".equals(body.name)) {
                    ToastUtils.show(getActivity(), "支付取消");
                } else if ("2".equals(body.name)) {
                    ToastUtils.show(getActivity(), "支付失败");
                }
            }
        } else if (body.fromActivity.equals(PayDialog.TAG)) {
            dataList.get(payArticlePos).is_buy = "1";
            myShareAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one ShareArticleBean into an item_yun_share cell: cover image, title, post time,
     * comment and like counts, a tag badge and the like icon.
     */
    public class MyShareAdapter extends BaseAdapter<ShareArticleBean, BaseViewHolder> {
        MyShareAdapter(int layoutResId, RecyclerView recyclerView) {
            super(layoutResId, recyclerView);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareArticleBean item) {
            String path = null;
            // A video path in the content wins over images. If the content has neither, this call
            // loads nothing into iv_pic.
            if ("0".equals(item.user_id)){
                // 内容为富文本：优先取视频，否则取第一张图片
                path = Utils.getVideoPath(item.content);
                if (!TextUtils.isEmpty(path)) {
                    ImageLoaderProxy.getInstance().loadWaterImage(path, (ImageView) helper.getView(R.id.iv_pic));
                } else {
                    List<String> strings = Utils.getImagePath(item.content);
                    if (strings.size() > 0) {
                        ImageLoaderProxy.getInstance().loadImage(strings.get(0), (ImageView) helper.getView(R.id.iv_pic), R.drawable.default_goods_pic_middle);
                    }
                }
            } else {
                // For other users, file_url is a comma-joined list. With is_image "0" or "1" the
                // first entry is loaded after a fixed host prefix, and with "2" the whole file_url
                // is loaded as a video. Any other value loads no image.
                if ("0".equals(item.is_image) || "1".equals(item.is_image)){
                    // 传过来的是url数组转字符串  -- 图片
                    String file_url = item.file_url;
                    String[] urlUrl = file_url.split(",");
                    if (urlUrl.length > 0) {
                        ImageLoaderProxy.getInstance().loadImage("http://shop.example/" + urlUrl[0], (ImageView) helper.getView(R.id.iv_pic), R.drawable.default_goods_pic_middle);
                    }
                } else if ("2".equals(item.is_image)){
                    // 视频
                    ImageLoaderProxy.getInstance().loadWaterImage("http://shop.example/" + item.file_url, (ImageView) helper.getView(R.id.iv_pic));
                }
            }
            // add_time is multiplied by 1000 to turn seconds into milliseconds. The 1000l literal
            // makes the multiplication long, so large timestamps do not overflow an int.
            helper.setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_time, "发表时间：" + TimeUtils.longToStrDayBar(item.add_time * 1000l))
                    .setText(R.id.tv_evaluate, item.commented)
                    .setText(R.id.tv_like, item.liked);
            ImageView iv_tag = helper.getView(R.id.iv_tag);
            // Cells are recycled, so every branch sets or clears the badge;
            // setBackgroundResource(0) removes a badge left by an earlier item. Flag 0 shows no
            // badge on the business tab, and otherwise the self-created or reprint icon depending
            // on whether user_id matches the logged-in user. Flag 1 shows the pay or bought icon
            // only for paid articles on the business tab.
            if (flag == 0){
                if (currentStatus == 2) {
                    iv_tag.setBackgroundResource(0);
                } else {
                    if (UserUtils.getUserId(getActivity()).equals(item.user_id))
                        iv_tag.setBackgroundResource(R.drawable.icon_self_create);
                    else
                        iv_tag.setBackgroundResource(R.drawable.icon_reprint);
                }
            } else if (flag == 1){
                if (currentStatus == 2 && "1".equals(item.is_fee)) {
                    if ("0".equals(item.is_buy)){
                        iv_tag.setBackgroundResource(R.drawable.icon_pay_yellow);
                    } else if ("1".equals(item.is_buy)){
                        iv_tag.setBackgroundResource(R.drawable.icon_have_fee);
                    }
                } else {
                    iv_tag.setBackgroundResource(0);
                }
            }
            TextView tv_like = helper.getView(R.id.tv_like);
            // Only "0" and "1" set an icon. Any other value leaves the drawable the recycled view
            // already had.
            if ("0".equals(item.is_like)) {
                //未点赞
                tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_not_like, 0, 0, 0);
            } else if ("1".equals(item.is_like)) {
                tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_like, 0, 0, 0);
            }
        }
    }

    /**
     * Requests page curPage of the given tag with the user key. On success, page 1 clears
     * dataList, the new items are appended, and the whole list goes to the adapter. If more data
     * is reported, curPage moves on; if not, load-more is closed with the no-more-data footer.
     * Failure shows the error, empties the adapter and stops both indicators.
     */
    private void article_list(String tag) {
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().article_list(UserUtils.getUserKey(getActivity()), tag, curPage), new CatkingClient.requestListener<List<ShareArticleBean>>() {
            @Override
            public void success(Response<List<ShareArticleBean>> data) {
                List<ShareArticleBean> articleList = data.getData();
                if (curPage == 1) {
                    dataList.clear();
                }
                dataList.addAll(articleList);
                myShareAdapter.setNewData(dataList);
                //判断是否还有更多数据 改变footview为加载更多...
                if (data.isHasMore()) {
                    curPage++;
                    refresh.finishLoadMore();
                } else {
                    //改变footview
                    refresh.finishLoadMoreWithNoMoreData();
                }
                refresh.finishRefresh();
            }

            @Override
            public void fail(Response data) {
                errorMsg(data);
                myShareAdapter.setNewData(null);
                refresh.finishRefresh();
                refresh.finishLoadMore();
            }
        });
    }

    /**
     * Same paging and footer handling as article_list, but it calls the all_article_list endpoint.
     * It is used when flag is 1.
     */
    private void all_article_list(String tag) {
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().all_article_list(UserUtils.getUserKey(getActivity()), tag, curPage), new CatkingClient.requestListener<List<ShareArticleBean>>() {
            @Override
            public void success(Response<List<ShareArticleBean>> data) {
                List<ShareArticleBean> articleList = data.getData();
                if (curPage == 1) {
                    dataList.clear();
                }
                dataList.addAll(articleList);
                myShareAdapter.setNewData(dataList);
                //判断是否还有更多数据 改变footview为加载更多...
                if (data.isHasMore()) {
                    curPage++;
                    refresh.finishLoadMore();
                } else {
                    //改变footview
                    refresh.finishLoadMoreWithNoMoreData();
                }
                refresh.finishRefresh();
            }

            @Override
            public void fail(Response data) {
                errorMsg(data);
                myShareAdapter.setNewData(null);
                refresh.finishRefresh();
                refresh.finishLoadMore();
            }
        });
    }

    /**
     * Returns a colour resource id that setStatus resolves. For example, getColor(1, 1) gives
     * colorPrimary and getColor(0, 1) gives colorNormal.
     */
    private int getColor(int index, int current) {
        return index == current ? R.color.colorPrimary : R.color.colorNormal;
    }

    /**
     * Returns VISIBLE only for the selected tab's indicator. For example, getVisible(2, 0) gives
     * GONE.
     */
    private int getVisible(int index, int current) {
        return index == current ? View.VISIBLE : View.GONE;
    }
}
