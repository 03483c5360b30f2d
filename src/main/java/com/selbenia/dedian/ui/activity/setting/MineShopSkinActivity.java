/*
 * Lets the merchant choose a shop skin from a horizontal list, with the current default skin shown
 * first. initData builds the adapter and loads the list through getSupplierFignerImgs, which sorts
 * it by is_default before handing it to the adapter. Tapping the button on any item but the first
 * sends that item's type and color through editSupplierFigner, scrolls back to the start and
 * reloads the list. Every request shows the loading hud, and both its success and failure paths
 * dismiss it.
 */
package com.selbenia.dedian.ui.activity.setting;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.bean.ShopSkinBean;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.RecycleviewUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 店铺皮肤
 */

public class MineShopSkinActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MineShopSkinActivity.ShopSkinAdapter shopSkinAdapter;

    @Override
    protected void initView() {
        setWhiteTitleText("店铺皮肤");
    }

    @Override
    protected void initData() {
        // The adapter starts with no data, and the list arrives later through setNewData in
        // getSupplierFignerImgs.
        shopSkinAdapter = new ShopSkinAdapter(R.layout.item_shop_skin);
        RecycleviewUtils.getInstance(this).setLayoutManager(new LinearLayoutManager(this)).
                setOrientation(LinearLayoutManager.HORIZONTAL).init(recyclerView, shopSkinAdapter);
        shopSkinAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 holds the skin already sorted first as default, so tapping it does
                // nothing. Clicks for which Utils.isFastClick returns true are dropped too.
                if (Utils.isFastClick() || position == 0) return;
                ShopSkinBean skinBean = (ShopSkinBean) adapter.getData().get(position);
                // The server identifies the chosen skin by its type and color pair taken from the
                // tapped bean.
                editSupplierFigner(skinBean.type, skinBean.color);
                recyclerView.smoothScrollToPosition(0);
                // Reloading sorts the list again so that the skin now flagged as default moves to
                // position 0, where convert labels it.
                getSupplierFignerImgs();
            }

        });
        getSupplierFignerImgs();
    }

    private void sortList(List<ShopSkinBean> list) {
        Collections.sort(list, new Comparator<ShopSkinBean>() {
            @Override
            public int compare(ShopSkinBean user1, ShopSkinBean user2) {
                // Orders by is_default, highest first. For example, with user1.is_default 1 and
                // user2.is_default 0, flag is -1, so the method returns -1 and user1 comes first.
                // Collections.sort is stable, so items with equal flags keep the server's order.
                int flag = user2.is_default - user1.is_default;
                if (flag > 0) return 1;
                else if (flag < 0) return -1;
                else return 0;
            }
        });
    }

    /**
     * 获取商户皮肤列表
     */
    private void getSupplierFignerImgs() {
        loadingHud();
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getSupplierFignerImgs(UserUtils.getUserKey(this)), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                // The response data is cast unchecked to a ShopSkinBean list. sortList reorders
                // that same list in place before the adapter receives it.
                List<ShopSkinBean> list = (List<ShopSkinBean>) response.getData();
                sortList(list);
                shopSkinAdapter.setNewData(list);
                hudDismiss();
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                hudDismiss();
            }
        });

    }

    /***
     * 修改皮肤
     * @param type
     * @param color
     */
    private void editSupplierFigner(String type, String color) {
        loadingHud();
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().editSupplierFigner(UserUtils.getUserKey(this), type, color), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                ToastUtils.show(MineShopSkinActivity.this, "设置成功");
                hudDismiss();
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                hudDismiss();
            }
        });

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_mine_shop_skin;
    }

    /**
     * 店铺皮肤Adapter
     */
    private class ShopSkinAdapter extends BaseQuickAdapter<ShopSkinBean, BaseViewHolder> {

        ShopSkinAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopSkinBean item) {
            // Registers tv_use so its taps reach the item-child listener set in initData, which
            // gets the position from the adapter.
            helper.addOnClickListener(R.id.tv_use);
            // The label depends on layout position alone. Whichever item sortList placed first is
            // shown as the default, and every other row gets the set-as-default button style.
            int pos = helper.getLayoutPosition();
            TextView tvUse = (TextView) helper.getView(R.id.tv_use);
            if (pos == 0) {
                tvUse.setText("默认");
                tvUse.setTextColor(Color.parseColor("#FFFFFF"));
                tvUse.setBackgroundResource(R.drawable.bg_orange_20);
            } else {
                tvUse.setText("设为默认");
                tvUse.setTextColor(Color.parseColor("#FF6D3C"));
                tvUse.setBackgroundResource(R.drawable.bg_white_20);
            }
            ImageLoaderProxy.getInstance().loadImage(item.img, (ImageView) helper.getView(R.id.iv_skin));
        }
    }
}
