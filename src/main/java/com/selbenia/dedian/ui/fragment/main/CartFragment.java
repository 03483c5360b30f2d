/*
 * Shopping cart screen that shows either a login prompt or the cart, depending on whether a
 * session key is stored, and lists shops with their goods from the cart-list endpoint. Each shop
 * and each item carries a checked flag. The adapter subclass reports check changes back to the
 * fragment, which keeps the select-all button in step, recomputes totals and deletes items.
 * settlementMoney recomputes the item count and price from the checked items after every change to
 * carLists. Checkout joins the checked rec_ids, posts them to the order-confirm endpoint and opens
 * JieSuanActivity with the returned data. isLogin refreshes the userKey field, so it has to run
 * before any request that reads that field.
 */
package com.selbenia.dedian.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseFragment;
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

public class CartFragment extends BaseFragment {

    private final String TAG = "CartFragment";

    @BindView(R.id.ll_list)
    LinearLayout llList;

    @BindView(R.id.layout_not_login)
    View layoutLogin;

    @BindView(R.id.btn_login)
    Button mBtnToLogin;

    @BindView(R.id.lv_shop_car)
    PullToRefreshListView mLvShopCar;

    @BindView(R.id.tv_notice)
    TextView mTvNotice;

    @BindView(R.id.rb_select_all)
    RadioButton mRbSelectAll;

    @BindView(R.id.tv_all_money)
    TextView mTvAllMoney;

    @BindView(R.id.tv_heji_num)
    TextView mTvTotal;

    @BindView(R.id.tv_car_empty)
    TextView mTvCarEmpty;


    /**
     * Set in initView and read by isLogin, so initView has to run before the first onResume check.
     */
    private Context mContext;
    /**
     * Cached by isLogin; the pull-refresh listener and delCar send whatever value the most recent
     * isLogin call stored.
     */
    private String userKey;
    private ArrayList<CarList> carLists = new ArrayList<>();
    private ShopCarAdapter carAdapter;
    /**
     * Mirrors the select-all button; the click handler flips it, and the adapter callbacks set it
     * when every shop or not every shop is checked.
     */
    private boolean isAllSelect = false;

    public static CartFragment newInstance() {
        return new CartFragment();
    }


    @Override
    public void initView(View parentView) {

        // Registration lets onEventMainThread receive EventBusBody posts.
        EventBus.getDefault().register(this);
        mContext = getActivity();

        carAdapter = new ShopCarAdapter(getActivity(), carLists) {
            @Override
            public void isAllChecked() {
                TLog.e("isAllShopChecked", "所有的商店都选择的");
                isAllSelect = true;
                mRbSelectAll.setChecked(true);
            }

            @Override
            public void isNoAllChecked() {
                isAllSelect = false;
                mRbSelectAll.setChecked(false);
            }

            @Override
            public void checkedJiSuan() {
                settlementMoney();
            }

            @Override
            public void delShopGoods(final String shop_id, final String rec_id) {
                // Only rec_id is passed on; delCar removes a shop locally once its goods list
                // becomes empty.
                delCar(rec_id);
            }
        };
        mLvShopCar.setAdapter(carAdapter);
        mLvShopCar.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling to refresh reloads with the loading indicator shown, using userKey from
                // the last isLogin call.
                getShopCart(userKey, true);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // The login state is checked on every resume, so a user who logs in elsewhere sees the
        // cart on return; the cart is reloaded without the indicator.
        if (!isLogin()) {
            llList.setVisibility(View.GONE);
            layoutLogin.setVisibility(View.VISIBLE);
        } else {
            layoutLogin.setVisibility(View.GONE);
            llList.setVisibility(View.VISIBLE);
            getShopCart(userKey, false);
            mRbSelectAll.setChecked(false);
        }
    }


    @OnClick({R.id.btn_login, R.id.rb_select_all, R.id.rl_jiesuan})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                startNewActivity(UserLoginActivity.class);
                break;
            case R.id.rb_select_all:
                // The field is flipped first, and then every shop flag and every item flag is set
                // to match it; shops whose goods_list is null are skipped.
                isAllSelect = !isAllSelect;
                if (isAllSelect) {
                    mRbSelectAll.setChecked(true);
                    for (int i = 0; i < carLists.size(); i++) {
                        CarList carList = carLists.get(i);
                        carList.isChecked = true;
                        if (carList.goods_list != null) {
                            for (int j = 0; j < carList.goods_list.size(); j++) {
                                carLists.get(i).goods_list.get(j).isChecked = true;
                            }
                        }
                    }
                    carAdapter.notifyDataSetChanged();
                } else {
                    mRbSelectAll.setChecked(false);
                    for (int i = 0; i < carLists.size(); i++) {
                        CarList carList = carLists.get(i);
                        carList.isChecked = false;
                        if (carList.goods_list != null) {
                            for (int j = 0; j < carList.goods_list.size(); j++) {
                                carLists.get(i).goods_list.get(j).isChecked = false;
                            }
                        }
                    }
                    carAdapter.notifyDataSetChanged();
                }
                settlementMoney();
                break;
            case R.id.rl_jiesuan://去结算
                // Checked items are joined with commas, for example rec_ids 11 and 15 give
                // "11,15,", and the trailing comma is then cut off to give "11,15".
                final StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < carLists.size(); i++) {
                    CarList carList = carLists.get(i);
                    if (carList.goods_list != null) {
                        for (int j = 0; j < carList.goods_list.size(); j++) {
                            if (carList.goods_list.get(j).isChecked) {
                                stringBuilder.append(carList.goods_list.get(j).rec_id);
                                stringBuilder.append(",");

                            }
                        }
                    }
                }
                String rec_id = "";
                if (stringBuilder.length() > 0) {
                    rec_id = stringBuilder.substring(0, stringBuilder.length() - 1);
                }
                // If nothing is checked, a message is shown and no request is sent.
                if (TextUtils.isEmpty(rec_id)) {
                    showErrorMessage("请选择商品");
                    return;
                }
                getSettlementDate(rec_id);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusBody eventBusBody) {
        // Only events tagged "Refurbish" act here; a logged-out user is sent to login instead of
        // triggering a reload.
        if (eventBusBody.fromActivity.equals("Refurbish")) {
            if (isLogin()) {
                getShopCart(userKey, true);
            } else {
                startNewActivity(UserLoginActivity.class);
            }
        }
    }


    private void settlementMoney() {
        // Sums goods_number and goods_price times goods_number over the checked items. For
        // example, checked items of 3 × 2.50 and 1 × 10.00 give a count of 4 and a price of 17.50,
        // shown as "(4)" and formatted by Utils.getMoenyString. Any exception is swallowed and
        // leaves the previous text on screen.
        double allPrice = 0;
        int allNum = 0;
        try {

            for (int i = 0; i < carLists.size(); i++) {
                CarList carList = carLists.get(i);
                if (carList.goods_list != null) {
                    for (int j = 0; j < carList.goods_list.size(); j++) {
                        if (carList.goods_list.get(j).isChecked) {
                            allNum = allNum + carList.goods_list.get(j).goods_number;
                            allPrice = allPrice + carList.goods_list.get(j).goods_price * carList.goods_list.get(j).goods_number;
                        }
                    }
                }
            }
            mTvAllMoney.setText(Utils.getMoenyString(allPrice));
            mTvTotal.setText("(" + allNum + ")");
        } catch (Exception e) {

        }

    }

    private void delCar(final String rec_id) {
        // The login check also refreshes userKey before it is put into the request.
        if (!isLogin()) {
            startNewActivity(UserLoginActivity.class);
            return;
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key", userKey);
                jsonObject.put("rec_id", rec_id);
                loadingHud();
                ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Cart/cart_del", jsonObject, new OkHttpCallBack() {
                    @Override
                    public void onFailure(Request request, ApiException e) {
                        TLog.e(TAG, "onFailure " + e.toString());
                        hudDismiss();
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onResponse(String result) {
                        TLog.e(TAG, "onResponse " + result);
                        hudDismiss();
                        Result<String> result1 = JSON.parseObject(result, new TypeReference<Result<String>>() {
                        }.getType());
                        if (result1.code == 200) {
                            // After the server confirms a deletion, the item is removed from the
                            // local lists instead of reloading the cart, and the totals are then
                            // recomputed from what remains.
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
                                    carLists.remove(i);//商店下的商品都删除后，商店也一并移除
                                }
                            }
                            carAdapter.notifyDataSetChanged();
                            settlementMoney();
                            showSuccessMessage(result1.msg);
                        } else {
                            errorMsg(result1);
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * The key is passed in as a parameter, so the code-600 path can send a freshly read session
     * key; isShow controls the loading indicator only.
     */
    private void getShopCart(String userKey, final boolean isShow) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", userKey);
            if (isShow) {
                loadingHud();
            }
            TLog.e(TAG, jsonObject.toString());
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/Cart/cart_list", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "onFailure " + e.toString());
                    if (isShow) {
                        hudDismiss();
                    }

                    // The refresh animation is ended on failure as well, so a failed pull does not
                    // leave the list stuck in its refreshing state.
                    onRefreshComplete();
                }

                @Override
                public void onResponse(String result) {
                    if (isShow) {
                        hudDismiss();
                    }

                    onRefreshComplete();
                    TLog.e(TAG, "onResponse " + result);
                    Result<ShopCar> result1 = JSON.parseObject(result, new TypeReference<Result<ShopCar>>() {
                    }.getType());
                    try {
                        if (result1.code == 200) {
                            // The list the adapter holds is cleared and refilled in place; an
                            // exception while applying the data is swallowed, and the adapter
                            // notify and total recalculation below still run.
                            carLists.clear();
                            carLists.addAll(result1.data.cart_list);
                            mLvShopCar.setEmptyView(mTvCarEmpty);
                            if (TextUtils.isEmpty(result1.data.notice)) {
                                mTvNotice.setVisibility(View.GONE);
                            } else {
                                mTvNotice.setVisibility(View.GONE);
                                mTvNotice.setText(result1.data.notice);
                            }

                        } else {
                            errorMsg(result1);
                        }
                    } catch (Exception e) {
                    }
                    carAdapter.notifyDataSetChanged();
                    settlementMoney();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Any exception from ending the refresh is swallowed, so both response callbacks can call this
     * unconditionally.
     */
    private void onRefreshComplete() {
        try {
            mLvShopCar.onRefreshComplete();
        } catch (Exception e) {
        }
    }

    private void getSettlementDate(String rec_id) {

        if (!isLogin()) {
            startNewActivity(UserLoginActivity.class);
            return;
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key", userKey);
                jsonObject.put("rec_id", rec_id);
                loadingHud();
                TLog.e(TAG, "jsonObject=" + jsonObject.toString());
                ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/buy/confirm_order", jsonObject, new OkHttpCallBack() {
                    @Override
                    public void onFailure(Request request, ApiException e) {
                        TLog.e(TAG, "onFailure=" + e.toString());
                        hudDismiss();
                    }

                    @Override
                    public void onResponse(String result) {
                        TLog.e(TAG, "onResponse=" + result);
                        hudDismiss();
                        Result<OrderConfirm> result1 = JSON.parseObject(result, new TypeReference<Result<OrderConfirm>>() {
                        }.getType());
                        if (result1.code == 200) {
                            OrderConfirm orderConfirm = result1.data;
                            // Each shop that offers coupons gets a Bonus with type_money "0"
                            // inserted at index 0, so the first choice means no coupon; shops with
                            // no coupons or a null coupon list get nothing added.
                            if (orderConfirm.cart_list != null && orderConfirm.cart_list.size() > 0) {
                                for (int i = 0; i < orderConfirm.cart_list.size(); i++) {//每一个商店都可以选择优惠券
                                    if (orderConfirm.cart_list.get(i).bonus != null && orderConfirm.cart_list.get(i).bonus.size() > 0) {
                                        Bonus bonusf = new Bonus();
                                        bonusf.bonus_id = "不使用优惠券";
                                        bonusf.type_name = "不使用优惠券";
                                        bonusf.type_money = "0";
                                        orderConfirm.cart_list.get(i).bonus.add(0, bonusf);//头部添加 不使用优惠券
                                    }
                                }
                            }
                            // The confirm data travels inside the intent together with the joined
                            // rec_id string and GOODS_CLASS 0.
                            Intent intent = new Intent(getActivity(), JieSuanActivity.class);
                            intent.putExtra("rec_id", rec_id);
                            intent.putExtra("GOODS_CLASS", 0);
                            intent.putExtra("jiesuan_data", orderConfirm);
                            startActivity(intent);
                        } else if (result1.code == 600) {
                            String sessionKey = SharedPreferenceUtil.getStringData(getActivity(), "sesskey", "");
                            if (TextUtils.isEmpty(sessionKey)) {
                                startNewActivity(UserLoginActivity.class);
                            } else {
                                getShopCart(sessionKey, false);
                            }
                            isAllSelect = false;
                            mRbSelectAll.setChecked(false);
                            errorMsg(result1);

                        } else {
                            errorMsg(result1);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Description: 判断是否登录
     */
    private boolean isLogin() {
        // Side effect: the stored key is copied into userKey, which the request methods then send.
        userKey = SharedPreferenceUtil.getStringData(mContext, "sesskey", "");
        if (TextUtils.isEmpty(userKey)) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cart;
    }

    /**
     * Nothing is loaded here; loading happens in onResume, which runs on every return to the
     * screen.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
