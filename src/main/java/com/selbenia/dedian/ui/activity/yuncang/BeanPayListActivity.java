/*
 * Shows one page at a time of spending records fetched from the server, with each record's goods
 * drawn by a nested list inside its row. The "flag" intent extra picks which type code getListData
 * sends to getStarOut, and flag 1 also hides one section of every row. Results and the server's
 * has-more flag go to the base class through setNewData. Tapping a row's order number copies it to
 * the clipboard and shows it in a toast.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.base.BaseRVActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShopEnergyItemBean;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.RecycleviewUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

public class BeanPayListActivity extends BaseRVActivity {


    /**
     * Read once from the intent. 0 requests type "2", 1 requests type "3" and hides ll_ll in every
     * row; any other value makes getListData request nothing.
     */
    private int flag;

    @Override
    protected void initViews() {
        setTitleText("支出明细");
    }

    @Override
    protected void initDatas() {
        // A missing extra gives 0, so the list falls back to type "2".
        flag = getIntent().getIntExtra("flag", 0);

    }


    @Override
    public BaseQuickAdapter getAdapter() {
        // Uses the base class's rv. Child clicks registered in PayDetailAdapter.convert arrive at
        // onChildClick below.
        return new PayDetailAdapter(R.layout.item_yun_bean_pay, rv);
    }

    @Override
    public void onClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onChildClick(adapter, view, position);
        // position indexes the adapter's data, which holds only EnergyItemBean rows, so the cast
        // matches what PayDetailAdapter stores.
        String content = ((ShopEnergyItemBean.EnergyItemBean) mAdapter.getData().get(position)).order_id;
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(null, content);
        // getSystemService can return null; the copy is then skipped, but the toast below still
        // reports success.
        if (cmb != null) {
            cmb.setPrimaryClip(mClipData);
        }
        ToastUtils.show(this, "复制成功：" + content);
    }

    @Override
    public void getListData() {
        // The switch has no default, so an unexpected flag sends no request and the refresh view
        // is not finished by either callback.
        switch (flag) {
            case 0:
                getStarOut("2");
                break;
            case 1:
                getStarOut("3");
                break;
        }
    }

    private void getStarOut(String str) {

        // page comes from the base class, so each call fetches whichever page the list is
        // currently on.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getStarOut(UserUtils.getUserKey(this), str, page), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                ShopEnergyItemBean data = (ShopEnergyItemBean) response.getData();
                // Passes the records and the has-more flag so the base class can append or replace
                // rows and stop paging.
                setNewData(data.list, response.isHasMore());
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                // Only the failure path stops the refresh indicator here; on success that is left
                // to setNewData.
                refresh.finishRefresh();
            }
        });
    }

    public class PayDetailAdapter extends BaseAdapter<ShopEnergyItemBean.EnergyItemBean, BaseViewHolder> {

        PayDetailAdapter(int layoutResId, RecyclerView recyclerView) {
            super(layoutResId, recyclerView);
        }

        @Override
        protected void convert(BaseViewHolder holder, ShopEnergyItemBean.EnergyItemBean item) {

            // Every bind creates a fresh PayItemAdapter and re-initialises the nested list, so
            // recycled rows never show the previous record's goods.
            RecyclerView recyclerView = holder.getView(R.id.recyclerView);
            PayItemAdapter adapter = new PayItemAdapter(R.layout.item_yun_balance_good);
            RecycleviewUtils.getInstance(mContext).setLayoutManager(new LinearLayoutManager(mContext)).init(recyclerView, adapter);
            adapter.setNewData(item.goods_list);

            String surPlus = "";
            String moneyPay = "";
            // Surplus and amount paid come from the first good only; with an empty goods list both
            // cells show just "￥".
            if (item.goods_list.size() > 0) {
                surPlus = item.goods_list.get(0).surplus;
                moneyPay = item.goods_list.get(0).money_paid;
            }
            holder
                    .setText(R.id.tv_body_1, Utils.getAbsoluteValue(item.star_number) + "颗")
                    .setText(R.id.tv_body_2, "￥" + surPlus)
                    .setText(R.id.tv_body_3, "￥" + moneyPay)
                    .setText(R.id.tv_order_no, item.order_id).addOnClickListener(R.id.tv_order_no);
            // flag does not change after initDatas, so every row gets the same visibility and no
            // else branch is needed to restore it.
            if (flag == 1) {
                holder.<LinearLayout>getView(R.id.ll_ll).setVisibility(View.GONE);
            }
        }
    }


    private class PayItemAdapter extends BaseQuickAdapter<ShopEnergyItemBean.EnergyItemBean.EnergyGood, BaseViewHolder> {

        PayItemAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, ShopEnergyItemBean.EnergyItemBean.EnergyGood item) {
            // The placeholder drawable is shown while the image loads or when none can be loaded.
            ImageLoaderProxy.getInstance().loadImage(item.goods_img, holder.<ImageView>getView(R.id.iv_good), R.drawable.default_goods_pic_120);
            holder
                    .setText(R.id.tv_name, item.goods_name)
                    .setText(R.id.tv_number, "X" + item.goods_number)
                    .setText(R.id.tv_total_price, "￥" + item.goods_price);
        }
    }
}
