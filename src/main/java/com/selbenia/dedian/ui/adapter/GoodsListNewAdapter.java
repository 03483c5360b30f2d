/*
 * Binds GoodsDetail items to a single row layout that shows a title, a wide thumbnail and a price.
 * getView inflates item_fragmenthome_shop_new, sets the image height from the screen width read
 * once in the constructor, and then fills the row from the item. The price text comes from one of
 * two Utils formatters, chosen by is_vip. addCollect and del send the stored session key and goods
 * id to the favourite endpoints and, on a 200 reply, flip the item's collect flag, redraw the list
 * and post an EventBus event.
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
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.RatioImageView;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GoodsListNewAdapter extends BaseAdapter {
    private float ratio = 2;
    private Context context;
    private ArrayList<GoodsDetail> arrayList;
    /**
     * Width in pixels, read once from the activity's default display when the adapter is built.
     */
    private int screenWidth;
    /**
     * Shared by all rows: each inflation overwrites it with that row's image params, so it only
     * holds the params of the most recently inflated row.
     */
    private RelativeLayout.LayoutParams layoutParams;

    public GoodsListNewAdapter(Context context, ArrayList<GoodsDetail> arrayList) {
        super();
        this.context = context;
        this.arrayList = arrayList;
        // The context must be a BaseActivity, or this cast fails when the adapter is constructed.
        this.screenWidth = ((BaseActivity) context).getWindowManager().getDefaultDisplay()
                .getWidth();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @SuppressWarnings("static-access")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsDetail goodsDetail = arrayList.get(position);
        ViewHolder viewHolder = null;
        // This adapter has one view type, so any recycled convertView already has the
        // item_fragmenthome_shop_new layout and a ViewHolder tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_fragmenthome_shop_new,
                    null);
            viewHolder.tvNewPrice = (TextView) convertView.findViewById(R.id.tv_new_price);
            viewHolder.tvShopTitle = (TextView) convertView.findViewById(R.id.tv_shop_title);
            viewHolder.imgShop = (RatioImageView) convertView.findViewById(R.id.img_shop);
            layoutParams = (RelativeLayout.LayoutParams) viewHolder.imgShop.getLayoutParams();
            // The height is screen width times 320/750 in integer math. For example, a width of
            // 1080 gives 1080*320/750 = 460 (460.8 truncated). It is set only at inflation because
            // recycled rows keep their height.
            layoutParams.height = screenWidth * 320 / 750;
            viewHolder.imgShop.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // A supplier_id of exactly "0" puts BitmapUtil's image span before the name; any other
        // value, or null, shows the name alone.
        if ("0".equals(goodsDetail.supplier_id)) {
            spannableStringBuilder.append(BitmapUtil.setImageSpan(context));
        }
        spannableStringBuilder.append(goodsDetail.goods_name);
        viewHolder.tvShopTitle.setText(spannableStringBuilder);
        ImageLoaderProxy.getInstance().loadImage(goodsDetail.goods_thumb_url, viewHolder.imgShop, R.drawable.default_good_heng);

        SpannableString stringInfo;
        // An is_vip of 0 formats the price with getMoenyString; any other value uses
        // getVMoneyString.
        if (goodsDetail.is_vip == 0) {
            stringInfo = Utils.getMoenyString(goodsDetail.shop_price);
        } else {
            stringInfo = Utils.getVMoneyString(goodsDetail.shop_price);
        }
        viewHolder.tvNewPrice.setText(stringInfo);

        return convertView;
    }

/*** 添加收藏商品 **/

    private void addCollect(GoodsDetail goodsDetail) {
        // With no stored session key, an error message is shown and the login activity opened, and
        // no request is made.
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            ((BaseActivity) context).showErrorMessage("请登录");
            ((BaseActivity) context).startNewActivity(UserLoginActivity.class);
            return;
        }

        // The try covers the JSONException that JSONObject.put declares; a caught exception is
        // only printed.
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
                    // On 200 the collect flag becomes 1, the list redraws, and GOODS_ADD is posted
                    // with goods_id in name. Any other code goes to errorMsg with the flag
                    // unchanged.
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

/*** 删除收藏商品 **/

    private void del(GoodsDetail goodsDetail) {
        // Unlike addCollect, a missing session key only opens the login activity, with no message.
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
                    // On 200, collect is reset to 0, the list redraws, and GOODS_CANCLE is posted
                    // with the goods id.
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
     * Shrinks the first character, and the last two when the text contains a '.', to 70% size; for
     * example, ¥8.90 keeps 8. at full size. The text needs at least one character, and at least
     * two when it contains a dot.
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

    /*** 添加中划线 ***/
    private void setTextDle(TextView TextView, String str) {
        // Strikes through the entire string. The parameter named TextView shadows the class name
        // inside this method, so TextView here means the argument.
        SpannableString sss = new SpannableString(str);
        sss.setSpan(new StrikethroughSpan(), 0, str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView.setText(sss);
    }

    /**
     * Holds one row's views, looked up once when the row is inflated.
     */
    public class ViewHolder {
        public RatioImageView imgShop;
        public TextView tvShopTitle;
        public TextView tvNewPrice;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

}
