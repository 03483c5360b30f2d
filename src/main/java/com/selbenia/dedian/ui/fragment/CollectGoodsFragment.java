/*
 * Loads the signed-in user's favorited goods, 20 per page, into a pull-to-refresh list; pull-up
 * appends the next page and pull-down reloads from page 1. curPage is shared by both pull
 * listeners and both network callbacks: it is raised before a request and lowered again if that
 * request fails. Cancelling a favorite never edits the list here; the removal comes back through
 * delGoods once the event posted by delCollect is handled.
 */
package com.selbenia.dedian.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.constant.URLs;
import com.selbenia.dedian.http.Bean.CollectGoods;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.CollectGoodsAdater;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 我的收藏-商品：分页列表；取消收藏成功后发出 "GOODS_CANCLE"，由 CollectListActivity 调 delGoods 移除。
 */
public class CollectGoodsFragment extends BaseFragment {

    /**
     * The 1-based page number that is in flight or was loaded last.
     */
    private int curPage = 1;
    private PullToRefreshListView mListView;
    private CollectGoodsAdater adapter;
    /**
     * This is the same list instance the adapter reads, so changes made here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<CollectGoods> arrayList = new ArrayList<>();
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_goods;
    }

    @Override
    public void initView(View view) {
        // The adapter's delete action only sends the cancel request; the row stays until delGoods
        // runs.
        adapter = new CollectGoodsAdater(getActivity(), arrayList) {
            @Override
            public void delGoods(CollectGoods g) {
                delCollect(g.goods_id);
            }
        };
        mListView = (PullToRefreshListView) view.findViewById(R.id.refresh_list_view);
        // Both pull directions are enabled at first; each response may narrow this to pull-down
        // only.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.rl_empty);
        ((TextView) view.findViewById(R.id.tv_empty_view)).setText("暂无收藏的商品");
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFirst();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request, and the callbacks undo the increment if
                // the request fails.
                curPage++;
                getList();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent's adapter accounts for the list header
                CollectGoods goods = (CollectGoods) parent.getAdapter().getItem(position);
                GoodsDetailsActivity.start(getActivity(), goods.goods_id);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getFirst();
    }

    public void getFirst() {
        curPage = 1;
        getList();
    }

    /**
     * 从列表中移除已取消收藏的商品
     */
    public void delGoods(String goodsId) {
        // Removes every entry with that goods_id, not just the first; goodsId must be non-null
        // because equals is called on it.
        Iterator<CollectGoods> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            if (goodsId.equals(iterator.next().goods_id)) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void getList() {
        String sesskey = SharedPreferenceUtil.getStringData(getActivity(), "sesskey", "");
        // Without a session key the user is sent to login and no request is made.
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", sesskey);
            jsonObject.put("cur_page", curPage);
            jsonObject.put("per_page", 20);
            // Only a first-page load shows the blocking HUD; later pages rely on the list's own
            // pull indicator.
            if (curPage == 1) {
                loadingHud();
            }
            ShopHttpClient.getOnUi(URLs.COLLECT_GOODS, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    mListView.onRefreshComplete();
                    if (curPage == 1) {
                        hudDismiss();
                    } else {
                        // Rolls back the page raised in onPullUpToRefresh; for example, a failed
                        // page 3 leaves curPage at 2, so the next pull-up asks for page 3 again.
                        curPage--;
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    mListView.onRefreshComplete();
                    TLog.e("CollectGoodsFragment", "onResponse " + response);
                    if (curPage == 1) {
                        hudDismiss();
                        // Page 1 clears the old rows first, so a refresh replaces the list instead
                        // of appending duplicates.
                        arrayList.clear();
                    }
                    Result<ArrayList<CollectGoods>> result = JSON.parseObject(response, new TypeReference<Result<ArrayList<CollectGoods>>>() {
                    }.getType());
                    if (result.code == 200) {
                        if (result.data != null) {
                            arrayList.addAll(result.data);
                        }
                        // The empty view is attached only after a successful response, so it stays
                        // hidden before the first success.
                        mListView.setEmptyView(emptyView);
                    } else {
                        if (curPage > 1) {
                            curPage--;
                        }
                        errorMsg(result);
                    }
                    // When hasmore is false, pull-up is disabled; the parsed result decides this
                    // even when the code is not 200.
                    mListView.setMode(result.hasmore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消收藏
     */
    private void delCollect(final String goodsId) {
        String sesskey = SharedPreferenceUtil.getStringData(getActivity(), "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", sesskey);
            jsonObject.put("goods_id", goodsId);
            loadingHud();
            ShopHttpClient.getOnUi(URLs.DEL_GOODS, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    // The data payload is typed as Integer, but only code and msg are read.
                    Result<Integer> result = JSON.parseObject(response, new TypeReference<Result<Integer>>() {
                    }.getType());
                    if (result.code == 200) {
                        showSuccessMessage(result.msg);
                        // The goods id travels in the event's name field, and fromActivity carries
                        // the tag that identifies the event.
                        EventBusBody body = new EventBusBody();
                        body.fromActivity = "GOODS_CANCLE";
                        body.name = goodsId;
                        EventBus.getDefault().post(body);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
