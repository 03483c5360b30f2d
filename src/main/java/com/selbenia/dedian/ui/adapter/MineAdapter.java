/*
 * Binds MineData items into BaseQuickAdapter rows, each getting a title, right-hand text and an
 * icon loaded through ImageLoaderProxy from the item's icon value. The layout passed in must
 * contain tv_title, tv_right and iv_icon.
 */
package com.selbenia.dedian.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.ui.bean.MineData;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

public class MineAdapter extends BaseQuickAdapter<MineData,  BaseViewHolder> {
    public MineAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineData item) {
        helper.setText(R.id.tv_title,item.getName())
                .setText(R.id.tv_right,item.getRight());
        ImageView icon = helper.getView(R.id.iv_icon);
        ImageLoaderProxy.getInstance().loadImage(item.getIcon(),icon);

    }
}
