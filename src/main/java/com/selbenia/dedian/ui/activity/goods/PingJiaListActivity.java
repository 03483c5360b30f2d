/*
 * Shows a paged list of comments for one goods item, whose id comes from the GOODS_ID extra.
 * initData and pull-down both load page 1, pull-up asks for the next page, and getList posts the
 * goods id and page number. The UI callback then fills the shared list and refreshes the adapter.
 * The server's hasmore flag decides whether pull-up is allowed, and curPage is rolled back when a
 * later page fails.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.GoodsComment;
import com.selbenia.dedian.http.Bean.GoodsCommentData;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.adapter.GoodsDiscussAdatper;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

public class PingJiaListActivity extends BaseActivity {
    /**
     * Sent as cur_page; the value 1 means a fresh load that shows the hud and replaces the whole
     * list.
     */
    private int curPage = 1;

    private PullToRefreshListView mScrollView;
    private ArrayList<GoodsComment> goodsCommentArrayList = new ArrayList<>();
    private GoodsDiscussAdatper adatper;

    public static final String GOODS_ID = "goods_id";

    private View emptyView;
    private TextView tvNum;


    private String goods_id = "";

    @Override
    protected void initView() {
        setTitleText("评价");
        tvNum = (TextView) findViewById(R.id.tv_num);
        goods_id = getIntent().getStringExtra(GOODS_ID);


        adatper = new GoodsDiscussAdatper(context, goodsCommentArrayList);
        mScrollView = (PullToRefreshListView) findViewById(R.id.refresh_list_view);
        // Starts with pull-down only; pull-up becomes available once a response reports hasmore.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        emptyView = findViewById(R.id.rl_empty);
        ((TextView) findViewById(R.id.tv_empty_view)).setText("暂无评论内容");

        mScrollView.setAdapter(adatper);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPage = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; onFailure undoes it, so if page 3 fails curPage
                // goes back to 2 and the next pull-up asks for 3 again.
                curPage++;
                getList();
            }
        });
        // The title's right area opens ShopCarActivity.
        findViewById(R.id.rl_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewActivity(ShopCarActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        curPage = 1;
        getList();
    }


    private void getList() {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("goods_id", goods_id);
            jsonObject.put("cur_page", curPage);

            // Only page 1 shows the hud, so only page 1 responses and failures dismiss it.
            if (curPage == 1) {
                loadingHud();
            }

            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Goods/goods_comment", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    mScrollView.onRefreshComplete();
                    if (curPage == 1) {
                        hudDismiss();
                    } else {
                        curPage--;
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    mScrollView.onRefreshComplete();
                    TLog.e("VersionInfo", "onResponse " + response);
                    if (curPage == 1) {
                        hudDismiss();
                        // The list is cleared when the page 1 response arrives rather than when it
                        // is requested, so the old comments stay visible during a reload.
                        goodsCommentArrayList.clear();
                    }
                    Result<GoodsCommentData> result = JSON.parseObject(response,
                            new TypeReference<Result<GoodsCommentData>>() {
                            }.getType());
                    if (result.code == 200) {
                        // A missing total shows (0) in the count label.
                        if (null != result.data.total) {
                            tvNum.setText("(" + result.data.total.total + ")");
                        } else {
                            tvNum.setText("(" + 0 + ")");
                        }
                        goodsCommentArrayList.addAll(result.data.comment_list);
                        // The empty view is attached only after a successful load, so the
                        // no-comments message cannot appear before data has been fetched.
                        mScrollView.setEmptyView(emptyView);
                    } else {
                        errorMsg(result);
                    }
                    // hasmore is read for any code, not only 200, and switches between both pull
                    // directions and pull-down only.
                    if (result.hasmore) {
                        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    adatper.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_pingjia;
    }
}
