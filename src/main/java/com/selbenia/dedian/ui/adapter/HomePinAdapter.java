/*
 * Binds GoodsDetailPinTuan items into RecyclerView cards for group-buy goods. A null list passed
 * to the constructor is replaced with an empty one. Each bind builds the title, fills either a
 * count of formed teams with a row of avatars or a team size with the single-buy price, loads the
 * image, and sets a click that opens GoodsDetailPinActivity.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GoodsDetailPinTuan;
import com.selbenia.dedian.ui.activity.goods.GoodsDetailPinActivity;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class HomePinAdapter extends RecyclerView.Adapter<HomePinAdapter.ViewHolder> {
    private Context context;
    private List<GoodsDetailPinTuan> arrayList;

    public HomePinAdapter(Context context, List<GoodsDetailPinTuan> arrayList) {
        this.context = context;
        if (arrayList != null) {
            this.arrayList = arrayList;
        } else {
            this.arrayList = new ArrayList<>();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPrice, tvTitle, tvNum;
        public RatioImageView imgGoods;
        /**
         * The card's clickable root, view_root.
         */
        private View ll;
        /**
         * Container for the team avatar images. It is cleared and refilled on each bind.
         */
        private RelativeLayout rlTouxiang;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            imgGoods = (RatioImageView) itemView.findViewById(R.id.img_goods);
            ll = itemView.findViewById(R.id.view_root);
            rlTouxiang = itemView.findViewById(R.id.rl_touxiang);
        }
    }

    @Override
    public HomePinAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item layout's root layout params are not applied here.
        View view = View.inflate(context, R.layout.item_goods_pin, null);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder (ViewHolder holder, int position){
        final GoodsDetailPinTuan goodsDetail = arrayList.get(position);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A supplier_id of "0" adds an image span before the group name. A null supplier_id simply
        // skips it.
        if ("0".equals(goodsDetail.supplier_id)) {
            builder.append(BitmapUtil.setImageSpan(context));
        }
        builder.append(goodsDetail.group_name);
        // Rebound holders would otherwise keep the previous item's avatars, and touxiangLine would
        // add more on top of them.
        holder.rlTouxiang.removeAllViews();
        // A positive team_num shows "已成N团" with avatars, each sized from the h_dp_25 dimension for
        // width and height. For example, 3 shows "已成3团". Zero or less shows the team size and
        // single-buy price instead, such as "2人团 · 单买价59元".
        if (goodsDetail.team_num>0){
            holder.tvNum.setText("已成"+goodsDetail.team_num +"团");
            BitmapUtil.touxiangLine(context,holder.rlTouxiang,goodsDetail.pintuan_team_headimg, (int) context.getResources().getDimension(R.dimen.h_dp_25), (int) context.getResources().getDimension(R.dimen.h_dp_25));
        }else {
            holder.tvNum.setText(goodsDetail.group_num + "人团 · 单买价" + goodsDetail.shop_price + "元");
        }
        holder.tvTitle.setText(builder);
        ImageLoaderProxy.getInstance().loadImage(goodsDetail.goods_thumb_url, holder.imgGoods);
        holder.tvPrice.setText(Utils.getMoenyString(goodsDetail.group_price));
        // The listener captures this bind's goodsDetail, so a recycled holder opens the item it
        // currently shows.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodsDetailPinActivity.class);
                intent.putExtra("goods_id", goodsDetail.goods_id);
                intent.putExtra("group_id", goodsDetail.group_id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList != null ? arrayList.size() : 0;
    }
}
