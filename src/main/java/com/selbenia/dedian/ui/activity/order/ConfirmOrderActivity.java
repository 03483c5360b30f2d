/*
 * Runs the order-confirmation screen for a cart handed in as a serialized OrderConfirm extra. The
 * user picks a delivery address, an invoice, one coupon per shop, and whether to spend a value
 * card and the account balance, then submits a purchase order. initView binds the views, the two
 * payment switches and the coupon dialog. initData asks for the shipping list, which builds the
 * shop adapter when it arrives, and fills the screen from the extra. Every onResume, and every
 * address or refresh event, posts the chosen address back to the server to refresh the address and
 * each shop's shipping fee. The amount still to pay is payMenoy of the goods total: goods, minus
 * the chosen coupons, plus shipping fees, plus invoice tax. The value card is taken off first and
 * the balance second, and creatOrderBefor may ask for a payment password before createOrder posts
 * the order.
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
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.login.UserPassWordSetActivity;
import com.selbenia.dedian.ui.activity.setting.AddressListActivity;
import com.selbenia.dedian.ui.adapter.BonusListAdatper;
import com.selbenia.dedian.ui.adapter.ShopJieSuanAdatper;
import com.selbenia.dedian.ui.bean.ShipList;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.view.ExpandListView;
import com.selbenia.dedian.view.switchbutton.SwitchButton;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单页
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag and as the action of the intent that opens the payment page.
     */
    public static final String Tag = "ConfirmOrderActivity";


    /**
     * Screen height in pixels, read in initView before the coupon dialog is built; the dialog body
     * is sized to three quarters of it.
     */
    public int displayHeight;
    private RelativeLayout rlFaPiao;
    private LinearLayout llAddressHave, llPay, llOpen0, llOpen1;
    private RelativeLayout llAddressNo;
    private ExpandListView lvPayments, lvBonus;
    private TextView tvAddressName, tvAddressPhone, tvAddress, tvPay, tvGoodsTotalPrice,
            tvFaPiao, tvMoneyDai, tvGoodsNum, tvCanUseValue, tvPayValue, tvCanUseSurplus, tvPaySurplus;
    private EditText edLiuYan;
    private RelativeLayout rlValueCard, rlSurplus, rlValueCardSwitch, rlSurplusSwitch;
    private SwitchButton switchButtonValueCard, switchButtonSurplus;
    private ExpandListView expandListView;
    private Intent intent;
    private ShopJieSuanAdatper adatper;
    private BonusListAdatper bonusListAdatper;
    private ScrollView scrollView;
    /**
     * Address the server last confirmed; it is sent with the order, and while it is empty the
     * submit button only shows a toast.
     */
    private String address_id = "";
    /**
     * Address sent to change_address; it starts as the extra's address and is replaced by the one
     * the address list posts back.
     */
    private String selectaddress_id = "";
    private int goodsclass = 0;

    /**
     * One entry per supplier; each holds its chosen coupon (bonusSelect) and its shipping fee,
     * which payMenoy, getDate and createOrder all read.
     */
    private ArrayList<Shop> shopArrayList = new ArrayList<>();
    /**
     * Payment methods from the extra; here only their count sets the payment label.
     */
    public ArrayList<Payment> payments = new ArrayList<>();
    /**
     * Intent extra key under which the caller passes the serialized OrderConfirm.
     */
    public static final String CONFIRM = "jiesuan_data";
    private OrderConfirm orderConfirm;
    private Dialog dialogBonus;

    private int displayWidth;
    /**
     * Whether an invoice is requested, set from the invoice page's event; when true, payMenoy adds
     * tax and createOrder sends an invoice object.
     */
    private boolean have = false;
    /**
     * Invoice tax rate in percent, parsed from the extra; it stays 0 when the extra has no rate.
     */
    private double rate = 0;
    /**
     * Invoice payee type from the invoice page; 0 is sent as "individual" and anything else as
     * "unit".
     */
    private int leixing = 0;
    private String name_fapiao = "";
    /**
     * Invoice content choices from the extra, passed to the invoice page; the first one is the
     * default selection.
     */
    private ArrayList<String> contents_fapiao = new ArrayList<>();
    private String contents_select = "";
    private double toPayMoney = 0;
    /**
     * Read from the launching intent (default 0) and handed to the shop adapter.
     */
    private int flag;
    /**
     * money, valuecard and surplus come from the extra in setDate. The card and balance are stored
     * only when their amount is above 0, so they may stay null.
     */
    private OrderMoney money;
    private OrderValuecard valuecard;
    private OrderSurplus surplus;
    /**
     * Makes the extra's first error message show on the first resume only.
     */
    private boolean showError = true;

    @Override
    protected int setContentView() {
        return R.layout.activity_accoun;
    }

    @Override
    protected void initView() {
        setTitleText("确认订单");
        // flag must be read here so initAdapter can pass it on later.
        flag = getIntent().getIntExtra("flag", 0);
        displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();


        // Registration is paired with the unregister in onDestroy. The address list, invoice and
        // password pages report back through EventBus.
        EventBus.getDefault().register(this);

        intent = getIntent();
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        llAddressHave = (LinearLayout) findViewById(R.id.ll_address_have);
        llAddressNo = (RelativeLayout) findViewById(R.id.ll_address_no);
        tvAddressName = (TextView) findViewById(R.id.tv_address_name);
        tvAddressPhone = (TextView) findViewById(R.id.tv_address_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvFaPiao = (TextView) findViewById(R.id.tv_fapiao);
        tvMoneyDai = (TextView) findViewById(R.id.tv_dai_money);
        tvGoodsNum = (TextView) findViewById(R.id.tv_goods_num);
        tvGoodsTotalPrice = (TextView) findViewById(R.id.tv_goods_total_price);
        edLiuYan = (EditText) findViewById(R.id.ed_liuyan);
        llPay = (LinearLayout) findViewById(R.id.ll_pay);
        rlValueCard = (RelativeLayout) findViewById(R.id.rl_valuecard);
        switchButtonValueCard = (SwitchButton) findViewById(R.id.button_valuecard_switch);
        rlValueCardSwitch = (RelativeLayout) findViewById(R.id.rl_valuecard_switch);
        tvCanUseValue = (TextView) findViewById(R.id.tv_can_use_valuecard);
        tvPayValue = (TextView) findViewById(R.id.tv_can_use_pay);
        llOpen0 = (LinearLayout) findViewById(R.id.ll_open0);
        rlSurplus = (RelativeLayout) findViewById(R.id.rl_surplus);
        switchButtonSurplus = (SwitchButton) findViewById(R.id.button_surplus_switch);
        rlSurplusSwitch = (RelativeLayout) findViewById(R.id.rl_surplus_switch);
        tvCanUseSurplus = (TextView) findViewById(R.id.tv_can_use_surplus);
        tvPaySurplus = (TextView) findViewById(R.id.tv_pay_surplus);
        llOpen1 = (LinearLayout) findViewById(R.id.ll_open1);

        // Both rows open the payment-password setup page; see onClick.
        llOpen0.setOnClickListener(this);
        llOpen1.setOnClickListener(this);

        // Splits the payable amount between the card and, if it is on, the balance. The card
        // covers up to the payable amount and the balance covers up to the rest. Example: payable
        // 100, card 30, balance 50 gives card 30, balance 50 and ¥20.00 left to pay. With no card
        // data the switch is turned straight back off.
        switchButtonValueCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (valuecard != null) {
                    if (isChecked) {
                        rlValueCardSwitch.setVisibility(View.VISIBLE);
                        tvCanUseValue.setText(valuecard.valuecard_money + "");
                        if (money != null) {
                            // payMenoy is recomputed on every toggle, so coupon, shipping and
                            // invoice changes made earlier are included.
                            if (valuecard.valuecard_money >= payMenoy(money.total_goods_price)) {
                                tvPayValue.setText(String.format("%.2f", payMenoy(money.total_goods_price)) + "");
                                tvMoneyDai.setText("¥0.00");
                            } else {
                                tvPayValue.setText(valuecard.valuecard_money + "");
                                tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price) - valuecard.valuecard_money));
                            }
                            // The balance switch can only stay on when surplus data exists,
                            // because its own listener turns it off otherwise.
                            if (switchButtonSurplus.isChecked()) {
                                tvCanUseSurplus.setText(surplus.user_money + "");
                                if (valuecard.valuecard_money >= payMenoy(money.total_goods_price)) {
                                    tvPaySurplus.setText("0.00");
                                    tvMoneyDai.setText("¥0.00");
                                } else {
                                    if (surplus.user_money >= payMenoy(money.total_goods_price) - valuecard.valuecard_money) {
                                        tvPaySurplus.setText(String.format("%.2f", payMenoy(money.total_goods_price) - valuecard.valuecard_money) + "");
                                        tvMoneyDai.setText("¥0.00");
                                    } else {
                                        tvPaySurplus.setText(surplus.user_money + "");
                                        tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price) - valuecard.valuecard_money - surplus.user_money));
                                    }
                                }
                            }
                        }
                        // is_surplus_open 0 shows the row that leads to setting a payment
                        // password; the ZF_PWD_OPEN event later sets it to 1 and hides the row.
                        if (valuecard.is_surplus_open == 0) {
                            llOpen0.setVisibility(View.VISIBLE);
                        } else {
                            llOpen0.setVisibility(View.GONE);
                        }
                    } else {
                        // Card turned off: the whole payable amount goes to the balance if that is
                        // on, otherwise it is all left to pay.
                        if (switchButtonSurplus.isChecked()) {
                            if (surplus.user_money >= payMenoy(money.total_goods_price)) {
                                tvPaySurplus.setText(String.format("%.2f", payMenoy(money.total_goods_price)) + "");
                                tvMoneyDai.setText("¥0.00");
                            } else {
                                tvPaySurplus.setText(surplus.user_money + "");
                                tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price) - surplus.user_money));
                            }
                        } else {
                            tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price)));
                        }
                        rlValueCardSwitch.setVisibility(View.GONE);
                        llOpen0.setVisibility(View.GONE);
                    }
                } else {
                    switchButtonValueCard.setChecked(false);
                }
            }
        });
        // Mirrors the card listener with the order reversed in priority: the card's share, when
        // its switch is on, is always taken before the balance.
        switchButtonSurplus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (surplus != null) {
                    if (isChecked) {
                        rlSurplusSwitch.setVisibility(View.VISIBLE);
                        tvCanUseSurplus.setText(surplus.user_money + "");
                        if (switchButtonValueCard.isChecked()) {
                            // Example: payable 80 and card 100 gives card 80.00, balance 0.00 and
                            // ¥0.00 left, whatever the balance holds.
                            if (valuecard.valuecard_money >= payMenoy(money.total_goods_price)) {
                                tvPayValue.setText(String.format("%.2f", payMenoy(money.total_goods_price)) + "");
                                tvPaySurplus.setText("0.00");
                                tvMoneyDai.setText("¥0.00");
                            } else {
                                tvPayValue.setText(valuecard.valuecard_money + "");
                                if (surplus.user_money >= payMenoy(money.total_goods_price) - valuecard.valuecard_money) {
                                    tvPaySurplus.setText(String.format("%.2f", payMenoy(money.total_goods_price) - valuecard.valuecard_money) + "");
                                    tvMoneyDai.setText("¥0.00");
                                } else {
                                    tvPaySurplus.setText(surplus.user_money + "");
                                    tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price) - valuecard.valuecard_money - surplus.user_money));
                                }
                            }
                        } else {
                            // Balance only. Example: payable 60 and balance 25 shows 25 from the
                            // balance and ¥35.00 left to pay.
                            if (surplus.user_money >= payMenoy(money.total_goods_price)) {
                                tvPaySurplus.setText(String.format("%.2f", payMenoy(money.total_goods_price)) + "");
                                tvMoneyDai.setText("¥0.00");
                            } else {
                                tvPaySurplus.setText(surplus.user_money + "");
                                tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price) - surplus.user_money));
                            }
                        }
                        // Same password-row rule as the card, applied to the balance row.
                        if (surplus.is_surplus_open == 0) {
                            llOpen1.setVisibility(View.VISIBLE);
                        } else {
                            llOpen1.setVisibility(View.GONE);
                        }
                    } else {
                        // Turning the balance off recomputes the payable amount, still taking off
                        // the value card's share when that switch is on.
                        afterSelectBouns();
                        rlSurplusSwitch.setVisibility(View.GONE);
                        llOpen1.setVisibility(View.GONE);
                    }
                } else {
                    switchButtonSurplus.setChecked(false);
                }
            }
        });
        // The shop list stays empty until initAdapter sets its adapter after the shipping list
        // loads.
        expandListView = (ExpandListView) findViewById(R.id.lv_shop);

        // Built once here, after displayWidth and displayHeight are read, because
        // createBonusDialog sizes the dialog from them; selectBonus later only refills and shows
        // it.
        createBonusDialog("选择优惠券");

        // The submit button (rl_commite) goes through onClick, which checks the address before
        // creatOrderBefor.
        findViewById(R.id.rl_address_click).setOnClickListener(this);
        rlFaPiao = (RelativeLayout) findViewById(R.id.rl_fa_piao);
        rlFaPiao.setOnClickListener(this);
        findViewById(R.id.rl_commite).setOnClickListener(this);
    }

    /**
     * Called only from the shipping request's success callback, so the adapter stays null until
     * that reply arrives. Picking a shop's coupon row marks the current choice and fills the
     * shared dialog with that shop's coupons. Choosing one stores it on the shop and recomputes
     * the totals.
     */
    private void initAdapter() {
        adatper = new ShopJieSuanAdatper(context, shopArrayList, 0, getFragmentManager()) {
            @Override
            public void selectBonus(Shop shop, String selectID) {
                // Exactly the coupons whose bonus_id equals selectID are marked checked, so the
                // dialog opens showing the current choice.
                if (shop.bonus != null) {
                    for (int i = 0; i < shop.bonus.size(); i++) {
                        if (selectID.equals(shop.bonus.get(i).bonus_id)) {
                            shop.bonus.get(i).isCheck = true;
                        } else {
                            shop.bonus.get(i).isCheck = false;
                        }
                    }
                }
                // A new BonusListAdatper is made for each opening, so setSelect always knows which
                // shop the dialog belongs to.
                bonusListAdatper = new BonusListAdatper(context, shop) {
                    @Override
                    public void setSelect(Shop mshop, Bonus bonus) {
                        // Shops are matched by supplier_id, and the totals are recomputed for
                        // every matching shop.
                        for (int i = 0; i < shopArrayList.size(); i++) {
                            if (mshop.supplier_id.equals(shopArrayList.get(i).supplier_id)) {
                                shopArrayList.get(i).bonusSelect = bonus;

                                afterSelectBouns();
                            }
                        }
                        // Redraws the shop rows so the chosen coupon appears in the list.
                        adatper.notifyDataSetChanged();
                    }
                };
                lvBonus.setAdapter(bonusListAdatper);
                dialogBonus.show();
            }
        };
        // The shipping options come from order_shipping's reply, which must arrive before this
        // runs.
        adatper.setShipList(shipList);
        adatper.flag = flag;
        expandListView.setAdapter(adatper);
    }

    private ShipList shipList;

    /**
     * Fetches the shipping options; on success it stores them and builds the shop adapter, and on
     * failure it only shows the server message.
     */
    private void order_shipping() {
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

    @Override
    protected void initData() {
        order_shipping();
        // The cart, address, coupons, invoice data, card, balance and totals all come from this
        // extra; setDate needs it non-null.
        orderConfirm = (OrderConfirm) intent.getSerializableExtra(CONFIRM);

        // Runs right away, before the shipping reply, so shopArrayList is already filled when
        // initAdapter hands it to the adapter.
        setDate(orderConfirm);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-posting the address on each resume brings the address and shipping fees up to date
        // after returning from another page.
        getDate();
        // Once showError is cleared, later resumes no longer repeat the message.
        if (showError && orderConfirm != null && orderConfirm.error != null
                && orderConfirm.error.size() > 0) {
            showErrorMessage(orderConfirm.error.get(0).error_msg + "");
            showError = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches on which page posted the event: the address list, a "Refurbish" refresh, the
     * invoice page or the password page.
     */
    @Subscribe
    public void onEventMainThread(final EventBusBody event) {

        // A new address is only stored here; getDate sends it and updates address_id when the
        // server accepts it.
        if (event.fromActivity.equals(AddressListActivity.Tag)) {
            selectaddress_id = event.addressId;
            getDate();
        } else if (event.fromActivity.equals("Refurbish")) {
            getDate();
        } else if (event.fromActivity.equals(FaPiaoActivity.Tag)) {
            FaPiao faPiao = event.faPiao;
            if (faPiao != null) {
                // The invoice label shows the tax rate only when the rate is not 0, e.g. a rate of
                // 6.0 reads "普通发票（税额:6.0%）".
                have = faPiao.have;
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
                // Switching the invoice on or off changes payMenoy by the tax, so the split is
                // recomputed.
                afterSelectBouns();
            }
        } else if (event.fromActivity.equals(UserPassWordSetActivity.Tag)) {
            // After a payment password has been set, both sources are marked as protected.
            // creatOrderBefor will then ask for the password, and both setup rows are hidden.
            if ("ZF_PWD_OPEN".equals(event.name)) {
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
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_open0:
                // The setup page needs the account phone number; without one only an error is
                // shown.
                if (valuecard != null && !TextUtils.isEmpty(valuecard.mobile_phone)) {
                    intent = new Intent(context, UserPassWordSetActivity.class);
                    intent.putExtra("phone_num", valuecard.mobile_phone);
                    startActivity(intent);
                } else {
                    showErrorMessage("无法设置支付密码");
                }
                break;
            case R.id.ll_open1:
                if (surplus != null && !TextUtils.isEmpty(surplus.mobile_phone)) {
                    intent = new Intent(context, UserPassWordSetActivity.class);
                    intent.putExtra("phone_num", surplus.mobile_phone);
                    startActivity(intent);
                } else {
                    showErrorMessage("无法设置支付密码");
                }
                break;
            // The address list is told it was opened from checkout; it reports the chosen address
            // back through EventBus.
            case R.id.rl_address_click:
                intent = new Intent(context, AddressListActivity.class);
                intent.putExtra("isFromJieSuan", true);
                startActivity(intent);
                break;
            // The current invoice settings are passed so the page opens with them; the page
            // returns its choice through EventBus.
            case R.id.rl_fa_piao:
                intent = new Intent(context, FaPiaoActivity.class);
                intent.putExtra("LEI_XING", leixing);
                intent.putExtra("NAME", name_fapiao);
                intent.putExtra("CONTENTS", contents_fapiao);
                intent.putExtra("SELECT_CONTENTS", contents_select);
                startActivity(intent);
                break;
            // rl_close belongs to the coupon dialog's view; createBonusDialog wires it to this
            // listener.
            case R.id.rl_close:
                dialogBonus.dismiss();
                break;
            case R.id.rl_commite:
                if (TextUtils.isEmpty(address_id)) {
                    ToastUtils.showToast("请选择收货地址");
                } else {
                    creatOrderBefor();
                }
                break;
        }
    }

    /**
     * Recomputes the card, balance and remaining amounts from the current switch states using the
     * same arithmetic as the switch listeners. Call it after anything that changes payMenoy. It
     * needs money set, and valuecard or surplus set whenever its switch is on.
     */
    private void afterSelectBouns() {
        if (switchButtonValueCard.isChecked()) {
            // Example: payable 150, card 100, balance 30 and both on gives card 100, balance 30
            // and ¥20.00 left to pay.
            if (valuecard.valuecard_money >= payMenoy(money.total_goods_price)) {
                tvPayValue.setText(String.format("%.2f", payMenoy(money.total_goods_price)) + "");
                tvPaySurplus.setText("0.00");
                tvMoneyDai.setText("¥0.00");
            } else {
                tvPayValue.setText(valuecard.valuecard_money + "");
                if (switchButtonSurplus.isChecked()) {
                    if (surplus.user_money >= payMenoy(money.total_goods_price) - valuecard.valuecard_money) {
                        tvPaySurplus.setText(String.format("%.2f", payMenoy(money.total_goods_price) - valuecard.valuecard_money) + "");
                        tvMoneyDai.setText("¥0.00");
                    } else {
                        tvPaySurplus.setText(surplus.user_money + "");
                        tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price) - valuecard.valuecard_money - surplus.user_money));
                    }
                } else {
                    tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price) - valuecard.valuecard_money));
                }
            }
        } else {
            if (switchButtonSurplus.isChecked()) {
                if (surplus.user_money >= payMenoy(money.total_goods_price)) {
                    tvPaySurplus.setText(String.format("%.2f", payMenoy(money.total_goods_price)) + "");
                    tvMoneyDai.setText("¥0.00");
                } else {
                    tvPaySurplus.setText(surplus.user_money + "");
                    tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price) - surplus.user_money));
                }
            } else {
                tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price)));
            }
        }
    }

    /**
     * Adds up the coupon values and shipping fees of every shop, and the tax when an invoice is
     * on, around the amount passed in. The tax is worked out on money.total_goods_price, not on
     * moneyS. Example: goods 200, coupons 20 and 10, shipping 8 and 0, invoice at 6% gives 200 -
     * 30 + 12 + 8 = 190. type_money must parse as a number.
     */
    private double payMenoy(double moneyS) {


        double bonusPrice = 0;
        double shippingPrice = 0;
        for (int i = 0; i < shopArrayList.size(); i++) {
            if (shopArrayList.get(i).bonusSelect != null) {
                bonusPrice = bonusPrice + Double.parseDouble(shopArrayList.get(i).bonusSelect.type_money);
            }
            shippingPrice = shippingPrice + shopArrayList.get(i).shipping_fee;
        }

        double feePrice = 0;
        if (have) {
            feePrice = money.total_goods_price * rate / 100;
        }
        TLog.e("bonusPrice", "bonusPrice:" + bonusPrice);

        return moneyS - bonusPrice + feePrice + shippingPrice;
    }

    /**
     * Without a stored session key it opens the login page instead. Otherwise it posts the key,
     * each shop's shipping template, freight and area arrays, and the chosen address id to
     * change_address. A failed request only closes the loading indicator.
     */
    private void getDate() {
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key", key);

                JSONArray jsonArray = new JSONArray();
                // Each supplier's shipping data is sent so the server can price shipping for the
                // new address.
                for (int i = 0; i < shopArrayList.size(); i++) {
                    JSONObject jsonObjectBonus = new JSONObject();
                    jsonObjectBonus.put("supplier_id", shopArrayList.get(i).supplier_id);
                    jsonObjectBonus.put("shipping_tpl_arr", shopArrayList.get(i).shipping_tpl_arr);
                    jsonObjectBonus.put("shipping_freight_arr", shopArrayList.get(i).shipping_freight_arr);
                    jsonObjectBonus.put("shipping_area_arr", shopArrayList.get(i).shipping_area_arr);
                    jsonArray.put(jsonObjectBonus);
                }
                jsonObject.put("supplier_list", jsonArray);
                jsonObject.put("address_id", selectaddress_id);
                loadingHud();
                ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/buy/change_address", jsonObject, new OkHttpCallBack() {
                    @Override
                    public void onFailure(Request request, ApiException e) {
                        TLog.e(Tag, "ORDER_CONFIRM_ADDRESS+onFailure=" + e.toString());
                        hudDismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        TLog.e(Tag, "ORDER_CONFIRM_ADDRESS+onResponse=" + response);
                        hudDismiss();
                        // fastjson builds a typed Result<OrderConfirm> from the reply string
                        // through the anonymous TypeReference.
                        Result<OrderConfirm> result = JSON.parseObject(response, new TypeReference<Result<OrderConfirm>>() {
                        }.getType());
                        if (result.code == 200) {
                            Address address = result.data.address;
                            // An address counts only when it has an address_id; otherwise the "no
                            // address" panel shows, and address_id keeps its previous value.
                            if (address != null && !TextUtils.isEmpty(address.address_id)) {
                                llAddressNo.setVisibility(View.GONE);
                                llAddressHave.setVisibility(View.VISIBLE);
                                tvAddressName.setText(address.consignee);
                                tvAddressPhone.setText(address.mobile);
                                tvAddress.setText("收货地址:" + address.address_detail);
                                // Only an address the server returns becomes the order's
                                // address_id.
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
                            // An answer before the shipping request's finds no adapter yet, which is
                            // built from the same data when that one arrives.
                            if (adatper != null) adatper.notifyDataSetChanged();
                            afterSelectBouns();
                        } else {
                            llAddressNo.setVisibility(View.VISIBLE);
                            llAddressHave.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the screen from the extra: address, shops with their default coupons, payment label,
     * invoice data, card, balance and the first totals. It replaces the shop and payment lists
     * rather than appending to them.
     */
    private void setDate(OrderConfirm orderConfirm) {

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
                // Each shop that has coupons starts with its first one chosen, so the first total
                // already includes it.
                if (orderConfirm.cart_list.get(i).bonus != null && orderConfirm.cart_list.get(i).bonus.size() > 0) {
                    orderConfirm.cart_list.get(i).bonusSelect = orderConfirm.cart_list.get(i).bonus.get(0);
                }
            }
        }

        shopArrayList.addAll(orderConfirm.cart_list);

        payments.clear();
        payments.addAll(orderConfirm.payment);

        // The label only tells whether any online payment method is offered.
        if (payments.size() > 0) {
            tvPay.setText("在线支付");
        } else {
            tvPay.setText("暂不支持在线支付");
        }

        // The invoice row shows only when a rate is given; the rate must parse as a number.
        if (orderConfirm.invoice != null && !TextUtils.isEmpty(orderConfirm.invoice.rate)) {
            rlFaPiao.setVisibility(View.VISIBLE);
            rate = Double.parseDouble(orderConfirm.invoice.rate);
            contents_fapiao.clear();
            contents_fapiao.addAll(orderConfirm.invoice.content);
            // With no content choices, contents_select keeps its previous value.
            if (contents_fapiao.size() > 0) {
                contents_select = contents_fapiao.get(0);
            }
        } else {
            rlFaPiao.setVisibility(View.GONE);
        }

        // A card of 0 or less is never stored, so valuecard stays null and its switch listener
        // forces the switch back off.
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
        // The same rule applies to the balance: only a positive user_money is stored in surplus.
        if (orderConfirm.surplus != null && orderConfirm.surplus.user_money > 0) {
            llPay.setVisibility(View.VISIBLE);
            rlSurplus.setVisibility(View.VISIBLE);
            llPay.setVisibility(View.VISIBLE);
            surplus = orderConfirm.surplus;
            if (surplus == null) {
                TLog.e("setDate", "surplus is null");
            } else {
                TLog.e("setDate", "surplus is NOT null");
            }
        }
        money = orderConfirm.money;
        if (money != null) {
            toPayMoney = money.total_goods_price;
            // The first amount due already includes the preselected coupons, the shipping fees in
            // the extra and no invoice tax (have starts false).
            tvMoneyDai.setText(String.format("%.2f", payMenoy(money.total_goods_price)) + "");
            tvGoodsNum.setText("共" + money.total_num + "件商品");
            tvGoodsTotalPrice.setText("¥" + String.format("%.2f", money.total_goods_price));
        }

        // Scrolls back to the top after the content is filled.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Builds the coupon bottom sheet once. Its body is full screen width and three quarters of the
     * screen height, and lvBonus is kept so selectBonus can give it an adapter.
     */
    private void createBonusDialog(String text) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayWidth, displayHeight * 3 / 4);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_dialog_bonus, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_body);
        linearLayout.setLayoutParams(params);
        lvBonus = (ExpandListView) view.findViewById(R.id.lv_bonus);
        ((TextView) view.findViewById(R.id.tv_title)).setText(text);
        // 定义Dialog布局和参数
        dialogBonus = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialogBonus.setContentView(view);
        Window dialogWindow = dialogBonus.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Pinned to the bottom-left with full width so it slides up like an action sheet.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Routes the close button to onClick's rl_close case, which dismisses the dialog.
        view.findViewById(R.id.rl_close).setOnClickListener(this);
    }

    /**
     * A payment password is asked for only when a switched-on source has is_surplus_open equal to
     * 1; otherwise the order is sent with an empty password. In the condition below, && binds
     * tighter than ||, so each source is checked as its own group.
     */
    private void creatOrderBefor() {
        if (surplus == null) {
            TLog.e("creatOrderBefor", "surplus is null");
        }
        if (valuecard == null) {
            TLog.e("creatOrderBefor", "valuecard is null");
        }
        if (switchButtonValueCard.isChecked() && valuecard != null && valuecard.is_surplus_open == 1 ||
                switchButtonSurplus.isChecked() && surplus != null && surplus.is_surplus_open == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View outerView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_pwd, null);
            ((TextView) outerView.findViewById(R.id.tv_dialog_title)).setText("请输入支付密码");
            final EditText editText = (EditText) outerView.findViewById(R.id.et_dialog_edit);
            editText.setFilters(DialogUtils.emojiFilters);
            builder.setView(outerView);
            builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String passWord = editText.getText().toString();
                    // An empty password sends nothing and only shows an error; the dialog still
                    // closes.
                    if (!TextUtils.isEmpty(passWord)) {
                        createOrder(passWord);
                    } else {
                        showErrorMessage("支付密码不能为空");
                    }
                }
            });
            builder.setNegativeButton("取消", null);
            // The dialog cannot be cancelled from outside; only its two buttons close it.
            builder.setCancelable(false).show();
        } else {
            createOrder("");
        }
    }

    /**
     * Requires a session key, otherwise it opens the login page. The goods id, attribute id and
     * quantity are taken from the first goods of the first shop in the extra. Coupons, per-shop
     * shipping, invoice, card, balance and the buyer's message come from this screen's state.
     */
    private void createOrder(String password) {
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            if (goodsclass != -1) {
                String goodsID = orderConfirm.cart_list.get(0).goods_list.get(0).goods_id;
                String siID = orderConfirm.cart_list.get(0).goods_list.get(0).attrvalue_id;
                String nu = orderConfirm.cart_list.get(0).goods_list.get(0).goods_number;

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("key", key);
                    jsonObject.put("goods_id", goodsID);
                    jsonObject.put("address_id", address_id);
                    jsonObject.put("num", nu);
                    jsonObject.put("attrvalue_id", siID);

                    JSONArray jsonArray = new JSONArray();
                    JSONArray jsonShipArray = new JSONArray();
                    for (int i = 0; i < shopArrayList.size(); i++) {
                        // The entry whose bonus_id is "不使用优惠券" means no coupon and is left out;
                        // the bonus array is sent only if something is left.
                        if (shopArrayList.get(i).bonusSelect != null &&
                                !shopArrayList.get(i).bonusSelect.bonus_id.equals("不使用优惠券")) {
                            JSONObject jsonObjectBonus = new JSONObject();
                            jsonObjectBonus.put("supplier_id", shopArrayList.get(i).supplier_id);
                            jsonObjectBonus.put("bonus_id", shopArrayList.get(i).bonusSelect.bonus_id);
                            jsonArray.put(jsonObjectBonus);
                        }
                        if (shopArrayList.get(i).shipping != null && !TextUtils.isEmpty(shopArrayList.get(i).shipping.shipping_id)) {
                            JSONObject jsonObjectShipping = new JSONObject();
                            jsonObjectShipping.put("supplier_id", shopArrayList.get(i).supplier_id);
                            jsonObjectShipping.put("shipping_id", shopArrayList.get(i).shipping.shipping_id);
                            jsonShipArray.put(jsonObjectShipping);
                        }
                    }
                    if (jsonArray.length() > 0) {
                        jsonObject.put("bonus", jsonArray);
                    }
                    // Every shop needs a shipping choice. Example: 3 shops with only 2 shipping
                    // ids stops here with an error and sends nothing.
                    if (jsonShipArray.length() < shopArrayList.size()) {
                        showErrorMessage("存在不支持配送的商品！");
                        return;
                    }
                    jsonObject.put("shipping", jsonShipArray);

                    // Only the first shop's shipping name decides the cloud-warehouse flag.
                    if (shopArrayList.size() > 0 && "入库云仓".equals(shopArrayList.get(0).shipping.shipping_name)) {
                        jsonObject.put("is_cloud", "1");
                    }

                    // Invoice details go out only when the invoice page turned the invoice on.
                    if (have) {
                        JSONObject jsonObjectInvoice = new JSONObject();
                        jsonObjectInvoice.put("inv_payee_type", leixing == 0 ? "individual" : "unit");
                        jsonObjectInvoice.put("inv_payee", name_fapiao);
                        jsonObjectInvoice.put("inv_content", contents_select);
                        jsonObject.put("invoice", jsonObjectInvoice);
                    }
                    // The server is told which of the two payment sources to spend as "1" or "0";
                    // the amounts shown on screen are not sent.
                    jsonObject.put("valuecard", switchButtonValueCard.isChecked() ? "1" : "0");
                    jsonObject.put("surplus", switchButtonSurplus.isChecked() ? "1" : "0");
                    jsonObject.put("message", edLiuYan.getText().toString());
                    if (!TextUtils.isEmpty(password)) {
                        jsonObject.put("password", password);
                    }

                    // session key and payment password are kept out of the log
                    JSONObject logObject = new JSONObject(jsonObject.toString());
                    logObject.remove("key");
                    logObject.remove("password");
                    TLog.e(Tag, "jsonObject=" + logObject.toString());
                    loadingHud();
                    ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/Buy/create_purchase_order", jsonObject, new OkHttpCallBack() {
                        @Override
                        public void onFailure(Request request, ApiException e) {
                            hudDismiss();
                            showErrorMessage("请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            hudDismiss();
                            TLog.e(Tag, "ACCOUN_ORDER+onResponse=" + response);
                            Result<CreateOrder> result = JSON.parseObject(response, new TypeReference<Result<CreateOrder>>() {
                            }.getType());

                            // On success the order is either handed to the payment page (when
                            // if_pay is true), with its log id, amount and the extra's payment
                            // methods, or the order list is opened. This page is then closed
                            // through AppManager by class name. A success without data changes
                            // nothing.
                            if (200 == result.code) {
                                CreateOrder createOrder = result.data;
                                if (createOrder != null) {
                                    if (createOrder.if_pay) {
                                        Intent intent = new Intent(context, OrderPayActivity.class);
                                        intent.setAction(Tag);
                                        intent.putExtra("LOG_ID", createOrder.log_id);
                                        intent.putExtra("MONEY", createOrder.order_amount);
                                        intent.putExtra("PAY_WAY", orderConfirm.payment);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(context, OrderListActivity.class);
                                        startActivity(intent);
                                    }
                                    AppManager.getAppManager().finishActivity(ConfirmOrderActivity.class.getSimpleName());
                                }
                            } else {
                                // Any other code goes to errorMsg with the parsed result.
                                errorMsg(result);
                            }
                        }
                    });
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (CipherException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                showErrorMessage("商品类型错误");
            }
        }
    }

}
