/*
 * Binds coupon rows for a RecyclerView through BaseQuickAdapter. Each row gets its value, type,
 * name and date texts and a visible iv_coupon_has view, and taps on its tv_coupon_get view are
 * registered as child clicks.
 */
package com.selbenia.dedian.newall.feature.details.coupon;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.network.entity.response.Coupon;

import java.util.List;

/**
 * 优惠券adapter
 *
 */
public class CouponAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {

    /**
     * Package-private, so only classes in this package, such as CouponDialogFragment, can build
     * it. The data list may be null, as the annotation allows.
     */
    CouponAdapter(int layoutResId, @Nullable List<Coupon> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        // addOnClickListener sends taps on tv_coupon_get to the adapter's item-child click
        // listener instead of a listener created for each row.
        helper.setText(R.id.tv_coupon_value, "¥3000")
                .setText(R.id.tv_coupon_type, "满200可用")
                .setText(R.id.tv_coupon_name, "仅限购买品牌商品使用")
                .setText(R.id.tv_coupon_date, "018.05.03—2018.06.03")
                .addOnClickListener(R.id.tv_coupon_get);
        helper.getView(R.id.iv_coupon_has).setVisibility(View.VISIBLE);
    }
}
