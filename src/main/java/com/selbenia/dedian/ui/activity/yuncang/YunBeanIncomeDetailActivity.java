/*
 * Shows one day's star-bean income as a paged list. Each load goes through getListData to
 * getStarByDay, which sends the user key, the day from the "time" extra and the inherited page
 * number. On success the records and the has-more flag go to setNewData. On failure the error is
 * shown and the pull-to-refresh is ended. BeanIncomeAdapter draws each record into the
 * item_shop_energy layout.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.base.BaseRVActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShopEnergyItemBean;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

/**
 * 星豆收入明细：某一天（"time"）的星豆收入记录，getStarByDay
 */
public class YunBeanIncomeDetailActivity extends BaseRVActivity {

    private String time;

    @Override
    protected void initViews() {
        setTitleText("星豆收入明细");
        // 收入列表里点的那一天，作为date传给接口
        time = getIntent().getStringExtra("time");
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new BeanIncomeAdapter(R.layout.item_shop_energy, rv);
    }

    @Override
    public void getListData() {
        getStarByDay();
    }

    @Override
    public void onClick(BaseQuickAdapter adapter, View view, int position) {

    }

    private void getStarByDay() {
        // page is inherited and only read here; this method never advances it.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getStarByDay(UserUtils.getUserKey(this), time, page), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                // The cast assumes the response data is a ShopEnergyItemBean, and its list is
                // handed on unchanged, even when null.
                ShopEnergyItemBean data = (ShopEnergyItemBean) response.getData();
                setNewData(data.list, response.isHasMore());
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                // Ends the refresh spinner so a failed request does not leave it running.
                refresh.finishRefresh();
            }
        });
    }

    /**
     * Sets the picture and order-line visibility on every bind, because recycled rows keep
     * whatever visibility the previous item left.
     */
    public class BeanIncomeAdapter extends BaseAdapter<ShopEnergyItemBean.EnergyItemBean, BaseViewHolder> {

        BeanIncomeAdapter(int layoutResId, RecyclerView recyclerView) {
            super(layoutResId, recyclerView);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopEnergyItemBean.EnergyItemBean item) {
            ImageView ivGood = helper.getView(R.id.iv_good);
            // 有商品时显示第一件商品的图片，没有商品的记录不显示图片
            if (item.goods_list != null && item.goods_list.size() > 0) {
                ivGood.setVisibility(View.VISIBLE);
                ImageLoaderProxy.getInstance().loadImage(item.goods_list.get(0).goods_img, ivGood, R.drawable.default_goods_pic_120);
            } else {
                ivGood.setVisibility(View.GONE);
            }
            // Forced visible each time for the same reason: a recycled row may arrive with it
            // hidden.
            helper.getView(R.id.tv_title_3).setVisibility(View.VISIBLE);
            // star_number goes through Utils.getAbsoluteValue before display, and a null order_id
            // leaves just the 订单号： label.
            helper.setText(R.id.tv_time, TimeUtils.longToString(item.add_time))
                    .setText(R.id.tv_title_1, "星豆收入")
                    .setText(R.id.tv_title_2, "星豆：" + Utils.getAbsoluteValue(item.star_number) + "颗")
                    .setText(R.id.tv_title_3, "订单号：" + (item.order_id == null ? "" : item.order_id));
        }
    }
}
