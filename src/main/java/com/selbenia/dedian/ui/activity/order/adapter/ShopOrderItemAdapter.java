/*
 * Binds one goods entry of an order into a row: it loads the goods image with a default
 * placeholder, then fills the name, attribute, price and quantity text views. The constructor is
 * package-private, so only classes in this package, such as the order list adapter, can create it.
 */
package com.selbenia.dedian.ui.activity.order.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GoodsJifen;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

/**
 * 订单item
 */

public class ShopOrderItemAdapter extends BaseQuickAdapter<GoodsJifen, BaseViewHolder> {

    ShopOrderItemAdapter(int layout) {
        super(layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsJifen item) {
        // While the image is loading, or if it is missing, R.drawable.default_goods_pic_120 is
        // shown in iv_good.
        ImageLoaderProxy.getInstance().loadImage(item.goods_img, (ImageView) helper.getView(R.id.iv_good), R.drawable.default_goods_pic_120);
        helper.setText(R.id.tv_name, item.goods_name)
                .setText(R.id.tv_attribute, item.goods_attr)
                .setText(R.id.tv_price, "￥" + item.goods_price)
                .setText(R.id.tv_number, "X" + item.goods_number);
    }
}
