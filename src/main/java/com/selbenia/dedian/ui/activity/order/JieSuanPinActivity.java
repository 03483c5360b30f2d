/*
 * Drives the checkout screen for a group-buy (pintuan) order. The screen is filled from an
 * OrderConfirm passed in the intent: address, shop list, payment text, invoice, value card and
 * balance. A shipping list is fetched on its own, and the shop adapter is built only once that
 * fetch succeeds. The value-card switch, the balance switch, bonus picks, invoice changes and
 * address changes all recompute the displayed amount due through payMenoy. Address, invoice and
 * password-setup screens report back through EventBus. Submitting may first ask for a payment
 * password, then posts the order and opens either the pay screen or the group screen.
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
import com.selbenia.dedian.ui.activity.goods.PinTuanActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.login.UserPassWordSetActivity;
import com.selbenia.dedian.ui.activity.mine.FightGroupActivity;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  拼团结算页面
 */
public class JieSuanPinActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set as the intent action when OrderPayActivity is launched after a successful order.
     */
    public static final String Tag = "JieSuanPinActivity";

    /**
     * Extra keys for the group, team and attribute ids; initView reads the same string values as
     * literals.
     */
    public static final String GROUPID = "GROUP_ID";
    public static final String TEAMID = "TEAM_ID";
    public static final String ATTRVALUE_ID = "attrvalue_id";
    /**
     * Goods type: 0 shows a money total, 1 shows the exchange-integral total, and creatOrder
     * rejects -1. The default is 0 when the extra is absent.
     */
    public static final String GOODS_CLASS = "GOODS_CLASS";//商品类型
    /**
     * Extra key for the serialized OrderConfirm that initData reads and renders.
     */
    public static final String CONFIRM = "jiesuan_data";

    /**
     * Sent with both the address-change request and the buy request.
     */
    private String group_id = "";
    //选中的地址id
    private String address_id = "";
    //用于使用地址重新计算结算数据
    private String selectaddress_id = "";
    /**
     * Defaults to 0 until initView reads GOODS_CLASS.
     */
    private int goodsclass = 0;

    private ScrollView scrollView;
    private LinearLayout llAddressHave;
    private RelativeLayout llAddressNo;
    private TextView tvAddressName;
    private TextView tvAddressPhone;
    private TextView tvAddress;

    private TextView tvPay;
    private ExpandListView expandListView;
    private ShopJieSuanAdatper adatper;
    /**
     * Cleared and refilled in place by setDate, so the adapter keeps the same list reference.
     * Index 0 is the shop whose shipping getDate updates and creatOrder sends.
     */
    private ArrayList<Shop> shopArrayList = new ArrayList<>();
    //选择优惠券弹框
    private Dialog dialogBonus;
    private ExpandListView lvBonus;
    private BonusListAdatper bonusListAdatper;

    private RelativeLayout rlFaPiao;
    private TextView tvFaPiao;
    private TextView tvMoneyDai;

    private ExpandListView lvPayments;
    /**
     * Filled from confirm.payment; its size only decides which payment label is shown.
     */
    public ArrayList<Payment> payments = new ArrayList<>();

    /**
     * Whether an invoice is requested, set from the invoice event. When true, payMenoy adds tax
     * and creatOrder sends an invoice object.
     */
    private boolean have;
    /**
     * Invoice tax rate as a percentage; payMenoy divides it by 100.
     */
    private double rate ;
    /**
     * Invoice payee type: 0 is sent as individual and any other value as unit.
     */
    private int leixing;
    private String name_fapiao = "";
    /**
     * Invoice content choices from confirm.invoice.content, handed to FaPiaoActivity for
     * selection.
     */
    private ArrayList<String> contents_fapiao = new ArrayList<>();
    private String contents_select = "";

    private Intent intent;

    private TextView tvGoodsNum;//购买商品个数
    private TextView tvGoodsTotalPrice;
    private EditText edLiuYan;//留言

    //余额
    private RelativeLayout rlSurplus;
    private RelativeLayout rlSurplusSwitch;
    private SwitchButton switchButtonSurplus;//余额开关
    private TextView tvCanUseSurplus,tvPaySurplus;//可用余额
    private LinearLayout llOpen1;

    //消费券
    private RelativeLayout rlValueCard;
    private RelativeLayout rlValueCardSwitch;
    private SwitchButton switchButtonValueCard;//消费券开关
    private TextView tvCanUseValue,tvPayValue;//可用消费券
    private LinearLayout llOpen0;

    //支付部分
    private LinearLayout llPay;//整体支付部分
    private double toPayMoney ;

    /**
     * Both stay null unless the server reports an amount above 0; the switch listeners push their
     * switch back off while they are null.
     */
    private OrderSurplus surplus;//用户支付信息-余额
    private OrderValuecard valuecard;//用户支付信息-消费券

    private OrderConfirm orderConfirm;
    private String team_id;
    private String attrvalue_id;

    /**
     * Order totals from the server; payMenoy and every amount recalculation read
     * money.total_goods_price.
     */
    private OrderMoney money;
    /**
     * Cleared after onResume shows the first server error, so returning to the screen does not
     * repeat it.
     */
    private boolean showError = true;//仅一次弹错

    /**
     * Read in initView before createBonusDialog, which sizes the bonus sheet from them.
     */
    public int displayHeight;
    private int displayWidth;



    /**
     * Arrives asynchronously from order_shipping; initAdapter runs only after it is set.
     */
    private ShipList shipList;

    @Override
    protected int setContentView() {
        return R.layout.activity_jiesuan;
    }

    @Override
    protected void initView() {

        setTitleText("确认订单");

        // These must be read before createBonusDialog at the end of initView, otherwise the sheet
        // body would get zero size.
        displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();

        // Registered here and unregistered in onDestroy, so address, invoice and password events
        // reach onEventMainThread only while this screen exists.
        EventBus.getDefault().register(this);
        intent = getIntent();
        // The literal keys equal GROUPID, TEAMID and ATTRVALUE_ID. Missing extras leave these
        // fields null.
        group_id = intent.getStringExtra("GROUP_ID");
        team_id = intent.getStringExtra("TEAM_ID");
        attrvalue_id = intent.getStringExtra("attrvalue_id");
        goodsclass = intent.getIntExtra(GOODS_CLASS, 0);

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

        // The set-password links for the card and the balance both route through onClick.
        llOpen0.setOnClickListener(this);
        llOpen1.setOnClickListener(this);

        // Splits the amount due between the value card and, if it is on, the balance. The card
        // covers up to its amount, the balance covers up to its amount of what is left, and the
        // rest is shown as due. Example: due 100, card 30, balance 50 gives card 30, balance 50,
        // due ¥20.00.
        switchButtonValueCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no value card available, the switch is forced back off and nothing is
                // recalculated.
                if(valuecard!=null) {
                    if (isChecked) {
                        //开关开启
                        rlValueCardSwitch.setVisibility(View.VISIBLE);
                        // The full card amount is shown as available even when only part of it is
                        // used.
                        tvCanUseValue.setText(""+valuecard.valuecard_money);
                        if(money!=null){
                            // When the card alone covers the due amount, the card pays exactly the
                            // due amount and nothing is left to pay.
                            if(valuecard.valuecard_money>=payMenoy(money.total_goods_price)){
                                tvPayValue.setText(""+String.format("%.2f",payMenoy(money.total_goods_price)));
                                tvMoneyDai.setText("¥0.00");
                            }else {
                                tvPayValue.setText("" + valuecard.valuecard_money);
                                tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price) - valuecard.valuecard_money));
                            }

                            // With the balance also on, its share is recomputed against what
                            // remains after the card. Example: due 100, card 120 gives balance
                            // 0.00 and due ¥0.00.
                            if(switchButtonSurplus.isChecked()){
                                tvCanUseSurplus.setText(""+surplus.user_money);
                                if(valuecard.valuecard_money>=payMenoy(money.total_goods_price)){
                                    tvPaySurplus.setText("0.00");
                                    tvMoneyDai.setText("¥0.00");
                                }else {
                                    if(surplus.user_money>=payMenoy(money.total_goods_price)-valuecard.valuecard_money) {
                                        tvPaySurplus.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)-valuecard.valuecard_money));
                                        tvMoneyDai.setText("¥0.00");
                                    }else {
                                        tvPaySurplus.setText(""+surplus.user_money);
                                        tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price) - valuecard.valuecard_money-surplus.user_money));
                                    }
                                }
                            }
                        }
                        //判断是否开启密码支付
                        if(valuecard.is_surplus_open==0){
                            // An is_surplus_open of 0 shows the link to set a payment password.
                            // creatOrderBefor asks for a password only when the value is 1.
                            llOpen0.setVisibility(View.VISIBLE);
                        }else {
                            llOpen0.setVisibility(View.GONE);
                        }
                    } else {
                        // Turning the card off gives the balance, if it is on, the full due amount
                        // again. Example: due 100, balance 40 gives balance 40 and due ¥60.00.
                        if (switchButtonSurplus.isChecked()) {
                            if(surplus.user_money>=payMenoy(money.total_goods_price)){
                                tvPaySurplus.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)));
                                tvMoneyDai.setText("¥0.00");
                            }else {
                                tvPaySurplus.setText(""+surplus.user_money);
                                tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price)-surplus.user_money));
                            }
                        }else{
                            tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price)));
                        }
                        //关闭
                        rlValueCardSwitch.setVisibility(View.GONE);
                        // Hides the card detail row and the password link together.
                        llOpen0.setVisibility(View.GONE);
                    }
                }else{
                    switchButtonValueCard.setChecked(false);
                }
            }
        });

        // Mirrors the card listener with the roles swapped; the card, if on, is still applied
        // first. Turning the balance off defers to afterSelectBouns, which then reads the balance
        // switch as already off.
        switchButtonSurplus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no balance available, the switch is forced back off and nothing is
                // recalculated.
                if(surplus!=null) {
                    if (isChecked) {
                        //开关开启
                        rlSurplusSwitch.setVisibility(View.VISIBLE);
                        tvCanUseSurplus.setText(""+surplus.user_money);
                        // The card applies first; the balance pays only the remainder, up to
                        // user_money.
                        if(switchButtonValueCard.isChecked()){
                            if(valuecard.valuecard_money>=payMenoy(money.total_goods_price)){
                                tvPayValue.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)));
                                tvPaySurplus.setText("0.00");
                                tvMoneyDai.setText("¥0.00");
                            }else{
                                tvPayValue.setText(""+valuecard.valuecard_money);
                                if(surplus.user_money>=payMenoy(money.total_goods_price)-valuecard.valuecard_money) {
                                    tvPaySurplus.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)-valuecard.valuecard_money));
                                    tvMoneyDai.setText("¥0.00");
                                }else {
                                    tvPaySurplus.setText("" + surplus.user_money);
                                    tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price) - valuecard.valuecard_money-surplus.user_money));
                                }
                            }
                        }else {
                            //没有使用消费券
                            if (surplus.user_money >= payMenoy(money.total_goods_price)) {
                                // Without the card, the balance covers the smaller of user_money
                                // and the due amount.
                                tvPaySurplus.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)));
                                tvMoneyDai.setText("¥0.00");
                            } else {
                                tvPaySurplus.setText("" + surplus.user_money);
                                tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price) - surplus.user_money));
                            }
                        }
                        //判断是否开启密码支付
                        if(surplus.is_surplus_open==0){
                            // Same rule as for the card: 0 shows the set-password link for the
                            // balance.
                            llOpen1.setVisibility(View.VISIBLE);
                        }else {
                            llOpen1.setVisibility(View.GONE);
                        }
                    } else {
                        //重新计算总额（消费券仍可能开启）
                        afterSelectBouns();
                        //关闭
                        rlSurplusSwitch.setVisibility(View.GONE);
                        llOpen1.setVisibility(View.GONE);
                    }
                }else{
                    switchButtonSurplus.setChecked(false);
                }
            }
        });

        // The shop list view gets its adapter later, in initAdapter.
        expandListView = (ExpandListView) findViewById(R.id.lv_shop);

        // Also assigns lvBonus, which selectBonus in initAdapter relies on.
        createBonusDialog("选择优惠券");
        findViewById(R.id.rl_address_click).setOnClickListener(this);
        rlFaPiao = (RelativeLayout) findViewById(R.id.rl_fa_piao);
        rlFaPiao.setOnClickListener(this);

        findViewById(R.id.rl_commite).setOnClickListener(this);

    }

    /**
     * Builds the shop adapter once the shipping list exists. Its selectBonus override marks the
     * chosen bonus, builds a bonus list for that shop, and opens the shared bottom sheet.
     */
    private void initAdapter(){
        adatper = new ShopJieSuanAdatper(context, shopArrayList,goodsclass,1,getFragmentManager()) {
            @Override
            public void selectBonus(final Shop shop, String bonus_id) {




                // Checks only the entries whose bonus_id equals the given id and unchecks all
                // others. A shop with a null bonus list skips this step but still gets a dialog.
                if(shop.bonus!=null) {
                    for (int i = 0; i < shop.bonus.size(); i++) {
                        if (bonus_id.equals(shop.bonus.get(i).bonus_id)) {
                            shop.bonus.get(i).isCheck = true;
                        } else {
                            shop.bonus.get(i).isCheck = false;
                        }
                    }
                }

                // A fresh bonus adapter is made on each open, bound to this shop only.
                bonusListAdatper = new BonusListAdatper(JieSuanPinActivity.this.context, shop) {
                    @Override
                    public void setSelect(Shop shopItem, Bonus bonusSelect) {
                        // Stores the pick on every shop with a matching supplier_id, then
                        // recalculates the due amount, since payMenoy sums bonusSelect.type_money.
                        for(int i=0;i<shopArrayList.size();i++){
                            if(shopItem.supplier_id.equals(shopArrayList.get(i).supplier_id)){
                                shopArrayList.get(i).bonusSelect = bonusSelect;
                                afterSelectBouns();
                            }
                        }
                        // Refreshes the shop list so the chosen bonus shows on its row.
                        adatper.notifyDataSetChanged();
                    }
                };
                // lvBonus must already exist, which createBonusDialog in initView ensures.
                lvBonus.setAdapter(bonusListAdatper);

                dialogBonus.show();
            }
        };
        // The adapter receives the shipping list before it is attached to the list view.
        adatper.setShipList(shipList);//设置配送列表

        expandListView.setAdapter(adatper);
    }

    /**
     * Recomputes the card share, balance share and due amount from the current switch states. It
     * runs after a bonus pick, an address refresh, an invoice change or the balance being turned
     * off. It needs money to be non-null, and valuecard or surplus to be non-null whenever its
     * switch is on.
     */
    private void afterSelectBouns(){
        if(switchButtonValueCard.isChecked()){
            // When the card covers everything, the balance display is zeroed even if the balance
            // switch is on.
            if(valuecard.valuecard_money>=payMenoy(money.total_goods_price)){
                tvPayValue.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)));
                tvPaySurplus.setText("0.00");
                tvMoneyDai.setText("¥0.00");
            }else {
                tvPayValue.setText("" + valuecard.valuecard_money);
                if (switchButtonSurplus.isChecked()) {
                    if (surplus.user_money >= payMenoy(money.total_goods_price)-valuecard.valuecard_money) {
                        tvPaySurplus.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)-valuecard.valuecard_money));
                        tvMoneyDai.setText("¥0.00");
                    } else {
                        tvPaySurplus.setText("" + surplus.user_money);
                        tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price) - valuecard.valuecard_money - surplus.user_money));
                    }
                } else {
                    // Card only: due = payMenoy - card. Example: 100 - 30 gives ¥70.00.
                    tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price)-valuecard.valuecard_money));
                }
            }
        }else {
            // Balance only: the balance pays up to user_money and the rest stays due.
            if (switchButtonSurplus.isChecked()) {
                if (surplus.user_money >= payMenoy(money.total_goods_price)) {
                    tvPaySurplus.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)));
                    tvMoneyDai.setText("¥0.00");
                } else {
                    tvPaySurplus.setText("" + surplus.user_money);
                    tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price) - surplus.user_money));
                }
            } else {
                // Neither switch on: the whole payMenoy result is due.
                tvMoneyDai.setText("¥" + String.format("%.2f", payMenoy(money.total_goods_price)));
            }
        }
    }

    /**
     * Amount due = totalGoods - the sum of each shop's selected bonus type_money + each shop's
     * shipping_fee + invoice tax. The tax is money.total_goods_price * rate / 100 and applies only
     * when have is true. Example: total 200, bonus 20, shipping 10, rate 6, invoice on gives 200 -
     * 20 + 10 + 12 = 202. A type_money that is not numeric makes parseDouble throw.
     */
    private double payMenoy(double totalGoods){
        double bonusPrice = 0;
        double order_total = 0;
        double faPiao = 0;
        for(int i=0;i<shopArrayList.size();i++){
            if(shopArrayList.get(i).bonusSelect!=null){
                bonusPrice = bonusPrice+Double.parseDouble(shopArrayList.get(i).bonusSelect.type_money);
            }
            order_total = order_total + shopArrayList.get(i).shipping_fee;
        }
        if(have){
            faPiao = money.total_goods_price*rate/100;
        }
        TLog.e("bonusPrice","bonusPrice:"+bonusPrice);
        return totalGoods-bonusPrice+faPiao+order_total;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows only the first server error, and only once per activity instance, after
        // orderConfirm has been set.
        if(showError&&orderConfirm!=null&&orderConfirm.error!=null&&orderConfirm.error.size()>0){
            showErrorMessage(""+orderConfirm.error.get(0).error_msg);
            showError = false;
        }
    }

    @Override
    protected void initData() {
        // Shipping is fetched asynchronously while setDate renders immediately, so the shop list
        // can appear empty until the adapter is built.
        order_shipping();
        // The confirm object is the only data source for setDate; it must be present and carry
        // cart_list and payment lists.
        orderConfirm = (OrderConfirm) intent.getSerializableExtra(CONFIRM);
        setDate(orderConfirm);
    }

    /**
     * Re-fetches checkout data for selectaddress_id after the address changes or a refresh event
     * arrives. It updates the address block, the first shop's shipping and fee, and the due
     * amount. address_id changes only when the response carries an address.
     */
    private void getDate() {

        // Without a session key, the login screen opens and no request is sent.
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("address_id", selectaddress_id);
            jsonObject.put("group_id", group_id);

            // The loading indicator is dismissed in both the failure and the response callbacks.
            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/pintuan/pintuan_change_address", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("address_", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {

                    TLog.e("address_", "onResponse " + response);
                    hudDismiss();

                    // The TypeReference keeps the generic OrderConfirm type so fastjson can
                    // deserialize data.
                    Result<OrderConfirm> result = JSON.parseObject(response, new TypeReference<Result<OrderConfirm>>() {
                    }.getType());
                    if (result.code == 200) {
                        OrderConfirm confirm = result.data;
                        Address detail = confirm.address;
                        // A missing address or an empty address_id switches to the no-address
                        // layout.
                        if (detail != null&&!TextUtils.isEmpty(detail.address_id)) {
                            llAddressNo.setVisibility(View.GONE);
                            llAddressHave.setVisibility(View.VISIBLE);

                            tvAddressName.setText(detail.consignee);
                            tvAddressPhone.setText(detail.mobile);
                            tvAddress.setText("收货地址:" + detail.address_detail);
                            address_id = detail.address_id;
                        } else {
                            llAddressNo.setVisibility(View.VISIBLE);
                            llAddressHave.setVisibility(View.GONE);
                        }

                        // Only the first shop receives the new shipping option and fee.
                        if(shopArrayList!=null&&shopArrayList.size()>0){
                            if(confirm.shipping!=null) {
                                shopArrayList.get(0).shipping = confirm.shipping;
                                shopArrayList.get(0).shipping_fee = confirm.shipping.shipping_fee;
                            }
                        }
                        // adatper is null if this response arrives before the shipping list has
                        // loaded, so the notify is skipped then.
                        if(adatper!=null){
                            adatper.notifyDataSetChanged();
                        }
                        // The shipping fee feeds payMenoy, so the due amount is recalculated after
                        // it changes.
                        afterSelectBouns();
                    } else {
                        errorMsg(result);
                    }

                }
            });
        } catch (Exception e) {
            // JSON building and posting errors are only printed; nothing is shown to the user.
            e.printStackTrace();
        }


    }

    /**
     * Renders the whole confirm payload. It requires the views bound in initView, and non-null
     * cart_list and payment lists, because addAll is called on both.
     */
    private void setDate(OrderConfirm confirm) {

        //地址设置
        Address detail = confirm.address;
        if (detail != null&&!TextUtils.isEmpty(detail.address_id)) {
            llAddressNo.setVisibility(View.GONE);
            llAddressHave.setVisibility(View.VISIBLE);

            tvAddressName.setText(detail.consignee);
            tvAddressPhone.setText(detail.mobile);
            tvAddress.setText("收货地址:" + detail.address_detail);
            address_id = detail.address_id;
            // Seeds selectaddress_id so a later refresh keeps the current address until another
            // one is picked.
            selectaddress_id = detail.address_id;
        } else {
            llAddressNo.setVisibility(View.VISIBLE);
            llAddressHave.setVisibility(View.GONE);
        }

        //商品列表
        shopArrayList.clear();
        // Preselects the first bonus of every shop that has any, so the initial payMenoy already
        // subtracts it.
        if (confirm.cart_list != null) {
            if (confirm.cart_list.size() > 0) {
                for (int i = 0; i < confirm.cart_list.size(); i++) {
                    if (confirm.cart_list.get(i).bonus != null&&confirm.cart_list.get(i).bonus.size()>0) {
                        confirm.cart_list.get(i).bonusSelect = confirm.cart_list.get(i).bonus.get(0);
                    }
                }
            }
        }
        shopArrayList.addAll(confirm.cart_list);

        //支付方式
        payments.clear();
        // Any payment method shows the online-payment label; an empty list shows the not-supported
        // label.
        payments.addAll(confirm.payment);
        if(payments.size()>0){
            tvPay.setText("在线支付");
        }else{
            tvPay.setText("暂不支持在线支付");
        }

        //发票
        if(confirm.invoice!=null&&!TextUtils.isEmpty(confirm.invoice.rate)){
            // The invoice row appears only when a rate is given. The rate is parsed as a
            // percentage and the first content option is preselected.
            rlFaPiao.setVisibility(View.VISIBLE);
            rate = Double.parseDouble(confirm.invoice.rate);
            contents_fapiao.clear();
            contents_fapiao.addAll(confirm.invoice.content);
            if(contents_fapiao.size()>0){
                contents_select = contents_fapiao.get(0);
            }
        }else{
            rlFaPiao.setVisibility(View.GONE);
        }

        //消费券
        if(confirm.valuecard!=null&&confirm.valuecard.valuecard_money>0){
            // The payment block and the card row appear only for a positive card amount; otherwise
            // valuecard keeps its earlier value.
            llPay.setVisibility(View.VISIBLE);
            rlValueCard.setVisibility(View.VISIBLE);

            valuecard = confirm.valuecard;
            if(valuecard==null){
                TLog.e("setDate","valuecard is null");
            }else{
                TLog.e("setDate","valuecard is NOT null");
            }
        }

        //余额
        if(confirm.surplus!=null&&confirm.surplus.user_money>0){
            // Same rule for the balance: it is stored and shown only when user_money is above 0.
            llPay.setVisibility(View.VISIBLE);
            rlSurplus.setVisibility(View.VISIBLE);

            surplus = confirm.surplus;
            if(surplus==null){
                TLog.e("setDate","surplus is null");
            }else{
                TLog.e("setDate","surplus is NOT null");
            }
        }

        //减去优惠券的代收金额
        money = confirm.money;
        // Without money, neither the totals nor the initial due amount are set.
        if(money!=null) {
            toPayMoney = money.total_goods_price;

            // The initial due amount assumes both switches are off: bonuses, shipping and any
            // invoice tax are applied, with two decimals.
            tvMoneyDai.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)));
            tvGoodsNum.setText("共" + money.total_num + "件商品");
            // Type 0 shows the goods price, type 1 shows the integral cost, and other types leave
            // the total unset.
            if(goodsclass == 0){
                tvGoodsTotalPrice.setText("¥" + String.format("%.2f", money.total_goods_price));
            }else if(goodsclass == 1){
                tvGoodsTotalPrice.setText("积分" + money.exchange_integral);
            }
        }

        // Returns to the top after the content has been refilled.
        scrollView.smoothScrollTo(0,0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody event) {
        if (event.fromActivity.equals(AddressListActivity.Tag)) {
            // An address picked in the list becomes the address used for the refresh request.
            selectaddress_id = event.addressId;
            getDate();
        }else if(event.fromActivity.equals("Refurbish")){
            // A refresh event re-fetches using the current selectaddress_id.
            getDate();
        }else if(event.fromActivity.equals(FaPiaoActivity.Tag)){
            FaPiao faPiao = event.faPiao;
            // A null invoice payload is ignored, leaving the invoice state unchanged.
            if(faPiao!=null){
                have = faPiao.have;
                if(have){
                    // A rate of 0 shows the plain invoice label; otherwise the label includes the
                    // rate.
                    if(rate==0){
                        tvFaPiao.setText("普通发票");
                    }else{
                        tvFaPiao.setText("普通发票（税额:"+rate+"%）");
                    }
                }else{
                    tvFaPiao.setText("不开发票");
                }

                // Stored for the next FaPiaoActivity launch and for the invoice object in
                // creatOrder.
                leixing = faPiao.leixing;
                name_fapiao = faPiao.name_fapiao;
                contents_select = faPiao.contents_select;

                //重新计算总额
                afterSelectBouns();
            }
        }else if(event.fromActivity.equals(UserPassWordSetActivity.Tag)){
            // Once a password is set, both sources are marked as open, so creatOrderBefor asks for
            // it, and both set-password links are hidden.
            if("ZF_PWD_OPEN".equals(event.name)){
                //判断
                if(surplus!=null){
                    surplus.is_surplus_open = 1;
                }
                if(valuecard!=null){
                    valuecard.is_surplus_open = 1;
                }
                llOpen0.setVisibility(View.GONE);
                llOpen1.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Handles screen rows and the bonus sheet's close button, which createBonusDialog also
        // wires here.
        switch (v.getId()) {
            case R.id.rl_address_click: {
                Intent intent = new Intent(context, AddressListActivity.class);
                // The flag marks a launch from checkout; the chosen address returns through the
                // EventBus event.
                intent.putExtra("isFromJieSuan", true);
                startActivity(intent);
                break;
            }
            case R.id.rl_close:
                //关闭红包列表
                dialogBonus.dismiss();
                // Closes the shared bonus sheet; any pick already made stays in the shop list.
                break;
            case R.id.rl_commite:
                //提交订单
                creatOrderBefor();
                // Submission first decides whether a payment password is needed.
                break;
            case R.id.rl_fa_piao: {
                //发票
                Intent intent = new Intent(context, FaPiaoActivity.class);
                // Passes the current invoice state so the invoice screen can prefill it; the
                // result returns as an event.
                intent.putExtra("LEI_XING", leixing);
                intent.putExtra("NAME", name_fapiao);
                intent.putExtra("CONTENTS", contents_fapiao);
                intent.putExtra("SELECT_CONTENTS", contents_select);
                startActivity(intent);
                break;
            }
            case R.id.ll_open0:
                //去设置密码
                if(valuecard!=null&&!TextUtils.isEmpty(valuecard.mobile_phone)){
                    // Needs the phone number from the card data; without it an error is shown
                    // instead.
                    Intent intent = new Intent(context, UserPassWordSetActivity.class);
                    intent.putExtra("phone_num",valuecard.mobile_phone);
                    startActivity(intent);
                }else{
                    showErrorMessage("无法设置支付密码");
                }
                break;
            case R.id.ll_open1:
                //去设置密码
                if(surplus!=null&&!TextUtils.isEmpty(surplus.mobile_phone)){
                    // Same as the card link, using the balance's phone number.
                    Intent intent = new Intent(context, UserPassWordSetActivity.class);
                    intent.putExtra("phone_num",surplus.mobile_phone);
                    startActivity(intent);
                }else{
                    showErrorMessage("无法设置支付密码");
                }
                break;
            default:
                break;

        }
    }

    /**
     * Builds the bottom sheet for picking a bonus. The sheet is full width with its body fixed to
     * three quarters of the screen height. It assigns lvBonus, which selectBonus fills later.
     */
    private void createBonusDialog(String title) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                displayWidth,//宽度
                displayHeight * 3 / 4);

        View dialog_share = LayoutInflater.from(context).inflate(R.layout.view_dialog_bonus, null);

        LinearLayout llBody = (LinearLayout) dialog_share.findViewById(R.id.ll_body);
        llBody.setLayoutParams(params);

        lvBonus = (ExpandListView) dialog_share.findViewById(R.id.lv_bonus);

        TextView tvTitle = (TextView) dialog_share.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        dialogBonus = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialogBonus.setContentView(dialog_share);
        Window dialogWindow = dialogBonus.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Anchors the sheet to the bottom left with no decor padding, so it fills the window edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        // The window width matches the parent, and the height wraps the fixed-height body.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // The close button is routed to onClick's rl_close case.
        dialog_share.findViewById(R.id.rl_close).setOnClickListener(this);

    }

    /**
     * 提交订单之前，按需输入支付密码
     */
    private void creatOrderBefor(){

        // These null checks only log; the switch checks below guard the password decision.
        if(surplus==null){
            TLog.e("creatOrderBefor","surplus is null");
        }
        if(valuecard==null){
            TLog.e("creatOrderBefor","valuecard is null");
        }

        // A password is needed if the card is on with is_surplus_open 1, or the balance is on with
        // is_surplus_open 1. Otherwise the order is posted at once with an empty password.
        if(switchButtonValueCard.isChecked()&&valuecard!=null&&valuecard.is_surplus_open==1){
            //需检测支付密码
        }else if(switchButtonSurplus.isChecked()&&surplus!=null&&surplus.is_surplus_open==1){
            //需检测支付密码
        }else{
            //不需要密码
            creatOrder("");
            return;
        }

        // The prompt reuses a shared edit-text dialog layout, with emoji input filtered out.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_edit_pwd, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvMessage.setText("请输入支付密码");
        final EditText editText = (EditText) view.findViewById(R.id.et_dialog_edit);
        editText.setFilters(DialogUtils.emojiFilters);
        builder.setView(view);//上面初始化的view对象

        builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String pwd = editText.getText().toString();
                // An empty password shows an error and sends nothing; the dialog still closes, so
                // the user must press submit again.
                if(!TextUtils.isEmpty(pwd)){
                    creatOrder(pwd);
                }else{
                    showErrorMessage("支付密码不能为空");
                }
            }
        });
        builder.setNegativeButton("取消", null);
        // Not cancelable, so only the two buttons close it.
        builder.setCancelable(false).show();
    }

    /**
     * Posts the group-buy order and routes by the server's reply. It needs a session key and a
     * goods type other than -1.
     */
    private void creatOrder(String password) {

        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }

        // The -1 type is refused before any request is built.
        if(goodsclass == -1){
            showErrorMessage("商品类型错误");
            return;
        }

        try {
            // The body carries the session key, group, address, optional shipping and invoice, the
            // card and balance flags, a message, the password, and the team and attribute ids.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("group_id", group_id);
            jsonObject.put("address_id", address_id);
            // Only the first shop's shipping choice is sent, and only if it has a shipping_id.
            if(shopArrayList!=null&&shopArrayList.size()>0) {
                if (shopArrayList.get(0).shipping != null&&!TextUtils.isEmpty(shopArrayList.get(0).shipping.shipping_id)) {
                    //选择的配送方式
                    JSONObject jsonObjectShip = new JSONObject();
                    jsonObjectShip.put("supplier_id", shopArrayList.get(0).supplier_id);
                    jsonObjectShip.put("shipping_id", shopArrayList.get(0).shipping.shipping_id);
                    jsonObject.put("shipping", jsonObjectShip);
                }
            }
            // The invoice object is sent only when an invoice was requested through the invoice
            // screen.
            if(have) {
                JSONObject jsonObjectInvoice = new JSONObject();
                jsonObjectInvoice.put("inv_payee_type", leixing==0?"individual":"unit");
                jsonObjectInvoice.put("inv_payee", name_fapiao);
                jsonObjectInvoice.put("inv_content", contents_select);
                jsonObject.put("invoice", jsonObjectInvoice);
            }
            //金额
            jsonObject.put("valuecard",switchButtonValueCard.isChecked()?"1":"0");
            // The card and balance flags are sent as the strings 1 and 0, taken from the switch
            // states.
            jsonObject.put("surplus",switchButtonSurplus.isChecked()?"1":"0");

            if(!TextUtils.isEmpty(edLiuYan.getText().toString())){
                jsonObject.put("message", edLiuYan.getText().toString());
            }
            // The empty password from the no-password path is left out of the request.
            if(!TextUtils.isEmpty(password)){
                jsonObject.put("password",password);
            }
            // These come from the launching intent and are sent as received, possibly null.
            jsonObject.put("team_id", team_id);//拼团id
            jsonObject.put("attrvalue_id", attrvalue_id);

            TLog.e("jsonString","URLs:"+"https://shop.example//shopapi/index.php/pintuan/pintuan_buy");

            // Dismissed in both callbacks; a failure shows only a network hint.
            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/pintuan/pintuan_buy", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("photoCommit", response);
                    Result<CreateOrder> result = JSON.parseObject(response, new TypeReference<Result<CreateOrder>>() {
                    }.getType());
                    // Any code other than 200 is handed to errorMsg.
                    if (200 == result.code) {

                        CreateOrder createOrder = result.data;

                        if (createOrder != null) {
                            // When if_pay is true, the pay screen opens with the log id, the
                            // amount, the original payment list, the team id and the group flag.
                            if(createOrder.if_pay) {
                                //支付尾款
                                Intent intent = new Intent(context, OrderPayActivity.class);
                                intent.setAction(Tag);
                                intent.putExtra("LOG_ID", createOrder.log_id);
                                intent.putExtra("MONEY", createOrder.order_amount);
                                intent.putExtra("PAY_WAY", orderConfirm.payment);
                                intent.putExtra("TEAM_ID", createOrder.team_id);
                                intent.putExtra("IS_PINDAN", true);
                                startActivity(intent);
                            }else{
                                // Both branches open FightGroupActivity; team_id only marks the
                                // joined and completed cases.
                                if(createOrder.team_id>0){
                                    //拼团中
                                    Intent intent = new Intent(context, FightGroupActivity.class);
                                    startActivity(intent);
                                }else{
                                    //拼团成功
                                    Intent intent = new Intent(context, FightGroupActivity.class);
                                    startActivity(intent);
                                }
                            }

                            // Closes the product screen and this checkout through AppManager, but
                            // only when the reply carried order data.
                            AppManager.getAppManager().finishActivity(PinTuanActivity.class.getSimpleName());
                            AppManager.getAppManager().finishActivity(JieSuanPinActivity.class.getSimpleName());
                        }
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (IOException e) {
            // Errors while building or posting are only printed; the user sees no message.
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 结算配送方式
     */
    private void order_shipping(){

        // Fetches delivery options. Success stores them and builds the shop adapter; failure only
        // shows a toast, so the shop list gets no adapter.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().
                        order_shipping(), new CatkingClient.requestListener() {
                    @Override
                    public void success(Response response) {
                        // The response data is cast to ShipList before initAdapter, which passes
                        // it to the adapter.
                        shipList = (ShipList) response.getData();
                        initAdapter();
                    }
                    @Override
                    public void fail(Response response) {
                        ToastUtils.show(context,response.getMessage());
                    }
                });
    }


}
