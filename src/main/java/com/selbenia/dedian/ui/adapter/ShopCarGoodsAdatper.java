/*
 * Binds each cart line to a row that shows its thumbnail, name (with a badge when is_vip is 1),
 * spec or notice text, price, quantity and check mark, and wires the row's buttons. Quantity
 * changes from the minus, plus and edit-dialog controls all funnel into changeNum, which posts to
 * the cart endpoint and writes the server's quantity back into the shared list before redrawing.
 * Selection, deletion and totals are left to the subclass through the abstract hooks. getView and
 * the network callbacks mutate the same CarGoods objects the caller passed in, so the caller sees
 * every change.
 */
package com.selbenia.dedian.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.CarGoods;
import com.selbenia.dedian.http.Bean.GoodsNum;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.RatioImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * <p>描述：购物车内商品列表适配器</p>
 */
public abstract class ShopCarGoodsAdatper extends BaseAdapter {

    private Context context;
    /**
     * The caller's own list, not a copy; every check toggle and server-confirmed quantity is
     * written into these objects.
     */
    private ArrayList<CarGoods> arrayList;              //设置购物车商品

    public ShopCarGoodsAdatper(Context context, ArrayList<CarGoods> carGoodsArrayList) {
        this.context = context;
        this.arrayList = carGoodsArrayList;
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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Rows are inflated and their views looked up only on first use; recycled rows reuse
            // the holder stored in the tag.
            convertView = View.inflate(context, R.layout.item_lv_shopcar_1, null);
            holder.rlSelectShopItem= (RelativeLayout) convertView.findViewById(R.id.rl_select_shop_item);
            holder.imgSelectShopItem = (ImageView) convertView.findViewById(R.id.img_select_shop_item);
            holder.imgShop = (RatioImageView) convertView.findViewById(R.id.img_shop);
            holder.llWangcheng = (LinearLayout) convertView.findViewById(R.id.ll_wangcheng);
            holder.tvShopTitle = (TextView) convertView.findViewById(R.id.tv_shop_title);
            holder.tvGuige = (TextView) convertView.findViewById(R.id.tv_guige);
            holder.tvMsg = (TextView) convertView.findViewById(R.id.tv_msg);
            holder.tvNewPrice = (TextView) convertView.findViewById(R.id.tv_new_price);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.llBianji = (LinearLayout) convertView.findViewById(R.id.ll_bianji);
            holder.rlJian = (RelativeLayout) convertView.findViewById(R.id.rl_jian);
            holder.tvNumBianji = (TextView) convertView.findViewById(R.id.tv_num_bianji);
            holder.rlJia = (RelativeLayout) convertView.findViewById(R.id.rl_jia);
            holder.rlDelShop = (RelativeLayout) convertView.findViewById(R.id.rl_del_shop);
            holder.rlBianJi= (RelativeLayout) convertView.findViewById(R.id.rl_bianji);
            holder.viewLine=convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CarGoods goodsDetail = arrayList.get(position);

        ImageLoaderProxy.getInstance().loadImage(goodsDetail.goods_thumb, holder.imgShop);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (1 == goodsDetail.is_vip) {
            stringBuilder.append(BitmapUtil.setImageSpanVB(context));
        }
        stringBuilder.append(goodsDetail.goods_name);
        // Hides the divider only on the last row, e.g. with 4 items only position 3 has no line;
        // it is set both ways because recycled rows keep the old visibility.
        if (position == arrayList.size()-1) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        holder.tvShopTitle.setText(stringBuilder);

        // Buyable lines show their spec with newlines turned into spaces, while unbuyable ones
        // show goods_msg instead; changeNum sets if_can_buy false on a code 600 reply with zero
        // quantity, which moves a row to the second case.
        if (goodsDetail.if_can_buy) {
            holder.tvGuige.setText(goodsDetail.goods_attr.replace("\n"," "));
            holder.tvGuige.setVisibility(View.VISIBLE);
            holder.tvMsg.setVisibility(View.GONE);
        }else{
            holder.tvGuige.setVisibility(View.GONE);
            holder.tvMsg.setVisibility(View.VISIBLE);
            holder.tvMsg.setText(goodsDetail.goods_msg);
        }

        holder.tvNewPrice.setText(Utils.getMoenyString(goodsDetail.goods_price));
        // The same count feeds both modes, e.g. 3 shows as "x3" in the display group and "3" in
        // the edit group.
        holder.tvNum.setText("x" + goodsDetail.goods_number);
        holder.tvNumBianji.setText("" + goodsDetail.goods_number);

        if (goodsDetail.isChecked) {
            holder.imgSelectShopItem.setImageResource(R.drawable.check_true_1);
        } else {
            holder.imgSelectShopItem.setImageResource(R.drawable.check_no_1);
        }

        // type 0 shows the read-only group; any other value shows the edit group with the minus,
        // plus, delete and edit controls.
        if (goodsDetail.type == 0) {
            holder.llWangcheng.setVisibility(View.VISIBLE);
            holder.llBianji.setVisibility(View.GONE);
        } else {
            holder.llWangcheng.setVisibility(View.GONE);
            holder.llBianji.setVisibility(View.VISIBLE);
        }

        // Toggles this line, then counts checked lines to see whether all are now checked; e.g.
        // with 3 lines and 2 checked, checking the third gives i = 3 and calls isAllGoodsChecked.
        // Unchecking always calls isNoAllGoodsChecked. The redraw and total refresh run after
        // either branch.
        holder.rlSelectShopItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsDetail.isChecked = !goodsDetail.isChecked;
                if (goodsDetail.isChecked) {
                    int i=0;
                    //判断是否列表全部选中
                    for (int j = 0; j < arrayList.size(); j++) {
                        if (arrayList.get(j).isChecked) {
                            i=i+1;
                        }
                    }
                    if (i == arrayList.size()) {
                        isAllGoodsChecked();
                    }
                } else {
                    //点击列表中取消一个
                    isNoAllGoodsChecked();
                }
                notifyDataSetChanged();
                //刷新选择商品价格和数量
                checkedGoodsJiSuan();
            }
        });

        holder.rlJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipped at 1, so this button never asks for less than 1; caozuo 1 makes
                // changeNum send goods_number - 1.
                if (goodsDetail.goods_number > 1) {
                    changeNum(goodsDetail.rec_id, goodsDetail.goods_number, goodsDetail.goods_attr_id, 1);
                }
            }
        });

        holder.rlJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No upper bound is checked here; caozuo 2 makes changeNum send goods_number + 1.
                changeNum(goodsDetail.rec_id, goodsDetail.goods_number, goodsDetail.goods_attr_id, 2);
            }
        });

        holder.rlDelShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delGoods(goodsDetail.goods_id,goodsDetail.rec_id);
            }
        });

        holder.rlBianJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // caozuo 0 makes changeNum send the typed number as is, with the current count
                // prefilled in the dialog.
                showEditDialog(context,"修改商品数量",goodsDetail.rec_id, goodsDetail.goods_number,goodsDetail.goods_attr_id,0);
            }
        });

        return convertView;
    }

    //全选时判定
    public abstract void isAllGoodsChecked();

    //取消全选时判断
    public abstract void isNoAllGoodsChecked();

    /**
     * Called with the line's goods_id and rec_id; the adapter itself does not remove the line from
     * the list.
     */
    public abstract void delGoods(String goodsId,String recId);

    // 设置选中商品价格计算
    public abstract void checkedGoodsJiSuan();

    /**
     * Caches one row's views so getView does not repeat findViewById on recycled rows.
     */
    public class ViewHolder {

        private RelativeLayout rlSelectShopItem;
        private ImageView imgSelectShopItem;
        private RatioImageView imgShop;
        private LinearLayout llWangcheng;
        private TextView tvShopTitle;
        private TextView tvGuige;
        private TextView tvMsg;
        private TextView tvNewPrice;
        private TextView tvNum;
        private LinearLayout llBianji;
        private RelativeLayout rlJian;
        private TextView tvNumBianji;
        private RelativeLayout rlJia;
        private RelativeLayout rlDelShop;
        private RelativeLayout rlBianJi;
        private View viewLine;

    }


    /**
     * 选择商品数量
     */
    public void showEditDialog(final Context context, final String title, final String rec_id,
                               final int num, final String attrvalue_id, final int caozuo) {
        // Dialog for typing an absolute quantity; the entered value passes through changeNum with
        // the given caozuo, so any reply handling matches the button paths.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_num, null);

        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        tv_title.setText(title);   //标题

        final EditText et = (EditText) contentView.findViewById(R.id.et_dialog_edit);
        // The shared emoji filters keep emoji out of the number field.
        et.setFilters(DialogUtils.emojiFilters);
        et.setText("" + num);          //当前数量

        builder.setView(contentView);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String s = et.getText().toString();
                // Empty text closes the dialog without sending anything.
                if (!TextUtils.isEmpty(s)) {
                    // Entries below 1 are raised to 1. Non-numeric or out-of-range text is
                    // ignored and no request is sent.
                    int n;
                    try {
                        n = Integer.parseInt(s);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (n < 1) {
                        changeNum(rec_id, 1, attrvalue_id, caozuo);
                    } else {
                        changeNum(rec_id, n, attrvalue_id, caozuo);
                    }
                }
            }
        });
        // A null listener makes cancel only dismiss; setCancelable(false) means back or outside
        // taps do not close the dialog.
        builder.setNegativeButton("取消", null);
        builder.setCancelable(false).show();

    }

    //修改购物车商品数量
    private void changeNum(final String rec_id,  int num, String attrvalueId, int caozuo) {
       // Without a stored session key the user is sent to login and no request is made.
       final  String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            Intent intent = new Intent(context, UserLoginActivity.class);
            context.startActivity(intent);
            return;
        }
        try {
            JSONObject buyJson = new JSONObject();
            buyJson.put("key", sesskey);
            buyJson.put("rec_id", rec_id);
            // caozuo picks how num is built from the passed quantity: 0 sends it unchanged, 1
            // sends one less, 2 sends one more, e.g. 3 with caozuo 1 sends 2. Any other value
            // leaves num out of the request.
            if (caozuo == 0) {
                buyJson.put("num", num);
            } else if (caozuo == 1) {
                buyJson.put("num", num - 1);
            } else if (caozuo == 2) {
                buyJson.put("num", num + 1);
            }

            buyJson.put("attrvalue_id", attrvalueId);

        ((BaseActivity) context).loadingHud();
        // postOnUi is used because the callbacks touch adapter data and views.
        ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/Cart/charnum", buyJson, new OkHttpCallBack() {
            @Override
            public void onFailure(Request request, ApiException apiException) {

                // On failure only the overlay is dismissed; the list keeps its old quantity, since
                // local counts change only from a successful reply.
                TLog.e("VersionInfo", "onFailure " + apiException.toString());
                ((BaseActivity) context).hudDismiss();
            }

            @Override
            public void onResponse(String response) {
                TLog.e("getGoodsAttrParam", "onResponse " + response);
                ((BaseActivity) context).hudDismiss();
                Type changeNum = new TypeReference<Result<GoodsNum>>() {
                }.getType();
                // The reply's data.num is the quantity the server settled on, which can differ
                // from what was asked.
                Result<GoodsNum> changeNumResult = JSON.parseObject(response, changeNum);
                if (changeNumResult.code == 200) {
                    //修改数量
                    for (int j = 0; j < arrayList.size(); j++) {
                        // Every line with this rec_id gets the server quantity, then the list
                        // redraws and totals are recomputed.
                        if (arrayList.get(j).rec_id.equals(rec_id)) {
                            arrayList.get(j).goods_number = changeNumResult.data.num;
                            notifyDataSetChanged();
                            //更新金额和数量
                            checkedGoodsJiSuan();
                        }
                    }
                } else if (changeNumResult.code == 600) {
                    // A code 600 reply with num 0 marks the line unbuyable and stores the server's
                    // message for tvMsg; with a nonzero num it is applied like a normal change. In
                    // both cases the reply msg is shown afterwards.
                    if(changeNumResult.data.num==0){
                        //数量为0时标记为不可购买
                        for (int j = 0; j < arrayList.size(); j++) {
                            if (arrayList.get(j).rec_id.equals(rec_id)) {
                                arrayList.get(j).if_can_buy = false;
                                arrayList.get(j).goods_msg = changeNumResult.data.msg;
                                notifyDataSetChanged();
                                //更新金额和数量
                                checkedGoodsJiSuan();
                            }
                        }
                    }else{
                        //修改数量
                        for (int j = 0; j < arrayList.size(); j++) {
                            if (arrayList.get(j).rec_id.equals(rec_id)) {
                                arrayList.get(j).goods_number = changeNumResult.data.num;
                                notifyDataSetChanged();
                                //更新金额和数量
                                checkedGoodsJiSuan();
                            }
                        }
                    }
                    ((BaseActivity) context).showErrorMessage(changeNumResult.msg);
                } else {
                    ((BaseActivity) context).errorMsg(changeNumResult);
                }
            }
        });
        } catch (Exception e) {
            // JSONObject.put can throw JSONException; it is caught here and only printed, so no
            // request is sent.
            e.printStackTrace();
        }
    }
    // 显示删除状态
    private void setTextDle(TextView textView, String str) {
        // Strikes through the whole string from index 0 to its length.
        SpannableString spannableString = new SpannableString(str);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        spannableString.setSpan(strikethroughSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

}
