/*
 * Builds a goods browser with three tabs: stock by category, best sellers and ranking. It shows a
 * category column beside a two-column goods grid inside a pull-to-refresh layout. currentStatus
 * decides which of three loaders requestData calls. Every loader writes into the shared
 * goodCatList and the cur_page cursor, clearing the list on page 1 and advancing the page while
 * the server reports more. initView must run before initData, because initData attaches listeners
 * to the adapters that initView creates. initData then loads the categories; the first category
 * becomes catId and triggers the first refresh.
 */
package com.selbenia.dedian.ui.activity.yuncang.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.GoodCat;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.goods.SearchActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.yuncang.bean.SkuBean;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.myUtils.RecycleviewUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Tab and category clicks are ignored while the refresh layout is not idle, so a switch cannot
 * start while a request is still filling goodCatList and cur_page.
 */
public class YunCangMainFragment extends BaseFragment {

    /**
     * Also sent to SearchActivity as the "action" extra, so the search screen receives this
     * fragment's tag.
     */
    public static final String TAG = "YunCangMainFragment";

    @BindView(R.id.text_sku)
    TextView text_sku;
    @BindView(R.id.indicator_sku)
    ImageView indicator_sku;
    @BindView(R.id.text_sell_well)
    TextView text_sell_well;
    @BindView(R.id.indicator_sell_well)
    ImageView indicator_sell_well;
    @BindView(R.id.text_rank)
    TextView text_rank;
    @BindView(R.id.indicator_rank)
    ImageView indicator_rank;
    @BindView(R.id.rv_yuncang_title)
    RecyclerView rv_yuncang_title;
    @BindView(R.id.rv_yuncang_body)
    RecyclerView rv_yuncang_body;
    @BindView(R.id.iv_line)
    ImageView iv_line;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refresh;

    private YunTitleAdapter titleAdapter;
    private TypeListAdapter typeListAdapter;

    /**
     * Tab codes stored in currentStatus; since an int field starts at 0, the SKU tab is the active
     * one until another tab is chosen.
     */
    private final int SKU = 0;
    private final int SELLWELL = 1;
    private final int RANK = 2;

    /**
     * Selects both the highlighted tab in setStatus and the loader in requestData; only the three
     * tab codes are ever assigned.
     */
    private int currentStatus;
    /**
     * Index of the highlighted category row; YunTitleAdapter.convert compares each row's layout
     * position with it, so row 0 is highlighted at start.
     */
    private int titlePosition;
    private String userId;

    /**
     * Next page to request, counting from 1. Refresh resets it to 1, and a loader raises it after
     * a page that reports more: page 1 with more data leaves 2, so the next load-more asks for
     * page 2.
     */
    private int cur_page = 1;
    /**
     * Category sent by getCateGoods; it stays null until goods_list returns at least one category.
     */
    private String catId;

    private List<SkuBean> classifyBeans = new ArrayList<>();//分类数据
    /**
     * Grid rows shared by all three tabs; the adapter is handed this same list, and the
     * child-click handler indexes it by adapter position.
     */
    private List<GoodCat.HomeGood> goodCatList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yun_cang_main;
    }

    @Override
    public void initView(View view) {
        // Read from shared preferences with an empty default and sent by goods_list, GOODS_LIST
        // and sale_list; getCateGoods sends UserUtils' key instead.
        userId = SharedPreferenceUtil.getStringData(getActivity(), "user_id", "");

        titleAdapter = new YunTitleAdapter(R.layout.item_yuncang_title);
        RecycleviewUtils.getInstance(getActivity())
                .setLayoutManager(new LinearLayoutManager(getActivity()))
                .init(rv_yuncang_title, titleAdapter);

        // The same two-column manager is passed to RecycleviewUtils below, so the grid keeps two
        // columns after init.
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rv_yuncang_body.setLayoutManager(staggeredGridLayoutManager);
        typeListAdapter = new TypeListAdapter(R.layout.item_sell_yuncang, rv_yuncang_body);
        RecycleviewUtils.getInstance(getActivity())
                .setLayoutManager(staggeredGridLayoutManager)
                .init(rv_yuncang_body, typeListAdapter);

        // getActivity() is null when the fragment is not attached, and the footer needs a Context,
        // so it is only installed while attached.
        if (getActivity() != null) {
            ClassicsFooter classicsFooter = new ClassicsFooter(getActivity());
            refresh.setRefreshFooter(classicsFooter);
        }
        // Both pull-to-refresh and autoRefresh() reach this handler. Resetting to page 1 makes
        // whichever loader runs clear goodCatList before adding rows.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                cur_page = 1;
                requestData();
            }
        });

        // Leaves cur_page alone and relies on the previous successful page having already advanced
        // it.
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
    }

    @Override
    public void initData(Bundle bundle) {
        titleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap during a refresh or load-more is dropped, so the category cannot change
                // under a request in flight.
                if (refresh.getState() != RefreshState.None)
                    return;
                titlePosition = position;
                // Rebinds every row so convert moves the highlight to the new titlePosition.
                titleAdapter.notifyDataSetChanged();

                // catId must be set before autoRefresh, because the refresh calls getCateGoods
                // with it. The index matches the row because titleAdapter holds classifyBeans
                // itself.
                catId = classifyBeans.get(position).cat_id;
                refresh.autoRefresh();
            }
        });
        // Fires for the ids registered with addOnClickListener in TypeListAdapter.convert, the
        // image and the buy button, and both open the details screen with the row's goods id and
        // flag 1.
        typeListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(getActivity(), GoodsDetailsActivity.class)
                        .putExtra("goods_id", goodCatList.get(position).goods_id)
                        .putExtra("flag", 1));
            }
        });
        // Runs after both listeners are attached; its success path picks the first category and
        // starts the first refresh.
        goods_list();
    }

    private class YunTitleAdapter extends BaseQuickAdapter<SkuBean, BaseViewHolder> {

        YunTitleAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, SkuBean item) {
            int position = helper.getLayoutPosition();
            ImageView indicator = helper.getView(R.id.indicator);
            TextView tv_name = helper.getView(R.id.tv_name);

            // The selected row gets a white background, visible indicator, 14sp bold name and
            // primary-colour stock text; every other row is grey with 12sp normal text, so a
            // recycled row is fully restyled either way.
            if (position == titlePosition) {
                helper.setBackgroundColor(R.id.rl_title, getResources().getColor(R.color.white));
                indicator.setVisibility(View.VISIBLE);
                tv_name.setTextSize(14);
                tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                helper.setTextColor(R.id.tv_stock, getResources().getColor(R.color.colorPrimary));
            } else {
                helper.setBackgroundColor(R.id.rl_title, Color.parseColor("#F9F9F9"));
                indicator.setVisibility(View.GONE);
                tv_name.setTextSize(12);
                tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                helper.setTextColor(R.id.tv_stock, Color.parseColor("#666666"));
            }
            tv_name.setText(item.cat_name);
            // An empty or null goods_number is shown as "0" through the same stock format string.
            if (TextUtils.isEmpty(item.goods_number))
                helper.setText(R.id.tv_stock, getResources().getString(R.string.stock, "0"));
            else
                helper.setText(R.id.tv_stock, getResources().getString(R.string.stock, item.goods_number));
        }
    }

    private class TypeListAdapter extends BaseAdapter<GoodCat.HomeGood, BaseViewHolder> {

        TypeListAdapter(int layoutResId, RecyclerView recyclerView) {
            super(layoutResId, recyclerView);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodCat.HomeGood item) {
            ImageLoaderProxy.getInstance().loadImage(item.goods_thumb_url, (ImageView) helper.getView(R.id.iv_goods), R.drawable.default_goods_pic_120);
            // Registers the image and the buy button as child-click targets that onItemChildClick
            // handles; the three entry prices go through the price_tag_1 format.
            helper.addOnClickListener(R.id.iv_goods)
                    .setText(R.id.tv_name, item.goods_name)
                    .setText(R.id.tv_price, "￥" + item.shop_price)
                    .setText(R.id.tv_old_price, "￥" + item.market_price)
                    .setText(R.id.tv_count, "的店销量：" + item.salenum)
                    .addOnClickListener(R.id.tv_buy_good)
                    .setText(R.id.tv_sku_enter_price, getResources().getString(R.string.price_tag_1, item.sku_price))
                    .setText(R.id.tv_sku_stock, item.sku_number)
                    .setText(R.id.tv_discount_enter_price, getResources().getString(R.string.price_tag_1, item.star_price))
                    .setText(R.id.tv_reduce_star_bean, item.star_price + "颗")
                    .setText(R.id.tv_zero_enter_price, getResources().getString(R.string.price_tag_1, item.user_price));
            ((TextView) helper.getView(R.id.tv_old_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * Search opens SearchActivity, and rl_seach returns to MainActivity. Each tab click is ignored
     * if that tab is already active or a request is running.
     */
    @OnClick({R.id.et_search, R.id.rl_seach, R.id.ll_sku, R.id.ll_sell_well, R.id.ll_rank})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("action", TAG).putExtra("search", "搜索商品"));
                break;
            case R.id.rl_seach:
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity
                // in the task instead of stacking a new one on top.
                startActivity(new Intent(getActivity(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.ll_sku:
                if (currentStatus == SKU || refresh.getState() != RefreshState.None)
                    return;
                // setStatus has to come first so the refresh started by setTwoList dispatches on
                // the new tab; cur_page is reset when that refresh reaches onRefresh.
                setStatus(SKU);
                setTwoList(true);
                break;
            case R.id.ll_sell_well:
                if (currentStatus == SELLWELL || refresh.getState() != RefreshState.None)
                    return;
                setStatus(SELLWELL);
                // Returns paging to the first page of the new list.
                cur_page = 1;
                setTwoList(false);
                break;
            case R.id.ll_rank:
                if (currentStatus == RANK || refresh.getState() != RefreshState.None)
                    return;
                setStatus(RANK);
                cur_page = 1;
                setTwoList(false);
                break;
        }
    }

    /**
     * Shows the category column and divider only for the SKU tab. It then empties the grid,
     * reattaches the adapter and calls autoRefresh, which resets cur_page and calls requestData
     * with the current status.
     */
    private void setTwoList(boolean isTwo) {
        if (isTwo) {
            rv_yuncang_title.setVisibility(View.VISIBLE);
            iv_line.setVisibility(View.VISIBLE);
        } else {
            rv_yuncang_title.setVisibility(View.GONE);
            iv_line.setVisibility(View.GONE);
        }
        // Passing null to BaseQuickAdapter.setNewData gives the grid an empty list; goodCatList
        // keeps its rows until a page-1 response clears it.
        typeListAdapter.setNewData(null);
        rv_yuncang_body.setAdapter(typeListAdapter);
        refresh.autoRefresh();
    }

    /**
     * Stores the tab and restyles all three: for status SELLWELL, only the sell-well text gets the
     * primary colour and only its indicator is visible.
     */
    private void setStatus(int status) {
        currentStatus = status;
        text_sku.setTextColor(getResources().getColor(getColor(SKU, status)));
        indicator_sku.setVisibility(getVisible(SKU, status));
        text_sell_well.setTextColor(getResources().getColor(getColor(SELLWELL, status)));
        indicator_sell_well.setVisibility(getVisible(SELLWELL, status));
        text_rank.setTextColor(getResources().getColor(getColor(RANK, status)));
        indicator_rank.setVisibility(getVisible(RANK, status));
    }

    /**
     * Returns a colour resource id, not a colour, so callers resolve it with
     * getResources().getColor; getColor(SKU, RANK) gives R.color.text_black.
     */
    private int getColor(int tabStatus, int status) {
        if (tabStatus == status)
            return R.color.colorPrimary;
        else
            return R.color.text_black;
    }

    /**
     * Returns View.VISIBLE only for the active tab and View.GONE for the rest, so inactive
     * indicators take no space.
     */
    private int getVisible(int tabStatus, int status) {
        if (tabStatus == status)
            return View.VISIBLE;
        else
            return View.GONE;
    }

    /**
     * Called from onRefresh and onLoadMore; it is the only place where currentStatus decides which
     * endpoint is used.
     */
    private void requestData() {
        switch (currentStatus) {
            case SKU:
                getCateGoods();
                break;
            case SELLWELL:// 商品列表
                GOODS_LIST();
                break;
            case RANK:
                sale_list();
                break;
        }
    }

    /**
     * 获取分类
     */
    private void goods_list() {
        // The category list is copied into classifyBeans rather than replaced, so the adapter and
        // the title click handler keep sharing one list object.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().goods_list(userId),
                new CatkingClient.requestListener() {
                    @Override
                    public void success(Response response) {
                        // Unchecked cast of the response payload to the category list.
                        List<SkuBean> data = (List<SkuBean>) response.getData();
                        classifyBeans.clear();
                        classifyBeans.addAll(data);
                        titleAdapter.setNewData(classifyBeans);
                        // An empty category list leaves catId unset and starts no refresh.
                        if (classifyBeans.size() > 0) {
                            catId = classifyBeans.get(0).cat_id;
                            // autoRefresh runs onRefresh, which starts the first category from
                            // page 1 while the layout shows a refresh in progress.
                            if (currentStatus == SKU)
                                refresh.autoRefresh();
                        }
                    }

                    // Ends both refresh and load-more so the layout returns to idle and tabs and
                    // categories become clickable again.
                    @Override
                    public void fail(Response response) {
                        errorMsg(response);
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                    }
                });
    }

    /**
     * Best-seller list: posts the user id, the page and type "3", and pages the result into
     * goodCatList like sale_list.
     */
    private void GOODS_LIST() {
        try {
            // JSONObject.put declares JSONException, which is why the request is built inside the
            // try block.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", userId);
            jsonObject.put("cur_page", cur_page);
            jsonObject.put("type", "3");
            ShopHttpClient.getOnUi("https://api.example//shopapi/index.php/Goods_category/goods_list", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    showErrorMessage("请检查网络");
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                }

                @Override
                public void onResponse(String json) {
                    // An anonymous TypeReference subclass keeps the nested generic type, so
                    // fastjson builds a list of HomeGood inside Result.
                    Result<List<GoodCat.HomeGood>> result = JSON.parseObject(json, new TypeReference<Result<List<GoodCat.HomeGood>>>() {
                    }.getType());
                    // Page 1 replaces the rows and later pages append: 10 rows from page 1 plus 10
                    // from page 2 give 20, and cur_page becomes 3 if more remain.
                    if (result.code == 200) {
                        if (cur_page == 1)
                            goodCatList.clear();
                        goodCatList.addAll(result.data);
                        typeListAdapter.setNewData(goodCatList);
                        if (result.hasmore) {
                            cur_page++;
                            refresh.finishLoadMore();
                        } else {
                            // Puts the footer into its no-more-data state, so further pull-ups
                            // stop calling onLoadMore.
                            refresh.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // Shows the error and gives the grid a fresh empty list; goodCatList
                        // itself still holds its rows.
                        errorMsg(result);
                        typeListAdapter.setNewData(new ArrayList<GoodCat.HomeGood>());
                        refresh.finishLoadMore();
                    }
                    // Runs after both branches, so a successful or rejected response always ends
                    // the refresh.
                    refresh.finishRefresh();
                }
            });
        } catch (Exception e) {
            // A failure to build the request is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 获取排行
     */
    private void sale_list() {
        // Same request and paging shape as GOODS_LIST, but without the type field and sent to the
        // ranking endpoint.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", userId);
            jsonObject.put("cur_page", cur_page);
            ShopHttpClient.getOnUi("https://api.example//shopapi/index.php/User_cloud_storage/sale_list", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    showErrorMessage("请检查网络");
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                }

                @Override
                public void onResponse(String json) {
                    Result<List<GoodCat.HomeGood>> result = JSON.parseObject(json, new TypeReference<Result<List<GoodCat.HomeGood>>>() {
                    }.getType());
                    // Same page-1-clears, later-pages-append rule as GOODS_LIST, and cur_page
                    // advances only while hasmore is true.
                    if (result.code == 200) {
                        if (cur_page == 1)
                            goodCatList.clear();
                        goodCatList.addAll(result.data);
                        typeListAdapter.setNewData(goodCatList);
                        if (result.hasmore) {
                            cur_page++;
                            refresh.finishLoadMore();
                        } else {
                            refresh.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        errorMsg(result);
                        typeListAdapter.setNewData(new ArrayList<GoodCat.HomeGood>());
                        refresh.finishLoadMore();
                    }
                    refresh.finishRefresh();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCateGoods() {
        // Requests page cur_page of catId using the user key and the literal "asc". isHasMore
        // decides whether cur_page advances or the footer shows that no more data remains.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getCateGoods(UserUtils.getUserKey(getActivity()), catId, "asc", cur_page),
                new CatkingClient.requestListener() {
                    @Override
                    public void success(Response response) {
                        List<GoodCat.HomeGood> data = (List<GoodCat.HomeGood>) response.getData();
                        if (cur_page == 1)
                            goodCatList.clear();
                        goodCatList.addAll(data);
                        typeListAdapter.setNewData(goodCatList);
                        if (response.isHasMore()) {
                            cur_page += 1;
                            refresh.finishLoadMore();
                        } else {
                            refresh.finishLoadMoreWithNoMoreData();
                        }
                        refresh.finishRefresh();
                    }

                    @Override
                    public void fail(Response response) {
                        errorMsg(response);
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                    }
                });
    }
}
