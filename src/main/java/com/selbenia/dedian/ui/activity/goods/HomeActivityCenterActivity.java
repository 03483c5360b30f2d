/*
 * Lists activity-center entries as images in a pull-to-refresh list with load-more paging, and
 * opens the detail screen of the tapped entry. topic_list fetches the page held in curPage. Its
 * success callback merges the rows into dataList, advances curPage only when the server reports
 * more data, and settles the refresh and load-more indicators. Refresh resets curPage to 1 before
 * fetching, while load-more fetches the page already advanced to. After a success, curPage
 * therefore points at the next page to request.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.bean.ActivityCenterBean;
import com.selbenia.dedian.utils.myUtils.RecycleviewUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityCenterActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private ActivityCenterAdapter centerAdapter;
    private int curPage = 1; //当前页数
    /**
     * Rows of all loaded pages. The adapter is given this same list, so a clicked position maps
     * straight into it.
     */
    private List<ActivityCenterBean.ActivityItemBean> dataList = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_home_center;
    }

    @Override
    protected void initView() {
        setWhiteTitleText("活动中心");
        // The classic footer shows load-more progress and the no-more-data state.
        refresh.setRefreshFooter(new ClassicsFooter(this));
        refresh.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                curPage = 1;
                topic_list();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // There is no increment here, because success has already moved curPage on. For
                // example, after page 1 succeeds with more data, curPage is 2 and this request
                // fetches page 2.
                topic_list();
            }
        });
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        centerAdapter = new ActivityCenterAdapter(R.layout.item_imageview, recyclerView);
        RecycleviewUtils.getInstance(this).setLayoutManager(linearLayoutManager).init(recyclerView, centerAdapter);
        centerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转活动详情
                Intent intent = new Intent(HomeActivityCenterActivity.this, HomeCenterDetailActivity.class);
                // Passes the entry's topic_id, which HomeCenterDetailActivity reads with
                // getStringExtra.
                intent.putExtra("topic_id",
                        dataList.get(position).topic_id);
                startActivity(intent);
            }
        });
        // Initial load, with curPage still at 1.
        topic_list();
    }

    /**
     * 活动中心列表
     */
    private void topic_list() {
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().topic_list(
                UserUtils.getUserKey(this), 1, curPage), new CatkingClient.requestListener() {
            @Override
            public void success(Response data) {
                List<ActivityCenterBean.ActivityItemBean> list = ((ActivityCenterBean) data.getData()).list;
                // A first-page result replaces the list, and later pages append to it.
                if (curPage == 1) {
                    dataList.clear();
                }
                dataList.addAll(list);
                centerAdapter.setNewData(dataList);
                // curPage advances only here, so a failed or final page leaves it unchanged and
                // the next load-more asks for the same page again.
                if (data.isHasMore()) {
                    curPage++;
                    refresh.finishLoadMore();
                } else {
                    // Puts the footer into its no-more-data state, so it stops offering load-more.
                    refresh.finishLoadMoreWithNoMoreData();
                }
                refresh.finishRefresh();
            }

            @Override
            public void fail(Response error) {
                errorMsg(error);
                // A first-page failure drops the old rows and shows the empty list; a later-page
                // failure keeps what is already loaded.
                if (curPage == 1) {
                    dataList.clear();
                }
                centerAdapter.notifyDataSetChanged();
                // Both indicators are finished, because the failure may come from either a refresh
                // or a load-more.
                refresh.finishRefresh();
                refresh.finishLoadMore();
            }
        });
    }

    public class ActivityCenterAdapter extends BaseAdapter<ActivityCenterBean.ActivityItemBean, BaseViewHolder> {
        ActivityCenterAdapter(int layoutResId, RecyclerView recyclerView) {
            super(layoutResId, recyclerView);
        }

        @Override
        protected void convert(BaseViewHolder helper, ActivityCenterBean.ActivityItemBean item) {
            ImageLoaderProxy.getInstance().loadImage(item.topic_img, (ImageView) helper.getView(R.id.image), R.drawable.icon_stroke_jia);
        }
    }
}
