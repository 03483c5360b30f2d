/*
 * Shows a paged, pull-to-refresh list of pin tuan goods loaded from a remote list endpoint, with
 * two tabs that change the request's sort parameter and the adapter's display flag. onResume,
 * pull-down and each tab switch set curPage to 1 and call getGoodsList, while pull-up asks for the
 * next page. The callback in getGoodsList adds each page to the shared goodsDetailList, clearing
 * it first when page 1 answers, then hands the whole list to the adapter. The response's hasmore
 * flag decides whether pull-up stays enabled, and onDestroy cancels the adapter's countdowns.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.GoodsDetailPinTuan;
import com.selbenia.dedian.http.Bean.PinTuanList;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.ui.adapter.PinTuanListAdater;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.myUtils.RecycleviewUtils;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 拼团列表
 */
public class GoodsListPinTuanActivity extends BaseActivity {

    /**
     * Holds every item loaded since the last successful page-1 response; it is cleared only when a
     * page-1 response arrives, so a failed page-1 request leaves the old items showing.
     */
    private ArrayList<GoodsDetailPinTuan> goodsDetailList = new ArrayList<>();

    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Page index starting at 1; it is raised before a pull-up request and lowered again on
     * failure, so if page 3 fails curPage returns to 2 and the next pull-up asks for page 3 again.
     */
    private int curPage = 1;
    public static final String TAG = GoodsListPinTuanActivity.class.getSimpleName();
    @BindView(R.id.text)            TextView text;
    @BindView(R.id.text_two)        TextView text_two;
    @BindView(R.id.indicator)       ImageView indicator;
    @BindView(R.id.indicator_two)   ImageView indicator_two;
    @BindView(R.id.rv_sale)         RecyclerView rv_sale;
    /**
     * false means the first tab is active and requests carry sort_by asc; true means the second
     * tab is active and sort_by is left out.
     */
    private boolean status;
    private PinTuanListAdater goodsListAdater;

    @Override
    protected int setContentView() {
        return R.layout.activity_goodslist_pintuan;
    }

    @Override
    protected void initView() {
        setTitleText("拼团商品");
        pullToRefreshScrollView = findViewById(R.id.refresh_scroll_view);
        View emptyview = LayoutInflater.from(context).inflate(R.layout.view_empty_text, null);
        TextView tv_empty_view = emptyview.findViewById(R.id.tv_empty_view);
        tv_empty_view.setText("没有找到商品");
        goodsListAdater = new PinTuanListAdater(R.layout.item_pintuan, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecycleviewUtils.getInstance(this).setLayoutManager(linearLayoutManager).init(rv_sale, goodsListAdater);
        goodsListAdater.setEmptyView(emptyview);
        // Flag 1 matches the starting status of false; onClick keeps flag and status in step,
        // using 1 for the first tab and 2 for the second.
        goodsListAdater.setFlag(1);
    }

    @Override
    protected void initData() {
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                curPage = 1;
                getGoodsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                curPage++;
                getGoodsList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 1, dropping any deeper pages already
        // loaded.
        curPage = 1;
        getGoodsList();
    }

    @Override
    protected void onDestroy() {
        // Stops the adapter's countdowns before the activity is torn down.
        goodsListAdater.cancelCountDowns();
        super.onDestroy();
    }

    private void getGoodsList() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("keyword", "");
            jsonObject.put("cur_page", curPage);
            // Each page asks for 12 items.
            jsonObject.put("per_page", 12);
            jsonObject.put("key", UserUtils.getUserKey(GoodsListPinTuanActivity.this));
            if (!status){
                jsonObject.put("sort_by", "asc");
            }
            // The loading overlay is shown only for page 1, and both callbacks dismiss it under
            // the same check; later pages rely on the pull-to-refresh indicator instead.
            if (curPage == 1) {
                loadingHud();
            }
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/pintuan/pintuan_list", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "onFailure " + e.toString());
                    // Refresh completion is signalled on both failure and success, so the pull
                    // indicator stops either way.
                    pullToRefreshScrollView.onRefreshComplete();
                    if (curPage == 1) {
                        hudDismiss();
                    } else {
                        // Undo the increment from onPullUpToRefresh so the same page is requested
                        // on the next try.
                        curPage--;
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String result) {
                    pullToRefreshScrollView.onRefreshComplete();
                    if (curPage == 1) {
                        hudDismiss();
                        // Clearing happens here, not before the request, so the old list stays
                        // visible while page 1 reloads.
                        goodsDetailList.clear();
                    }
                    TLog.e(TAG, "onResponse " + result);
                    //通过泛型解析
                    Result<PinTuanList> rs = JSON.parseObject(result, new TypeReference<Result<PinTuanList>>() {
                    }.getType());
                    // On a non-200 code nothing is added, but the mode and adapter below are still
                    // updated from this response.
                    if (rs.code == 200) {
                        if (rs.data.list != null)
                            goodsDetailList.addAll(rs.data.list);
                    } else {
                        errorMsg(rs);
                    }
                    // hasmore true allows pulling in both directions; false leaves only pull-down,
                    // so pull-up cannot ask for pages past the end.
                    if (rs.hasmore){
                        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    }else{
                        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The full accumulated list is passed each time, not just the newest page.
                    goodsListAdater.setNewData(goodsDetailList);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ll_ll, R.id.ll_ll_two})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ll:
                // Tapping the tab that is already active returns early and skips a needless
                // reload.
                if (!status){
                    return;
                }
                status = false;
                text.setTextColor(getResources().getColor(R.color.colorPrimary));
                text_two.setTextColor(getResources().getColor(R.color.light_gray));
                indicator.setVisibility(View.VISIBLE);
                indicator_two.setVisibility(View.GONE);
                goodsListAdater.setFlag(1);
                // Resetting to page 1 makes the response clear the list that was loaded under the
                // other sort.
                curPage = 1;
                getGoodsList();
                break;
            case R.id.ll_ll_two:
                if (status){
                    return;
                }
                status = true;
                text.setTextColor(getResources().getColor(R.color.light_gray));
                text_two.setTextColor(getResources().getColor(R.color.colorPrimary));
                indicator.setVisibility(View.GONE);
                indicator_two.setVisibility(View.VISIBLE);
                goodsListAdater.setFlag(2);
                curPage = 1;
                getGoodsList();
                break;
        }
    }
}
