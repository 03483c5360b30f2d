/*
 * Shows the goods of one topic in a grid under a banner, sorted by whichever of three tabs is
 * chosen, and loads further pages as the user scrolls. initView reads the topic from the Intent,
 * wires the views and selects the first tab, and initData then asks for page 1. getGoods sends the
 * topic, session key, order and page, and its callback fills the shared goods list and banner,
 * then moves curPage forward while the server reports more. onScrollChanged shows a pinned copy of
 * the tab row once the real row scrolls past, and calls getGoods for the next page near the
 * bottom. onClick restarts paging whenever the sort changes.
 */
package com.selbenia.dedian.ui.activity.goods;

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
import com.selbenia.dedian.http.Bean.GoodsDetail;
import com.selbenia.dedian.http.Bean.GoodsTopicList;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.WebViewActivity;
import com.selbenia.dedian.ui.activity.WebViewContentActivity;
import com.selbenia.dedian.ui.activity.home.ArticleDetailActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.GoodsListNewAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.BannerLayout;
import com.selbenia.dedian.view.ExpandGridView;
import com.selbenia.dedian.view.ObservableScrollView;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

public class TopicGoodsAcitvity extends BaseActivity implements View.OnClickListener,
        ObservableScrollView.ScrollViewListener {

    private BannerLayout blTitleHome;

    private GoodsListNewAdapter adatper;
    private ExpandGridView expandGridView;
    /**
     * Tab labels and underlines of the row inside the scroll content. The _title lists below hold
     * the matching views of the pinned copy in the same order, so one index styles both rows.
     */
    private ArrayList<TextView> textViews = new ArrayList<TextView>();
    private ArrayList<View> viewLines = new ArrayList<View>();

    private ArrayList<TextView> textViews_title = new ArrayList<TextView>();
    private ArrayList<View> viewLines_title = new ArrayList<View>();

    private ImageView imageView3, imageView3_title;
    /**
     * Direction of the third tab's sort, flipped on every tap of that tab to choose between orders
     * 4 and 3.
     */
    private boolean isUp = false;
    /**
     * Backs the grid adapter directly, so it is changed in place and followed by
     * notifyDataSetChanged. It is cleared when a sort tab is chosen and again when a page-1 reply
     * arrives.
     */
    private ArrayList<GoodsDetail> goodsJifenArrayList = new ArrayList<>();

    /**
     * Next page to request, starting at 1. Only a successful reply that reports more data moves it
     * forward.
     */
    private int curPage = 1;
    /**
     * Sort code sent to the server: 5 and 7 for the first two tabs, 4 or 3 for the third. Together
     * with curPage it tells a callback whether its reply is still current.
     */
    private int Order = 5;

    private ObservableScrollView mScrollView;
    private LinearLayout linearTab;

    private RelativeLayout rlTitleTab, rlTab;
    /**
     * Offset of the in-content tab row, measured in onWindowFocusChanged. Scroll positions beyond
     * it show the pinned row.
     */
    private int top = 0;
    private LinearLayout llbody, llScroll;
    /**
     * Body height less a 45dp dimension. It is subtracted from the scroll content height to set
     * how far down a scroll must go to load the next page.
     */
    private float topjuli = 0;

    /**
     * The hasmore flag from the latest accepted reply. No next-page load starts while it is false.
     */
    private boolean hasMore = false;

    // 加入判断，滑动完成以后，一直滑动下去，加载一次。
    private boolean hasMoreScoll = true;

    private ArrayList<Ad> picutrsAd = new ArrayList<Ad>();
    /**
     * Banner image URLs handed to BannerLayout. A successful reply replaces the contents with one
     * entry.
     */
    private ArrayList<String> picutrs = new ArrayList<String>();

    private String topic_id = "";
    private String topic_name = "";

    private View emptyView;

    public static final String TOPIC_ID = "topic_of_id";
    public static final String TOPIC_NAME = "topic_of_name";

    @Override
    protected void initView() {
        // Cart button: with no stored session key the user is sent to log in instead of to the
        // cart.
        titleRightClick(R.drawable.gouwu, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(SharedPreferenceUtil.getStringData(context, "sesskey", ""))) {
                    startNewActivity(UserLoginActivity.class);

                } else {
                    Intent intent = new Intent(context, ShopCarActivity.class);
                    startActivity(intent);
                }

            }
        });

        topic_id = getIntent().getStringExtra(TOPIC_ID);
        topic_name = getIntent().getStringExtra(TOPIC_NAME);
        // Either extra may be missing. An empty or missing name falls back to a fixed title.
        setTitleText(TextUtils.isEmpty(topic_name) ? "专题商城" : topic_name);

        rlTitleTab = (RelativeLayout) findViewById(R.id.rl_tab_title);
        rlTab = (RelativeLayout) findViewById(R.id.rl_tab);
        llbody = (LinearLayout) findViewById(R.id.ll_body);
        llScroll = (LinearLayout) findViewById(R.id.ll_scroll);
        blTitleHome = (BannerLayout) findViewById(R.id.bl_title_home);

        adatper = new GoodsListNewAdapter(context, goodsJifenArrayList);
        expandGridView = (ExpandGridView) findViewById(R.id.gridview_shop);

        emptyView = findViewById(R.id.rl_empty);
        ((TextView) findViewById(R.id.tv_empty_view)).setText("没有找到专题商品");

        expandGridView.setAdapter(adatper);
        // The position indexes the shared goods list, which is the adapter's own data because the
        // adapter was built on it.
        expandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("goods_id", goodsJifenArrayList.get(position).goods_id);
                context.startActivity(intent);
            }
        });

        mScrollView = (ObservableScrollView) findViewById(R.id.refresh_scroll_view);
        mScrollView.setScrollViewListener(this);

        blTitleHome.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });

        RelativeLayout rl_bl_title_click = (RelativeLayout) findViewById(R.id.rl_bl_title_click);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_bl_title_click.getLayoutParams();
        // Keeps the banner at a 710:260 width-to-height ratio over the screen width less two side
        // margins. With a 1080px screen and an 18px margin: (1080 - 36) * 260 / 710 = 271440 / 710
        // = 382 after integer division. Multiplying first keeps the fraction from being lost
        // early.
        lp.height = (screenWidth - this.getResources().getDimensionPixelSize(R.dimen.h_dp_6) * 2) * 260 / 710;
        rl_bl_title_click.setLayoutParams(lp);

        rl_bl_title_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击事件，暂时无
            }
        });
        intTab();

    }

    /**
     * Opens the screen named by an ad's redirect_type, passing redirect_value as the URL, goods
     * id, article id or HTML content. Any other type does nothing.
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
            // 富文本形式
            Intent intent = new Intent(context, WebViewContentActivity.class);
            intent.putExtra("web_content", ad.redirect_value);
            ((BaseActivity) context).startActivity(intent);
        }
    }

    /**
     * Measures here because views have real heights only after layout. It runs on every focus
     * change, so both values are refreshed each time the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        top = rlTab.getTop();

        TLog.e("TAG", "bodyHeight--->" + llbody.getHeight());
        TLog.e("TAG", "mScrollViewHeight--->" + mScrollView.getHeight());
        TLog.e("TAG", "llScrollHeight--->" + llScroll.getHeight());
        topjuli = llbody.getHeight() - getResources().getDimension(R.dimen.h_dp_45);

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        // The pinned tab row appears once the scroll passes the top of the real row and hides
        // again when scrolled back above it, so the tabs stay reachable.
        if (y > top) {
            rlTitleTab.setVisibility(View.VISIBLE);
        } else {
            rlTitleTab.setVisibility(View.GONE);
        }
        TLog.e("TAG", "y--->" + y + "    top-->" + (llScroll.getHeight() - topjuli));

        TLog.e("TAG", "llScrollHeight--->" + llScroll.getHeight());

        // Next-page trigger: the scroll has passed the content height minus topjuli. For example,
        // with content of 3000px and topjuli of 1200px it fires once y exceeds 1800. hasMoreScoll
        // is cleared before the call so further scroll events cannot start duplicate requests, and
        // either callback sets it back.
        if (y > (int) (llScroll.getHeight() - topjuli) && hasMore && hasMoreScoll) {

            TLog.e("TAG", "还是符合de--->");
            hasMoreScoll = false;

            getGoods(Order);
        }

    }

    /**
     * Collects the three tabs of both rows in matching order and sends all six click areas to
     * onClick. It starts with the first tab selected and the third tab's arrow gray.
     */
    private void intTab() {

        final TextView textView1 = (TextView) findViewById(R.id.tv_tab1);
        final TextView textView2 = (TextView) findViewById(R.id.tv_tab2);
        final TextView textView3 = (TextView) findViewById(R.id.tv_tab3);
        textViews.add(textView1);
        textViews.add(textView2);
        textViews.add(textView3);

        final TextView textView1_title = (TextView) findViewById(R.id.tv_tab1_title);
        final TextView textView2_title = (TextView) findViewById(R.id.tv_tab2_title);
        final TextView textView3_title = (TextView) findViewById(R.id.tv_tab3_title);
        textViews_title.add(textView1_title);
        textViews_title.add(textView2_title);
        textViews_title.add(textView3_title);

        final View viewLine1 = findViewById(R.id.view_underline_1);
        final View viewLine2 = findViewById(R.id.view_underline_2);
        final View viewLine3 = findViewById(R.id.view_underline_3);
        viewLines.add(viewLine1);
        viewLines.add(viewLine2);
        viewLines.add(viewLine3);

        final View viewLine1_title = findViewById(R.id.view_underline_1_title);
        final View viewLine2_title = findViewById(R.id.view_underline_2_title);
        final View viewLine3_title = findViewById(R.id.view_underline_3_title);
        viewLines_title.add(viewLine1_title);
        viewLines_title.add(viewLine2_title);
        viewLines_title.add(viewLine3_title);

        imageView3 = (ImageView) findViewById(R.id.img_tab3);
        imageView3_title = (ImageView) findViewById(R.id.img_tab3_title);
        findViewById(R.id.ll_click1).setOnClickListener(this);
        findViewById(R.id.ll_click2).setOnClickListener(this);
        findViewById(R.id.ll_click3).setOnClickListener(this);

        findViewById(R.id.ll_click1_title).setOnClickListener(this);
        findViewById(R.id.ll_click2_title).setOnClickListener(this);
        findViewById(R.id.ll_click3_title).setOnClickListener(this);

        imageView3.setImageResource(R.drawable.sj_gray);
        imageView3.setVisibility(View.VISIBLE);

        imageView3_title.setImageResource(R.drawable.sj_gray);
        imageView3_title.setVisibility(View.VISIBLE);

        setCurrentTab(0);
    }

    /**
     * Colors the chosen label green and the rest gray in both rows. The loop bound comes from
     * viewLines but indexes the text lists, and all of these lists hold three entries. Underline
     * views are left unchanged.
     */
    private void setCurrentTab(int position) {
        for (int i = 0; i < viewLines.size(); i++) {
            if (i == position) {
                textViews.get(i).setTextColor(getResources().getColor(R.color.green_1));
                textViews_title.get(i).setTextColor(getResources().getColor(R.color.green_1));
            } else {
                textViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                textViews_title.get(i).setTextColor(getResources().getColor(R.color.text_gray));
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_topic_shop;
    }

    @Override
    protected void initData() {

        // The first load uses the default order 5 and page 1.
        getGoods(Order);
    }

    /**
     * 获取商品
     */
    private void getGoods(int order) {
        try {
            JSONObject object = new JSONObject();
            String sessionkey = SharedPreferenceUtil.getStringData(context, "sesskey", "");

            object.put("topic_id", topic_id);
            object.put("key", sessionkey);
            object.put("order", order);
            object.put("cur_page", curPage);
            object.put("per_page", 12);
            // Page and order are captured so the callback can tell whether a tab change or a newer
            // page has since moved curPage or Order. Such a reply is then ignored.
            final int reqPage = curPage;
            final int reqOrder = order;

            // The loading indicator shows only for a first page, so later pages load without it.
            if (curPage == 1) {
                loadingHud();
            }

            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/topic/topic_goods_list", object, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    // For a stale reply nothing is touched, not even hasMoreScoll, which the
                    // current request's own callback resets.
                    if (reqPage != curPage || reqOrder != Order) {
                        return;
                    }
                    if (curPage == 1) {
                        hudDismiss();
                    }
                    // 加入判断，滑动完成以后，一直滑动下去，加载一次。
                    hasMoreScoll = true;
                    // On failure the banner stays visible only if earlier images remain.
                    if (picutrs.size() > 0) {
                        blTitleHome.setVisibility(View.VISIBLE);
                    } else {
                        blTitleHome.setVisibility(View.GONE);
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("getGoodsAttrParam", "onResponse " + response);
                    if (reqPage != curPage || reqOrder != Order) {
                        return;
                    }
                    // 加入判断，滑动完成以后，一直滑动下去，加载一次。
                    hasMoreScoll = true;
                    // A page-1 reply replaces the list rather than appending to it, which also
                    // drops anything left from before a tab change.
                    if (curPage == 1) {
                        hudDismiss();
                        goodsJifenArrayList.clear();
                    }

                    Result<GoodsTopicList> result = JSON.parseObject(response, new TypeReference<Result<GoodsTopicList>>() {
                    });

                    // data is read only on code 200. The banner list is rebuilt from the single
                    // banner URL in the reply, so it shows whatever the latest page returned.
                    if (result.code == 200) {
                        // 加入banner

                        picutrsAd.clear();
                        picutrs.clear();
                        picutrs.add(result.data.banner);

                        // The empty view is attached only after a successful reply, so the
                        // no-goods message cannot appear before the first load ends.
                        expandGridView.setEmptyView(emptyView);
                        goodsJifenArrayList.addAll(result.data.goods_list);

                    } else {
                        errorMsg(result);
                    }

                    if (picutrs.size() > 0) {
                        blTitleHome.setVisibility(View.VISIBLE);
                        blTitleHome.setViewUrls(picutrs);
                    } else {
                        blTitleHome.setVisibility(View.GONE);
                    }

                    adatper.notifyDataSetChanged();

                    // hasmore is taken even from a non-200 reply, but the page advances only when
                    // both conditions hold. For example, page 1 returning items with hasmore true
                    // sets curPage to 2. A reply with hasmore false leaves curPage as it is and
                    // stops scroll loading.
                    hasMore = result.hasmore;

                    if (hasMore && result.code == 200) {
                        curPage += 1;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All six tab areas in either row arrive here. Each one resets to page 1 and empties the list
     * before requesting, so the grid clears at once. Any reply still in flight for a different
     * order or page is then dropped by the callback check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
                // The first tap on the third tab sets isUp to true and uses order 4 with the up
                // arrow. The next tap gives order 3 with the down arrow, and so on. Choosing
                // another tab resets isUp, so coming back here starts again at order 4.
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
