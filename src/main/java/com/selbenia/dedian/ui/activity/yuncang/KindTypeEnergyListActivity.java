/*
 * Shows a paged list of energy earnings for one of five categories chosen by the "flag" intent
 * extra. initViews reads flag once and sets the title, and getListData maps flag to the type code
 * that getEnergyList sends. On success the returned rows go to setNewData. KindEnergyAdapter reads
 * the same flag to choose which labels, image and total each row shows. Because flag is assigned
 * only in initViews, every row on one screen goes through the same adapter branch.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.List;

/**
 * 能量收获详情
 */
public class KindTypeEnergyListActivity extends BaseRVActivity {


    /**
     * Category from the intent, 1 to 5. The default 0 matches no case, so the title stays unset
     * and getListData sends no request.
     */
    private int flag;

    @Override
    protected void initViews() {
        flag = getIntent().getIntExtra("flag", 0);
        switch (flag) {
            case 1:
                setTitleText("进店收获明细");
                break;
            case 2:
                setTitleText("注册收获明细");
                break;
            case 3:
                setTitleText("直推用户开店收获");
                break;
            case 4:
                setTitleText("折扣商店售出所获");
                break;
            case 5:
                setTitleText("商品售出");
                break;
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // The adapter reads the outer flag each time it binds a row, not when it is built.
        return new KindEnergyAdapter(R.layout.item_shop_energy, rv);
    }

    @Override
    public void getListData() {
        // The flag is not sent as-is. Flag 1 requests type "2" and flag 2 requests type "1", while
        // flags 3, 4 and 5 send their own number; for example, flag 4 calls getEnergyList("4").
        switch (flag) {
            case 1:
                getEnergyList("2");
                break;
            case 2:
                getEnergyList("1");
                break;
            case 3:
                getEnergyList("3");
                break;
            case 4:
                getEnergyList("4");
                break;
            case 5:
                getEnergyList("5");
                break;
        }
    }

    @Override
    public void onClick(BaseQuickAdapter adapter, View view, int position) {

    }


    public class KindEnergyAdapter extends BaseAdapter<ShopEnergyItemBean.EnergyItemBean, BaseViewHolder> {

        KindEnergyAdapter(int itemRes, RecyclerView recyclerView) {
            super(itemRes, recyclerView);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopEnergyItemBean.EnergyItemBean item) {
            // Branches on the activity-wide flag. Since the flag is fixed, a recycled row was last
            // bound by the same branch, so no branch has to undo visibility changes made by
            // another.
            switch (flag) {
                case 1:
                    // With an empty goods_list no image is loaded, and the image view keeps
                    // whatever the layout or an earlier bind left in it.
                    if (item.goods_list.size() > 0) {
                        ImageLoaderProxy.getInstance().loadImage(item.goods_list.get(0).goods_img, (ImageView) helper.getView(R.id.iv_good), R.drawable.default_goods_pic_120);

                    }
                    helper.setText(R.id.tv_time, TimeUtils.longToString(item.add_time))
                            .setText(R.id.tv_title_1, "店铺进货所获")
                            .setText(R.id.tv_title_2, "能量：" + item.energy_number);

                    break;
                // Registration rows hide the goods image and reveal the third line for the phone.
                // A null or empty mobile_phone shows the label with nothing after it.
                case 2:
                    ((ImageView) helper.getView(R.id.iv_good)).setVisibility(View.GONE);
                    ((TextView) helper.getView(R.id.tv_title_3)).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_time, TimeUtils.longToString(item.add_time))
                            .setText(R.id.tv_title_1, "用户注册收获")
                            .setText(R.id.tv_title_2, "能量：" + item.energy_number)
                            .setText(R.id.tv_title_3, "注册账户：" + (TextUtils.isEmpty(item.mobile_phone) ? "" : item.mobile_phone));

                    break;
                // Same hidden image and visible third line as case 2, with the phone under the
                // shop-opening label.
                case 3:
                    ((ImageView) helper.getView(R.id.iv_good)).setVisibility(View.GONE);
                    ((TextView) helper.getView(R.id.tv_title_3)).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_time, TimeUtils.longToString(item.add_time))
                            .setText(R.id.tv_title_1, "直推用户开店收获")
                            .setText(R.id.tv_title_2, "能量：" + item.energy_number)
                            .setText(R.id.tv_title_3, "开店账户：" + item.mobile_phone);

                    break;
                // getPrice stays 0 when goods_list is empty, so the row then shows a total of
                // ￥0.0. Otherwise the first item's image is shown and the total sums every item.
                case 4:
                    double getPrice = 0;
                    ((TextView) helper.getView(R.id.tv_title_3)).setVisibility(View.VISIBLE);
                    if (item.goods_list.size() > 0) {
                        ImageLoaderProxy.getInstance().loadImage(item.goods_list.get(0).goods_img, (ImageView) helper.getView(R.id.iv_good), R.drawable.default_goods_pic_120);
                        getPrice = getTotal(item.goods_list);
                    }
                    helper.setText(R.id.tv_time, TimeUtils.longToString(item.add_time))
                            .setText(R.id.tv_title_1, "折扣商品售出收获")
                            .setText(R.id.tv_title_2, "能量：" + item.energy_number)
                            .setText(R.id.tv_title_3, "商品总额：￥" + getPrice);

                    break;
                // Same as case 4 except for the first label. getPrice2 is a separate local because
                // all cases of a switch share one scope, so a second getPrice would not compile.
                case 5:
                    double getPrice2 = 0;
                    ((TextView) helper.getView(R.id.tv_title_3)).setVisibility(View.VISIBLE);
                    if (item.goods_list.size() > 0) {
                        ImageLoaderProxy.getInstance().loadImage(item.goods_list.get(0).goods_img, (ImageView) helper.getView(R.id.iv_good), R.drawable.default_goods_pic_120);
                        getPrice2 = getTotal(item.goods_list);

                    }
                    helper.setText(R.id.tv_time, TimeUtils.longToString(item.add_time))
                            .setText(R.id.tv_title_1, "0库存商品售出收获")
                            .setText(R.id.tv_title_2, "能量：" + item.energy_number)
                            .setText(R.id.tv_title_3, "商品总额：￥" + getPrice2);
                    break;
            }

        }


    }

    /**
     * Adds the goods_price of every item. For example, prices 12.5 and 7.5 give 20.0, which the
     * row prints as "￥20.0"; an empty list gives 0.
     */
    private double getTotal(List<ShopEnergyItemBean.EnergyItemBean.EnergyGood> list) {
        double getPrice = 0;
        for (ShopEnergyItemBean.EnergyItemBean.EnergyGood x : list) {
            getPrice = getPrice + x.goods_price;
        }
        return getPrice;
    }

    private void getEnergyList(String type) {
        // Requests the given type for the current page with the signed-in user's key. On success
        // the list and the server's has-more flag go to setNewData. On failure errorMsg reports
        // the response and finishRefresh ends the refresh that started the load.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getEnergyList(UserUtils.getUserKey(this), type, page), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                ShopEnergyItemBean shopEnergyItemBean = (ShopEnergyItemBean) response.getData();
                setNewData(shopEnergyItemBean.list, response.isHasMore());
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                refresh.finishRefresh();

            }
        });
    }
}
