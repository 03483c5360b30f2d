/*
 * Shows a two-column grid of points-exchange goods, fetched page by page, with three sort tabs and
 * pull-to-refresh in both directions. initView builds the grid, the adapter and the tab row.
 * initData wires the cart button, item clicks and the refresh listener, then loads page 1. A tab
 * click or a pull-down resets curPage to 1 and calls getGoods with the current Order, while a
 * pull-up increments curPage first. goodsArrayList is shared by the adapter, the item-click
 * handler and getGoods' callback, which clears it only for page 1 and otherwise appends, then
 * turns pull-up on or off from the server's hasmore flag.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.GoodsJiFenList;
import com.selbenia.dedian.http.Bean.GoodsJifen;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.goods.GoodsDetailActivity;
import com.selbenia.dedian.ui.activity.goods.ShopCarActivity;
import com.selbenia.dedian.ui.adapter.GoodsJiFenNewAdapter;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.ExpandGridView;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

public class JiFenShopNewActivity extends BaseActivity implements View.OnClickListener {


    private final String TAG = JiFenShopNewActivity.class.getSimpleName();
    private ExpandGridView expandGridView;
    private GoodsJiFenNewAdapter adapter;

    private PullToRefreshScrollView mScrollView;

    private View emptyView;
    private ImageView imageView3;

    /**
     * Filled by intTab in tab order, so index 0 to 2 of both lists matches the index passed to
     * setCurrentTab.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();
    private ArrayList<View> viewLines = new ArrayList<>();
    /**
     * The same list instance is handed to the adapter, so every change here is followed by
     * notifyDataSetChanged, and item clicks read it by grid position.
     */
    private ArrayList<GoodsJifen> goodsArrayList = new ArrayList<>();
    /**
     * Sort direction for the third tab; flipped on each click of that tab and reset to false by
     * the other two tabs.
     */
    private boolean isUp = false;
    /**
     * 1-based page requested next; getGoods rolls it back when a later page fails, so the same
     * page is retried.
     */
    private int curPage = 1;

    /**
     * Order code sent to the server; 5 matches the first tab, which is selected at start.
     */
    private int Order = 5;
    /**
     * Last hasmore value from the server; it decides whether pull-up stays enabled.
     */
    private boolean hasMore = false;

    @Override
    protected int setContentView() {
        return R.layout.activity_jifen_shop_new;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jifen_shop_new);
        setTitleText("积分商城");
        // 设置没搜索到商品时的提示
        TextView tv= (TextView) findViewById(R.id.tv_empty_view);
        tv.setText("没有找到积分商品");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_scroll_view);
        // BOTH allows pull-up before the first response; getGoods narrows it to PULL_FROM_START
        // when there is nothing more to load.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        expandGridView = (ExpandGridView) findViewById(R.id.gridview_shop);
        expandGridView.setNumColumns(2);
        emptyView = findViewById(R.id.rl_empty);
        adapter = new GoodsJiFenNewAdapter(context, goodsArrayList);
        expandGridView.setAdapter(adapter);

        intTab();
    }

    @Override
    protected void initData() {

        //跳转到购物车
        titleRightClick(R.drawable.gouwu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopCarActivity.class);
                startActivity(intent);
            }
        });

        //跳转到商品详情
        expandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                // position maps directly into goodsArrayList because the adapter is built on that
                // same list.
                intent.putExtra("goods_id", goodsArrayList.get(position).goods_id);
                intent.putExtra("goods_class", 1);
                context.startActivity(intent);
            }
        });

                /*下拉刷新*/
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Restart from the first page; the response handler clears old items only when
                // curPage is 1, so the list is replaced, not appended.
                curPage = 1;
                //*刷新
                getGoods(Order);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉刷新
                curPage++;
                getGoods(Order);
            }
        });
        getGoods(Order);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_click1:
                setCurrentTab(0);
                imageView3.setImageResource(R.drawable.sj_gray);
                isUp = false;
                Order = 5;
                // Clearing before the request empties the grid at once, so items from the previous
                // sort are neither shown nor clickable while page 1 loads.
                curPage = 1;
                goodsArrayList.clear();
                adapter.notifyDataSetChanged();
                getGoods(Order);
                break;
            case R.id.ll_click2:
                setCurrentTab(1);
                imageView3.setImageResource(R.drawable.sj_gray);
                isUp = false;
                Order = 7;
                curPage = 1;
                goodsArrayList.clear();
                adapter.notifyDataSetChanged();
                getGoods(Order);
                break;
            case R.id.ll_click3:
                setCurrentTab(2);
                // Each click flips direction: the first click after another tab sets isUp true and
                // order 4 with the up arrow, and the next sets order 3 with the down arrow.
                isUp = !isUp;
                if (isUp) {
                    imageView3.setImageResource(R.drawable.sj_shang);
                    Order = 4;
                } else {
                    imageView3.setImageResource(R.drawable.sj_xia);
                    Order = 3;
                }
                curPage = 1;
                goodsArrayList.clear();
                adapter.notifyDataSetChanged();
                getGoods(Order);
                break;
        }

    }


    /*初始化布局*/
    private void intTab() {
        TextView textView1 = (TextView) findViewById(R.id.tv_tab1);
        TextView textView2 = (TextView) findViewById(R.id.tv_tab2);
        TextView textView3 = (TextView) findViewById(R.id.tv_tab3);
        textViews.add(textView1);
        textViews.add(textView2);
        textViews.add(textView3);

        View viewline1 = (View) findViewById(R.id.view_underline_1);
        View viewline2 = (View) findViewById(R.id.view_underline_2);
        View viewline3 = (View) findViewById(R.id.view_underline_3);
        viewLines.add(viewline1);
        viewLines.add(viewline2);
        viewLines.add(viewline3);

        imageView3 = (ImageView) findViewById(R.id.img_tab3);
        findViewById(R.id.ll_click1).setOnClickListener(this);
        findViewById(R.id.ll_click2).setOnClickListener(this);
        findViewById(R.id.ll_click3).setOnClickListener(this);
        imageView3.setImageResource(R.drawable.sj_gray);
        imageView3.setVisibility(View.VISIBLE);
        // Start with the first tab highlighted, matching the initial Order of 5.
        setCurrentTab(0);
    }

    /**
     * 设置当前选中的标签
     *
     * @param index
     */
    private void setCurrentTab(int index) {
        // Both lists hold three entries from intTab, so index 0 to 2 selects a tab; only text
        // colors change here.
        for (int i = 0; i < viewLines.size(); i++) {
            if (i == index) {
                textViews.get(i).setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                textViews.get(i).setTextColor(getResources().getColor(R.color.gray_1));
            }
        }
    }

    /**
     * 获取积分商品
     */
    private void getGoods(int order) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order", order);
            jsonObject.put("cur_page", curPage);
            // Twelve items per page; the server's hasmore decides whether another page exists.
            jsonObject.put("per_page", 12);
            // Only first-page loads show the HUD, and the callbacks dismiss it only in the same
            // case.
            if (curPage == 1) {
                loadingHud();
            }
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Exchange_goods/exchange_goodsList?", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "onFailure " + e.toString());
                    // The refresh animation is ended on failure too, whichever direction triggered
                    // the load.
                    mScrollView.onRefreshComplete();
                    if (curPage == 1) {
                        hudDismiss();
                    } else {
                        // Undo the increment from pull-up, so the next pull-up requests the same
                        // page again.
                        curPage--;
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    mScrollView.onRefreshComplete();
                    TLog.e(TAG, "onResponse " + response);
                    // Page 1 replaces the list here rather than before the request, so old items
                    // stay on screen during a pull-down until the answer arrives.
                    if (curPage == 1) {
                        hudDismiss();
                        goodsArrayList.clear();
                    }
                    Result<GoodsJiFenList> result = JSON.parseObject(response, new TypeReference<Result<GoodsJiFenList>>() {
                    }.getType());
                    if (result.code == 200) {
                        goodsArrayList.addAll((result.data.goods_list));
                        // The empty view is attached only after a successful load, which keeps the
                        // no-goods hint hidden until the server has answered.
                        expandGridView.setEmptyView(emptyView);
                    } else {
                        errorMsg(result);
                        // A rejected later page is rolled back like a network failure; for the
                        // first page curPage stays at 1.
                        if (curPage > 1) {
                            curPage--;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Read even when code is not 200; pull-up is then disabled unless hasmore is
                    // true and the call also succeeded.
                    hasMore = result.hasmore;
                    if (hasMore && result.code == 200) {
                        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            });
        } catch (Exception e) {
            // Catches the checked exception from JSONObject.put and anything thrown while starting
            // the request.
            e.printStackTrace();
        }
    }

}
