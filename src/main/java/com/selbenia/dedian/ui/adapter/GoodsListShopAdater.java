/*
 * Binds a list of GoodsDetail items to rows that show an image, a title, the current price, a
 * struck-through market price and a collect icon, and lets that icon toggle collection through the
 * shop API. getView reuses each row's child views through a ViewHolder kept as the view tag. The
 * click listener captures the row's GoodsDetail, so addCollect or del changes that item's
 * collect_goods flag in place once the server answers with code 200. Each success then calls
 * notifyDataSetChanged to redraw the icon and posts an EventBusBody on the default EventBus. The
 * context is cast to BaseActivity for the login redirect, the progress hud and error messages.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.GoodsDetail;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.RatioImageView;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GoodsListShopAdater extends BaseAdapter {

    /**
     * Held by reference, so the caller's list backs getCount and getView, and collect toggles
     * change its elements directly.
     */
    private ArrayList<GoodsDetail> arrayList;
    /**
     * Must be a BaseActivity, because addCollect and del cast it to reach hud, message and
     * navigation methods.
     */
    private Context context;

    public GoodsListShopAdater(Context context, ArrayList<GoodsDetail> arrayList) {
        super();
        this.context = context;
        this.arrayList = arrayList;

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return i;
    }

    public class ViewHolder {
        public RatioImageView imgShop;
        public ImageView imgShouCang;
        public TextView tvShopTitle;
        public TextView tvNewPrice;
        public TextView tvOldPrice;
        public RelativeLayout btnBuy;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means no recycled row is available, so the layout is inflated and its
        // children are cached in a ViewHolder stored as the tag; later binds skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_fragmenthome_shop, null);
            holder.btnBuy = (RelativeLayout) view.findViewById(R.id.btn_buy);
            holder.tvNewPrice = (TextView) view.findViewById(R.id.tv_new_price);
            holder.tvOldPrice = (TextView) view.findViewById(R.id.tv_old_price);
            holder.tvShopTitle = (TextView) view.findViewById(R.id.tv_shop_title);
            holder.imgShop = (RatioImageView) view.findViewById(R.id.img_shop);
            holder.imgShouCang = (ImageView) view.findViewById(R.id.img_shoucang);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final GoodsDetail goodsDetail = arrayList.get(position);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Only a supplier_id of exactly "0" prefixes the title with the image span from
        // BitmapUtil; any other value, null included, shows the plain name.
        if ("0".equals(goodsDetail.supplier_id)) {

            builder.append(BitmapUtil.setImageSpan(context));
        }
        builder.append(goodsDetail.goods_name);
        holder.tvShopTitle.setText(builder);

        ImageLoaderProxy.getInstance().loadImage(goodsDetail.goods_thumb, holder.imgShop);
        holder.tvNewPrice.setText("¥" + goodsDetail.shop_price);
        // The whole market price string gets a strikethrough, for example all three characters of
        // "¥99".
        setTextDle(holder.tvOldPrice, "¥" + goodsDetail.market_price);
        // A collect_goods of 0 shows shou0 and any other value shows shou1; the click below uses
        // the same test to pick add or delete.
        if (goodsDetail.collect_goods == 0) {
            holder.imgShouCang.setImageResource(R.drawable.shou0);
        } else {
            holder.imgShouCang.setImageResource(R.drawable.shou1);
        }


        // Each bind replaces the listener from the row's previous item, and the listener reads
        // collect_goods at click time, so it follows the flag after a toggle.
        holder.imgShouCang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goodsDetail.collect_goods == 0) {
                    //添加收藏
                    addCollect(goodsDetail);
                } else {
                    //取消收藏
                    del(goodsDetail);
                }
            }
        });
        return view;
    }

    private void addCollect(final GoodsDetail goodsDetail) {
        // A missing key defaults to "", which counts as logged out: the user sees a message and is
        // sent to login, and no request is made.
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            ((BaseActivity) context).showErrorMessage("请登录");
            ((BaseActivity) context).startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", sesskey);
            jsonObject.put("goods_id", goodsDetail.goods_id);
            ((BaseActivity) context).loadingHud();
            TLog.e("VersionInfo", "jsonObject " + jsonObject.toString());
            ShopHttpClient
                .getOnUi("https://shop.example//shopapi/index.php/Collect/addCollect", jsonObject, new OkHttpCallBack() {
                    @Override
                    public void onFailure(Request request, ApiException e) {
                        TLog.e("VersionInfo", "onFailure " + e.toString());
                        ((BaseActivity) context).hudDismiss();
                    }

                    @Override
                    public void onResponse(String s) {
                        ((BaseActivity) context).hudDismiss();
                        TLog.e("VersionInfo", "onResponse " + s);
                        // fastjson needs the TypeReference to keep the generic Integer type; only
                        // code is read afterwards.
                        Result<Integer> result =
                            JSON.parseObject(s, new TypeReference<Result<Integer>>() {
                            }.getType());
                        // Only code 200 sets the flag to 1, and notifyDataSetChanged rebinds
                        // visible rows so the icon switches to shou1; other codes go to errorMsg
                        // and leave the item unchanged.
                        if (result.code == 200) {
                            goodsDetail.collect_goods = 1;
                            notifyDataSetChanged();

                            EventBusBody busBody = new EventBusBody();
                            // Listeners receive the marker "GOODS_ADD" in fromActivity and the
                            // goods id in name.
                            busBody.fromActivity = "GOODS_ADD";
                            busBody.name = goodsDetail.goods_id;
                            EventBus.getDefault().post(busBody);
                        } else {
                            ((BaseActivity) context).errorMsg(result);
                        }
                    }
                });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only printed, and the
            // user sees no message.
            e.printStackTrace();
        }
    }

    private void del(final GoodsDetail goodsDetail) {
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        // Unlike addCollect, an empty session key opens login directly without a message.
        if (TextUtils.isEmpty(sesskey)) {
            ((BaseActivity) context).startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", sesskey);
            jsonObject.put("goods_id", goodsDetail.goods_id);
            ((BaseActivity) context).loadingHud();
            ShopHttpClient
                    .getOnUi("https://shop.example//shopapi/index.php/Collect/delCollect", jsonObject, new OkHttpCallBack() {
                        @Override
                        public void onFailure(Request request, ApiException e) {
                            TLog.e("VersionInfo", "onFailure " + e.toString());
                            ((BaseActivity) context).hudDismiss();
                        }

                        @Override
                        public void onResponse(String s) {
                            ((BaseActivity) context).hudDismiss();
                            TLog.e("VersionInfo", "onResponse " + s);
                            Result<Integer> result =
                                    JSON.parseObject(s, new TypeReference<Result<Integer>>() {
                                    }.getType());
                            // Code 200 clears the flag to 0 and posts "GOODS_CANCLE" with the
                            // goods id; any other code goes to errorMsg.
                            if (result.code == 200) {
                                goodsDetail.collect_goods = 0;
                                notifyDataSetChanged();

                                EventBusBody busBody = new EventBusBody();
                                busBody.fromActivity = "GOODS_CANCLE";
                                busBody.name = goodsDetail.goods_id;
                                EventBus.getDefault().post(busBody);
                            } else {
                                ((BaseActivity) context).errorMsg(result);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shrinks the first character to 70% and, when the string contains a dot, also the last two,
     * for example the "¥" and the "50" of "¥12.50"; the string needs at least one character, and
     * two when it contains a dot.
     */
    private void setTextSize(TextView tv, String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (str.contains(".")) {
            spannableString.setSpan(new RelativeSizeSpan(0.7f), str.length() - 2, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    /**
     * Strikes through the whole string from index 0 to its length.
     */
    private void setTextDle(TextView tv, String str) {
        SpannableString spannableString = new SpannableString(str);
        StrikethroughSpan sp = new StrikethroughSpan();
        spannableString.setSpan(sp, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }
}
