/*
 * Builds a shopping home screen from two kinds of server data. One banner request fills three
 * banners, two horizontal product rows and a tabbed sale section. A paged goods request fills a
 * category tab strip and a two-column goods grid. initData wires the lists, starts the banner
 * request and the sign-in check, then attaches listeners. Each successful banner load resets
 * paging to page 1 and chains into the goods request, whose page-1 answer replaces both categories
 * and grid while later pages append. Pull-to-refresh and an EventBus event re-run the same chain
 * through refresh(), sharing state such as bs, cur_page, cat_id and isCreate.
 */
package com.selbenia.dedian.ui.old;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseDialog;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.GoodCat;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.UserSign;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.BannerAd;
import com.selbenia.dedian.newall.network.entity.response.BannerSeckill;
import com.selbenia.dedian.ui.GlideImageLoader;
import com.selbenia.dedian.ui.activity.WebViewActivity;
import com.selbenia.dedian.ui.activity.goods.GoodsListPinTuanActivity;
import com.selbenia.dedian.ui.activity.goods.HomeActivityCenterActivity;
import com.selbenia.dedian.ui.activity.goods.QiangActivity;
import com.selbenia.dedian.ui.activity.goods.SearchActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.mine.JiFenShopNewActivity;
import com.selbenia.dedian.ui.activity.mine.MineMessageActivity;
import com.selbenia.dedian.ui.adapter.ClassifyContentAdapter;
import com.selbenia.dedian.ui.adapter.ClassifyHeadAdapter;
import com.selbenia.dedian.ui.adapter.GradeSellAdapter;
import com.selbenia.dedian.ui.adapter.GroupSellAdapter;
import com.selbenia.dedian.ui.adapter.MineAdapter;
import com.selbenia.dedian.ui.adapter.OnSaleAdapter;
import com.selbenia.dedian.ui.bean.MineData;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.RecycleviewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class HomeOldFragment extends BaseFragment {

    /**
     * Bound by ButterKnife; this icon is also the sign-in button, and getCheckUserSign swaps its
     * image or hides it according to the server's sign-in code.
     */
    @BindView(R.id.iv_scan)
    ImageView iv_scan;
    @BindView(R.id.banner_two)
    Banner banner_two;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_second_title)
    TextView tv_second_title;
    @BindView(R.id.rv_pintuan)
    RecyclerView rv_pintuan;
    @BindView(R.id.tv_title_two)
    TextView tv_title_two;
    @BindView(R.id.tv_second_title_two)
    TextView tv_second_title_two;
    @BindView(R.id.rv_pintuan_two)
    RecyclerView rv_pintuan_two;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.text_two)
    TextView text_two;
    /**
     * indicator and indicator_two mark the active sale tab; onViewClicked and refresh() always
     * show one and hide the other.
     */
    @BindView(R.id.indicator)
    ImageView indicator;
    @BindView(R.id.indicator_two)
    ImageView indicator_two;
    @BindView(R.id.rv_sale)
    RecyclerView rv_sale;
    /**
     * Wraps the sale tabs and rv_sale; dealView hides it when both sale lists in the banner
     * payload are empty.
     */
    @BindView(R.id.include_sale)
    LinearLayout include_sale;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.banner_three)
    Banner banner_three;
    @BindView(R.id.rv_classify)
    RecyclerView rv_classify;
    @BindView(R.id.rv_title)
    RecyclerView rv_title;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Adapter for the fixed shortcut grid built by dealClassify; its click positions 0 to 3 map to
     * screens in setOnClickListener.
     */
    private MineAdapter clissfyAdapter;
    /**
     * Feed the two horizontal product rows; both use the same item layout and open goods details
     * on click.
     */
    private OnSaleAdapter onSaleAdapter, onSaleTwoAdapter;
    /**
     * The two sale-tab adapters share rv_sale: saleSatus true goes with gradeSellAdapter attached,
     * false with groupSellAdapter.
     */
    private GradeSellAdapter gradeSellAdapter;
    private GroupSellAdapter groupSellAdapter;
    private ClassifyHeadAdapter classifyHeadAdapter;
    private ClassifyContentAdapter classifyContentAdapter;
    private String userKey, userID;
    public static final String TAG = "HomeOldFragment";
    public static HomeOldFragment newInstance() {

        return new HomeOldFragment();
    }
    /**
     * isCreate becomes true when the sign-in check returns code 100 and is cleared after a
     * successful sign-in; saleSatus tracks the active sale tab; needRefresh is cleared when a grid
     * item opens details.
     */
    public boolean isCreate,saleSatus = true,needRefresh = true;
    /**
     * iconList and nameList are parallel arrays of equal length; index i becomes grid position i,
     * so reordering either one changes which screen each shortcut opens.
     */
    private int iconList[] = {R.drawable.icon_groups, R.drawable.icon_activity_center, R.drawable.icon_integrals, R.drawable.icon_seckills};

    private String nameList[] = {"拼团","活动中心","积分商城",  "秒杀"};
    private List<GoodCat.Cat>  classifyTitleList = new ArrayList<>();
    private List<GoodCat.HomeGood>  classifyContentList = new ArrayList<>();
    /**
     * Next page to ask the goods endpoint for; set to 1 whenever the grid should be replaced and
     * advanced by one after each page that reports more data.
     */
    private int cur_page;
    /**
     * Category of the grid; null means no category, which refresh() restores and which makes the
     * request leave out cat_id.
     */
    private String cat_id;
    /**
     * Last banner payload; bannerInfo reads it on click so each banner position maps to the list
     * initBanner was given. Starts as a default-constructed object until the first successful
     * response.
     */
    private BannerSeckill bs = new BannerSeckill();
    /**
     * Set by pull-to-refresh so indexOne skips the loading overlay while the refresh header is
     * already visible.
     */
    public boolean isRefresh;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_home;
    }
    @Override
    public void initView(View v) {
        // EventBus rejects registering the same subscriber twice, so this guard keeps repeated
        // initView calls from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; without it the bus would keep a reference to
        // the destroyed fragment and keep delivering refresh events to it.
        EventBus.getDefault().unregister(this);
        gradeSellAdapter.cancelCountDowns();
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        // All adapters are created before indexOne and setOnClickListener run, because both the
        // network callbacks and the listeners dereference them.
        List<MineData> datas = dealClassify();
        clissfyAdapter = new MineAdapter(R.layout.item_home_classify);
        RecycleviewUtils.getInstance(getActivity()).setLayoutManager(new GridLayoutManager(getActivity(), 4)).init(rv_classify, clissfyAdapter);
        clissfyAdapter.setNewData(datas);

        onSaleAdapter = new OnSaleAdapter(R.layout.item_home_sale);
        RecycleviewUtils.getInstance(getActivity()).setLayoutManager(new LinearLayoutManager(getActivity())).setOrientation(LinearLayoutManager.HORIZONTAL).init(rv_pintuan, onSaleAdapter);

        onSaleTwoAdapter = new OnSaleAdapter(R.layout.item_home_sale);
        RecycleviewUtils.getInstance(getActivity()).setLayoutManager(new LinearLayoutManager(getActivity())).setOrientation(LinearLayoutManager.HORIZONTAL).init(rv_pintuan_two, onSaleTwoAdapter);

        rv_sale.setLayoutManager(new LinearLayoutManager(getActivity()));
        gradeSellAdapter = new GradeSellAdapter(R.layout.layout_on_sale_offer, getActivity());
        // Both sale adapters use rv_sale as the parent of their empty view; only the one currently
        // attached to rv_sale is on screen.
        gradeSellAdapter.setEmptyView(R.layout.empty_view_good, rv_sale);
        groupSellAdapter = new GroupSellAdapter(R.layout.layout_on_sale_offer, getActivity());
        groupSellAdapter.setEmptyView(R.layout.empty_view_good, rv_sale);


        // Nested scrolling is turned off for the category strip and the goods grid, so they do not
        // take part in nested scrolls with their parent.
        rv_title.setNestedScrollingEnabled(false);
        rv_content.setNestedScrollingEnabled(false);

        classifyHeadAdapter = new ClassifyHeadAdapter(R.layout.item_classify_title);
        RecycleviewUtils.getInstance(getActivity()).setLayoutManager(new LinearLayoutManager(getActivity())).setOrientation(LinearLayoutManager.HORIZONTAL).init(rv_title, classifyHeadAdapter);
        // -1 is the starting position of the category strip, the same value refresh() restores,
        // before any category is tapped.
        classifyHeadAdapter.setCurrentPosition(-1);

        // The same two-column manager is set directly and passed to RecycleviewUtils, so goods
        // appear two per row.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rv_content.setLayoutManager(manager);
        classifyContentAdapter = new ClassifyContentAdapter(R.layout.item_home_goods, rv_content);
        RecycleviewUtils.getInstance(getActivity()).setLayoutManager(manager).init(rv_content, classifyContentAdapter);

        // indexOne starts the banner request, whose success chains into the first goods page; the
        // sign-in check is sent alongside it.
        indexOne();
        getCheckUserSign();
        setOnClickListener();
    }
    /**
     * Builds one MineData per shortcut, pairing iconList[i] with nameList[i] and using i as its
     * id; with four entries it yields positions 0 to 3.
     */
    private List<MineData> dealClassify() {
        List<MineData> list = new ArrayList<>();
        for (int i = 0; i < iconList.length; i++) {
            list.add(new MineData(i, iconList[i], nameList[i]));
        }
        return list;
    }

    private void setOnClickListener() {
        if(getActivity() != null){
            // The footer needs a Context, so it is only set while the fragment is attached to an
            // activity.
            refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh resets paging and the category; cur_page stays 0 only until the
                // banner response in indexOne sets it to 1 and loads page 1.
                cur_page = 0;
                isRefresh  = true;
                refresh();
                // Closes the header after a fixed 1000 ms delay, independently of when the
                // requests complete.
                refreshLayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more reuses the current category and cur_page, which the previous goods
                // response already advanced; with cat_id null it continues the uncategorised list.
                getRecommendGoods(cat_id);
            }
        });
        clissfyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (position) {
                    case 0:
                        startNewActivity(GoodsListPinTuanActivity.class);
                        break;
                    case 1:
                        startNewActivity(HomeActivityCenterActivity.class);
                        break;
                    case 2:
                        startNewActivity(JiFenShopNewActivity.class);
                        break;
                    case 3:
                        startNewActivity(QiangActivity.class);
                        break;
                }
            }
        });
        onSaleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores the tap when Utils.isFastClick returns true; otherwise opens details for
                // the tapped item's goods_id.
                if (Utils.isFastClick()) {
                    return;
                }
                GoodsDetailsActivity.start(getActivity(), onSaleAdapter.getItem(position).goods_id);
            }
        });
        onSaleTwoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (Utils.isFastClick()) {
                    return;
                }
                GoodsDetailsActivity.start(getActivity(), onSaleTwoAdapter.getItem(position).goods_id);
            }
        });
        classifyHeadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped category, then restarts paging at 1 with its cat_id; the page-1
                // response replaces the grid and also reloads the category strip from the answer.
                classifyHeadAdapter.setCurrentPosition(position);
                classifyHeadAdapter.notifyDataSetChanged();
                cat_id  = classifyTitleList.get(position).cat_id;
                cur_page = 1;
                getRecommendGoods(cat_id);
            }
        });
        classifyContentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (Utils.isFastClick()) {
                    return;
                }
                // The goods id is read from classifyContentList, the same list handed to
                // classifyContentAdapter, so positions match the grid.
                needRefresh = false;
                GoodsDetailsActivity.start(getActivity(), classifyContentList.get(position).goods_id);
            }
        });
    }

    /**
     * 收到刷新事件时刷新首页
     */
    @Subscribe
    public void onEventMainThread(EventBusBody dataEvent) {
        // Only events whose fromActivity is "Refurbish" trigger a reload; since no thread mode is
        // given, EventBus runs this on the posting thread.
        if (dataEvent.fromActivity.equals("Refurbish")) {
            refresh();
        }
    }
    /**
     * Re-runs the full load and puts the screen back to its starting state: no category, first
     * sale tab highlighted, strip position -1. cur_page is left to indexOne, which sets it to 1 on
     * success.
     */
    private void refresh(){
        cat_id = null;
        indexOne();
       getCheckUserSign();
        text.setTextColor(getResources().getColor(R.color.transparent));
        text_two.setTextColor(getResources().getColor(R.color.light_gray));
        indicator.setVisibility(View.VISIBLE);
        indicator_two.setVisibility(View.GONE);
        // saleSatus goes back to true here; dealView reattaches gradeSellAdapter to rv_sale once
        // the new payload arrives with sale data.
        saleSatus = true;
        classifyHeadAdapter.setCurrentPosition(-1);
        classifyHeadAdapter.notifyDataSetChanged();
    }


    @OnClick({R.id.tv_limit, R.id.tv_group, R.id.et_search, R.id.iv_code, R.id.tv_more, R.id.tv_more_two, R.id.iv_scan, R.id.ll_ll, R.id.ll_ll_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_ll:
                // Each tab branch runs only when switching away from the other tab, so tapping the
                // active tab neither recolors nor reattaches an adapter.
                if (!saleSatus) {
                    saleSatus = true;
                    text.setTextColor(getResources().getColor(R.color.transparent));
                    text_two.setTextColor(getResources().getColor(R.color.light_gray));
                    indicator.setVisibility(View.VISIBLE);
                    indicator_two.setVisibility(View.GONE);
                    rv_sale.setAdapter(gradeSellAdapter);
                }
                break;
            case R.id.ll_ll_two:
                if (saleSatus) {
                    saleSatus = false;
                    text.setTextColor(getResources().getColor(R.color.light_gray));
                    text_two.setTextColor(getResources().getColor(R.color.transparent));
                    indicator.setVisibility(View.GONE);
                    indicator_two.setVisibility(View.VISIBLE);
                    rv_sale.setAdapter(groupSellAdapter);
                }
                break;
            case R.id.tv_limit:
                startNewActivity(QiangActivity.class);
                break;
            case R.id.tv_group:
                startNewActivity(GoodsListPinTuanActivity.class);
                break;
            case R.id.et_search:
                // The search screen is opened with this fragment's TAG as the action and an empty
                // query.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("action", TAG);
                intent.putExtra("search", "");
                startActivity(intent);
                break;
            case R.id.iv_code:
                startActivity(new Intent(getActivity(), MineMessageActivity.class));
                break;
            case R.id.iv_scan:
                // grade is read before the login check and defaults to -1 when no user_grade is
                // stored; -1 selects the first message below.
                int grade = SharedPreferenceUtil.getIntData(getActivity(), "user_grade",  -1);
                // isLogin returns true when no user key is stored, after opening the login screen,
                // so the sign-in flow stops here for guests.
                if (isLogin()) return;
                // isCreate comes from the last check or sign-in response; for example a check
                // answering code 100 sets it, so this tap sends the sign-in request.
                if(isCreate){
                    createUserSign();
                }else if(grade == -1){
                    ToastUtils.show(getActivity(),"已签到，普通会员只可签到一次");
                }else{
                    ToastUtils.show(getActivity(),"今天已签到，明天再来哦");
                }
                break;
            case R.id.tv_more:
                startActivity(new Intent(getActivity(), HomeMoreGoodActivity.class));
                break;
            case R.id.tv_more_two:
                // The second more-link opens the same screen with flag 1; the first sends no flag.
                startActivity(new Intent(getActivity(), HomeMoreGoodActivity.class).putExtra("flag", 1));
                break;
        }
    }

    /**
     * Also refreshes the userKey field from UserUtils as a side effect.
     */
    private boolean isLogin() {
        userKey = UserUtils.getUserKey(getActivity());
        if (TextUtils.isEmpty(userKey)) {
            startNewActivity(UserLoginActivity.class);
            return true;
        }
        return false;
    }
    public void showTranslateDialog(int points) {
       // Grade -1 shows the tv_pthy line and one button text; any other grade hides that line with
       // INVISIBLE, keeping its space, and shows the other text.
       int grade = UserUtils.getUserGrade(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_translate, null);
        TextView tv_pthy = view.findViewById(R.id.tv_pthy);
        TextView tv_points = view.findViewById(R.id.tv_points);
        TextView tv_text = view.findViewById(R.id.tv_text);
        // point_get_tip is formatted with the points returned by createUserSign.
        tv_points.setText(getResources().getString(R.string.point_get_tip,points));
        tv_text.setText(grade == -1? "我知道了" : "明天再来");
        tv_pthy.setVisibility(grade == -1 ? View.VISIBLE : View.INVISIBLE);
        // Cancelable, so back or outside taps dismiss it as well as its button.
        final BaseDialog mMyDialog = new BaseDialog(getActivity(), view);
        mMyDialog.setCancelable(true);
        mMyDialog.show();
        tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.cancel();

            }
        });
    }

    /**
     * Only each ad's ad_url is shown; click positions index back into the matching list in bs
     * through bannerInfo, so images must be that same list.
     */
    private void initBanner(final Banner mBanner, final ArrayList<BannerAd> images) {
        List<String> list = new ArrayList<>();
        for (BannerAd ad : images) {
            list.add(ad.ad_url);
        }
        // Style 1 and indicator gravity 6 are passed as raw ints; the banner auto-plays with 4000
        // ms between pages.
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(list);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(4000);
        mBanner.setIndicatorGravity(6);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                bannerInfo(mBanner, position);
            }
        });
        mBanner.start();
    }
    /**
     * Chooses the ad list by the banner's view id and opens WebViewActivity with that ad's link;
     * ads whose link is null or empty do nothing on click.
     */
    private void bannerInfo(Banner mBanner, int position) {
        switch (mBanner.getId()) {
            case R.id.banner:
                if (!TextUtils.isEmpty(bs.top_ad_list.get(position).ad_link))
                    Objects.requireNonNull(getActivity()).startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("web_url", bs.top_ad_list.get(position).ad_link));
                break;
            case R.id.banner_two:
                if (!TextUtils.isEmpty(bs.second_ad_list.get(position).ad_link))
                    Objects.requireNonNull(getActivity()).startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("web_url", bs.second_ad_list.get(position).ad_link));

                break;
            case R.id.banner_three:
                if (!TextUtils.isEmpty(bs.third_ad_list.get(position).ad_link))
                    Objects.requireNonNull(getActivity()).startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("web_url", bs.third_ad_list.get(position).ad_link));

                break;
        }
    }
    /**
     * The parameter shadows the field bs; indexOne passes the same object it has just stored
     * there.
     */
    private void dealView(BannerSeckill bs) {
        initBanner(banner, bs.top_ad_list);
        initBanner(banner_two, bs.second_ad_list);
        tv_title.setText("欧迪玛");
        tv_second_title.setText("好物推荐");
        onSaleAdapter.setNewData(bs.odm_goods);
        tv_title_two.setText("热门单品");
        tv_second_title_two.setText("走心推荐");
        onSaleTwoAdapter.setNewData(bs.hot_list);
        // The sale section is hidden only when both lists are empty, e.g. 0 special and 0 pintuan
        // items; if either has items, both adapters are filled and the first tab's adapter is
        // attached.
        if (bs.special_list.special.size() <= 0 && bs.special_list.pintuan.size() <= 0) {
            include_sale.setVisibility(View.GONE);
        } else {
            include_sale.setVisibility(View.VISIBLE);
            gradeSellAdapter.setNewData(bs.special_list.special);
            groupSellAdapter.setNewData(bs.special_list.pintuan);
            rv_sale.setAdapter(gradeSellAdapter);
        }
        initBanner(banner_three, bs.third_ad_list);
    }
    /**
     * 检测是否签到
     */
    private void getCheckUserSign() {
        userID = UserUtils.getUserId(getActivity());
        // Guests with no stored user id skip the check, leaving isCreate and the icon as they
        // were.
        if (userID == null) return;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", userID);
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/user_sign/checkUserSign", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                }

                @Override
                public void onResponse(String response) {
                    // Parsed as a raw Result since only code is read.
                    Result result = JSON.parseObject(response, new TypeReference<Result>() {
                    }.getType());
                    // iv_scan is null when the views are not bound; in that case the whole check
                    // is sent again instead of updating the icon.
                    if(iv_scan != null){
                        switch (result.code){
                            // 100 allows signing in; 101 and 102 both show icon_yqd and block
                            // signing; 105 hides the icon; any other code resets the image but
                            // keeps isCreate unchanged.
                            case 100:
                                isCreate = true;
                                iv_scan.setImageResource(R.drawable.icon_sys);
                                break;
                            case 101:
                                iv_scan.setImageResource(R.drawable.icon_yqd);
                                isCreate = false;
                                break;
                            case 102:
                                isCreate = false;
                                iv_scan.setImageResource(R.drawable.icon_yqd);
                                break;
                            case 105:
                                iv_scan.setVisibility(View.GONE);
                                break;
                            default:
                                iv_scan.setImageResource(R.drawable.icon_sys);
                                break;
                        }
                    }else{
                        getCheckUserSign();
                    }

                }
            });
        } catch (Exception e) {
            // JSONObject.put can throw JSONException; the exception is only logged and no request
            // is sent.
            e.printStackTrace();
        }

    }
    /**
     * 签到
     */
    private void createUserSign() {
        userID = UserUtils.getUserId(getActivity());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", userID);
            jsonObject.put("type", 2);
            // The loading overlay shown here is dismissed on both failure and response.
            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/user_sign/createUserSign", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    Result<UserSign> result = JSON.parseObject(response, new TypeReference<Result<UserSign>>() {
                    }.getType());
                    // On code 100 the dialog shows result.data.points and isCreate is cleared, so
                    // a later tap falls through to the toast messages; any other code shows the
                    // server's msg.
                    if (result.code == 100) {
                        showTranslateDialog(result.data.points);
                        if(iv_scan != null){
                            iv_scan.setImageResource(R.drawable.icon_yqd);
                        }
                       isCreate = false;
                    } else {
                        ToastUtils.show(getActivity(), result.msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void indexOne() {
        // The overlay is skipped during pull-to-refresh, where the refresh header is already
        // shown.
        if(!isRefresh){
            loadingHud();
        }
        userKey = UserUtils.getUserKey(getActivity());
        // Requests the banner payload with the user key and an empty second argument.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getBannerAd(userKey, ""), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                // Stored before dealView so later banner clicks read the same lists that were
                // bound.
                bs = (BannerSeckill) response.getData();
                dealView(bs);
                // Every successful banner load restarts the grid at page 1 with no category, so
                // the goods response clears and refills categories and content.
                cur_page = 1;
                getRecommendGoods(null);
            }
            @Override
            public void fail(Response response) {
                // On failure the chain stops here and the goods grid is not requested.
                errorMsg(response);
            }
        });
    }
    /**
     * 首页推荐產品
     *
     */
    private void getRecommendGoods(String cat_id) {
        userID = UserUtils.getUserId(getActivity());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", userID);
            // org.json's put removes the key for a null value, so with cat_id null the request
            // carries no category.
            jsonObject.put("cat_id", cat_id);
            jsonObject.put("cur_page", cur_page);
            jsonObject.put("from", "h5");
            // Sent as a GET with these fields; from is always h5.
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Goods_category/goods_list", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    // Ends a pending load-more so the footer can be pulled again; cur_page is
                    // unchanged, so a retry asks for the same page.
                    refreshLayout.finishLoadMore();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    Result<GoodCat> result = JSON.parseObject(response, new TypeReference<Result<GoodCat>>() {
                    }.getType());
                    hudDismiss();
                    GoodCat goods = result.data;
                    if (goods != null) {
                        // Worked example: a category tap sends page 1, which clears both lists and
                        // refills them; if hasmore is true cur_page becomes 2, and the next
                        // load-more appends page 2 to the grid.
                        if(cur_page == 1){
                            classifyTitleList.clear();
                            classifyTitleList.addAll(goods.cat_list);
                            classifyHeadAdapter.setNewData(classifyTitleList);
                            classifyContentList.clear();
                        }
                        classifyContentList.addAll(goods.goods_list);
                        classifyContentAdapter.setNewData(classifyContentList);
                        // hasmore decides the footer: true advances cur_page and allows another
                        // load-more, false marks the end so the footer stops asking.
                        if (result.hasmore) {
                            cur_page += 1;
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
