/*
 * Binds on-sale goods into a BaseQuickAdapter list where each cell is a quarter of the screen
 * width minus 10 px and shows a tag label and a thumbnail. The label's background and text colors
 * cycle through four pairs by layout position. getBackColor and getTextColor both take that
 * position modulo 4, so rows 0, 4 and 8 share a pair. The screen width is read once in the
 * constructor from the application context.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.ShopApplication;
import com.selbenia.dedian.newall.network.entity.response.OnSaleBean;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

public class OnSaleAdapter extends BaseQuickAdapter<OnSaleBean, BaseViewHolder> {
    private int width;

    public OnSaleAdapter(int layoutResId) {
        super(layoutResId);
        WindowManager wm = (WindowManager) ShopApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）
    }

    @Override
    protected void convert(BaseViewHolder helper, OnSaleBean item) {

        LinearLayout ll = helper.getView(R.id.ll_ll);
        // Integer division: a 1080 px screen gives 1080 / 4 - 10 = 260 px per cell, with height
        // left to the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 4 - 10 , ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(layoutParams);
        TextView tv_lockmode = helper.getView(R.id.tv_title);
        // The tag background must be a GradientDrawable or the cast fails. A shared drawable
        // is mutated first so tinting one row does not affect other rows.
        GradientDrawable myGrad = (GradientDrawable) tv_lockmode.getBackground().mutate();
        // Background and text color use the same layout position, so each cell gets a matching
        // pair.
        myGrad.setColor(Color.parseColor(getBackColor(helper.getLayoutPosition())));
        tv_lockmode.setText(item.tag);
        tv_lockmode.setTextColor(Color.parseColor(getTextColor(helper.getLayoutPosition())));

        ImageView imageView = helper.getView(R.id.iv_goods);
        ImageLoaderProxy.getInstance().loadImage(item.goods_thumb, imageView, R.drawable.default_goods_pic_small);
    }

    private String getBackColor(int layoutPosition) {
        // The four cases cover every non-negative position; the fallback after the switch is
        // reached only for a negative position, because Java's remainder keeps the sign, so -1 % 4
        // is -1.
        switch (layoutPosition % 4) {
            case 0:
                return "#EBECFD";
            case 1:
                return "#FFF1E0";
            case 2:
                return "#FFF5DB";
            case 3:
                return "#FFF0F0";
        }
        return "#EBECFD";
    }

    private String getTextColor(int layoutPosition) {
        // Same cycle as getBackColor, giving the text color that pairs with each background.
        switch (layoutPosition % 4) {
            case 0:
                return "#7678ED";
            case 1:
                return "#F18701";
            case 2:
                return "#EFBA2D";
            case 3:
                return "#ED2A2A";
        }
        return "#7678ED";
    }
}
