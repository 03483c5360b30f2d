/*
 * Shows a paged news grid under an ad banner, inside a pull-to-refresh scroll view. initData and
 * pull-down both set curPage to 1 before calling getList, while pull-up increments it first, so
 * getList always requests the page curPage already holds. A successful response appends items to
 * news_list, which the adapter shares. The same response rebuilds picutrsAd and picutrs together,
 * so banner index i always refers to ad i. Pull-up is enabled only while the server reports more
 * pages, and a failed later page rolls curPage back.
 */
package com.selbenia.dedian.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.Ad;
import com.selbenia.dedian.http.Bean.News;
import com.selbenia.dedian.http.Bean.NewsList;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.WebViewActivity;
import com.selbenia.dedian.ui.activity.WebViewContentActivity;
import com.selbenia.dedian.ui.activity.goods.GoodsDetailActivity;
import com.selbenia.dedian.ui.activity.home.ArticleDetailActivity;
import com.selbenia.dedian.ui.adapter.NewsAdapter;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.BannerLayout;
import com.selbenia.dedian.view.ExpandGridView;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

public class NewsFragment extends BaseFragment {

    /**
     * Set from getActivity in initView; enter casts it to BaseActivity, so the host activity has
     * to be one.
     */
    private Context context;

    /**
     * 1-based page number. Pull-up advances it before the request, and a failed request rolls it
     * back.
     */
    private int curPage = 1;

    private BannerLayout blTitleHome;
    private ExpandGridView expandListView;

    private PullToRefreshScrollView scollViewHome;

    private NewsAdapter adapter;

    /**
     * The same list instance is handed to NewsAdapter, so any change here shows up after
     * adapter.notifyDataSetChanged.
     */
    private ArrayList<NewsList> news_list = new ArrayList<>();

    /**
     * picutrsAd and picutrs are parallel lists: picutrs holds each ad's ad_image_url in the same
     * order, and both are rebuilt together in onResponse.
     */
    private ArrayList<Ad> picutrsAd = new ArrayList<>();

    private ArrayList<String> picutrs = new ArrayList<>();
    
    private View emptyView;

    @Override
    public void initView(View view) {
        context = getActivity();
        expandListView = (ExpandGridView) view.findViewById(R.id.lv_article);
        adapter = new NewsAdapter(getActivity(), news_list);
        emptyView = view.findViewById(R.id.rl_empty);
        ((TextView) view.findViewById(R.id.tv_empty_view)).setText("暂无动态信息");
        expandListView.setAdapter(adapter);
        expandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                intent.putExtra("article_id", news_list.get(position).article_id);
                startActivity(intent);
                // The count is raised locally so the grid shows the visit at once, without
                // reloading the page.
                news_list.get(position).click_count++;
                adapter.notifyDataSetChanged();
            }
        });
        blTitleHome = (BannerLayout) view.findViewById(R.id.bl_title_home);
        scollViewHome = (PullToRefreshScrollView) view.findViewById(R.id.refresh_scroll_view);
        // Starts with pull-down only; onResponse switches to BOTH once the server reports hasmore.
        scollViewHome.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scollViewHome.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                curPage = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                curPage++;
                getList();
            }
        });
        blTitleHome.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // The size check uses picutrs but the lookup uses picutrsAd, which works because
                // both are filled from the same ads in the same order. For example, with three
                // ads, tapping index 2 opens the third ad.
                if (picutrs == null || picutrs.size() <= 0) {
                    return;
                }
                if (picutrs.size() > index) {
                    enter(picutrsAd.get(index));
                }
            }
        });
        view.findViewById(R.id.rl_bl_title_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picutrs == null || picutrs.size() <= 0) {
                    return;
                }
                // The overlay click always opens the first ad, and only when at least one ad is
                // loaded.
                enter(picutrsAd.get(0));
            }
        });

    }

    /**
     * Maps an ad's redirect_type to a target activity and its extra key, passing redirect_value as
     * the extra. For example, type "goods" with value "42" starts GoodsDetailActivity with
     * goods_id "42"; an unknown type starts nothing.
     */
    private void enter(Ad ad) {
        if ("url".equals(ad.redirect_type)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("web_url", ad.redirect_value);
            ((BaseActivity) context).startActivity(intent);
        } else if ("goods".equals(ad.redirect_type)) {
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("goods_id", ad.redirect_value);
            ((BaseActivity) context).startActivity(intent);
        } else if ("article".equals(ad.redirect_type)) {
            Intent intent = new Intent(context, ArticleDetailActivity.class);
            intent.putExtra("article_id", ad.redirect_value);
            ((BaseActivity) context).startActivity(intent);
        } else if ("content".equals(ad.redirect_type)) {
            Intent intent = new Intent(context, WebViewContentActivity.class);
            intent.putExtra("web_content", ad.redirect_value);
            ((BaseActivity) context).startActivity(intent);
        }
    }

    @Override
    public void initData(Bundle bundle) {
        curPage = 1;
        getList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    /**
     * Requests the page held in curPage. The callbacks then update the list, banner, pull mode and
     * curPage itself.
     */
    private void getList() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cur_page", curPage);
            // The loading HUD is shown only for page 1, and only page-1 callbacks call hudDismiss,
            // so the two calls stay paired.
            if (curPage == 1) {
                loadingHud();
            }
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/app_news/index", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request paramRequest, ApiException paramApiException) {
                    TLog.e("VersionInfo", "onFailure " + paramApiException.toString());
                    scollViewHome.onRefreshComplete();
                    if (curPage == 1) {
                        hudDismiss();
                    } else {
                        // A failed later page is undone so the next pull-up asks for it again. For
                        // example, page 3 fails, curPage returns to 2, and the next pull-up
                        // requests 3.
                        curPage--;
                    }
                    // On failure the banner keeps whatever ads were loaded earlier and is hidden
                    // only if there are none.
                    if (picutrs.size() > 0) {
                        blTitleHome.setVisibility(View.VISIBLE);
                    } else {
                        blTitleHome.setVisibility(View.GONE);
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String paramString) {
                    scollViewHome.onRefreshComplete();
                    if (curPage == 1) {
                        hudDismiss();
                        // Page 1 replaces the list by clearing it first; later pages append to it.
                        news_list.clear();
                    }
                    TLog.e("VersionInfo", "onResponse " + paramString);
                    Result<News> result = JSON.parseObject(paramString, new TypeReference<Result<News>>() {
                    });

                    if (result.code == 200) {
                        news_list.addAll(result.data.news_list);
                        // The ad list is replaced on every successful response, including later
                        // pages, not only on page 1.
                        picutrsAd.clear();
                        picutrsAd.addAll(result.data.ad_list);
                        picutrs.clear();
                        for (int i = 0; i < picutrsAd.size(); i++) {
                            picutrs.add(picutrsAd.get(i).ad_image_url);
                        }

                        // The empty view is attached only after a successful response, so an empty
                        // grid shows no placeholder before the first load completes.
                        expandListView.setEmptyView(emptyView);
                    } else {
                        errorMsg(result);
                        if (curPage > 1) {
                            curPage--;
                        }
                    }
                    // hasmore is read even when code is not 200, so an error response can also
                    // turn pull-up off.
                    if (result.hasmore) {
                        scollViewHome.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        scollViewHome.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    if (picutrs.size() > 0) {
                        blTitleHome.setVisibility(View.VISIBLE);
                        blTitleHome.setViewUrls(picutrs);
                    } else {
                        blTitleHome.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            // Exceptions from building the JSON body or starting the request are only printed; no
            // callback runs, so refresh completion is never signalled.
            e.printStackTrace();
        }
    }
}
