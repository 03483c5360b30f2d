/*
 * A points-shop screen that loads exchangeable goods page by page into a grid, with an ad banner
 * above and three sort tabs. The tab row appears twice, once in the content and once pinned under
 * the title, and every handler updates both copies together. Each tab click resets the page to 1
 * and calls getGoods with its order code. Scrolling near the end of the content fetches the next
 * page. The async callback checks the captured order and page against the current fields, and
 * drops a response whose values no longer match.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Ad;
import com.selbenia.dedian.http.Bean.GoodsJiFenList;
import com.selbenia.dedian.http.Bean.GoodsJifen;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.WebViewActivity;
import com.selbenia.dedian.ui.activity.WebViewContentActivity;
import com.selbenia.dedian.ui.activity.goods.GoodsDetailActivity;
import com.selbenia.dedian.ui.activity.goods.ShopCarActivity;
import com.selbenia.dedian.ui.activity.home.ArticleDetailActivity;
import com.selbenia.dedian.ui.adapter.GoodsJiFenAdatper;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.BannerLayout;
import com.selbenia.dedian.view.ExpandGridView;
import com.selbenia.dedian.view.ObservableScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

public class JiFenShopAcitvity extends BaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener {

    private RelativeLayout rlTitleTab, rlTab;
    private BannerLayout blTitleHome;
    private LinearLayout llbody, llScroll;
    private LinearLayout linearTab;
    private ExpandGridView expandGridView;
    private View emptyView;
    private GoodsJiFenAdatper adatper;
    private ObservableScrollView mScrollView;
    private ArrayList<TextView> textViews = new ArrayList<>();
    private ArrayList<View> viewLines = new ArrayList<>();
    private ArrayList<TextView> textViews_title = new ArrayList<>();
    private ArrayList<View> viewLines_title = new ArrayList<>();
    private ImageView imageView3, imageView3_title;
    /**
     * Direction toggle for the third tab; it starts false, so the first click on that tab makes it
     * true and selects order 4.
     */
    private boolean isUp = false;
    private ArrayList<GoodsJifen> goodsJifenArrayList = new ArrayList<>();
    /**
     * Next page to request; set to 1 by each tab click and advanced by onResponse only when the
     * server reports more pages.
     */
    private int curPage = 1;
    /**
     * Order code sent with every request: 5 by default and for tab 1, 7 for tab 2, and 4 or 3 for
     * tab 3.
     */
    private int Order = 5;
    /**
     * Y offset of the in-content tab row, captured in onWindowFocusChanged; it stays 0 until then,
     * so any positive scroll shows the pinned row.
     */
    private int top = 0;
    /**
     * Height of the body minus a 45dp dimension, used as the distance from the content end at
     * which the next page is loaded.
     */
    private float topjuli = 0;
    /**
     * Copied from the last successful or failed-to-parse response's hasmore flag; a
     * scroll-triggered load needs it to be true.
     */
    private boolean hasMore = false;
    /**
     * In-flight guard for scroll loads: cleared just before a scroll-triggered request and set
     * again in onFailure and in a matching onResponse.
     */
    private boolean hasMoreScoll = true;


    @Override
    protected int setContentView() {
        return R.layout.activity_jifen_shop;
    }

    @Override
    protected void initView() {

        setTitleText("积分商城");

        titleRightClick(R.drawable.gouwu, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShopCarActivity.class);
                startActivity(intent);
            }
        });

        rlTitleTab = (RelativeLayout) findViewById(R.id.rl_tab_title);

        rlTab = (RelativeLayout) findViewById(R.id.rl_tab);
        llbody = (LinearLayout) findViewById(R.id.ll_body);
        llScroll = (LinearLayout) findViewById(R.id.ll_scroll);
        blTitleHome = (BannerLayout) findViewById(R.id.bl_title_home);

        adatper = new GoodsJiFenAdatper(context, goodsJifenArrayList);
        expandGridView = (ExpandGridView) findViewById(R.id.gridview_shop);
        emptyView = findViewById(R.id.rl_empty);
        TextView tvEmpty = (TextView) findViewById(R.id.tv_empty_view);
        tvEmpty.setText("没有找到积分商品");

        expandGridView.setAdapter(adatper);


        // Position i indexes goodsJifenArrayList directly, which works because the adapter was
        // built on that same list instance.
        expandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("goods_id", goodsJifenArrayList.get(i).goods_id);
                intent.putExtra("goods_class", 1);
                context.startActivity(intent);
            }
        });

        mScrollView = (ObservableScrollView) findViewById(R.id.refresh_scroll_view);
        mScrollView.setScrollViewListener(this);

        // picutrs and picutrsAd are refilled together in onResponse, one URL per ad, so a position
        // valid for picutrs also indexes picutrsAd.
        blTitleHome.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (picutrs != null && picutrs.size() > 0) {
                    if (picutrs.size() > position && !TextUtils.isEmpty(picutrsAd.get(position).id)) {
                        enter(picutrsAd.get(position));
                    }
                }
            }
        });

        // This overlay always opens the first ad, and only when that ad has a non-empty id.
        findViewById(R.id.rl_bl_title_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (picutrs != null && picutrs.size() > 0) {
                    if (!TextUtils.isEmpty(picutrsAd.get(0).id)) {
                        enter(picutrsAd.get(0));
                    }
                }
            }
        });


        intTab();
    }

    /**
     * Picks the target screen from redirect_type and passes redirect_value as its single extra;
     * any other redirect_type opens nothing.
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

    /**
     * Layout sizes are only known once the window has focus, so the scroll thresholds are measured
     * here rather than in initView.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        top = rlTab.getTop();
        TLog.e("TAG", "bodyHeight--->" + llbody.getHeight());
        TLog.e("TAG", "mScrollViewHeight--->" + mScrollView.getHeight());
        TLog.e("TAG", "llScrollHeight--->" + llScroll.getHeight());

        // Example: a body 1000px high and a dimension of 90px give topjuli = 910.
        topjuli = llbody.getHeight() - getResources().getDimension(R.dimen.h_dp_45);

    }

    @Override
    public void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt) {

        // Shows the pinned tab copy once the in-content tab row has scrolled past its own top, and
        // hides it again when scrolled back.
        if (t > top) {
            rlTitleTab.setVisibility(View.VISIBLE);
        } else {
            rlTitleTab.setVisibility(View.GONE);
        }

        TLog.e("TAG", "y--->" + t + "    top-->" + (llScroll.getHeight() - topjuli));
        TLog.e("TAG", "llScrollHeight--->" + llScroll.getHeight());
        // Load the next page once the scroll position nears the end of the content
        if (t > (int) (llScroll.getHeight() - topjuli)) {
            if (hasMore && hasMoreScoll) {
                TLog.e("TAG", "还是符合de--->");
                hasMoreScoll = false;
                getGoods(Order);
            }


        }
    }

    /**
     * Collects the three tab texts and underlines for both tab copies in the same order, so index
     * 0..2 matches one tab in each list; it then wires all six click areas to onClick and selects
     * tab 0.
     */
    private void intTab() {
        TextView tv1 = (TextView) findViewById(R.id.tv_tab1);
        TextView tv2 = (TextView) findViewById(R.id.tv_tab2);
        TextView tv3 = (TextView) findViewById(R.id.tv_tab3);
        textViews.add(tv1);
        textViews.add(tv2);
        textViews.add(tv3);

        TextView tv1_title = (TextView) findViewById(R.id.tv_tab1_title);
        TextView tv2_title = (TextView) findViewById(R.id.tv_tab2_title);
        TextView tv3_title = (TextView) findViewById(R.id.tv_tab3_title);
        textViews_title.add(tv1_title);
        textViews_title.add(tv2_title);
        textViews_title.add(tv3_title);


        View lineView1 = findViewById(R.id.view_underline_1);
        View lineView2 = findViewById(R.id.view_underline_2);
        View lineView3 = findViewById(R.id.view_underline_3);
        viewLines.add(lineView1);
        viewLines.add(lineView2);
        viewLines.add(lineView3);

        View lineView1_title = findViewById(R.id.view_underline_1_title);
        View lineView2_title = findViewById(R.id.view_underline_2_title);
        View lineView3_title = findViewById(R.id.view_underline_3_title);
        viewLines_title.add(lineView1_title);
        viewLines_title.add(lineView2_title);
        viewLines_title.add(lineView3_title);


        imageView3 = (ImageView) findViewById(R.id.img_tab3);
        imageView3_title = (ImageView) findViewById(R.id.img_tab3_title);

        findViewById(R.id.ll_click1).setOnClickListener(this);
        findViewById(R.id.ll_click2).setOnClickListener(this);
        findViewById(R.id.ll_click3).setOnClickListener(this);

        findViewById(R.id.ll_click1_title).setOnClickListener(this);
        findViewById(R.id.ll_click2_title).setOnClickListener(this);
        findViewById(R.id.ll_click3_title).setOnClickListener(this);

        // The third tab's arrow starts gray, meaning no direction is chosen yet; the direction
        // arrows replace it only on that tab's clicks.
        imageView3.setImageResource(R.drawable.sj_gray);
        imageView3.setVisibility(View.VISIBLE);
        imageView3_title.setImageResource(R.drawable.sj_gray);
        imageView3_title.setVisibility(View.VISIBLE);
        setCurrentTab(0);
    }

    /**
     * Colours tab cur green and the other two gray in both copies; the loop bound is the underline
     * list's size, which intTab fills to three like the text lists.
     */
    private void setCurrentTab(int cur) {

        for (int index = 0; index < viewLines.size(); index++) {
            if (index == cur) {
                textViews.get(index).setTextColor(getResources().getColor(R.color.text_deep_green));
                textViews_title.get(index).setTextColor(getResources().getColor(R.color.text_deep_green));
            } else {
                textViews.get(index).setTextColor(getResources().getColor(R.color.text_gray_class));
                textViews_title.get(index).setTextColor(getResources().getColor(R.color.text_gray_class));
            }
        }

    }

    /**
     * The first load uses the default order 5 and page 1.
     */
    @Override
    protected void initData() {
        getGoods(Order);
    }

    /**
     * Ads from the latest successful response, and their image URLs in the same order for the
     * banner.
     */
    private ArrayList<Ad> picutrsAd = new ArrayList<>();
    private ArrayList<String> picutrs = new ArrayList<>();

    /**
     * Posts order, curPage and a fixed page size of 12, then handles the result on the UI thread.
     * Page 1 replaces the grid contents and later pages are appended.
     */
    private void getGoods(int order) {


        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order", order);
            jsonObject.put("cur_page", curPage);
            jsonObject.put("per_page", 12);
            // Copies of the request's order and page, so the callback can tell whether the tabs or
            // page changed while the request was in flight.
            final int reqOrder = order;
            final int reqPage = curPage;

            // The loading overlay is shown only for a first-page load, and is dismissed under the
            // same condition in both callbacks.
            if (curPage == 1) {
                loadingHud();
            }

            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Exchange_goods/exchange_goodsList?", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());

                    if (curPage == 1) {
                        hudDismiss();
                    }

                    // Re-arms scroll loading after a failure, so the same page can be requested
                    // again on the next scroll.
                    hasMoreScoll = true;

                    // Failure leaves the existing ads in place and only sets the banner's
                    // visibility from them.
                    if (picutrs.size() > 0) {
                        blTitleHome.setVisibility(View.VISIBLE);
                    } else {
                        blTitleHome.setVisibility(View.GONE);
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String str) {
                    TLog.e("getGoodsAttrParam", "onResponse " + str);

                    // A response for an order or page that is no longer current is dropped.
                    if (reqOrder != Order || reqPage != curPage) {
                        return;
                    }

                    hasMoreScoll = true;

                    // Clearing here as well as in onClick also covers the initial load, so a first
                    // page never sits after stale items.
                    if (curPage == 1) {
                        hudDismiss();
                        goodsJifenArrayList.clear();
                    }

                    Type type = new TypeReference<Result<GoodsJiFenList>>() {
                    }.getType();
                    Result<GoodsJiFenList> goodsJiFenListResult = JSON.parseObject(str, type);

                    // Only a 200 code replaces the ad lists and appends goods; another code shows
                    // the error and keeps the grid as it was.
                    if (goodsJiFenListResult.code == 200) {

                        picutrsAd.clear();
                        picutrsAd.addAll(goodsJiFenListResult.data.ad_list);

                        picutrs.clear();
                        for (int index = 0; index < picutrsAd.size(); index++) {
                            picutrs.add(picutrsAd.get(index).ad_image_url);
                        }

                        // The empty view is attached only after a successful load, so the "no
                        // goods" text cannot appear before any data has arrived.
                        expandGridView.setEmptyView(emptyView);
                        goodsJifenArrayList.addAll(goodsJiFenListResult.data.goods_list);
                    } else {
                        errorMsg(goodsJiFenListResult);
                    }

                    if (picutrs.size() > 0) {
                        blTitleHome.setVisibility(View.VISIBLE);
                        blTitleHome.setViewUrls(picutrs);
                    } else {
                        blTitleHome.setVisibility(View.GONE);
                    }

                    adatper.notifyDataSetChanged();

                    hasMore = goodsJiFenListResult.hasmore;

                    // Example: page 1 returns hasmore true with code 200, so curPage becomes 2 and
                    // the next scroll requests page 2. A last page returns hasmore false, which
                    // leaves curPage unchanged and stops scroll loading.
                    if (hasMore && goodsJiFenListResult.code == 200) {
                        curPage++;
                    }
                }
            });
        } catch (Exception e) {
            // A JSONException from building the request body lands here, and then no request is
            // sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Each tab click restarts paging at page 1 with a new order. The list is cleared now,
            // and the page-1 response clears it again before appending.
            case R.id.ll_click1:
            case R.id.ll_click1_title:
                setCurrentTab(0);
                imageView3.setImageResource(R.drawable.sj_gray);
                imageView3_title.setImageResource(R.drawable.sj_gray);
                isUp = false;
                Order = 5;
                curPage = 1;
                goodsJifenArrayList.clear();
                getGoods(Order);
                break;
            case R.id.ll_click2:
            case R.id.ll_click2_title:
                setCurrentTab(1);
                imageView3.setImageResource(R.drawable.sj_gray);
                imageView3_title.setImageResource(R.drawable.sj_gray);
                isUp = false;
                Order = 7;
                curPage = 1;
                goodsJifenArrayList.clear();
                getGoods(Order);
                break;
            case R.id.ll_click3:
            case R.id.ll_click3_title:
                setCurrentTab(2);

                // Repeated clicks on the third tab flip the direction: up sets order 4, down sets
                // order 3, and both arrow copies change together.
                isUp = !isUp;
                if (isUp) {
                    imageView3.setImageResource(R.drawable.sj_shang);
                    imageView3_title.setImageResource(R.drawable.sj_shang);
                    Order = 4;
                } else {
                    imageView3.setImageResource(R.drawable.sj_xia);
                    imageView3_title.setImageResource(R.drawable.sj_xia);
                    Order = 3;
                }

                curPage = 1;
                goodsJifenArrayList.clear();
                getGoods(Order);
                break;
        }
    }
}
