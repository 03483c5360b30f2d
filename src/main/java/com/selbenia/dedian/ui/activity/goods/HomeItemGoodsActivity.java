/*
 * Shows a paged grid of goods whose source endpoint, title and starting sort order are chosen by a
 * type string passed in the launching intent. initView reads the intent extras and wires the
 * views, and initData relies on the views and adapter it creates. initData then picks the
 * endpoint, sets the pull-to-refresh listeners and loads the first page. getGoodsList posts a JSON
 * body built from the shared state (curPage, ORDER, keyword, cat_id) and appends parsed results to
 * goodsDetailList, which the grid adapter renders. Sort taps, pull gestures and EventBus events
 * change that state and reload, while the TYPE_VCOIN type loads recommended goods into a
 * RecyclerView instead.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.GoodsDetail;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.base.utils.LogUtils;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.CenterGoods;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.HomeItemGoodsAdapter;
import com.selbenia.dedian.ui.old.CenterItemGoodsAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.ExpandGridView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class HomeItemGoodsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * TAG is also the intent extra key that carries the type string, and the name that search
     * events must carry to be accepted here.
     */
    public static final String TAG = "HomeItemGoodsActivity";
    public static final String SEARCH = "search";
    public static final String CAT_ID = "cat_id";
    /**
     * The TYPE_ constants are the values of the TAG extra that initData switches on to choose the
     * title and endpoint.
     */
    public static final String TYPE_CLASSIFY_GOODS = "classify_goods";
    public static final String TYPE_HOME_MORE = "home_more";
    public static final String TYPE_AGENCY_GOODS = "agency_goods";
    public static final String TYPE_SHOP_GOODS = "shop_goods";
    public static final String TYPE_ONESELF = "oneself";
    public static final String TYPE_FREEBUY = "freebuy";
    public static final String TITLE_NAME = "title_name";
    public static final String TYPE_VCOIN = "v_goods";
    private PullToRefreshScrollView mScrollView;

    private ExpandGridView mExpandGridView;

    private TextView mPrice, mSalesVolume, mNewProduct;
    private TextView[] tvFiltrate;
    private TextView tv_title;

    private ImageView mImagePrice;

    private LinearLayout mLlPrice;

    /**
     * The type string comes from the TAG extra and must be present, because switching on a null
     * String throws a NullPointerException.
     */
    private String typeStr;
    private String typeURL;
    /**
     * curPage is 1-based: it is reset to 1 on pull-down, sort change or search, raised by pull-up,
     * and lowered again when a later page fails.
     */
    private int curPage = 1;
    private String title = "";
    private String cat_id = "";
    private String keyword = "";
    /**
     * ORDER is sent as "order": new-product sets 1, sales volume sets 2 (the default), and the
     * price tab alternates between 3 and 4.
     */
    private int ORDER = 2;
    /**
     * numColumns sets the grid's column count and is also copied onto each loaded item's Type
     * field.
     */
    private int numColumns = 2;

    private HomeItemGoodsAdapter oneselfAdapter;
    private LinearLayout llChoose;
    private View emptyView;
    /**
     * The adapter is built on this same list instance, so clearing it or adding to it only shows
     * after notifyDataSetChanged.
     */
    private ArrayList<GoodsDetail> goodsDetailList = new ArrayList<>();

    private RecyclerView rvGoods;
    private CenterItemGoodsAdapter adapter;
    private List<CenterGoods> centerList = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_home_item_goods;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        tv_title = (TextView) findViewById(R.id.tv_title_name);
        ImageView iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        Intent intent = getIntent();
        typeStr = intent.getStringExtra(TAG);
        // Missing extras become empty strings so they can go straight into the request JSON.
        cat_id = intent.getStringExtra(CAT_ID) == null ? "" : intent.getStringExtra(CAT_ID);
        keyword = intent.getStringExtra(SEARCH) == null ? "" : intent.getStringExtra(SEARCH);
        title = intent.getStringExtra(TITLE_NAME) == null ? "" : intent.getStringExtra(TITLE_NAME);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_scroll_view);
        mExpandGridView = (ExpandGridView) findViewById(R.id.gridview_shop);
        rvGoods = (RecyclerView) findViewById(R.id.rv_goods);

        emptyView = findViewById(R.id.rl_empty);
        TextView tvEmpty = (TextView) findViewById(R.id.tv_empty_view);
        tvEmpty.setText("没有找到商品");
        mPrice = (TextView) findViewById(R.id.tv_price);
        llChoose = (LinearLayout) findViewById(R.id.layout_time);
        //价格，销量，新品
        mLlPrice = (LinearLayout) findViewById(R.id.ll_price);
        mSalesVolume = (TextView) findViewById(R.id.tv_sales_volume);
        mNewProduct = (TextView) findViewById(R.id.tv_new_product);
        mImagePrice = (ImageView) findViewById(R.id.iv_price);
        // The three sort tabs form one group, and isClientTextSelect keeps exactly one of them
        // selected.
        tvFiltrate = new TextView[]{mPrice, mSalesVolume, mNewProduct};
        mPrice.setOnClickListener(this);
        mLlPrice.setOnClickListener(this);
        mSalesVolume.setOnClickListener(this);
        mNewProduct.setOnClickListener(this);
        iv_title_right.setOnClickListener(this);
        // BOTH enables pull-down refresh and pull-up paging; onResponse narrows this to pull-down
        // only when the server reports no more pages.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);


        mExpandGridView.setNumColumns(numColumns);
        oneselfAdapter = new HomeItemGoodsAdapter(context, goodsDetailList);
        mExpandGridView.setAdapter(oneselfAdapter);
        // Sales volume is selected initially to match the default ORDER of 2.
        isClientTextSelect(mSalesVolume, tvFiltrate);
    }

    @Override
    protected void initData() {
        switch (typeStr) {
            case TYPE_VCOIN:
                tv_title.setText(R.string.msg_vb);
                typeURL = "https://shop.example//shopapi/index.php/first/indexOne";
                // The sort bar is hidden for this type because its loading path ignores ORDER.
                llChoose.setVisibility(View.GONE);
                break;
            case TYPE_ONESELF:
                tv_title.setText(R.string.goods_oneself);
                typeURL = "https://shop.example//shopapi/index.php/Goods_promote/goods_brand";
                break;
            case TYPE_SHOP_GOODS:
                tv_title.setText(R.string.shop_goods_title);
                typeURL = "https://shop.example//shopapi/index.php/Goods_category/goods_list";
                break;
            case TYPE_AGENCY_GOODS:
                tv_title.setText(R.string.msg_agency);
                typeURL = "https://shop.example//shopapi/index.php/proxy/proxy";
                // Agency goods start sorted with ORDER 4 and the price tab selected, but the price
                // icon stays unselected, so the first price tap switches to 3.
                ORDER = 4;
                isClientTextSelect(mPrice, tvFiltrate);
                mImagePrice.setEnabled(false);
                break;
            case TYPE_HOME_MORE:
                tv_title.setText(title);
                typeURL = "https://shop.example//shopapi/index.php/Goods_category/search";
                break;
            case TYPE_CLASSIFY_GOODS:
                tv_title.setText(title);
                typeURL = "https://shop.example//shopapi/index.php/Goods_category/goods_list";
                // The adapter's flag is set only for classified goods; every other type leaves it
                // unchanged.
                oneselfAdapter.flag = 1;
                break;
            case TYPE_FREEBUY:
                tv_title.setText(title);
                typeURL = "https://shop.example//shopapi/index.php/Goods_promote/freebuy";
                break;
            // An unknown type leaves typeURL null.
            default:
                break;
        }

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts at page 1, so onResponse clears the list before adding the
                // new results.
                curPage = 1;
                getGoodsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page; if the request fails, onFailure undoes this
                // increment.
                curPage += 1;
                getGoodsList();
            }
        });
        mExpandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TLog.e(TAG, "onItemClick:" + goodsDetailList.size());
                // A click is ignored while the list is empty.
                if (position >= 0 && goodsDetailList.size() > 0) {
                    GoodsDetailsActivity.start(context, goodsDetailList.get(position).goods_id);
                }
            }
        });
        getGoodsList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregister pairs with the register in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
                // An empty stored session key sends the user to login; otherwise the cart opens.
                if (TextUtils.isEmpty(SharedPreferenceUtil.getStringData(context, "sesskey", ""))) {
                    startNewActivity(UserLoginActivity.class);
                } else {
                    startActivity(new Intent(this, ShopCarActivity.class));
                }
                break;
            case R.id.tv_price:
            case R.id.ll_price:
                // Each price tap flips the icon's selected state and with it ORDER: starting from
                // unselected, the first tap gives 3, the second gives 4, the third gives 3 again.
                isClientTextSelect(mPrice, tvFiltrate);
                mImagePrice.setEnabled(false);
                if (mImagePrice.isSelected()) {
                    mImagePrice.setSelected(false);
                    ORDER = 4;
                } else {
                    mImagePrice.setSelected(true);
                    ORDER = 3;
                }
                curPage = 1;
                getGoodsList();
                break;
            case R.id.tv_new_product:
                isClientTextSelect(mNewProduct, tvFiltrate);
                // Choosing a non-price tab enables the price icon again, after the price tab
                // disabled it.
                mImagePrice.setEnabled(true);
                ORDER = 1;
                curPage = 1;
                getGoodsList();
                break;
            case R.id.tv_sales_volume:
                isClientTextSelect(mSalesVolume, tvFiltrate);
                mImagePrice.setEnabled(true);
                ORDER = 2;
                curPage = 1;
                getGoodsList();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(final EventBusBody body) {
        // A search result is accepted only when both the source and the name match; the list is
        // cleared at once so old results disappear before the reload.
        if (SearchActivity.Tag.equals(body.fromActivity) && TAG.equals(body.name)) {
            keyword = body.search;
            goodsDetailList.clear();
            oneselfAdapter.notifyDataSetChanged();
            curPage = 1;
            getGoodsList();
        } else if (body.fromActivity.equals("Refurbish")) {
            curPage = 1;
            getGoodsList();
        } else if (body.fromActivity.equals("GOODS_ADD")) {
            // The collect flag is set on every item whose goods_id matches the event's name, not
            // only the first one.
            for (int i = 0; i < goodsDetailList.size(); i++) {
                if (goodsDetailList.get(i).goods_id.equals(body.name)) {
                    goodsDetailList.get(i).collect = 1;
                    oneselfAdapter.notifyDataSetChanged();
                }
            }
        } else if (body.fromActivity.equals("GOODS_CANCLE")) {
            for (int i = 0; i < goodsDetailList.size(); i++) {
                if (goodsDetailList.get(i).goods_id.equals(body.name)) {
                    goodsDetailList.get(i).collect = 0;
                    oneselfAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Each call creates a new adapter and layout manager, so every reload replaces the
     * RecyclerView's contents.
     */
    private void initCenterGoods() {
        adapter = new CenterItemGoodsAdapter();
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rvGoods.setLayoutManager(manager);
        rvGoods.setAdapter(adapter);
        getRecommendGoods();
    }

    private void getRecommendGoods() {
        CatkingClient.getsInstance().getCatkingApi()
                .getRecommendGoods(3)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<CenterGoods>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<CenterGoods> response) {
                        // The pull-to-refresh indicator is stopped before the status is checked,
                        // so it also stops on a non-200 status.
                        mScrollView.onRefreshComplete();
                        if (response.getStatus() == 200) {
                            CenterGoods goods = response.getData();
                            // getGoodsList clears centerList before calling here, so index 0 is
                            // the data from this response.
                            centerList.add(goods);
                            adapter.reset(centerList.get(0).getGoodsList());
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a stream error the message is only logged; the refresh indicator is
                        // not stopped on this path.
                        LogUtils.error(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getGoodsList() {
        try {
            // The TYPE_VCOIN type skips the JSON request entirely and loads recommended goods
            // instead.
            if (typeStr.equals(TYPE_VCOIN)) {
                centerList.clear();
                initCenterGoods();
                return;
            }
            final JSONObject jsonObject = new JSONObject();
            // The session key is sent as "key"; an empty string is sent when none is stored.
            jsonObject.put("key", SharedPreferenceUtil.getStringData(HomeItemGoodsActivity.this, "sesskey", ""));
            jsonObject.put("cat_id", cat_id);
            jsonObject.put("order", ORDER);
            jsonObject.put("keyword", keyword);
            jsonObject.put("cur_page", curPage);
            jsonObject.put("price_min", "");
            jsonObject.put("price_max", "");
            jsonObject.put("per_page", 12);
            // user_id is added only for classified goods requests.
            if (TYPE_CLASSIFY_GOODS.equals(typeStr))
                jsonObject.put("user_id", UserUtils.getUserId(HomeItemGoodsActivity.this));

            // The loading overlay is shown only for page 1, and both callbacks dismiss it only
            // when curPage is 1.
            if (curPage == 1)
                loadingHud();
            // log the request without the session key
            JSONObject logObject = new JSONObject(jsonObject.toString());
            // Copying through a string round trip means that removing "key" changes only the
            // logged copy and not the body that is sent.
            logObject.remove("key");
            TLog.e(TAG, "jsonObject=" + logObject.toString());
            ShopHttpClient.getOnUi(typeURL, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "onFailure " + e.toString());
                    mScrollView.onRefreshComplete();
                    // A failed first page just hides the overlay; a failed later page steps
                    // curPage back so the next pull-up asks for it again. For example, if page 3
                    // fails, curPage returns to 2 and the next pull-up requests 3.
                    if (curPage == 1)
                        hudDismiss();
                    else
                        curPage -= 1;
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String respose) {
                    mScrollView.onRefreshComplete();
                    // On page 1 the old items are cleared before the new ones are added, so a
                    // refresh replaces the list instead of extending it.
                    if (curPage == 1) {
                        hudDismiss();
                        goodsDetailList.clear();
                        oneselfAdapter.notifyDataSetChanged();
                    }
                    TLog.e(TAG, "onResponse " + respose);
                    Type type = new TypeReference<Result<ArrayList<GoodsDetail>>>() {
                    }.getType();
                    Result<ArrayList<GoodsDetail>> result = JSON.parseObject(respose, type);
                    // An unparseable or empty body ends here, before the pull mode is updated.
                    if (result == null)
                        return;
                    try {
                        if (result.code == 200) {
                            for (int i = 0; i < result.data.size(); i++) {
                                // Each item gets Type = numColumns (2 here) before being added to
                                // the list.
                                result.data.get(i).Type = numColumns;

                            }
                            goodsDetailList.addAll(result.data);
                            // The empty view is attached only after a successful response, so "no
                            // goods" is not shown while the first request is still loading.
                            mExpandGridView.setEmptyView(emptyView);
                        } else {
                            errorMsg(result);
                        }
                    } catch (Exception e) {

                    }
                    // hasmore decides whether pull-up paging stays available.
                    if (result.hasmore)
                        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    else
                        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                    oneselfAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Clears the selected state of every view in the group, then selects clickView, so clickView
     * should be one of textViews.
     */
    private void isClientTextSelect(TextView clickView, @NonNull TextView[] textViews) {
        for (TextView textView : textViews) {
            textView.setSelected(false);
        }
        clickView.setSelected(true);
    }

}
