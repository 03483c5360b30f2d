/*
 * Shows the logged-in user's cart as a list of shop groups, each holding goods, along with a
 * running item count and total for the checked goods. The cart is fetched from the server into
 * carLists, and the adapter, the select-all handler, deletion and checkout all read and change
 * that list in place. Each change is followed by notifyDataSetChanged and jiSuanMoney so the rows
 * and totals stay in step. Checkout joins the checked rec_id values, asks the server to confirm
 * the order and passes the reply to JieSuanActivity. EventBus registration in initView is paired
 * with unregistration in onDestroy, and a "Refurbish" event reloads the cart.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Bonus;
import com.selbenia.dedian.http.Bean.CarList;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.OrderConfirm;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.ShopCar;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.order.JieSuanActivity;
import com.selbenia.dedian.ui.adapter.ShopCarAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.Utils;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShopCarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the log tag and as fromActivity in the event posted from onDestroy, so subscribers
     * can tell that this screen closed.
     */
    public static final String TAG="ShopCarActivity";
    private ListView lvShopCar;
    private ShopCarAdapter carAdatper;
    private View emptyView;
    private RelativeLayout rlCheckAll, rlNotice;
    private TextView tvAllMoney, tvHeJiNum, tvNotice;
    private ImageView imgCheckAll;
    /**
     * The adapter is built with this same list reference, so it must only be changed in place
     * (clear, addAll, remove). Assigning a new list would leave the adapter showing stale data.
     */
    private ArrayList<CarList> carLists = new ArrayList<>();
    /**
     * Mirrors the select-all icon. It is set by the adapter's isAllChecked and isNoAllChecked
     * callbacks and flipped by a click on rl_select_all.
     */
    private boolean isAllSelect = false;

    @Override
    protected int setContentView() {
        return R.layout.activity_car;
    }

    @Override
    protected void initView() {
        setTitleText("购物车");
        // Without this registration onEventMainThread is never delivered. onDestroy unregisters,
        // so the activity is not kept past its lifetime.
        EventBus.getDefault().register(this);
        rlNotice = (RelativeLayout) findViewById(R.id.rl_notice);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        lvShopCar = (ListView) findViewById(R.id.lv_shop_car);
        rlCheckAll = (RelativeLayout) findViewById(R.id.rl_select_all);
        imgCheckAll = (ImageView) findViewById(R.id.check_all);
        tvAllMoney = (TextView) findViewById(R.id.tv_all_money);
        tvHeJiNum = (TextView) findViewById(R.id.tv_heji_num);
        rlCheckAll.setOnClickListener(this);
        findViewById(R.id.rl_jiesuan).setOnClickListener(this);
        // The adapter reports back through these overrides. Check changes update the select-all
        // flag and icon, checkedJiSuan recomputes the totals, and delete requests are routed to
        // delCar.
        carAdatper = new ShopCarAdapter(context, carLists) {
            @Override
            public void isAllChecked() {
                TLog.e("isAllShopChecked","所有的商店都选择的");
                isAllSelect = true;
                imgCheckAll.setImageResource(R.drawable.check_true_1);
            }

            @Override
            public void isNoAllChecked() {
                isAllSelect = false;
                imgCheckAll.setImageResource(R.drawable.check_no_1);
            }

            @Override
            public void checkedJiSuan() {
                jiSuanMoney();
            }

            @Override
            public void delShopGoods(String shop_id, String rec_id) {
                delCar(shop_id, rec_id);
            }
        };
        // The empty view is only attached to the list after a successful load in getShopCart, so
        // the placeholder does not appear before data arrives.
        emptyView = findViewById(R.id.rl_empty);
        ((TextView) findViewById(R.id.tv_empty_view)).setText("暂无购买商品信息");
        lvShopCar.setAdapter(carAdatper);
    }

    @Override
    protected void initData() {
        // An empty sesskey means no logged-in session. The user is sent to the login screen and no
        // cart request is made.
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            getShopCart(sesskey, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted before unregistering, so this activity also receives its own event.
        // onEventMainThread ignores it because fromActivity is TAG, not "Refurbish".
        EventBusBody eventBusBody = new EventBusBody();
        eventBusBody.fromActivity = TAG;
        EventBus.getDefault().post(eventBusBody);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_select_all:
                // The new state is pushed down to every shop and to every goods item in it. Shops
                // whose goods_list is null only get their own flag set.
                isAllSelect = !isAllSelect;
                if (isAllSelect) {
                    imgCheckAll.setImageResource(R.drawable.check_true_1);
                    for (int i = 0; i < carLists.size(); i++) {
                        CarList carList = carLists.get(i);
                        carList.isChecked = true;
                        if (carList.goods_list != null) {
                            for (int j = 0; j < carList.goods_list.size(); j++) {
                                carList.goods_list.get(j).isChecked = true;
                            }
                        }
                    }
                    carAdatper.notifyDataSetChanged();
                } else {
                    imgCheckAll.setImageResource(R.drawable.check_no_1);
                    for (int i = 0; i < carLists.size(); i++) {
                        CarList carList = carLists.get(i);
                        carList.isChecked = false;
                        if (carList.goods_list != null) {
                            for (int j = 0; j < carList.goods_list.size(); j++) {
                                carList.goods_list.get(j).isChecked = false;
                            }
                        }
                    }
                    carAdatper.notifyDataSetChanged();
                }
                // Runs after either branch, so the totals always match the flags just written.
                jiSuanMoney();
                break;
            case R.id.rl_jiesuan:

                // Collects the rec_id of each checked item followed by a comma. For example,
                // checked items 7 and 12 give "7,12,", which is trimmed to "7,12" below.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < carLists.size(); i++) {
                    CarList carList = carLists.get(i);
                    if (carList.goods_list != null) {
                        for (int j = 0; j < carList.goods_list.size(); j++) {
                            if (carList.goods_list.get(j).isChecked) {
                                stringBuffer.append(carList.goods_list.get(j).rec_id + ",");
                            }
                        }
                    }
                }
                String rec_id="";
                // The length check avoids substring(0, -1) on an empty buffer, which would throw
                // StringIndexOutOfBoundsException.
                if (stringBuffer.length()>0){
                     rec_id = stringBuffer.substring(0, stringBuffer.length() - 1);

                }
                // With nothing checked, rec_id stays empty and a message is shown instead of
                // calling the server.
                if (TextUtils.isEmpty(rec_id)) {
                    showErrorMessage("请选择商品");
                    return;
                } else {
                    getJieSuanDate(rec_id);
                }

                break;
        }
    }

    //刷新购物车
    @Subscribe
    public void onEventMainThread(EventBusBody eventBusBody) {
        // Only "Refurbish" events trigger a reload, which shows the loading HUD. Other senders,
        // including this activity's own TAG, are ignored.
        if (eventBusBody.fromActivity.equals("Refurbish")) {
            String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
            if (TextUtils.isEmpty(sesskey)) {
                startNewActivity(UserLoginActivity.class);
            } else {
                getShopCart(sesskey, true);
            }
        }
    }

    /**
     * 删除
     *
     * @param shops_id
     * @param rec_id
     */
    private void delCar(final String shops_id, final String rec_id) {
        // Same session check as initData. Without a key, the login screen opens and nothing is
        // deleted.
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            Intent intent = new Intent(context, UserLoginActivity.class);
            context.startActivity(intent);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key", sesskey);
                jsonObject.put("rec_id", rec_id);
                loadingHud();
                ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Cart/cart_del", jsonObject, new OkHttpCallBack() {
                    @Override
                    public void onFailure(final Request request, final ApiException e) {
                        TLog.e("VersionInfo", "onFailure " + e.toString());
                        hudDismiss();
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onResponse(final String response) {
                        TLog.e("getGoodsAttrParam", "onResponse " + response);
                        hudDismiss();
                        Result<String> result = JSON.parseObject(response, new TypeReference<Result<String>>() {
                        }.getType());
                        // On success the goods are removed from the local list rather than
                        // refetched. A shop whose goods_list becomes empty is dropped, so no empty
                        // shop header remains. The totals are then recomputed, since a removed
                        // item may have been checked.
                        if (result.code == 200) {

                            for (int i = 0; i < carLists.size(); i++) {
                                CarList carList = carLists.get(i);
                                if (carList.goods_list != null) {
                                    for (int j = 0; j < carList.goods_list.size(); j++) {
                                        if (carList.goods_list.get(j).rec_id.equals(rec_id)) {
                                            carList.goods_list.remove(j);
                                        }
                                    }
                                }
                                if (carList.goods_list != null && carList.goods_list.isEmpty()) {
                                    carLists.remove(i);
                                }
                            }
                            carAdatper.notifyDataSetChanged();

                            jiSuanMoney();
                            showSuccessMessage(result.msg);
                        } else {
                            // Non-200 replies go to errorMsg, and the local list is left
                            // unchanged.
                            errorMsg(result);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取购物车
     *
     * @param sesskey
     */
    private void getShopCart(String sesskey, final boolean isShow) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", sesskey);
            // isShow is false when the cart is reloaded after a code 600 reply from checkout. The
            // HUD is only shown, and later dismissed, when it was requested.
            if (isShow) {
                loadingHud();
            }
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/Cart/cart_list", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(final Request request, final ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    if (isShow) {
                        hudDismiss();
                    }
                }

                @Override
                public void onResponse(final String response) {
                    if (isShow) {
                        hudDismiss();
                    }
                    TLog.e("getGoodsAttrParam", "onResponse " + response);
                    Result<ShopCar> result = JSON.parseObject(response, new TypeReference<Result<ShopCar>>() {
                    }.getType());
                    if (result.code == 200) {
                        // clear followed by addAll keeps the list instance the adapter holds. The
                        // new cart fully replaces the old one, including any check flags.
                        carLists.clear();
                        carLists.addAll(result.data.cart_list);
                        lvShopCar.setEmptyView(emptyView);
                        if (TextUtils.isEmpty(result.data.notice)) {
                            rlNotice.setVisibility(View.GONE);
                        } else {
                            rlNotice.setVisibility(View.GONE);
                            tvNotice.setText(result.data.notice);
                        }
                    } else {
                        errorMsg(result);
                    }
                    // These run on both the success and the error paths, so the list and totals
                    // reflect carLists whatever the reply code.
                    carAdatper.notifyDataSetChanged();
                    jiSuanMoney();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取结算数据
     */
    private void getJieSuanDate(final String rec_id) {
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key", sesskey);
                jsonObject.put("rec_id", rec_id);
                loadingHud();
                TLog.e(TAG,"rec_id="+rec_id);
                ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/buy/confirm_order", jsonObject, new OkHttpCallBack() {
                    @Override
                    public void onFailure(final Request request, final ApiException e) {
                        TLog.e(TAG,"onFailure="+e.toString() );
                        hudDismiss();
                    }

                    @Override
                    public void onResponse(final String response) {
                        TLog.e(TAG,"onResponse="+response);
                        hudDismiss();
                        Result<OrderConfirm> result = JSON.parseObject(response, new TypeReference<Result<OrderConfirm>>() {
                        }.getType());
                        if (result.code == 200) {
                            OrderConfirm orderConfirm = result.data;
                            // For each shop that has at least one coupon, a placeholder Bonus
                            // worth "0" is inserted at index 0, so the checkout screen lists the
                            // "no coupon" choice first. Shops without coupons get no placeholder.
                            if (orderConfirm.cart_list != null && orderConfirm.cart_list.size() > 0) {
                                for (int i = 0; i < orderConfirm.cart_list.size(); i++) {
                                    if (orderConfirm.cart_list.get(i).bonus != null && orderConfirm.cart_list.get(i).bonus.size() > 0) {
                                        Bonus bonus = new Bonus();
                                        bonus.bonus_id = "不使用优惠券";
                                        bonus.type_name = "不使用优惠券";
                                        bonus.type_money = "0";
                                        orderConfirm.cart_list.get(i).bonus.add(0, bonus);
                                    }
                                }
                            }
                            // The confirmed order travels as an extra alongside the joined rec_id
                            // string. putExtra needs OrderConfirm to be Serializable or Parcelable
                            // for this to compile.
                            Intent intent = new Intent(context, JieSuanActivity.class);
                            intent.putExtra("rec_id",rec_id);
                            intent.putExtra("GOODS_CLASS",0);
                            intent.putExtra("jiesuan_data", orderConfirm);
                            startActivity(intent);

                        } else if (result.code == 600) {
                            // On code 600 the cart is reloaded quietly, without the HUD, and the
                            // select-all flag and icon are reset to unchecked before the server
                            // message is shown. If the session key has gone, the user is sent to
                            // login instead.
                            String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
                            if (TextUtils.isEmpty(sesskey)) {
                                startNewActivity(UserLoginActivity.class);
                            } else {
                                getShopCart(sesskey, false);
                            }
                            isAllSelect = false;
                            imgCheckAll.setImageResource(R.drawable.check_no_1);
                            errorMsg(result);

                        } else {
                            errorMsg(result);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 计算金额
     */
    private void jiSuanMoney() {
        // num adds up quantities, not rows, and money adds price times quantity for checked goods
        // only. For example, checked goods at 12.5 × 2 and 3 × 1 give num 3 and money 28.0, shown
        // as "(3)" and the string from Utils.getMoenyString(28.0).
        int num = 0;
        double money = 0;
        for (int i = 0; i < carLists.size(); i++) {
            CarList carList = carLists.get(i);
            // Shops with a null goods_list add nothing, so a cart with no checked goods shows 0
            // and "(0)".
            if (carList.goods_list != null) {
                for (int j = 0; j < carList.goods_list.size(); j++) {
                    if (carList.goods_list.get(j).isChecked) {
                        num += carList.goods_list.get(j).goods_number;
                        money += carList.goods_list.get(j).goods_price * carList.goods_list.get(j).goods_number;
                    }
                }
            }
        }
        tvAllMoney.setText(Utils.getMoenyString(money));
        tvHeJiNum.setText("(" + num + ")");
    }

}
