/*
 * Drives the home RecyclerView, where each MultipleItem picks one of five layouts by its type:
 * banner header, category grid, flash-sale row, group-buy row and recommended-goods grid. convert
 * builds a nested adapter for each row from the HomeModel the item carries. It registers this
 * adapter as the item listener of every nested adapter, so onItemClick routes taps by the
 * adapter's class. Banner taps fetch the banner's target from the API, and bannerGo then opens an
 * article, HTML content, a web page or a goods detail. An onListener must be set through
 * getIvListener before banner or flash-sale rows bind.
 */
package com.selbenia.dedian.newall.feature.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.base.utils.LogUtils;
import com.selbenia.dedian.newall.base.wrappers.ToastWrapper;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsGroupActivity;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.BannerAd;
import com.selbenia.dedian.newall.network.entity.response.BannerGo;
import com.selbenia.dedian.newall.network.entity.response.RecommendGoods;
import com.selbenia.dedian.newall.network.entity.response.SeckillGoods;
import com.selbenia.dedian.newall.network.entity.response.group.GroupGoods;
import com.selbenia.dedian.ui.GlideImageLoader;
import com.selbenia.dedian.ui.activity.WebViewActivity;
import com.selbenia.dedian.ui.activity.WebViewContentActivity;
import com.selbenia.dedian.ui.activity.goods.GoodsListPinTuanActivity;
import com.selbenia.dedian.ui.activity.goods.HomeItemGoodsActivity;
import com.selbenia.dedian.ui.activity.goods.QiangActivity;
import com.selbenia.dedian.ui.activity.home.ArticleDetailActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.mine.JiFenShopNewActivity;
import com.selbenia.dedian.ui.adapter.MineAdapter;
import com.selbenia.dedian.ui.bean.MineData;
import com.selbenia.dedian.utils.myUtils.RecycleviewUtils;
import com.selbenia.dedian.view.CountDownView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnItemClickListener itself, so one handler serves every nested adapter that convert
 * creates.
 */
public class HomeAdapter extends BaseQuickAdapter<MultipleItem, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Set by getIvListener; convert calls it directly whenever a FIRST_TYPE or THREE_TYPE row
     * binds, so it must already be set by then.
     */
    private onListener listener;

    public HomeAdapter() {
        // Starts with no data; rows arrive later through the base adapter's data methods.
        super(null);
        // The delegate returns each item's own type, so layout choice follows
        // MultipleItem.itemType. THREE_TYPE and FOUR_TYPE share one layout, and convert tells them
        // apart by the title and views it sets.
        setMultiTypeDelegate(new MultiTypeDelegate<MultipleItem>() {
            @Override
            protected int getItemType(MultipleItem entity) {
                return entity.getItemType();
            }
        });
        //绑定布局
        getMultiTypeDelegate()
                .registerItemType(MultipleItem.FIRST_TYPE, R.layout.layout_home_banner)
                .registerItemType(MultipleItem.SECOND_TYPE, R.layout.layout_rv_classify)
                .registerItemType(MultipleItem.THREE_TYPE, R.layout.layout_rv_pintuan)
                .registerItemType(MultipleItem.FOUR_TYPE, R.layout.layout_rv_pintuan)
                .registerItemType(MultipleItem.FIVE_TYPE, R.layout.layout_rv_home);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        // Each model fills only the field its row type reads. For example, an item built with
        // HomeModel(centerGoods) has null bannerAds, so an item's type must match what its model
        // holds.
        HomeModel model = item.getData();
        switch (item.getItemType()) {
            case MultipleItem.FIRST_TYPE:
                // Taps on these child ids go to whatever item-child listener the owner registers,
                // not to onItemClick.
                helper.addOnClickListener(R.id.iv_code)
                        .addOnClickListener(R.id.et_search)
                        .addOnClickListener(R.id.iv_scan);
                Banner banner = helper.getView(R.id.banner);
                ImageView imageView = helper.getView(R.id.iv_scan);
                // Hands the sign-in icon to the host on every bind of the banner row.
                listener.getIvSignin(imageView);
                initBanner(banner, model.bannerAds);
                break;
            case MultipleItem.SECOND_TYPE:
                RecyclerView rvClassify = helper.getView(R.id.rv_classify);
                MineAdapter adapter2 = new MineAdapter(R.layout.item_home_classify);
                // Four-column grid for categories; taps reach onItemClick and then classifyClick.
                RecycleviewUtils.getInstance(mContext)
                        .setLayoutManager(new GridLayoutManager(mContext, 4))
                        .init(rvClassify, adapter2);
                adapter2.setNewData(model.classifyData);
                adapter2.setOnItemClickListener(this);
                break;
            case MultipleItem.THREE_TYPE: {
                RecyclerView rv1 = helper.getView(R.id.rv_pintuan);
                CountDownView cd = helper.getView(R.id.cd_time);
                cd.setVisibility(View.VISIBLE);
                // Hands the countdown view to the host, which drives the timer.
                listener.getTimer(cd);
                helper.setText(R.id.tv_name, "限时抢购")
                        .addOnClickListener(R.id.tv_more)
                        .setVisible(R.id.tv_qg_time, true);
                CardView cardView = helper.getView(R.id.cv_rush_pt);
                // seckillMain and its list must be non-null. An empty list hides the card but
                // still binds an empty adapter.
                cardView.setVisibility(model.seckillMain.getSeckillList().size() != 0 ? View.VISIBLE : View.GONE);
                // A new nested adapter is created on each bind of this row and replaces the
                // previous one on the recycled RecyclerView.
                SeckillAdapter adapter3 = new SeckillAdapter(R.layout.item_main_group_seckill, rv1);
                RecycleviewUtils.getInstance(mContext)
                        .setOrientation(LinearLayoutManager.HORIZONTAL)
                        .init(rv1, adapter3);
                adapter3.setNewData(model.seckillMain.getSeckillList());
                adapter3.setOnItemClickListener(this);
                break;
            }
            case MultipleItem.FOUR_TYPE: {
                RecyclerView rv2 = helper.getView(R.id.rv_pintuan);
                helper.setText(R.id.tv_name, "超值拼团")
                        .setText(R.id.tv_det, "超值3折起")
                        .addOnClickListener(R.id.tv_more)
                        .setVisible(R.id.tv_det, true);
                CardView cardView = helper.getView(R.id.cv_rush_pt);
                // Same rule as the flash-sale row: an empty group list hides the card, and
                // groupMain must be non-null.
                cardView.setVisibility(model.groupMain.getGroups().size() != 0 ? View.VISIBLE : View.GONE);
                GroupAdapter adapter = new GroupAdapter(R.layout.item_main_group_seckill, rv2);
                RecycleviewUtils.getInstance(mContext)
                        .setOrientation(LinearLayoutManager.HORIZONTAL)
                        .init(rv2, adapter);
                adapter.setNewData(model.groupMain.getGroups());
                adapter.setOnItemClickListener(this);
                break;
            }
            case MultipleItem.FIVE_TYPE:
                RecyclerView rv3 = helper.getView(R.id.rv);
                helper.setText(R.id.tv_home_title, model.centerGoods.getTitle());
                GoodsAdapter adapter5 = new GoodsAdapter(R.layout.item_main_center_goods, rv3);
                // Two-column grid; the row title comes from centerGoods.
                RecycleviewUtils.getInstance(mContext)
                        .setLayoutManager(new GridLayoutManager(mContext, 2))
                        .init(rv3, adapter5);
                adapter5.setNewData(model.centerGoods.getGoodsList());
                adapter5.setOnItemClickListener(this);
                break;
        }
    }

    /**
     * 初始化banner
     *
     * @param banner
     * @param listAll
     */
    private void initBanner(Banner banner, final ArrayList<BannerAd> listAll) {
        // Image URLs are collected in banner order, so a click position indexes listAll directly;
        // for example, position 2 sends listAll.get(2).getId(). bannerAds must be non-null.
        List<String> list = new ArrayList<>();
        for (BannerAd ad : listAll) {
            list.add(ad.getImgUrl());
        }
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(list);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(4000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //设置图片监听
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Looks up the banner's target by id over the network instead of opening a screen
                // right away.
                bannerInfo(listAll.get(position).getId());
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }
    /**
     * @name 请求轮播图信息
     * */
    private void bannerInfo(String id) {
        // The request runs off the main thread, and results are observed on the main thread so
        // that bannerGo can start activities.
        CatkingClient.getsInstance().getCatkingApi().bannerInfo(id)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<BannerGo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<BannerGo> response) {
                        // A response whose status is not 200 is ignored without feedback; only
                        // errors reported through onError show a toast.
                        if (response.getStatus() == 200) {
                            bannerGo(response.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(e.getMessage());
                        ToastWrapper.showCenter(R.string.error_unknown_exception);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Switches on the type string; each branch passes getValeId under a different extra key, as an
     * article id, HTML content, a URL or a goods id. An unknown type does nothing, and the type
     * must be non-null because switching on a null String throws.
     */
    private void bannerGo(BannerGo data) {
        String type = data.getType();
        switch (type) {
            case "article": {
                Intent intentw = new Intent(mContext, ArticleDetailActivity.class);
                intentw.putExtra("article_id", data.getValeId());
                mContext.startActivity(intentw);
                break;
            }
            case "content": {
                Intent intentc = new Intent(mContext, WebViewContentActivity.class);
                intentc.putExtra("web_content", data.getValeId());
                mContext.startActivity(intentc);
                break;
            }
            case "url": {
                Intent intentu = new Intent(mContext, WebViewActivity.class);
                intentu.putExtra("web_url", data.getValeId());
                mContext.startActivity(intentu);
                break;
            }
            case "goods":
                GoodsDetailsActivity.start(mContext, data.getValeId());
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Routes by the nested adapter's class. Seckill and recommended goods open the plain
        // detail screen, and group goods open the group detail with both the goods id and the
        // group id.
        if (adapter instanceof MineAdapter) {
            classifyClick((MineAdapter) adapter, i);
        } else if (adapter instanceof SeckillAdapter) {
            SeckillGoods data = (SeckillGoods) adapter.getItem(i);
            GoodsDetailsActivity.start(mContext, data.getGoodsId());

        } else if (adapter instanceof GroupAdapter) {
            GroupGoods data = (GroupGoods) adapter.getItem(i);
            GoodsDetailsGroupActivity.start(mContext, data.getGoodsId(), data.getGroupId());
        } else if (adapter instanceof GoodsAdapter) {
            RecommendGoods data = (RecommendGoods) adapter.getItem(i);
            GoodsDetailsActivity.start(mContext, data.getGoodsId());

        }
    }

    /**
     * 分类
     *
     * @param adapter
     * @param i
     */
    private void classifyClick(MineAdapter adapter, int i) {
        // The branch is chosen by the tapped MineData's id, not by its position. Ids 0, 2 and 4
        // open screens directly; 1, 3, 5 and 7 open HomeItemGoodsActivity with a different TAG;
        // any other id, such as 6, does nothing.
        int id = adapter.getData().get(i).id;
        Intent intent1 = new Intent();
        switch (id) {
            case 0:
                startActivity(QiangActivity.class);
                break;
            case 1:
                intent1.setClass(mContext, HomeItemGoodsActivity.class);
                intent1.putExtra(HomeItemGoodsActivity.TAG, "freebuy");
                intent1.putExtra("title_name", "店主特惠");
                // Only category 1 also passes a title and a cat_id along with its TAG.
                intent1.putExtra("cat_id", "999999");
                mContext.startActivity(intent1);
                break;
            case 2:
                startActivity(GoodsListPinTuanActivity.class);
                break;
            case 3:
                intent1.setClass(mContext, HomeItemGoodsActivity.class);
                intent1.putExtra(HomeItemGoodsActivity.TAG, "shop_goods");
                mContext.startActivity(intent1);
                break;
            case 4:
                startActivity(JiFenShopNewActivity.class);
                break;
            case 5:
                intent1.setClass(mContext, HomeItemGoodsActivity.class);
                intent1.putExtra(HomeItemGoodsActivity.TAG, "agency_goods");
                mContext.startActivity(intent1);
                break;
            case 7:
                intent1.setClass(mContext, HomeItemGoodsActivity.class);
                intent1.putExtra(HomeItemGoodsActivity.TAG, "v_goods");
                mContext.startActivity(intent1);
                break;
        }
    }

    /**
     * 跳转
     *
     * @param s
     */
    public void startActivity(Class<? extends Activity> s) {
        // Starts the given screen through mContext with no extras; classifyClick uses it for
        // categories that need no parameters.
        Intent intent1 = new Intent();
        intent1.setClass(mContext, s);
        mContext.startActivity(intent1);
    }

    private MainActivity mainActivity;

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Lets the host receive views built inside rows: the sign-in icon during banner binding and
     * the countdown view during flash-sale binding, called again on each rebind.
     */
    public interface onListener {
        //签到图标
        void getIvSignin(ImageView iv);

        //限时抢购倒计时控件
        void getTimer(CountDownView cd);
    }

    /**
     * Stores the callback that convert uses; call it before any data is set.
     */
    public void getIvListener(onListener context) {
        listener = context;
    }
}
