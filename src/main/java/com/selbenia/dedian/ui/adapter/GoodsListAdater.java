/*
 * Binds a list of GoodsDetail items to list rows, each showing a title, a thumbnail, the current
 * price, a struck-through old price and a favourite icon that saves or removes the item on the
 * server. getItemViewType splits rows into two view types by the item's Type, so getView inflates
 * one of two layouts and the list recycles each kind separately. Tapping the icon calls addCollect
 * or del depending on the item's collect flag. On a 200 reply the callback flips that flag, calls
 * notifyDataSetChanged so getView redraws the icon, and posts an EventBus event carrying the goods
 * id. The Context passed in must be a BaseActivity, because login redirects, the loading overlay
 * and error display are all reached through that cast.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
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

public class GoodsListAdater extends BaseAdapter {
    /**
     * Must be a BaseActivity: addCollect and del cast it to open the login screen, show and hide
     * the loading overlay, and report errors.
     */
    private Context context;
    /**
     * The caller's list reference is kept as is, and getCount and getView read it directly, so a
     * caller that changes the list must call notifyDataSetChanged afterwards.
     */
    private ArrayList<GoodsDetail> arrayList;

    public GoodsListAdater(Context context, ArrayList<GoodsDetail> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), because the
        // list keeps a separate recycle pool for each type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an item with Type 1 maps to view type 0 and the item_fragmenthome_shop2 layout;
        // Type 0, 2 or any other value maps to view type 1 and item_fragmenthome_shop.
        return 1 == arrayList.get(position).Type ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener below can capture this row's item.
        final GoodsDetail goodsDetail = arrayList.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The layout is chosen only when a row is first inflated. A recycled view comes from
            // the same view type (see getItemViewType), so it already has the matching layout.
            if (1 == goodsDetail.Type) {
                TLog.e("Type", goodsDetail.Type + ":" + "1");
                convertView = View.inflate(context, R.layout.item_fragmenthome_shop2,
                        null);
            } else {
                convertView = View.inflate(context, R.layout.item_fragmenthome_shop,
                        null);
                TLog.e("Type", goodsDetail.Type + ":" + "2");
            }

            viewHolder.btnBuy = (RelativeLayout) convertView.findViewById(R.id.btn_buy);
            viewHolder.tvNewPrice = (TextView) convertView.findViewById(R.id.tv_new_price);
            viewHolder.tvOldPrice = (TextView) convertView.findViewById(R.id.tv_old_price);
            viewHolder.tvShopTitle = (TextView) convertView.findViewById(R.id.tv_shop_title);
            viewHolder.imgShop = (RatioImageView) convertView.findViewById(R.id.img_shop);
            viewHolder.imgShouCang = (ImageView) convertView.findViewById(R.id.img_shoucang);
            // The holder is stored in the tag so recycled rows skip findViewById; the else branch
            // relies on every inflated row carrying a ViewHolder.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Only a supplier_id equal to the string "0" adds BitmapUtil's image span before the name;
        // a null or any other id shows the name alone.
        if ("0".equals(goodsDetail.supplier_id)) {
            spannableStringBuilder.append(BitmapUtil.setImageSpan(context));
        }
        spannableStringBuilder.append(goodsDetail.goods_name);
        viewHolder.tvShopTitle.setText(spannableStringBuilder);
        ImageLoaderProxy.getInstance().loadImage(goodsDetail.goods_thumb_url, viewHolder.imgShop);
        // The ¥ sign is prepended to the raw field value with no number formatting, and the old
        // price is also struck through by setTextDle.
        viewHolder.tvNewPrice.setText("\u00A5" + goodsDetail.shop_price);
        setTextDle(viewHolder.tvOldPrice, "\u00A5" + goodsDetail.market_price);
        // A collect value of 0 means not saved and shows shou0; any other value shows shou1.
        if (goodsDetail.collect == 0) {
            viewHolder.imgShouCang.setImageResource(R.drawable.shou0);
        } else {
            viewHolder.imgShouCang.setImageResource(R.drawable.shou1);
        }
        // A new listener is set on every bind because a recycled icon would otherwise still act on
        // the item it showed before. The flag is read at click time, so once a reply flips it the
        // next tap takes the other branch.
        viewHolder.imgShouCang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsDetail.collect == 0) {
                    addCollect(goodsDetail);
                } else {
                    del(goodsDetail);
                }

            }
        });

        return convertView;
    }

    /**
     * Saves the item as a favourite for the current session. With no stored session key it shows
     * an error and opens the login activity without sending a request. Otherwise it sends the key
     * and goods_id and shows the loading overlay, which both callbacks dismiss.
     */
    private void addCollect(GoodsDetail goodsDetail) {
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            ((BaseActivity) context).showErrorMessage("请登录");
            ((BaseActivity) context).startNewActivity(UserLoginActivity.class);
            return;
        }

        // The try covers the JSONException that JSONObject.put declares; a caught exception is
        // only printed to the stack trace.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", sesskey);
            jsonObject.put("goods_id", goodsDetail.goods_id);
            ((BaseActivity) context).loadingHud();

            // the session key is left out of the log
            TLog.e("VersionInfo", "goods_id " + goodsDetail.goods_id);
            ShopHttpClient.getOnUi("https://api.example//shopapi/index.php/Collect/addCollect", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    ((BaseActivity) context).hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    ((BaseActivity) context).hudDismiss();
                    TLog.e("VersionInfo", "onResponse " + response);
                    Result<Integer> result = JSON.parseObject(response, new TypeReference<Result<Integer>>() {
                    }.getType());
                    // Only code 200 changes local state: collect becomes 1, the list redraws, and
                    // subscribers get GOODS_ADD with the goods id in name. Any other code goes to
                    // errorMsg and leaves the flag as it was.
                    if (result.code == 200) {
                        goodsDetail.collect = 1;
                        notifyDataSetChanged();
                        EventBusBody eventBusBody = new EventBusBody();
                        eventBusBody.fromActivity = "GOODS_ADD";
                        eventBusBody.name = goodsDetail.goods_id;
                        EventBus.getDefault().post(eventBusBody);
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
     * Removes the favourite in the same way addCollect saves it, but a missing session key only
     * opens the login activity, with no error message.
     */
    private void del(GoodsDetail goodsDetail) {
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            ((BaseActivity) context).startNewActivity(UserLoginActivity.class);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", sesskey);
            jsonObject.put("goods_id", goodsDetail.goods_id);
            ((BaseActivity) context).loadingHud();
            ShopHttpClient.getOnUi("https://api.example//shopapi/index.php/Collect/delCollect", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    ((BaseActivity) context).hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    ((BaseActivity) context).hudDismiss();
                    TLog.e("VersionInfo", "onResponse " + response);
                    Result<Integer> result = JSON.parseObject(response, new TypeReference<Result<Integer>>() {
                    }.getType());
                    // On 200, collect goes back to 0, the list redraws, and GOODS_CANCLE is posted
                    // with the goods id so listeners can drop the item.
                    if (result.code == 200) {
                        goodsDetail.collect = 0;
                        notifyDataSetChanged();
                        EventBusBody eventBusBody = new EventBusBody();
                        eventBusBody.fromActivity = "GOODS_CANCLE";
                        eventBusBody.name = goodsDetail.goods_id;
                        EventBus.getDefault().post(eventBusBody);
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
     * Shrinks the first character to 70% size, and also the last two characters when the text
     * contains a '.'. For example, ¥12.50 gets a smaller ¥ and 50 while 12. stays full size. The
     * text needs at least one character, and at least two when it contains a dot, or setSpan gets
     * an index out of range.
     */
    private void setTextSize(TextView textView, String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new RelativeSizeSpan(0.7F), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (str.contains(".")) {
            spannableString.setSpan(new RelativeSizeSpan(0.7F), str.length() - 2, str.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }

    /**
     * Strikes through the whole string; getView uses it for the market price.
     */
    private void setTextDle(TextView textView, String str) {
        SpannableString sss = new SpannableString(str);
        sss.setSpan(new StrikethroughSpan(), 0, str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sss);
    }

    /**
     * Holds one row's views; the fields are filled only when the row is inflated.
     */
    public class ViewHolder {
        public ImageView imgShouCang;
        public RatioImageView imgShop;
        public TextView tvShopTitle;
        public TextView tvNewPrice;
        public TextView tvOldPrice;
        public RelativeLayout btnBuy;
    }
}
