/*
 * Binds a list of GiftList gifts to rows of item_gift_list. Each row shows the image, the name, a
 * fixed quantity of one and a shipping status. Tapping the image or the name opens
 * GoodsDetailActivity for the gift's goods_id. For status 2 a second button appears; tapping it
 * reads the stored sesskey and either sends the user to login or calls getWuliu, which posts the
 * order to the delivery endpoint and shows the reply in a DialogFragmentWindow. The context must
 * be a BaseActivity for the login, loading, error and dialog calls.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.GiftList;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.WuLiu;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.goods.GoodsDetailActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.DialogFragmentWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class GiftListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Starts as an empty list but the constructor replaces it, so the list handed in is the one
     * the adapter reads and changes.
     */
    private List<GiftList> list = new ArrayList<>();
    private Context context;

    public GiftListAdapter(Context context, List<GiftList> list1) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // The caller's list is kept, not copied, so updateRes and addRes below change that same
        // list object.
        this.list = list1;
    }


    /**
     * Replaces all rows with res; a null res is ignored and the current rows stay. Clearing before
     * adding keeps res from being appended after the old rows.
     */
    public void updateRes(List<GiftList> res) {
        if (res != null) {
            list.clear();
            list.addAll(res);
            notifyDataSetChanged();
        }
    }


    /**
     * Appends res after the current rows, for example the next page of results; a null res is
     * ignored.
     */
    public void addRes(List<GiftList> res) {
        if (res != null) {
            list.addAll(res);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids move when rows are replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GiftHolder holder = null;
        // A new row is inflated and its child views are looked up once, then stored in the tag so
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new GiftHolder();
            convertView = inflater.inflate(R.layout.item_gift_list, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_gift_name);
            holder.num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.giftImg = (ImageView) convertView.findViewById(R.id.iv_gift);
            holder.tvOne = convertView.findViewById(R.id.tv_one);
            holder.tvTwo = convertView.findViewById(R.id.tv_two);
            convertView.setTag(holder);
        } else {
            holder = (GiftHolder) convertView.getTag();
        }
        final GiftList goods = list.get(position);
        ImageLoaderProxy.getInstance().loadImage(goods.image_url, holder.giftImg);
        // The quantity always shows one, whatever the gift data holds.
        holder.num.setText("x 1");
        // Concatenating with an empty string turns a null gift_name into the text "null" instead
        // of throwing.
        holder.name.setText("" + goods.gift_name);

        holder.giftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goGoodsDetal(goods);
            }
        });

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goGoodsDetal(goods);
            }
        });


        // Each branch sets the visibility, text, colour and background of the buttons it uses,
        // because a recycled row may still carry the other state. Status 2 shows tvOne as the
        // logistics button and marks tvTwo shipped in green. Any other status hides tvOne and
        // marks tvTwo unshipped in gray.
        if (2 == goods.status) {
            holder.tvOne.setVisibility(View.VISIBLE);
            holder.tvTwo.setText("已发货");
            holder.tvOne.setText("查看物流");
            holder.tvOne.setTextColor(context.getResources().getColor(R.color.main_text));
            holder.tvOne.setBackgroundResource(R.drawable.bg_stroke_gray_1);
            holder.tvTwo.setTextColor(context.getResources().getColor(R.color.green_1));
            holder.tvTwo.setBackgroundResource(R.drawable.bg_stroke_green_1);
        } else {
            holder.tvOne.setVisibility(View.GONE);
            holder.tvTwo.setText("未发货");
            holder.tvTwo.setTextColor(context.getResources().getColor(R.color.main_text));
            holder.tvTwo.setBackgroundResource(R.drawable.bg_stroke_gray_1);
        }


        // The listener is set on every bind, including rows where tvOne is hidden, and it captures
        // this row's goods.
        holder.tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or missing sesskey counts as logged out and routes to
                // UserLoginActivity; otherwise the key goes with order_id into getWuliu.
                String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
                if (TextUtils.isEmpty(sesskey)) {
                    ((BaseActivity) context).startNewActivity(UserLoginActivity.class);
                } else {
                    getWuliu(sesskey, goods.order_id);
                }
            }
        });


        return convertView;
    }


    /**
     * Opens the detail page only when the gift exists and goods_id is a positive integer. For
     * example, id 15 opens it and id 0 does nothing. goods_id must be numeric text, since
     * Integer.parseInt throws on anything else.
     */
    private void goGoodsDetal(GiftList list1) {

        if (list1 != null && !TextUtils.isEmpty(list1.goods_id) && Integer.parseInt(list1.goods_id) > 0) {
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("goods_id", list1.goods_id);
            context.startActivity(intent);
        }
    }

    /**
     * Posts key, order_id and type 2 as JSON and shows a loading indicator, which both callbacks
     * dismiss. A failed request shows a network message. A reply with code 200 and a delivery list
     * opens the dialog, and any other code goes to errorMsg. A 200 reply without data shows
     * nothing.
     */
    private void getWuliu(String sesskeys, String orderId) {
        try {
            JSONObject object = new JSONObject();
            object.put("key", sesskeys);
            object.put("order_id", orderId);
            object.put("type", 2);
            ((BaseActivity) context).loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/order/order_delivery", object, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    ((BaseActivity) context).hudDismiss();
                    ((BaseActivity) context).showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("getGoodsAttrParam", "onResponse " + response);
                    ((BaseActivity) context).hudDismiss();
                    // The anonymous TypeReference subclass keeps the generic type, so data is
                    // parsed as a WuLiu rather than a plain map.
                    Result<WuLiu> result = JSON.parseObject(response, new TypeReference<Result<WuLiu>>() {
                    }.getType());
                    if (result.code == 200) {

                        DialogFragmentWindow dialog = new DialogFragmentWindow();
                        Bundle bundle = new Bundle();
                        if (result.data != null && result.data.delivery_list != null) {
                            WuLiu wuLiu = result.data;
                            // Every delivery entry's state is overwritten with the shipped label
                            // before the dialog receives it.
                            for (int i = 0; i < wuLiu.delivery_list.size(); i++) {
                                wuLiu.delivery_list.get(i).state = "已发货";
                            }
                            // The whole WuLiu object goes into the dialog's arguments under
                            // DELIVERY_INFO as a Serializable.
                            bundle.putSerializable(DialogFragmentWindow.DELIVERY_INFO, wuLiu);
                            dialog.setArguments(bundle);
                            dialog.show(((BaseActivity) context).getSupportFragmentManager(), "");
                        }
                    } else {
                        ((BaseActivity) context).errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            // Reached when building the JSON body or starting the request throws. The error is
            // only printed, and the user sees no message.
            e.printStackTrace();
        }


    }


    /**
     * Caches one row's child views. The private fields are reachable from the adapter because this
     * is a nested class.
     */
    public static class GiftHolder {
        private ImageView giftImg;
        private TextView name;
        private TextView num;
        private TextView tvOne;
        private TextView tvTwo;
    }
}
