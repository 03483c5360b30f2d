/*
 * Checkout screen that turns an OrderConfirm passed in the intent into an editable order. setDate
 * fills the address, shops, coupons, invoice, stored-value card and balance sections from that
 * object, and payMenoy with afterSelectBouns works out the amount still due. getDate posts the
 * chosen address to change_address on every resume and on EventBus events, then refreshes the
 * address block and each shop's shipping fee. Submitting requires an address, checks special-offer
 * goods remotely through checkFreebuy, may ask for a pay password in toPay, and posts
 * create_order. The Shop objects in shopArrayList are shared with the list adapter, and initView
 * has to run before initData because setDate writes to the views initView finds.
 */
package com.selbenia.dedian.ui.activity.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Address;
import com.selbenia.dedian.http.Bean.Bonus;
import com.selbenia.dedian.http.Bean.CreateOrder;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.FaPiao;
import com.selbenia.dedian.http.Bean.GoodsConfir;
import com.selbenia.dedian.http.Bean.OrderConfirm;
import com.selbenia.dedian.http.Bean.OrderMoney;
import com.selbenia.dedian.http.Bean.OrderSurplus;
import com.selbenia.dedian.http.Bean.OrderValuecard;
import com.selbenia.dedian.http.Bean.Payment;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.Shop;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.base.utils.LogUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.CheckFreebuy;
import com.selbenia.dedian.ui.activity.goods.ShopCarActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.login.UserPassWordSetActivity;
import com.selbenia.dedian.ui.activity.setting.AddressListActivity;
import com.selbenia.dedian.ui.adapter.BonusListAdatper;
import com.selbenia.dedian.ui.adapter.ShopJieSuanAdatper;
import com.selbenia.dedian.ui.bean.CheckFreeBuy;
import com.selbenia.dedian.ui.bean.ShipList;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.GsonUtil;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.view.ExpandListView;
import com.selbenia.dedian.view.switchbutton.SwitchButton;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the click listener for the password-setup rows, the bonus dialog close button, the address
 * and invoice rows, and the submit row, all dispatched in onClick by view id.
 */
public class JieSuanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Posted as the EventBus source name by this screen and set as the intent action when opening
     * OrderPayActivity.
     */
    public static final String Tag = "JieSuanActivity";
    /**
     * 商品id
     */
    public static final String REC_ID = "rec_id";

    /**
     * 商品Class
     */
    public static final String GOODS_CLASS = "GOODS_CLASS";

    /**
     * Intent extra key under which the serialized OrderConfirm arrives; read once in initData.
     */
    public static final String CONFIRM = "jiesuan_data";


    /**
     * The stored-value card row, shown by setDate only when the confirm data carries a card with a
     * positive balance.
     */
    private RelativeLayout rlValueCard;
    private LinearLayout llAddressHave;
    private RelativeLayout llAddressNo;
    /**
     * The *Switch layouts hold the "can use / will pay" figures and are visible only while the
     * matching switch is on.
     */
    private RelativeLayout rlValueCardSwitch, rlSurplus, rlSurplusSwitch;
    /**
     * Container for the card and balance rows, made visible when either one is present.
     */
    private LinearLayout llPay;
    private TextView tvAddressName, tvAddressPhone, tvAddress, tvPay, tvCanUseValue, tvPayValue, tvGoodsNum, tvGoodsTotalPrice,
            tvCanUseSurplus, tvPaySurplus;
    /**
     * Amount still due after coupons, shipping, invoice tax, card and balance; every price
     * recomputation ends by writing here.
     */
    private TextView tvMoneyDai;
    /**
     * lvPayments is not assigned in the code shown; lvBonus lives inside the coupon dialog built
     * by createBonusDialog.
     */
    private ExpandListView expandListView, lvPayments, lvBonus;
    private SwitchButton switchButtonValueCard, switchButtonSurplus;
    private ScrollView scrollView;
    private ShopJieSuanAdatper adatper;
    private BonusListAdatper bonusListAdatper;
    private Intent intent;
    private EditText edLiuYan;
    /**
     * address_id is the address the server confirmed and is sent with create_order, while
     * selectaddress_id is the one requested from change_address; they differ only until the server
     * answers.
     */
    private String rec_id = "", address_id = "";
    private String selectaddress_id = "";
    /**
     * 0 means cash goods (price in currency, buy/create_order endpoint), 1 shows the total in
     * points and uses the exchange endpoint; -1 comes from a missing extra and blocks createOrder.
     */
    private int goodsclass = 0;
    /**
     * 优惠券dialog
     */
    private Dialog dialogBonus;

    /**
     * 屏幕高度
     */
    public int displayHeight;
    /**
     * Used with displayHeight only to size the coupon dialog body.
     */
    private int displayWidth;
    /**
     * The cart shops; each Shop carries its bonus list, chosen bonusSelect, shipping choice and
     * shipping_fee, and the same objects are in orderConfirm.cart_list and in the adapter.
     */
    private ArrayList<Shop> shopArrayList = new ArrayList<>();
    /**
     * 支付信息
     */
    public ArrayList<Payment> payments = new ArrayList<>();
    /**
     * Server totals from setDate; payMenoy starts from money.total_goods_price and reads it for
     * the invoice tax, so the price paths need it non-null.
     */
    private OrderMoney money;
    /**
     * Stays null unless the confirm data has a card balance above zero, in which case the card
     * switch snaps back to off.
     */
    private OrderValuecard valuecard;
    /**
     * Stays null unless the user balance is above zero, and the balance switch is then forced back
     * to off.
     */
    private OrderSurplus surplus;
    /**
     * Invoice state set by the FaPiaoActivity event: have turns the tax on, rate is a percentage,
     * leixing 0 is individual and anything else is unit.
     */
    private boolean have = false;
    private double rate = 0;
    private int leixing = 0;
    private String name_fapiao = "";
    private RelativeLayout rlFaPiao;
    private TextView tvFaPiao;
    /**
     * Allowed invoice contents from the server, handed to FaPiaoActivity; contents_select defaults
     * to the first entry.
     */
    private ArrayList<String> contents_fapiao = new ArrayList<>();
    private String contents_select = "";
    private double toPayMoney = 0;
    private OrderConfirm orderConfirm;
    /**
     * Lets the first server error in orderConfirm show only on the first onResume, not on every
     * return to the screen.
     */
    private boolean showError = true;
    /**
     * Delivery options fetched by order_shipping; the adapter is only created once this arrives.
     */
    private ShipList shipList;//配送列表

    /**
     * Looks up the views, registers with EventBus (unregistered in onDestroy), reads the cart ids
     * and goods class, and wires the two payment switches that split the amount due between card
     * and balance.
     */
    @Override
    protected void initView() {
        setTitleText("确认订单");
        displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        EventBus.getDefault().register(this);
        intent = getIntent();
        rec_id = intent.getStringExtra(REC_ID);

        goodsclass = intent.getIntExtra(GOODS_CLASS, -1);

        scrollView = ((ScrollView) findViewById(R.id.scroll_view));

        llAddressHave = ((LinearLayout) findViewById(R.id.ll_address_have));
        llAddressNo = ((RelativeLayout) findViewById(R.id.ll_address_no));
        tvAddressName = ((TextView) findViewById(R.id.tv_address_name));
        tvAddressPhone = ((TextView) findViewById(R.id.tv_address_phone));
        tvAddress = ((TextView) findViewById(R.id.tv_address));
        tvPay = ((TextView) findViewById(R.id.tv_pay));
        tvFaPiao = ((TextView) findViewById(R.id.tv_fapiao));
        tvMoneyDai = ((TextView) findViewById(R.id.tv_dai_money));
        tvGoodsNum = ((TextView) findViewById(R.id.tv_goods_num));
        tvGoodsTotalPrice = ((TextView) findViewById(R.id.tv_goods_total_price));
        edLiuYan = ((EditText) findViewById(R.id.ed_liuyan));
        llPay = ((LinearLayout) findViewById(R.id.ll_pay));

        rlValueCard = ((RelativeLayout) findViewById(R.id.rl_valuecard));
        switchButtonValueCard = ((SwitchButton) findViewById(R.id.button_valuecard_switch));
        rlValueCardSwitch = ((RelativeLayout) findViewById(R.id.rl_valuecard_switch));
        tvCanUseValue = ((TextView) findViewById(R.id.tv_can_use_valuecard));
        tvPayValue = ((TextView) findViewById(R.id.tv_can_use_pay));
        llOpen0 = ((LinearLayout) findViewById(R.id.ll_open0));
        rlSurplus = ((RelativeLayout) findViewById(R.id.rl_surplus));
        switchButtonSurplus = ((SwitchButton) findViewById(R.id.button_surplus_switch));
        rlSurplusSwitch = ((RelativeLayout) findViewById(R.id.rl_surplus_switch));
        tvCanUseSurplus = ((TextView) findViewById(R.id.tv_can_use_surplus));
        tvPaySurplus = ((TextView) findViewById(R.id.tv_pay_surplus));
        llOpen1 = ((LinearLayout) findViewById(R.id.ll_open1));

        llOpen0.setOnClickListener(this);
        llOpen1.setOnClickListener(this);
        // With the card on, the card pays min(card, due) and the balance, if on, covers what is
        // left. Example: due 94, card 50, balance 30 gives card 50, balance 30, still due 14.00.
        switchButtonValueCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // No card data means the switch cannot be used, so the else branch turns it
                // straight back off.
                if (valuecard != null) {
                    if (isChecked) {
                        rlValueCardSwitch.setVisibility(View.VISIBLE);
                        tvCanUseValue.setText("" + valuecard.valuecard_money);
                        if (money != null) {
                            // A card at least as large as the amount due pays it all, and the due
                            // text becomes zero.
                            if (valuecard.valuecard_money >= payMenoy(money.total_goods_price)) {
                                tvPayValue.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)));
                                tvMoneyDai.setText("¥0.00");
                            } else {
                                tvPayValue.setText("" + valuecard.valuecard_money);
                                tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price) - valuecard.valuecard_money));
                            }
                            // The balance share depends on what the card left over, so it is
                            // recomputed whenever the card switch changes.
                            if (switchButtonSurplus.isChecked()) {
                                tvCanUseSurplus.setText("" + surplus.user_money);
                                if (valuecard.valuecard_money >= payMenoy(money.total_goods_price)) {
                                    tvPaySurplus.setText("0.00");
                                    tvMoneyDai.setText("¥0.00");
                                } else {
                                    if (surplus.user_money >= payMenoy(money.total_goods_price) - valuecard.valuecard_money) {
                                        tvPaySurplus.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)
                                                - valuecard.valuecard_money));
                                        tvMoneyDai.setText("¥0.00");
                                    } else {
                                        tvPaySurplus.setText("" + surplus.user_money);
                                        tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price)
                                                - valuecard.valuecard_money - surplus.user_money));
                                    }
                                }
                            }
                        }

                        // is_surplus_open 0 means no pay password is set yet, so the prompt row
                        // that leads to password setup is shown.
                        if (valuecard.is_surplus_open == 0) {
                            llOpen0.setVisibility(View.VISIBLE);
                        } else {
                            llOpen0.setVisibility(View.GONE);
                        }
                    } else {
                        // Card turned off: the balance, if on, now works against the full amount
                        // due.
                        if (switchButtonSurplus.isChecked()) {
                            if (surplus.user_money >= payMenoy(money.total_goods_price)) {
                                tvPaySurplus.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)));
                                tvMoneyDai.setText("¥0.00");
                            } else {
                                tvPaySurplus.setText("" + surplus.user_money);
                                tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price)
                                        - surplus.user_money));
                            }
                        } else {
                            tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price)));
                        }
                        // Hiding the card figures along with the password prompt keeps them from
                        // showing stale numbers.
                        rlValueCardSwitch.setVisibility(View.GONE);
                        llOpen0.setVisibility(View.GONE);
                    }
                } else {
                    switchButtonValueCard.setChecked(false);
                }
            }
        });
        // Same split as the card switch, but starting from the balance side; when the card is on,
        // it is applied first and the balance takes only the rest.
        switchButtonSurplus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (surplus != null) {
                    if (isChecked) {
                        rlSurplusSwitch.setVisibility(View.VISIBLE);
                        tvCanUseSurplus.setText("" + surplus.user_money);
                        if (switchButtonValueCard.isChecked()) {
                            // Card alone covers the bill, so the balance pays 0.00. Example: due
                            // 94, card 120 gives card 94.00, balance 0.00, still due 0.00.
                            if (valuecard.valuecard_money >= payMenoy(money.total_goods_price)) {
                                tvPayValue.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)));
                                tvPaySurplus.setText("0.00");
                                tvMoneyDai.setText("¥0.00");
                            } else {
                                tvPayValue.setText("" + valuecard.valuecard_money);
                                if (surplus.user_money >= payMenoy(money.total_goods_price) - valuecard.valuecard_money) {
                                    tvPaySurplus.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)
                                            - valuecard.valuecard_money));
                                    tvMoneyDai.setText("¥0.00");
                                } else {
                                    tvPaySurplus.setText("" + surplus.user_money);
                                    tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price)
                                            - valuecard.valuecard_money - surplus.user_money));
                                }
                            }
                        } else {
                            if (surplus.user_money >= payMenoy(money.total_goods_price)) {
                                tvPaySurplus.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)));
                                tvMoneyDai.setText("¥0.00");
                            } else {
                                tvPaySurplus.setText("" + surplus.user_money);
                                tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price)
                                        - surplus.user_money));
                            }
                        }
                        // Shows the password-setup prompt for the balance when no pay password is
                        // enabled.
                        if (surplus.is_surplus_open == 0) {
                            llOpen1.setVisibility(View.VISIBLE);
                        } else {
                            llOpen1.setVisibility(View.GONE);
                        }
                    } else {
                        // Turning the balance off recomputes the amount due, still subtracting
                        // the card share when the card switch is on.
                        afterSelectBouns();
                        rlSurplusSwitch.setVisibility(View.GONE);
                        llOpen1.setVisibility(View.GONE);
                    }
                } else {
                    switchButtonSurplus.setChecked(false);
                }
            }
        });
        expandListView = ((ExpandListView) findViewById(R.id.lv_shop));


        // The coupon dialog is built once here and reused; selectBonus only swaps its adapter.
        createBonusDialog("选择优惠券");


        // The address row opens the address list; the choice comes back as an EventBus event
        // handled in onEventMainThread.
        findViewById(R.id.rl_address_click).setOnClickListener(this);
        rlFaPiao = ((RelativeLayout) findViewById(R.id.rl_fa_piao));
        rlFaPiao.setOnClickListener(this);
        findViewById(R.id.rl_commite).setOnClickListener(this);
    }

    /**
     * Builds the shop list adapter once the delivery list is known, overriding selectBonus so a
     * shop's coupon tap opens the shared coupon dialog.
     */
    private void initAdapter() {
        adatper = new ShopJieSuanAdatper(context, shopArrayList, goodsclass, getFragmentManager()) {

            /**
             * 选择优惠券
             * @param shop
             * @param typeId
             */
            @Override
            public void selectBonus(final Shop shop, String typeId) {
                // Marks only the coupon whose bonus_id equals typeId as checked, so the dialog
                // shows the current choice.
                if (shop.bonus != null) {
                    for (int j = 0; j < shop.bonus.size(); j++) {
                        if (typeId.equals(shop.bonus.get(j).bonus_id)) {
                            shop.bonus.get(j).isCheck = true;
                        } else {
                            shop.bonus.get(j).isCheck = false;
                        }
                    }
                }
                // A new coupon adapter per tap; setSelect copies the chosen Bonus onto the shop in
                // shopArrayList with the same supplier_id, recomputes the amount due, and redraws
                // the shop list.
                bonusListAdatper = new BonusListAdatper(JieSuanActivity.this.context, shop) {
                    @Override
                    public void setSelect(Shop shop1, Bonus bonusSelect) {
                        for (int i = 0; i < shopArrayList.size(); i++) {
                            if (shop1.supplier_id.equals(shopArrayList.get(i).supplier_id)) {
                                shopArrayList.get(i).bonusSelect = bonusSelect;
                                afterSelectBouns();
                            }
                        }
                        adatper.notifyDataSetChanged();
                    }
                };

                lvBonus.setAdapter(bonusListAdatper);
                dialogBonus.show();
            }
        };
        // Must be set before the list is attached so the rows can show delivery options.
        adatper.setShipList(shipList);
        expandListView.setAdapter(adatper);
    }

    /**
     * Starts the delivery-list request, which builds the adapter when it returns, and fills the
     * screen from the intent's OrderConfirm straight away.
     */
    @Override
    protected void initData() {
        order_shipping();
        orderConfirm = (OrderConfirm) intent.getSerializableExtra(CONFIRM);
        setDate(orderConfirm);
    }


    /**
     * Re-requests the address and shipping fees every time the screen returns to the front, for
     * example after the address list or invoice screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDate();
        if (showError) {
            // Only the first error entry is shown.
            if (orderConfirm != null && orderConfirm.error != null && orderConfirm.error.size() > 0) {
                showErrorMessage("" + orderConfirm.error.get(0).error_msg);
                showError = false;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(JieSuanActivity.this);
    }

    /**
     * Dispatches EventBus messages by their fromActivity source: an address choice, a refresh
     * request, an invoice choice, or a pay password having been enabled.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody bus) {
        // Stores the picked address as the requested one; address_id only changes once
        // change_address confirms it.
        if (bus.fromActivity.equals(AddressListActivity.Tag)) {
            selectaddress_id = bus.addressId;
            getDate();
        } else if (bus.fromActivity.equals("Refurbish")) {
            getDate();
        } else if (bus.fromActivity.equals(FaPiaoActivity.Tag)) {
            FaPiao faPiao = bus.faPiao;
            if (faPiao != null) {
                have = faPiao.have;
                // The label carries the tax rate only when the rate is non-zero, e.g. rate 3 shows
                // the ordinary invoice label with "税额:3.0%".
                if (have) {
                    if (rate == 0) {
                        tvFaPiao.setText("普通发票");
                    } else {
                        tvFaPiao.setText("普通发票（税额:" + rate + "%）");
                    }
                } else {
                    tvFaPiao.setText("不开发票");
                }
                leixing = faPiao.leixing;
                name_fapiao = faPiao.name_fapiao;
                contents_select = faPiao.contents_select;
                // Invoice tax is part of payMenoy, so the amount due is recomputed after the
                // choice.
                afterSelectBouns();
            }
        } else if (bus.fromActivity.equals(UserPassWordSetActivity.Tag)) {
            // After a pay password is enabled, both sources are flagged as protected, so toPay
            // will ask for the password and the setup prompts are hidden.
            if ("ZF_PWD_OPEN".equals(bus.name)) {
                if (surplus != null) {
                    surplus.is_surplus_open = 1;
                }
                if (valuecard != null) {
                    valuecard.is_surplus_open = 1;
                }
                llOpen0.setVisibility(View.GONE);
                llOpen1.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Password setup needs the account's phone number, taken from whichever payment source
            // the prompt belongs to.
            case R.id.ll_open0:
                if (valuecard != null &&
                        !TextUtils.isEmpty(valuecard.mobile_phone)) {
                    Intent intent = new Intent(context, UserPassWordSetActivity.class);
                    intent.putExtra("phone_num", valuecard.mobile_phone);
                    startActivity(intent);
                } else {
                    showErrorMessage("无法设置支付密码");
                }

                break;
            case R.id.ll_open1:
                if (surplus != null &&
                        !TextUtils.isEmpty(surplus.mobile_phone)) {
                    Intent intent = new Intent(context, UserPassWordSetActivity.class);
                    intent.putExtra("phone_num", surplus.mobile_phone);
                    startActivity(intent);
                } else {
                    showErrorMessage("无法设置支付密码");
                }
                break;
            // Close button inside the coupon dialog; its listener is set in createBonusDialog.
            case R.id.rl_close://关闭优惠券框
                dialogBonus.dismiss();
                break;
            case R.id.rl_address_click:
                Intent intent = new Intent(context, AddressListActivity.class);
                intent.putExtra("isFromJieSuan", true);
                startActivity(intent);
                break;
            case R.id.rl_fa_piao:
                Intent intentFaPiao = new Intent(context, FaPiaoActivity.class);
                intentFaPiao.putExtra("LEI_XING", leixing);
                intentFaPiao.putExtra("NAME", name_fapiao);
                intentFaPiao.putExtra("CONTENTS", contents_fapiao);
                intentFaPiao.putExtra("SELECT_CONTENTS", contents_select);
                startActivity(intentFaPiao);
                break;
            // Submitting requires a server-confirmed address; the special-offer check and then
            // payment follow.
            case R.id.rl_commite:
                if (TextUtils.isEmpty(address_id)) {
                    ToastUtils.showToast("请选择收货地址");
                    return;
                }
                checkFreebuy();
                break;
        }
    }

    /**
     * Recomputes the card, balance and still-due texts from the current switch states, coupons,
     * shipping and invoice, using the same split as the switch listeners; called after coupon,
     * invoice, shipping and balance-off changes.
     */
    private void afterSelectBouns() {
        if (switchButtonValueCard.isChecked()) {
            // Card first: if it covers everything, the balance is shown as paying 0.00 even when
            // its switch is on.
            if (valuecard.valuecard_money >= payMenoy(money.total_goods_price)) {
                tvPayValue.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)));
                tvPaySurplus.setText("0.00");
                tvMoneyDai.setText("¥0.00");
            } else {
                tvPayValue.setText("" + valuecard.valuecard_money);
                if (switchButtonSurplus.isChecked()) {
                    if (surplus.user_money >= payMenoy(money.total_goods_price) - valuecard.valuecard_money) {
                        tvPaySurplus.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)
                                - valuecard.valuecard_money));
                        tvMoneyDai.setText("¥0.00");
                    } else {
                        tvPaySurplus.setText("" + surplus.user_money);
                        tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price)
                                - valuecard.valuecard_money - surplus.user_money));
                    }
                } else {
                    // Card on, balance off: still due is the total minus the card. Example: due
                    // 94, card 50 gives ¥44.00.
                    tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price)
                            - valuecard.valuecard_money));
                }
            }
        } else {
            if (switchButtonSurplus.isChecked()) {
                if (surplus.user_money >= payMenoy(money.total_goods_price)) {
                    tvPaySurplus.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)));
                    tvMoneyDai.setText("¥0.00");
                } else {
                    tvPaySurplus.setText("" + surplus.user_money);
                    tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price)
                            - surplus.user_money));
                }
            } else {
                tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price)));
            }
        }

    }

    /**
     * Returns the amount payable for a goods price: minus every shop's chosen coupon, plus every
     * shop's shipping fee, plus invoice tax. Example: goods 100, coupons 10 and 5, shipping 6 and
     * 0, invoice at rate 3 gives 100 - 15 + 3 + 6 = 94.
     */
    private double payMenoy(double money_in) {

        /**
         * 优惠金额
         */
        double bonusPrice = 0;
        /**
         * 发票金额
         */
        double fapiaoPrice = 0;
        /**
         * 配送费
         */
        double shippingPrie = 0;

        for (int i = 0; i < shopArrayList.size(); i++) {
            if (shopArrayList.get(i).bonusSelect != null) {
                // type_money is text; a value that is not a number throws NumberFormatException
                // here.
                bonusPrice = bonusPrice + Double.parseDouble(shopArrayList.get(i).bonusSelect.type_money);
            }
            shippingPrie = shippingPrie + shopArrayList.get(i).shipping_fee;
        }

        if (have) {
            // The tax is always taken on money.total_goods_price, whatever money_in is.
            fapiaoPrice = money.total_goods_price * rate / 100;
        }
        TLog.e("bonusPrice", "bonusPrice:" + bonusPrice);
        return money_in - bonusPrice + fapiaoPrice + shippingPrie;
    }

    /**
     * 修改地址时
     */
    private void getDate() {

        /**
         * 获取sersskey
         */
        String sessionKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        // Without a session key, the login screen is opened and no request is made.
        if (TextUtils.isEmpty(sessionKey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", sessionKey);

            JSONArray jsonArray = new JSONArray();
            // Each shop's shipping template, freight and area arrays are sent so the server can
            // price delivery for the new address.
            for (int i = 0; i < shopArrayList.size(); i++) {
                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("supplier_id", shopArrayList.get(i).supplier_id);
                jsonObject3.put("shipping_tpl_arr", shopArrayList.get(i).shipping_tpl_arr);
                jsonObject3.put("shipping_freight_arr", shopArrayList.get(i).shipping_freight_arr);
                jsonObject3.put("shipping_area_arr", shopArrayList.get(i).shipping_area_arr);
                jsonArray.put(jsonObject3);
            }

            jsonObject.put("supplier_list", jsonArray);

            jsonObject.put("address_id", selectaddress_id);

            // The loading indicator is dismissed in both callbacks.
            loadingHud();
            String url = "https://shop.example//shopapi/index.php/buy/change_address";
            ShopHttpClient.postOnUi(url, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(Tag, "ORDER_CONFIRM_ADDRESS+onFailure=" + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    TLog.e(Tag, "ORDER_CONFIRM_ADDRESS+onResponse=" + response);
                    hudDismiss();
                    // Parsed into the same OrderConfirm shape that setDate uses.
                    Result<OrderConfirm> result = JSON.parseObject(response, new TypeReference<Result<OrderConfirm>>() {
                    }.getType());
                    // The address block and each shop's shipping fee are updated from this
                    // response. The goods, coupons, payment and money fields of setDate are kept.
                    if (result.code == 200) {
                        Address address = result.data.address;
                        if (address != null && !TextUtils.isEmpty(address.address_id)) {
                            llAddressNo.setVisibility(View.GONE);
                            llAddressHave.setVisibility(View.VISIBLE);
                            tvAddressName.setText(address.consignee);
                            tvAddressPhone.setText(address.mobile);
                            tvAddress.setText("收货地址:" + address.address_detail);
                            // Only a server-confirmed address id becomes address_id, which submit
                            // and create_order depend on.
                            address_id = address.address_id;
                        } else {
                            llAddressNo.setVisibility(View.VISIBLE);
                            llAddressHave.setVisibility(View.GONE);
                        }
                        // Each shop's shipping fee for the new address, from the shops the answer carries.
                        if (result.data.cart_list != null) {
                            for (Shop shop : result.data.cart_list) {
                                for (Shop mine : shopArrayList) {
                                    if (TextUtils.equals(mine.supplier_id, shop.supplier_id)) {
                                        mine.shipping_fee = shop.shipping_fee;
                                    }
                                }
                            }
                        }
                        // The adapter is redrawn and totals recomputed so shipping-dependent
                        // amounts follow the address; an answer before order_shipping's finds no
                        // adapter yet, which is built from the same data when that one arrives.
                        if (adatper != null) adatper.notifyDataSetChanged();
                        afterSelectBouns();
                    } else {

                        // A non-200 code shows the "no address" block but leaves address_id
                        // unchanged.
                        llAddressNo.setVisibility(View.VISIBLE);
                        llAddressHave.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 首次进来时
     *
     * @param orderConfirm
     */
    private void setDate(OrderConfirm orderConfirm) {
        // Fills the whole screen from one OrderConfirm; the server sees the address id that is set
        // here on the next change_address call.
        Address address = orderConfirm.address;
        if (address != null && !TextUtils.isEmpty(address.address_id)) {
            llAddressNo.setVisibility(View.GONE);
            llAddressHave.setVisibility(View.VISIBLE);
            tvAddressName.setText(address.consignee);
            tvAddressPhone.setText(address.mobile);
            tvAddress.setText("收货地址:" + address.address_detail);
            address_id = address.address_id;
            selectaddress_id = address.address_id;
        } else {
            llAddressNo.setVisibility(View.VISIBLE);
            llAddressHave.setVisibility(View.GONE);
        }


        shopArrayList.clear();
        if (orderConfirm.cart_list != null && orderConfirm.cart_list.size() > 0) {
            for (int i = 0; i < orderConfirm.cart_list.size(); i++) {
                // Each shop starts with its first coupon selected, so the first payMenoy already
                // subtracts it.
                if (orderConfirm.cart_list.get(i).bonus != null && orderConfirm.cart_list.get(i).bonus.size() > 0) {
                    orderConfirm.cart_list.get(i).bonusSelect = orderConfirm.cart_list.get(i).bonus.get(0);
                }
            }
        }
        // Adds the Shop objects themselves, not copies, so coupon and shipping changes are visible
        // through orderConfirm.cart_list too.
        shopArrayList.addAll(orderConfirm.cart_list);


        payments.clear();
        payments.addAll(orderConfirm.payment);

        // The label only says whether any online payment method came back.
        if (payments.size() > 0) {
            tvPay.setText("在线支付");
        } else {
            tvPay.setText("暂不支持在线支付");
        }

        if (orderConfirm.invoice != null && !TextUtils.isEmpty(orderConfirm.invoice.rate)) {
            rlFaPiao.setVisibility(View.VISIBLE);
            // The invoice row appears only when the server sends a rate; the rate is parsed as a
            // percentage.
            rate = Double.parseDouble(orderConfirm.invoice.rate);
            contents_fapiao.clear();
            contents_fapiao.addAll(orderConfirm.invoice.content);
            if (contents_fapiao.size() > 0) {
                contents_select = contents_fapiao.get(0);
            }
        } else {
            rlFaPiao.setVisibility(View.GONE);
        }

        // A card of zero or less keeps valuecard null and the row hidden.
        if (orderConfirm.valuecard != null && orderConfirm.valuecard.valuecard_money > 0) {
            rlValueCard.setVisibility(View.VISIBLE);
            llPay.setVisibility(View.VISIBLE);
            valuecard = orderConfirm.valuecard;
            if (valuecard == null) {
                TLog.e("setDate", "valuecard is null");
            } else {
                TLog.e("setDate", "valuecard is NOT null");
            }
        }

        // Likewise, a balance of zero or less leaves surplus null and the balance row hidden.
        if (orderConfirm.surplus != null && orderConfirm.surplus.user_money > 0) {
            llPay.setVisibility(View.VISIBLE);
            rlSurplus.setVisibility(View.VISIBLE);
            surplus = orderConfirm.surplus;
            if (surplus == null) {
                TLog.e("setDate", "surplus is null");
            } else {
                TLog.e("setDate", "surplus is NOT null");
            }
        }

        money = orderConfirm.money;
        if (money != null) {
            /**
             * 要花的钱
             */
            toPayMoney = money.total_goods_price;
            // First amount due: no card or balance applied yet, with the first coupons and current
            // shipping fees already in.
            tvMoneyDai.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)));
            tvGoodsNum.setText("共" + money.total_num + "件商品");
            // goodsclass 0 shows the currency total and 1 shows points; any other value leaves the
            // text unchanged.
            if (goodsclass == 0) {
                tvGoodsTotalPrice.setText("¥" + String.format("%.2f", money.total_goods_price));
            } else if (goodsclass == 1) {
                tvGoodsTotalPrice.setText("积分" + money.exchange_integral);
            }
        }
        // Scrolls back to the top after the content is filled.
        scrollView.smoothScrollTo(0, 0);
    }


    //        优惠券框
    private void createBonusDialog(String title) {
        // The dialog body is the full screen width and three quarters of its height, using the
        // sizes read in initView.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(displayWidth,
                displayHeight * 3 / 4);
        View vDialog = LayoutInflater.from(context).inflate(R.layout.view_dialog_bonus, null);
        LinearLayout llbody = ((LinearLayout) vDialog.findViewById(R.id.ll_body));
        llbody.setLayoutParams(layoutParams);

        lvBonus = (ExpandListView) vDialog.findViewById(R.id.lv_bonus);
        TextView tvTitle = ((TextView) vDialog.findViewById(R.id.tv_title));
        tvTitle.setText(title);

//        优惠券
        dialogBonus = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialogBonus.setContentView(vDialog);
        Window dialogWindow = dialogBonus.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Anchored to the bottom and stretched to full width so it slides up like an action sheet.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);


        // This activity handles the close click in onClick under rl_close.
        vDialog.findViewById(R.id.rl_close).setOnClickListener(this);
    }

    /**
     * 校验是否可以购买
     */
    private void checkFreebuy() {
        // Adds up the quantities of goods whose promote_start_date is "2" and lists them. Example:
        // two such goods with numbers 1 and 2 give buyCount 3. With none, it goes straight to
        // toPay; otherwise the server check must pass first.
        List<Shop> shopList = orderConfirm.cart_list;
        List<CheckFreeBuy> list = new ArrayList<>();
        int buyCount = 0;
        for (int i = 0; i < shopList.size(); i++) {
            for (int j = 0; j < shopList.get(i).goods_list.size(); j++) {
                GoodsConfir goodsConfir = shopList.get(i).goods_list.get(j);
                String isFreeBuy = goodsConfir.promote_start_date;
                // goods_number is text; a value that is not a number throws NumberFormatException
                // out of this method.
                int buyCountTemp = Integer.parseInt(goodsConfir.goods_number);
                if ("2".equals(isFreeBuy)) {
                    buyCount += buyCountTemp;
                    CheckFreeBuy freeBuy = new CheckFreeBuy(goodsConfir.goods_id, goodsConfir.goods_number, goodsConfir.goods_name);
                    list.add(freeBuy);
                }
            }
        }
        if (buyCount == 0) {
            toPay();
            return;
        }
        String userId = SharedPreferenceUtil.getStringData(this, "user_id", "");
        final int finalNex = buyCount;
        // The goods list is sent as JSON with the stored user id, and the result is observed on
        // the main thread so onNext can show toasts and start the order.
        CatkingClient.getsInstance().getCatkingApi().checkFreebuy(userId, GsonUtil.toJson(list))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<Response<CheckFreebuy>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<CheckFreebuy> response) {
                if (response.getStatus() == 200) {
                    CheckFreebuy freebuy = response.getData();
                    // The quantity counted above goes to showMessage, which applies the new-user
                    // limit.
                    if (showMessage(freebuy, finalNex)) {
                        toPay();
                    }
                } else {
                    // A non-200 status shows the server's error through errorMsg; network errors
                    // in onError are only logged.
                    errorMsg(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.error(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Asks for a pay password when a switched-on card or balance has its password enabled,
     * otherwise creates the order with an empty password, which createOrder leaves out of the
     * request.
     */
    private void toPay() {
        if (surplus == null) {
            TLog.e("creatOrderBefor", "surplus is null");
        }
        if (valuecard == null) {
            TLog.e("creatOrderBefor", "valuecard is null");
        }
        /**
         * 使用储值卡或余额支付且已开启支付密码时，先输入支付密码
         */
        if (switchButtonValueCard.isChecked() && valuecard != null && valuecard.is_surplus_open == 1
                || switchButtonSurplus.isChecked() && surplus != null && surplus.is_surplus_open == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_edit_pwd, null);
            TextView tvTitle = (TextView) viewDialog.findViewById(R.id.tv_dialog_title);
            tvTitle.setText("请输入支付密码");
            final EditText editText = (EditText) viewDialog.findViewById(R.id.et_dialog_edit);
            editText.setFilters(DialogUtils.emojiFilters);
            builder.setView(viewDialog);
            builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String inputString = editText.getText().toString();
                    // The positive button closes the AlertDialog, so an empty entry ends this
                    // attempt and submit has to be tapped again.
                    if (TextUtils.isEmpty(inputString)) {
                        showErrorMessage("支付密码不能为空");
                    } else {
                        createOrder(inputString);
                    }
                }
            });
            builder.setNegativeButton("取消", null);
            builder.setCancelable(false).show();
        } else {
            createOrder("");
        }
    }

    /**
     * Returns whether the order may go ahead: an allowed result passes, unless the user grade is
     * -1 and more than one special-offer item is in the cart. A refusal shows a toast chosen by
     * that same grade. Example: enable 1, grade -1, count 3 gives false.
     */
    private boolean showMessage(CheckFreebuy freebuy, int finalNex) {

        int canBuy = freebuy.getEnable();
        String goodsName = freebuy.getGoods_name();
        int user_grade = SharedPreferenceUtil.getIntData(this, "user_grade", -1);
        if (canBuy == 1) {
            if (user_grade == -1) {//新注册用户
                if (finalNex > 1) {
                    showShortToast("新注册用户只能购买一件店主特惠商品哦，领取更多店主特惠商品请升级成为店主。");
                    return false;
                }
            }
            return true;
        } else {

            String message;
            if (user_grade == -1) {
                message = "您暂时没有资格购买店主特惠商品，请升级成为店主。";
            } else {
                message = goodsName + " " + "本周累计购买超过3件。";
            }
            showShortToast(message);
            return false;
        }
    }


    /**
     * @param payPassWord 支付密码
     */
    private void createOrder(String payPassWord) {

        /**
         * 获取sersskey
         */
        String sessionKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sessionKey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        // -1 is the default when GOODS_CLASS was missing from the intent.
        if (goodsclass == -1) {
            showErrorMessage("商品类型错误");
            return;

        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", sessionKey);
            jsonObject.put("rec_id", rec_id);
            jsonObject.put("address_id", address_id);
            JSONArray bonus = new JSONArray();
            JSONArray shipping = new JSONArray();
            // Builds one coupon entry per shop with a real coupon chosen, skipping the no-coupon
            // choice, and one shipping entry per shop with a shipping id.
            for (int i = 0; i < shopArrayList.size(); i++) {
                if (shopArrayList.get(i).bonusSelect != null && !shopArrayList.get(i).bonusSelect.bonus_id.equals("不使用优惠券")) {
                    JSONObject jsonObject3 = new JSONObject();
                    jsonObject3.put("supplier_id", shopArrayList.get(i).supplier_id);
                    jsonObject3.put("bonus_id", shopArrayList.get(i).bonusSelect.bonus_id);
                    bonus.put(jsonObject3);
                }
                if (shopArrayList.get(i).shipping != null && !TextUtils.isEmpty(shopArrayList.get(i).shipping.shipping_id)) {
                    JSONObject jsonObject3 = new JSONObject();
                    jsonObject3.put("supplier_id", shopArrayList.get(i).supplier_id);
                    jsonObject3.put("shipping_id", shopArrayList.get(i).shipping.shipping_id);
                    shipping.put(jsonObject3);
                }
            }
            if (bonus.length() > 0) {
                jsonObject.put("bonus", bonus);
            }

            // Each shop adds at most one shipping entry, so fewer entries than shops means some
            // shop has no delivery; e.g. 3 shops and 2 entries stops here.
            if (shipping.length() < shopArrayList.size()) {
                showErrorMessage("存在不支持配送的商品！");
                return;
            } else {
                jsonObject.put("shipping", shipping);
            }

            // Past the check above, every shop has a non-null shipping, so the first shop's
            // shipping name can be read; the cloud flag depends on it alone.
            if (shopArrayList.size() > 0
                    && "入库云仓".equals(shopArrayList.get(0).shipping.shipping_name)) {
                jsonObject.put("is_cloud", "1");
            }

            if (have) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("inv_payee_type", leixing == 0 ? "individual" : "unit");
                jsonObject1.put("inv_payee", name_fapiao);
                jsonObject1.put("inv_content", contents_select);
                jsonObject.put("invoice", jsonObject1);
            }
            // The switch states are sent as "1"/"0"; the server does the final split, and the
            // amounts shown here are only for display.
            jsonObject.put("valuecard", switchButtonValueCard.isChecked() ? "1" : "0");
            jsonObject.put("surplus", switchButtonSurplus.isChecked() ? "1" : "0");
            jsonObject.put("message", edLiuYan.getText().toString());
            if (!TextUtils.isEmpty(payPassWord)) {
                jsonObject.put("password", payPassWord);
            }
            TLog.e("JieSuanActivity", "URL=" + (goodsclass == 0 ? "https://shop.example//shopapi/index.php/buy/create_order"
                    : "https://shop.example//shopapi/index.php/exchange_goods/create_order"));
            loadingHud();
            // Cash goods post to buy/create_order, points goods to exchange_goods/create_order.
            String url = goodsclass == 0 ? "https://shop.example//shopapi/index.php/buy/create_order"
                    : "https://shop.example//shopapi/index.php/exchange_goods/create_order";
            ShopHttpClient.postOnUi(url, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e(Tag, "onResponse=" + response);
                    Result<CreateOrder> result;
                    try {
                        // A response that cannot be parsed ends with a generic error message.
                        result = JSON.parseObject(response, new TypeReference<Result<CreateOrder>>() {
                        }.getType());

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showErrorMessage("未知异常");
                        return;
                    }
                    if (200 == result.code) {
//                        返回log_id
                        CreateOrder createOrder = result.data;
                        if (createOrder != null) {
                            // if_pay opens the payment screen with the log id, amount and the
                            // original payment list; otherwise it goes straight to the order list.
                            // In both cases this screen and the cart screen are closed.
                            if (createOrder.if_pay) {
                                Intent intent = new Intent(context, OrderPayActivity.class);
                                intent.setAction(JieSuanActivity.Tag);
                                intent.putExtra("LOG_ID", createOrder.log_id);
                                intent.putExtra("MONEY", createOrder.order_amount);
                                intent.putExtra("PAY_WAY", orderConfirm.payment);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, OrderListActivity.class);
                                startActivity(intent);
                            }
                            AppManager.getAppManager().finishActivity(JieSuanActivity.class.getSimpleName());
                            AppManager.getAppManager().finishActivity(ShopCarActivity.class.getSimpleName());
                        }
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Prompt rows that lead to pay-password setup, for the card (0) and the balance (1); shown
     * only while a password is not enabled.
     */
    private LinearLayout llOpen0;
    private LinearLayout llOpen1;

    /**
     * 订单配送列表
     */
    private void order_shipping() {
        // Fetches the delivery options; on success it builds the shop list adapter, so shop rows
        // appear only after this call succeeds, and on failure the server message is shown.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().order_shipping(), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                shipList = (ShipList) response.getData();
                initAdapter();
            }

            @Override
            public void fail(Response response) {
                ToastUtils.show(context, response.getMessage());
            }
        });
    }


    /**
     * Supplies the layout that initView's view lookups rely on.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_jiesuan;
    }
}
