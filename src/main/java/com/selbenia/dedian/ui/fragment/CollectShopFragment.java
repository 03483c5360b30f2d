/*
 * Loads the shops the signed-in user follows, 20 per page, into a pull-to-refresh list; pull-down
 * restarts from page 1 and pull-up appends the next page. curPage is shared by the pull listeners
 * and the network callbacks: it is raised before a page request and lowered again on failure.
 * Unfollowing never edits the list here directly; it posts a DEL event, and the removal returns
 * through delShop. The ADD and DEL tags are public so that other pages post the same strings.
 */
package com.selbenia.dedian.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.constant.URLs;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.Supplier;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.CollectShopAdater;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 我的收藏-店铺：分页列表；店铺页关注/取消关注时以 ADD/DEL 通知 CollectListActivity，
 * 本页取消关注成功后同样发出 DEL，由 CollectListActivity 调 delShop 移除。
 */
public class CollectShopFragment extends BaseFragment {

    /**
     * Tags compared against EventBusBody.fromActivity; this class posts only DEL.
     */
    public static final String ADD = "SHOP_ADD";
    public static final String DEL = "SHOP_DEL";

    /**
     * The 1-based page being requested or loaded last; pull-up raises it and failures lower it
     * back.
     */
    private int curPage = 1;
    private PullToRefreshListView mListView;
    private CollectShopAdater adapter;
    /**
     * Shared with the adapter, and every change to it is followed by notifyDataSetChanged.
     */
    private ArrayList<Supplier> arrayList = new ArrayList<>();
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_shop;
    }

    @Override
    public void initView(View view) {
        // The adapter's delete action only calls the server; the row is removed later in delShop.
        adapter = new CollectShopAdater(getActivity(), arrayList) {
            @Override
            public void delShop(Supplier g) {
                delCollect(g.supplierid);
            }
        };
        mListView = (PullToRefreshListView) view.findViewById(R.id.refresh_list_view);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.rl_empty);
        ((TextView) view.findViewById(R.id.tv_empty_view)).setText("暂无关注的店铺");
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFirst();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before requesting; a failed request restores the previous
                // value.
                curPage++;
                getList();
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
     * 从列表中移除已取消关注的店铺
     */
    public void delShop(String supplierId) {
        // Drops every entry with a matching supplierid; supplierId must not be null.
        Iterator<Supplier> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            if (supplierId.equals(iterator.next().supplierid)) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void getList() {
        String sesskey = SharedPreferenceUtil.getStringData(getActivity(), "sesskey", "");
        // No session key means a redirect to login and no request.
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", sesskey);
            jsonObject.put("cur_page", curPage);
            jsonObject.put("per_page", 20);
            // Only the first page shows the blocking HUD.
            if (curPage == 1) {
                loadingHud();
            }
            ShopHttpClient.getOnUi(URLs.COLLECT_SHOP, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    mListView.onRefreshComplete();
                    if (curPage == 1) {
                        hudDismiss();
                    } else {
                        // Undoes the pull-up increment; for example, failing on page 2 returns
                        // curPage to 1, so the next pull-up requests page 2 again.
                        curPage--;
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    mListView.onRefreshComplete();
                    TLog.e("CollectShopFragment", "onResponse " + response);
                    if (curPage == 1) {
                        hudDismiss();
                        // Clears the list before appending page 1, so a refresh replaces the rows.
                        arrayList.clear();
                    }
                    Result<ArrayList<Supplier>> result = JSON.parseObject(response, new TypeReference<Result<ArrayList<Supplier>>>() {
                    }.getType());
                    if (result.code == 200) {
                        if (result.data != null) {
                            arrayList.addAll(result.data);
                        }
                        // Attached only after a successful response, so the empty message cannot
                        // show before one has arrived.
                        mListView.setEmptyView(emptyView);
                    } else {
                        errorMsg(result);
                        // Page 1 is never rolled back; only later pages are.
                        if (curPage > 1) {
                            curPage--;
                        }
                    }
                    // When hasmore is false, only pull-down stays enabled; the mode is updated
                    // even when the code signals an error.
                    mListView.setMode(result.hasmore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消关注店铺
     */
    private void delCollect(final String supplierId) {
        String sesskey = SharedPreferenceUtil.getStringData(getActivity(), "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", sesskey);
            jsonObject.put("supplier_id", supplierId);
            loadingHud();
            ShopHttpClient.getOnUi(URLs.DEL_SHOP, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    Result<Integer> result = JSON.parseObject(response, new TypeReference<Result<Integer>>() {
                    }.getType());
                    if (result.code == 200) {
                        showSuccessMessage(result.msg);
                        // The supplier id rides in the name field under the DEL tag.
                        EventBusBody body = new EventBusBody();
                        body.fromActivity = DEL;
                        body.name = supplierId;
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
