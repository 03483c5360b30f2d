/*
 * Shows the details of one order whose id arrives in the launching intent, and lets the user act
 * on it. initView looks up the views, registers with EventBus and builds the goods list adapter
 * over goods_list; initData reads the flag extra, starts the first load and starts a one-second
 * countdown timer. getOrders parses the reply into the shared order field, fills the labels, hides
 * amount rows that are zero and shows or hides the pay, cancel, confirm-receipt, refund, review
 * and logistics actions by the order's flags. The adapter is built in initView, and every load
 * reply calls it, so initView has to run before the first reply. Cancel and confirm requests
 * reload and then post an EventBus body; EventBus bodies from other screens trigger reloads;
 * onDestroy unregisters from EventBus and cancels the timer.
 */
package com.selbenia.dedian.ui.activity.order;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Delivery;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.GoodsJifen;
import com.selbenia.dedian.http.Bean.KeFu;
import com.selbenia.dedian.http.Bean.Logistics;
import com.selbenia.dedian.http.Bean.Order;
import com.selbenia.dedian.http.Bean.OrderDetail;
import com.selbenia.dedian.http.Bean.PayList;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.WuLiu;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.GoodsInfo;
import com.selbenia.dedian.ui.activity.WebViewKeFuActivity;
import com.selbenia.dedian.ui.activity.goods.GoodsDetailActivity;
import com.selbenia.dedian.ui.activity.goods.PingJiaOrderActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.OrderDetailShopItemAdatper;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.view.DialogFragmentWindow;
import com.selbenia.dedian.view.ExpandListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag, as fromActivity in the body posted by refreshOrderList and as the
     * intent action given to the pay screen.
     */
    public static final String Tag = "OrderActivity";
    /**
     * Intent extra key read in initView to get the id of the order to show.
     */
    public static final String ORDER_ID = "orderId";
    public static String ORDER_STATE = "orderState";
    public static final String GOODS_ID = "goods_id";
    public static final String PRODUCT_ID = "product_id";

    private TextView tvWuliu1;
    private ImageView imgWuliuArrows;
    private TextView tvOrderTag;
    private TextView tvOrderContent;
    private RelativeLayout rlWuliu;
    private RelativeLayout rlFukuan;
    private RelativeLayout rlCanlce;
    private RelativeLayout rlTuikuan;
    private RelativeLayout rlSure;
    private RelativeLayout rlPingjia;
    private TextView tvShouName;
    private TextView tvShouPhone;
    private TextView tvAddress;
    private TextView tvExpress;
    private TextView TvWuliuTime;
    /**
     * Logistics row. It is clickable only when the loaded order has if_deliver set; otherwise each
     * load hides it.
     */
    private RelativeLayout tvWuliu;
    /**
     * Container for the carrier and tracking-number line, hidden when the order has no invoice_no.
     */
    private View layoutExpress;

    private ExpandListView elvOrdersItem;
    private RelativeLayout rlZong;
    private TextView tvZong;
    private RelativeLayout rlRed;
    private TextView tvRed;
    private RelativeLayout rlKa;
    private TextView tvKa;
    private RelativeLayout rlYuE;
    private TextView tvYuE;
    private RelativeLayout rlYouFee;
    private TextView tvYouFee;
    private RelativeLayout rlFaPiao;
    private TextView tvFaPiao;
    private RelativeLayout rlJiFen;
    private TextView tvJiFen;
    private RelativeLayout rlShi;
    private TextView tvShi;
    private RelativeLayout rlDai;
    private TextView tvDai;
    private TextView tvOrderNo;
    private TextView tvCreateTime;
    @BindView(R.id.tv_pay_way)
    TextView tv_pay_way;
    private TextView tvFukuanTime;
    private TextView tvFahuoTime;

    /**
     * Holds a reference to goods_list, so refilling that list and calling notifyDataSetChanged is
     * enough to redraw the rows.
     */
    private OrderDetailShopItemAdatper adatper;
    /**
     * Read from the "flag" intent extra (default 0); the value 1 makes getOrders use the shop
     * order-info endpoint instead of the plain one.
     */
    private int flag;
    private String orderId = "", supplier_id = "";
    /**
     * Null until the first successful load and replaced on every later one. The click listeners
     * read this field at tap time, so they act on the latest loaded order.
     */
    private Order order;
    /**
     * Created in initData and cancelled in onDestroy.
     */
    private Timer timer;

    /**
     * Shared by the creation, payment and shipping time labels.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Backing list of the adapter. It is cleared and refilled in place on each successful load and
     * never reassigned, so the adapter keeps seeing the same instance.
     */
    private ArrayList<GoodsJifen> goods_list = new ArrayList<GoodsJifen>();
    /**
     * Seconds left until automatic receipt confirmation. Each load copies it from
     * receive_time_left, and each timer tick lowers it by one; at 0 the countdown does nothing.
     */
    private long restTime = 0;

    @Override
    protected int setContentView() {
        return R.layout.activity_orderdetail;
    }

    @Override
    protected void initView() {
        setTitleText("订单详情");
        // Registration has to match the unregister call in onDestroy; events arrive in
        // onEventMainThread.
        EventBus.getDefault().register(this);

        // Null when the extra is absent. The value is given both to the adapter below and to every
        // order request.
        orderId = getIntent().getStringExtra(ORDER_ID);

        TLog.e("订单详情", orderId);

        tvWuliu1 = (TextView) findViewById(R.id.tv_wuliu_1);
        TvWuliuTime = (TextView) findViewById(R.id.tv_wuliu_time);
        tvWuliu = (RelativeLayout) findViewById(R.id.tv_wuliu);
        tvShouName = (TextView) findViewById(R.id.tv_shouhuoren);
        tvShouPhone = (TextView) findViewById(R.id.tv_shouhuo_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvExpress = (TextView) findViewById(R.id.tv_express);
        layoutExpress = findViewById(R.id.layout_express);
        rlFukuan = (RelativeLayout) findViewById(R.id.rl_fukuan);
        rlCanlce = (RelativeLayout) findViewById(R.id.rl_canlce);
        rlTuikuan = (RelativeLayout) findViewById(R.id.rl_tuikuan);
        rlSure = (RelativeLayout) findViewById(R.id.rl_sure);
        rlPingjia = (RelativeLayout) findViewById(R.id.rl_pingjia);
        tvOrderTag = (TextView) findViewById(R.id.tv_order_tag);
        tvOrderContent = (TextView) findViewById(R.id.tv_order_content);
        imgWuliuArrows = (ImageView) findViewById(R.id.img_wuliu_arrows);
        rlWuliu = (RelativeLayout) findViewById(R.id.rl_wuliu);
        rlWuliu.setOnClickListener(this);

        elvOrdersItem = (ExpandListView) findViewById(R.id.elv_orders_item);

        rlZong = (RelativeLayout) findViewById(R.id.rl_zong);
        tvZong = (TextView) findViewById(R.id.tv_zong);
        rlRed = (RelativeLayout) findViewById(R.id.rl_red);
        tvRed = (TextView) findViewById(R.id.tv_red);
        rlKa = (RelativeLayout) findViewById(R.id.rl_ka);
        tvKa = (TextView) findViewById(R.id.tv_ka);
        rlYuE = (RelativeLayout) findViewById(R.id.rl_yu_e);
        tvYuE = (TextView) findViewById(R.id.tv_yu_e);
        rlYouFee = (RelativeLayout) findViewById(R.id.rl_you_fee);
        tvYouFee = (TextView) findViewById(R.id.tv_you_fee);
        rlFaPiao = (RelativeLayout) findViewById(R.id.rl_fa_piao);
        tvFaPiao = (TextView) findViewById(R.id.tv_fa_piao);
        rlJiFen = (RelativeLayout) findViewById(R.id.rl_ji_fen);
        tvJiFen = (TextView) findViewById(R.id.tv_ji_fen);
        rlShi = (RelativeLayout) findViewById(R.id.rl_shi);
        tvShi = (TextView) findViewById(R.id.tv_shi);
        rlDai = (RelativeLayout) findViewById(R.id.rl_dai);
        tvDai = (TextView) findViewById(R.id.tv_dai);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        tvFukuanTime = (TextView) findViewById(R.id.tv_fukuan_time);
        tvFahuoTime = (TextView) findViewById(R.id.tv_fahuo_time);

        // The adapter gets orderId once, at creation, so a later change to the field is not seen
        // by it.
        adatper = new OrderDetailShopItemAdatper(context, goods_list, orderId);
        elvOrdersItem.setAdapter(adatper);

        elvOrdersItem
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // position indexes goods_list directly, which is the list the adapter
                        // draws, so the tapped row and the looked-up goods_id refer to the same
                        // item.
                        goodsInfo(OrderActivity.this.goods_list.get(position).goods_id);
                    }
                });

        imgWuliuArrows.setOnClickListener(this);
        // Both copy views get this activity as listener; onClick copies the tracking number or the
        // order number to the clipboard.
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.tv_copy_no).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        flag = getIntent().getIntExtra("flag", 0);
        // The first load passes false, so opening the screen does not broadcast an order-state
        // event.
        getData(false);

        // Timer runs on its own thread. The first tick comes after 1000 ms and then every 1000 ms
        // for the life of the screen.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // restTime and tvOrderContent are also written by the load callbacks, so the tick
                // work is posted to the UI thread instead of touching them from the timer thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Worked example: restTime 2. The first tick makes it 1 and shows the
                        // remaining time formatted from 1000 ms. The second tick makes it 0, shows
                        // the text for 0 ms, then reloads with a broadcast and clears the text.
                        // While restTime stays 0, later ticks do nothing.
                        if (restTime > 0) {
                            restTime -= 1;
                            tvOrderContent.setText("还剩" + TimeUtils.shouFormatDuring(restTime * 1000) + "自动确认");
                            if (restTime == 0) {
                                // Passing true makes the reload post refreshOrderState, so other
                                // screens learn that the order changed after the countdown ran
                                // out.
                                getData(true);
                                tvOrderContent.setText("");
                            }
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the countdown so no tick reaches this screen's views or reloads after it is
        // destroyed.
        if (timer != null)
            timer.cancel();
    }

    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // Events from the return and repair screens reload with a state broadcast. Events from the
        // review and refund screens, or those named "Refurbish", reload without one. Any other
        // sender is ignored.
        if (body.fromActivity.equals(TuiGoodsActivity.Tag)
                || body.fromActivity.equals(XiuGoodsActivity.Tag)) {
            getData(true);
        } else if (body.fromActivity.equals(PingJiaOrderActivity.Tag)
                || body.fromActivity.equals(TuiOrderActivity.Tag)) {
            getData(false);
        } else if(body.fromActivity.equals("Refurbish")){
            getData(false);
        }
    }

    @Override
    public void onClick(View view) {
        // The logistics row and its arrow share one handler, which needs a session key and a
        // loaded order before it requests delivery data.
        switch (view.getId()) {
            case R.id.rl_wuliu:
            case R.id.img_wuliu_arrows:
                // An empty stored session key means the user is not logged in, so the login screen
                // opens instead of a request.
                String accessToken = SharedPreferenceUtil.getStringData(context, "sesskey", "");
                if (TextUtils.isEmpty(accessToken)) {
                    ((BaseActivity) context).startNewActivity(UserLoginActivity.class);
                } else {
                    // Taps made before the first successful load are ignored.
                    if (order != null)
                        getWuliu(accessToken, orderId, order.order_state_name);
                }
                break;
            case R.id.tv_copy:
                // The copy buttons read order directly. A tap before a successful load does
                // nothing.
                if (order == null)
                    break;
                ToastUtils.showToast("复制" + order.invoice_no);
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(order.invoice_no);
                break;
            case R.id.tv_copy_no:
                if (order == null)
                    break;
                ToastUtils.showToast("复制" + order.order_sn);
                ClipboardManager clipboard1 = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard1.setText(order.order_sn);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // BACK closes this screen through AppManager, not the default back handling. Other
            // keys go on to the default handling.
            AppManager.getAppManager().finishActivity(OrderActivity.class.getSimpleName());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View view) {
        // The toolbar back action closes this screen the same way as the BACK key in onKeyDown.
        AppManager.getAppManager().finishActivity(OrderActivity.class.getSimpleName());
    }

    /**
     * Only the stored session key is checked here. Without one the login screen opens and no load
     * happens; isFlashList is passed on to the reply handling.
     */
    private void getData(boolean isFlashList) {
        String accessToken = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(accessToken)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            getOrders(accessToken, isFlashList);
        }
    }

    /**
     * Sends the session key and orderId. On code 200 it rebuilds the whole screen from the reply;
     * on any reply it redraws the goods list.
     */
    private void getOrders(String accessToken, final boolean isFlashList) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", accessToken);
            jsonObject.put("order_id", orderId);

            // The loading indicator is dismissed in both the failure and the response callback.
            loadingHud();
            // flag 1 selects shop_order_info; any other value, including the default 0, selects
            // order_info.
            ShopHttpClient.getOnUi((flag == 1 ? "https://shop.example//shopapi/index.php/order/shop_order_info"
                            : "https://shop.example//shopapi/index.php/order/order_info"),
                    jsonObject, new OkHttpCallBack() {
                        @Override
                        public void onFailure(Request request, ApiException e) {
                            TLog.e("VersionInfo", "onFailure " + e.toString());
                            hudDismiss();
                        }

                        @Override
                        public void onResponse(String result) {
                            TLog.e(Tag, "onResponse " + result);
                            hudDismiss();
                            // The TypeReference keeps the generic OrderDetail type, so fastjson
                            // fills response.data with an OrderDetail instead of a plain map.
                            Result<OrderDetail> response = JSON.parseObject(result, new TypeReference<Result<OrderDetail>>() {
                            }.getType());
                            // A code other than 200 only reports the error. The fields and views
                            // keep what the last successful load set, and the adapter is still
                            // notified below.
                            if (response.code == 200) {
                                order = response.data.order_detail;
                                // Only reloads started with true (countdown end, return or repair
                                // events) broadcast the new order state.
                                if (isFlashList)
                                    refreshOrderState(order, "ORDER");
                                supplier_id = order.supplier_id;
                                tvOrderTag.setText(order.order_state_name);
                                // A positive receive_time_left, for example 3600, seeds the
                                // countdown, which then counts down one second per tick. Zero or a
                                // negative value stops the countdown and clears its text.
                                if (order.receive_time_left > 0){
                                    restTime = order.receive_time_left;
                                }else{
                                    restTime = 0;
                                    tvOrderContent.setText("");
                                }

                                TLog.e("delivery_info",
                                        "order.delivery_info:" + order.delivery_info);

                                // The row tied to the onClick logistics handler is hidden on every
                                // successful load.
                                rlWuliu.setVisibility(View.GONE);

                                tvShouName.setText("收货人:" + order.rec_name);
                                tvShouPhone.setText("电话:" + order.rec_mobile);
                                tvAddress.setText("收货地址:" + order.rec_address);

                                // Each amount row is shown only when its value is not exactly 0.
                                // For example, shipping_fee 8 shows "¥8" and shipping_fee 0 hides
                                // the freight row. Value card and balance are shown without the
                                // currency sign.
                                if (order.goods_amount == 0) {
                                    rlZong.setVisibility(View.GONE);
                                } else {
                                    tvZong.setText("¥" + order.goods_amount);
                                    rlZong.setVisibility(View.VISIBLE);
                                }
                                if (order.bonus == 0) {
                                    rlRed.setVisibility(View.GONE);
                                } else {
                                    tvRed.setText("¥" + order.bonus);
                                    rlRed.setVisibility(View.VISIBLE);
                                }
                                if (order.valuecard == 0) {
                                    rlKa.setVisibility(View.GONE);
                                } else {
                                    tvKa.setText(order.valuecard + "");
                                    rlKa.setVisibility(View.VISIBLE);
                                }
                                if (order.surplus == 0) {
                                    rlYuE.setVisibility(View.GONE);
                                } else {
                                    tvYuE.setText(order.surplus + "");
                                    rlYuE.setVisibility(View.VISIBLE);
                                }
                                if (order.shipping_fee == 0) {
                                    rlYouFee.setVisibility(View.GONE);
                                } else {
                                    tvYouFee.setText("¥" + order.shipping_fee);
                                    rlYouFee.setVisibility(View.VISIBLE);
                                }
                                if (order.tax == 0) {
                                    rlFaPiao.setVisibility(View.GONE);
                                } else {
                                    tvFaPiao.setText("¥" + order.tax);
                                    rlFaPiao.setVisibility(View.VISIBLE);
                                }
                                // The points row needs both a positive intergral and is_exchange;
                                // either one missing hides it.
                                if(order.intergral > 0){
                                    if(order.is_exchange){
                                        tvJiFen.setText("" + order.intergral);
                                        rlJiFen.setVisibility(View.VISIBLE);
                                    }else{
                                        rlJiFen.setVisibility(View.GONE);
                                    }
                                }else{
                                    rlJiFen.setVisibility(View.GONE);
                                }

                                // The paid and due amounts go through Utils.getMoenyString, unlike
                                // the other rows, which join "¥" and the raw number.
                                if (order.real_fee == 0) {
                                    rlShi.setVisibility(View.GONE);
                                } else {
                                    tvShi.setText(Utils.getMoenyString(order.real_fee));
                                    rlShi.setVisibility(View.VISIBLE);
                                }
                                if (order.order_amount == 0) {
                                    rlDai.setVisibility(View.GONE);
                                } else {
                                    tvDai.setText(Utils.getMoenyString(order.order_amount));
                                    rlDai.setVisibility(View.VISIBLE);
                                }
                                // The express line reads as shipping_name, a full-width colon,
                                // then invoice_no.
                                if (!TextUtils.isEmpty(order.invoice_no))
                                    tvExpress.setText(order.shipping_name + "：" + order.invoice_no);
                                else
                                    layoutExpress.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(order.order_sn))
                                    tvOrderNo.setText("订单编号：" + order.order_sn);
                                else
                                    tvOrderNo.setVisibility(View.GONE);
                                // The timestamps are multiplied by 1000 before formatting, so they
                                // are taken as seconds; a value of 60 becomes 60000 ms. A value of
                                // 0 or less hides the label.
                                if (order.add_time > 0)
                                    tvCreateTime.setText("创建时间：" + TimeUtils.getTime(order.add_time * 1000, dateFormat));
                                else
                                    tvCreateTime.setVisibility(View.GONE);

                                tv_pay_way.setText("支付方式：" + order.pay_name);
                                if (order.pay_time > 0)
                                    tvFukuanTime.setText("付款时间：" + TimeUtils.getTime(order.pay_time * 1000, dateFormat));
                                else
                                    tvFukuanTime.setVisibility(View.GONE);
                                if (order.shipping_time > 0)
                                    tvFahuoTime.setText("发货时间：" + TimeUtils.getTime(order.shipping_time * 1000, dateFormat));
                                else
                                    tvFahuoTime.setVisibility(View.GONE);

                                // The listener reads the order field when tapped and sends
                                // invoice_no as the tracking code, with the carrier type, to
                                // getLogistics.
                                if (order.if_deliver) {
                                    tvWuliu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String accessToken = SharedPreferenceUtil.getStringData(context, "sesskey", "");
                                            if (TextUtils.isEmpty(accessToken)) {
                                                ((BaseActivity) context).startNewActivity(UserLoginActivity.class);
                                            } else {
                                                getLogistics(order.invoice_no, order.type, order.shipping_name, order.order_state_name);
                                            }
                                        }
                                    });
                                } else {
                                    tvWuliu.setVisibility(View.GONE);
                                }

                                // Each action flag either shows its row and attaches a fresh
                                // listener, or hides the row. Listeners read the order field at
                                // tap time, so they use the latest reply.
                                if (order.if_pay) {
                                    rlFukuan.setVisibility(View.VISIBLE);
                                    rlFukuan.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getPayList(order);
                                        }
                                    });
                                } else {
                                    rlFukuan.setVisibility(View.GONE);
                                }
                                // Cancelling asks first; only the positive dialog button calls
                                // cancleOrder.
                                if (order.if_cancel) {
                                    rlCanlce.setVisibility(View.VISIBLE);
                                    rlCanlce.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogUtils.getAlertDialog(context, "是否取消该订单？")
                                                    .setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            cancleOrder(order);
                                                        }
                                                    }).setNegativeButton("不取消", null).show();
                                        }
                                    });
                                } else {
                                    rlCanlce.setVisibility(View.GONE);
                                }
                                // Confirming receipt also asks first; the dialog text warns that a
                                // pending return request will be cancelled.
                                if (order.if_receive) {
                                    rlSure.setVisibility(View.VISIBLE);
                                    rlSure.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogUtils.getAlertDialog(context, "您确认已经收到货物了吗？\n( 注:正在退货的申请将被取消。)")
                                                    .setPositiveButton("已收到", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            sureOrder(order);
                                                        }
                                                    }).setNegativeButton("没收到", null).show();
                                        }
                                    });
                                } else {
                                    rlSure.setVisibility(View.GONE);
                                }
                                // The refund screen gets order.order_id from the reply, while the
                                // review screen below gets the orderId that came with the intent.
                                if (order.if_return_money) {
                                    rlTuikuan.setVisibility(View.VISIBLE);
                                    rlTuikuan.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, TuiOrderActivity.class);
                                            intent.putExtra("orderId", order.order_id);
                                            context.startActivity(intent);
                                        }
                                    });
                                } else {
                                    rlTuikuan.setVisibility(View.GONE);
                                }
                                if (order.if_comment) {
                                    rlPingjia.setVisibility(View.VISIBLE);
                                    rlPingjia.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, PingJiaOrderActivity.class);
                                            intent.putExtra("orderId", orderId);
                                            context.startActivity(intent);
                                        }
                                    });
                                } else {
                                    rlPingjia.setVisibility(View.GONE);
                                }
                                // Cleared even when the reply has no goods list, so such a reply
                                // leaves the list empty. is_exchange is copied onto each goods
                                // item so every row carries the order-level value.
                                goods_list.clear();
                                if (order.goods_list != null) {
                                    for (int i = 0; i < order.goods_list.size(); i++) {
                                        order.goods_list.get(i).is_exchange = order.is_exchange;
                                    }
                                    goods_list.addAll(order.goods_list);
                                }
                            } else {
                                errorMsg(response);
                            }
                            // Runs after both success and error replies, so the list always
                            // matches goods_list.
                            adatper.notifyDataSetChanged();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Queries an express-tracking service directly instead of the shop server. On status "200" it
     * wraps the result in a WuLiu so the same DialogFragmentWindow used by getWuliu can show it.
     */
    private void getLogistics(final String code, final String type, final String shipping_name, final String order_state_name) {
        TLog.e(Tag, code + "|" + type);

        // A code containing "br" is rejected with an error message before any request is sent.
        if (code.contains("br")) {
            showErrorMessage("查看物流出错");
            return;
        }

        loadingHud();
        // Carrier type and tracking code go in the query string; the JSON body is sent empty.
        String url = "http://www.kuaidi100.com/query?type=" + type + "&postid=" + code;
        try {
            JSONObject jsonObject = new JSONObject();
            ShopHttpClient.getOnUi(url, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(Tag, e.getMessage());
                    hudDismiss();
                }

                @Override
                public void onResponse(String result) {
                    TLog.e(Tag, result);
                    hudDismiss();
                    // Parsed with Gson, not fastjson, into Logistics, whose status is a string
                    // that the switch matches exactly.
                    Logistics logistics = new Gson().fromJson(result, Logistics.class);
                    switch (logistics.status) {
                        // Builds a single Delivery from expressId and the tracking entries, stamps
                        // it with the order state name and passes it to the dialog as a
                        // Serializable argument.
                        case "200":
                            Delivery delivery = new Delivery();
                            delivery.invoice_no = logistics.expressId;
                            delivery.shipping_name = shipping_name;
                            delivery.invoice_content.addAll(logistics.data);
                            WuLiu wuLiu = new WuLiu();
                            wuLiu.delivery_list = new ArrayList<>();
                            wuLiu.delivery_list.add(0, delivery);
                            wuLiu.delivery_list.get(0).state = order_state_name;

                            DialogFragmentWindow dialog = new DialogFragmentWindow();
                            Bundle args = new Bundle();
                            args.putSerializable(DialogFragmentWindow.DELIVERY_INFO, wuLiu);
                            dialog.setArguments(args);
                            dialog.show(((BaseActivity) context).getSupportFragmentManager(), "");
                            break;
                        // "201" shows only a signed-for message and no dialog; "400" and any other
                        // status show the same error text.
                        case "201":
                            showSuccessMessage("物流已签收");
                            break;
                        case "400":
                            showErrorMessage("查看物流出错");
                            break;
                        default:
                            showErrorMessage("查看物流出错");
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the shop server for the delivery records of orderId (body type 1) and shows them in
     * DialogFragmentWindow, each stamped with the given state name.
     */
    private void getWuliu(String key, String orderId, final String order_state_name) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("order_id", orderId);
            jsonObject.put("type", 1);

            ((BaseActivity) context).loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/order/order_delivery", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(Tag, "onFailure " + e.toString());
                    ((BaseActivity) context).hudDismiss();
                    ((BaseActivity) context).showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String result) {
                    TLog.e(Tag, "onResponse " + result);
                    ((BaseActivity) context).hudDismiss();
                    Result<WuLiu> response = JSON.parseObject(result, new TypeReference<Result<WuLiu>>() {
                    }.getType());
                    if (response.code == 200) {
                        DialogFragmentWindow dialog = new DialogFragmentWindow();
                        Bundle args = new Bundle();
                        // A 200 reply without data or without a delivery list returns at once, so
                        // no dialog appears.
                        if (response.data == null || response.data.delivery_list == null)
                            return;
                        WuLiu wuLiu = response.data;
                        // Every delivery in the list gets the same state name, because the reply
                        // does not carry it per delivery.
                        for (int i = 0; i < wuLiu.delivery_list.size(); i++) {
                            wuLiu.delivery_list.get(i).state = order_state_name;
                        }
                        args.putSerializable(DialogFragmentWindow.DELIVERY_INFO, wuLiu);
                        dialog.setArguments(args);
                        dialog.show(((BaseActivity) context).getSupportFragmentManager(), "");
                    } else {
                        ((BaseActivity) context).errorMsg(response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requires a session key; without one it opens the login screen and returns. On code 200 it
     * reloads this screen without a state broadcast and then posts the order_detail from the reply
     * through refreshOrderList.
     */
    private void cancleOrder(Order order) {
        String accessToken = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(accessToken)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", accessToken);
            jsonObject.put("order_id", order.order_id);
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/order/cancel_order", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String result) {
                    TLog.e("getGoodsAttrParam", "onResponse " + result);
                    hudDismiss();
                    Result<OrderDetail> response = JSON.parseObject(result, new TypeReference<Result<OrderDetail>>() {
                    }.getType());
                    if (response.code == 200) {
                        // Read before the reload so the posted body carries the order returned by
                        // the cancel reply, not the reloaded one.
                        Order data = response.data.order_detail;
                        getData(false);
                        refreshOrderList(data);
                    } else {
                        errorMsg(response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as cancleOrder against the receipt endpoint: session check, request, reload, then
     * post the returned order.
     */
    private void sureOrder(Order order) {
        String accessToken = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(accessToken)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", accessToken);
            jsonObject.put("order_id", order.order_id);
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/order/received", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String result) {
                    TLog.e("sureOrder", "onResponse " + result);
                    hudDismiss();
                    Result<OrderDetail> response = JSON.parseObject(result, new TypeReference<Result<OrderDetail>>() {
                    }.getType());
                    if (response.code == 200) {
                        Order data = response.data.order_detail;
                        getData(false);
                        refreshOrderList(data);
                    } else {
                        errorMsg(response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the order with fromActivity set to this class's Tag, so subscribers can tell it came
     * from the order detail screen.
     */
    private void refreshOrderList(Order order) {
        EventBusBody body = new EventBusBody();
        body.fromActivity = Tag;
        body.order = order;
        EventBus.getDefault().post(body);
    }

    /**
     * Posts with fromActivity set to TuiHuoActivity.Tag and name set to the given string;
     * getOrders passes "ORDER".
     */
    private void refreshOrderState(Order order, String orderList) {
        EventBusBody body = new EventBusBody();
        body.fromActivity = TuiHuoActivity.Tag;
        body.order = order;
        body.name = orderList;
        EventBus.getDefault().post(body);
    }

    /**
     * Requests a chat link with type "order", shopId as id and id as supplier_id. On code 200 it
     * opens WebViewKeFuActivity with the returned chat_url.
     */
    private void getKeFuUrl(String shopId, String id) {
        String accessToken = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(accessToken)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", accessToken);
            jsonObject.put("type", "order");
            jsonObject.put("id", shopId);
            jsonObject.put("supplier_id", id);

            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/chat/get_chat_url", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String result) {
                    TLog.e("VersionInfo", "onResponse " + result);
                    hudDismiss();
                    Result<KeFu> response = JSON.parseObject(result, new TypeReference<Result<KeFu>>() {
                    }.getType());
                    if (response.code == 200) {
                        Intent intent = new Intent(context, WebViewKeFuActivity.class);
                        intent.putExtra("web_url", response.data.chat_url);
                        context.startActivity(intent);
                    } else {
                        errorMsg(response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends no body; on code 200 it opens the pay screen with the order's log id, its order_amount
     * as a string, and the returned payment list.
     */
    private void getPayList(final Order order) {
        try {
            ((BaseActivity) context).loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/payment/get_enable_payment", null, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("OrderActivity", "onFailure " + e.toString());
                    ((BaseActivity) context).hudDismiss();
                }

                @Override
                public void onResponse(String result) {
                    TLog.e("OrderActivity", "onResponse =" + result);
                    ((BaseActivity) context).hudDismiss();
                    Result<PayList> response = JSON.parseObject(result, new TypeReference<Result<PayList>>() {
                    }.getType());
                    if (response.code == 200) {
                        Intent intent = new Intent(context, OrderPayActivity.class);
                        // The action is set to this class's Tag, which lets the pay screen tell
                        // which screen opened it.
                        intent.setAction(Tag);
                        intent.putExtra("LOG_ID", order.log_id);
                        intent.putExtra("MONEY", String.valueOf(order.order_amount));
                        intent.putExtra("PAY_WAY", response.data.payment_list);
                        // TEAM_ID is added only when team_id is non-null. Integer.parseInt needs a
                        // decimal string, for example "12" becomes 12.
                        if (order.team_id != null) {
                            intent.putExtra("TEAM_ID", Integer.parseInt(order.team_id));
                        }
                        intent.putExtra("IS_PINDAN", order.if_pintuan);
                        context.startActivity(intent);
                    } else {
                        ((BaseActivity) context).errorMsg(response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /*
     *商品详情
     */
    private void goodsInfo(final String goods_id){
        // Looks up the goods with the user key. A goods type of exactly "4" opens
        // GoodsDetailActivity with goods_class 1; any other type, including null, opens
        // GoodsDetailsActivity. A failed lookup only reports the error.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi()
                        .goodsInfo(UserUtils.getUserKey( OrderActivity.this),  goods_id),
                new CatkingClient.requestListener() {
                    @Override
                    public void success(Response resp) {
                        if("4".equals(((GoodsInfo)resp.getData()).getGoodsType())){
                            Intent intent = new Intent(OrderActivity.this, GoodsDetailActivity.class);
                            intent.putExtra("goods_id",goods_id);
                            intent.putExtra("goods_class",1);
                            Objects.requireNonNull(OrderActivity.this).startActivity(intent);
                        }else{
                            GoodsDetailsActivity.start(OrderActivity.this, goods_id);
                        }
                    }

                    @Override
                    public void fail(Response resp) {
                        errorMsg(resp);
                    }
                });
    }

}
