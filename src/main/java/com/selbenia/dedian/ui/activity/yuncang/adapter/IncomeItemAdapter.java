/*
 * Renders one good of an income record inside the nested list built by IncomeDetailAdapter,
 * showing its image, name, quantity and price.
 */
package com.selbenia.dedian.ui.activity.yuncang.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.ui.activity.yuncang.bean.IncomeListData;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

public class IncomeItemAdapter extends BaseQuickAdapter<IncomeListData.DataBeanX.IncomeGood, BaseViewHolder> {

     public IncomeItemAdapter(int layoutResId) {
          super(layoutResId);
     }

     @Override
     protected void convert(BaseViewHolder helper, IncomeListData.DataBeanX.IncomeGood item) {
          ImageLoaderProxy.getInstance().loadImage(item.goods_img,(ImageView) helper.getView(R.id.iv_good),R.drawable.default_goods_pic_120);
          // Quantity and price get fixed prefixes, e.g. goods_number 3 and goods_price 12.50 show
          // as X3 and ￥12.50.
          helper.setText(R.id.tv_name,item.goods_name)
                  .setText(R.id.tv_number,"X"+item.goods_number)
                  .setText(R.id.tv_total_price,"￥"+item.goods_price);
     }
}
