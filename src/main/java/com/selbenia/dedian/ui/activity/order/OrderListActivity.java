/*
 * Shows the signed-in user's orders in a pull-to-refresh list that is filtered by one of five tabs
 * and fetched page by page from the order_list endpoint into orderArrayList, the list the adapter
 * draws from. juageTape turns the tab index into a type filter, getData checks for a session key,
 * and getOrders loads page curPage, clearing the list on page 1 and appending on later pages. Row
 * buttons on the adapter trigger cancel, confirm receipt, logistics lookup and payment; payment
 * first runs a free-buy eligibility check over RxJava, then fetches payment methods and opens
 * OrderPayActivity. EventBus events from other order screens update matching rows through splash,
 * and isRrash makes onResume reload only on first show and after returning from the refund list.
 */
package com.selbenia.dedian.ui.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Delivery;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.GoodsJifen;
import com.selbenia.dedian.http.Bean.Logistics;
import com.selbenia.dedian.http.Bean.Order;
import com.selbenia.dedian.http.Bean.OrderDetail;
import com.selbenia.dedian.http.Bean.OrderList;
import com.selbenia.dedian.http.Bean.PayList;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.WuLiu;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.base.utils.LogUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.CheckFreebuy;
import com.selbenia.dedian.ui.activity.goods.PingJiaOrderActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.OrderListAdapter;
import com.selbenia.dedian.ui.bean.CheckFreeBuy;
import com.selbenia.dedian.ui.fragment.main.MineFragment;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.GsonUtil;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.DialogFragmentWindow;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class OrderListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra key under which callers pass the starting tab index; initView reads it into
     * index.
     */
    public static String Index = "index";
    /**
     * Selected tab, expected 0 to 4; juageTape maps it to type and setCurrentTab highlights it,
     * while values outside that range leave type and the empty text unchanged.
     */
    public int index = 0;
    public static final String TAG = "OrderListActivity";
    /**
     * Extra key that carries the current type filter to OrderActivity in goOrder.
     */
    public static final String TYPE = "Order_type";
    private View emptyView;
    private PullToRefreshListView mScrollView;
    /**
     * Page number requested by getOrders, starting at 1; pull-down, tab change and resume-refresh
     * reset it, pull-up increments it, and a failed later page decrements it back.
     */
    private int curPage = 1;
    /**
     * Tab indicator views filled by intTab in tab order 0 to 4, so setCurrentTab can address them
     * by index.
     */
    private ArrayList<View> views=new ArrayList<>();
    /**
     * Tab labels, filled by intTab in the same order as views.
     */
    private ArrayList<TextView> textViews=new ArrayList<>();
    /**
     * List shared with the adapter; each change to it is followed by a notify call on the adapter
     * so the rows redraw.
     */
    private ArrayList<Order> orderArrayList = new ArrayList<>();
    private OrderListAdapter adapter;
    /**
     * When true, the next onResume resets to page 1 and reloads; it starts true so the first
     * resume loads data, and the refund-list button sets it again so returning reloads.
     */
    private boolean isRrash = true;
    /**
     * Server filter sent with order_list; the value "all" also switches splash from updating rows
     * in place to removing them.
     */
    private String type = "all";
    private TextView tvEmpty;
    private int flag;

    @Override
    protected int setContentView() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events for
        // the activity's whole lifetime.
        EventBus.getDefault().register(this);
        setTitleText("我的订单");
        // Read before intTab, which runs at the end of initData, and before juageTape in onResume,
        // because both depend on it.
        index = getIntent().getIntExtra(Index,0);
        emptyView = findViewById(R.id.rl_empty);
        tvEmpty = (TextView) findViewById(R.id.tv_empty_view);
        mScrollView = (PullToRefreshListView) findViewById(R.id.refresh_list_view);
        // BOTH enables pull-down refresh and pull-up paging; getOrders narrows this to
        // PULL_FROM_START when the server reports no more pages.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        titleRightClick("退款/售后", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderBackListActiity.class);
                startActivity(intent);
                // Marks the list as stale so that coming back from the refund screen reloads it in
                // onResume.
                isRrash = true;
            }
        });
    }

    @Override
    protected void initData() {
        // Callbacks the adapter calls from row buttons for logistics lookup and payment.
        OrderListAdapter.OrderPayAndLogistics payAndLogistics = new OrderListAdapter.OrderPayAndLogistics() {
            @Override
            public void getLogistics(final String postId, String open_expressId, final String expressName) {
                loadingHud();
                // Tracking numbers containing "br" are rejected without any request, and the user
                // sees the same error as for a failed lookup.
                if (postId.contains("br")) {
                    hudDismiss();
                    showErrorMessage("查看物流出错");
                    return;
                }
                final String Url = "http://www.kuaidi100.com/query?type=" + open_expressId + "&postid=" + postId;
                try {
                    ShopHttpClient.getOnUi(Url, new JSONObject(), new OkHttpCallBack() {
                        @Override
                        public void onFailure(Request request, final ApiException e) {
                            TLog.e(TAG, e.getMessage());
                            hudDismiss();
                            showErrorMessage("请检查网络");
                        }

                        @Override
                        public void onResponse(final String response) {
                            TLog.e(TAG, response);
                            hudDismiss();
                            // Gson parses the reply into Logistics, whose status is a string, so
                            // the switch below compares text values.
                            Logistics logistics = new Gson().fromJson(response, Logistics.class);
                            // "200" shows the tracking steps in a dialog, "201" shows a signed-for
                            // message, and "400" or any other status shows an error.
                            switch (logistics.status) {
                                // 正常
                                case "200":
                                    // Wraps the lookup result in the Delivery and WuLiu shape that
                                    // DialogFragmentWindow reads from its arguments; the single
                                    // delivery sits at position 0 with an empty state.
                                    Delivery delivery = new Delivery();
                                    delivery.invoice_no = logistics.expressId;
                                    delivery.shipping_name = expressName;
                                    // addAll needs invoice_content to be non-null right after new
                                    // Delivery(), or a NullPointerException is thrown inside the
                                    // callback.
                                    delivery.invoice_content.addAll(logistics.data);
                                    WuLiu wuLiu = new WuLiu();
                                    wuLiu.delivery_list = new ArrayList<>();
                                    wuLiu.delivery_list.add(0, delivery);
                                    wuLiu.delivery_list.get(0).state = "";
                                    DialogFragmentWindow dialogFragmentWindow = new DialogFragmentWindow();
                                    Bundle mybundle = new Bundle();
                                    mybundle.putSerializable(DialogFragmentWindow.DELIVERY_INFO, wuLiu);
                                    dialogFragmentWindow.setArguments(mybundle);
                                    // context is cast to BaseActivity to reach its support
                                    // fragment manager.
                                    dialogFragmentWindow.show(((BaseActivity) context).getSupportFragmentManager(), "");
                                    break;
                                case "201":
                                    showSuccessMessage("物流已签收");
                                    break;
                                case "400":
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

            @Override
            public void getPayList(final Order order) {
                // Payment always goes through the free-buy check first; checkFreebuy calls toPay
                // directly when the order has no qualifying items.
                checkFreebuy(order);

            }
        };
        // Anonymous subclass that supplies the row actions; sure and cancel ask for confirmation
        // before calling sureOrder or cancleOrder, and their negative buttons pass null, so those
        // buttons only close the dialog.
        adapter = new OrderListAdapter(context, orderArrayList) {
            @Override
            public void sure(final Order order) {
                DialogUtils.getAlertDialog(OrderListActivity.this.context,"您确认已经收到货物了吗？\n( 注:正在退货的申请将被取消。)").setPositiveButton("已收到", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        sureOrder(order);
                    }
                }).setNegativeButton("没收到",null).show();
            }

            @Override
            public void cancel(final Order order) {
                DialogUtils.getAlertDialog(OrderListActivity.this.context,"是否取消该订单？").setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancleOrder(order);
                    }
                }).setNegativeButton("不取消",null).show();
            }

            @Override
            public void goOrder(Order order) {
                Intent intent = new Intent(OrderListActivity.this.context, OrderActivity.class);
                intent.putExtra("orderId", order.order_id);
                intent.putExtra(OrderActivity.ORDER_STATE, order.order_state);
                // Passes the current filter string along with the order id and state.
                intent.putExtra(TYPE, OrderListActivity.this.type);
                OrderListActivity.this.context.startActivity(intent);
            }

            @Override
            public void goOrderBack(Order order) {
                Intent intent = new Intent(OrderListActivity.this.context, TuiOrderActivity.class);
                intent.putExtra("orderId", order.order_id);
                OrderListActivity.this.context.startActivity(intent);
            }
        };

        // Must be set so that the adapter's rows can trigger logistics lookup or payment.
        adapter.setOrderPayAndLogistics(payAndLogistics);


        mScrollView.setAdapter(adapter);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1, so getOrders clears the list before adding the
                // response.
                curPage = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page; if that request fails, getOrders rolls curPage
                // back, so the next pull retries the same page.
                curPage = curPage + 1;
                getData();
            }

        });
        // Built last so that setCurrentTab uses the index read in initView.
        intTab();
    }

    /**
     * 是否有免费的商品在订单中
     * @param order
     */
    private void checkFreebuy(final Order order) {
        // goods_list must be non-null, and each goods_number must parse as an int; otherwise
        // parseInt throws NumberFormatException and nothing here catches it.
        ArrayList<GoodsJifen> goodsList = order.goods_list;
        // A one-element array lets the anonymous Observer read the total, because a plain local
        // captured by the inner class would have to be effectively final.
        final int[] goodsCount = {0};
        ArrayList<CheckFreeBuy> list = new ArrayList<>();
        for (int i = 0; i < goodsList.size();i++){
            String promote_start_date = goodsList.get(i).promote_start_date;
            final int goods_number = Integer.parseInt(goodsList.get(i).goods_number);
            // Only items whose promote_start_date equals "2" are counted and sent. For example,
            // two such items with quantities 1 and 2 give goodsCount 3 and a list of two entries.
            if (promote_start_date.equals("2")){
                goodsCount[0] = goodsCount[0] + goods_number;
                list.add(new CheckFreeBuy(goodsList.get(i).goods_id,goodsList.get(i).goods_number,goodsList.get(i).goods_name));
            }
        }
        // With no qualifying items the check is skipped, and the else branch goes straight to
        // payment.
        if (goodsCount[0] != 0){
            String userid = SharedPreferenceUtil.getStringData(this, "user_id", "");
            // Sends the user id and the JSON list of qualifying items; results are observed on the
            // Android main thread, so the toast and navigation in onNext run on the UI thread.
            CatkingClient.getsInstance().getCatkingApi().checkFreebuy(userid,GsonUtil.toJson(list))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Response<CheckFreebuy>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<CheckFreebuy> response) {
                            // Payment starts only when the status is 200 and showMessage passes.
                            // Any other status goes to errorMsg, and network errors are only
                            // logged, so the user stays on the list either way.
                            if (response.getStatus() == 200){
                                CheckFreebuy checkFreebuy=response.getData();
                                if (showMessage(checkFreebuy,goodsCount[0])){
                                    toPay(order);
                                }
                            }else {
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
        }else {
            toPay(order);     // 支付
        }
    }

    /**
     * Returns whether payment may continue and shows a toast whenever it refuses. When enable is 1
     * the check passes, unless user_grade is -1 (the default when none is stored) and goodsCount
     * is over 1: goodsCount 2 with grade -1 is refused, while goodsCount 1 passes. Any other
     * enable value always refuses, naming goods_name for users with a stored grade and asking
     * others to upgrade.
     */
    private boolean showMessage(CheckFreebuy checkFreebuy,int goodsCount){
        int enable = checkFreebuy.getEnable();
        String goods_name = checkFreebuy.getGoods_name();
        int user_grade = SharedPreferenceUtil.getIntData(OrderListActivity.this, "user_grade", -1);
        if (enable == 1){
            if (user_grade == -1 && goodsCount > 1){
                showShortToast("新注册用户只能购买一件店主特惠商品哦，领取更多店主特惠商品请升级成为店主。");
                return false;
            }else {
                return true;
            }
        }else {
            if (user_grade != -1)
                showShortToast(goods_name + " 本周累计购买超过3件。");
            else
                showShortToast("您暂时没有资格购买店主特惠商品，请升级成为店主。");
            return false;
        }
    }
    /**
     * Fetches the enabled payment methods, then opens OrderPayActivity with the order's log id,
     * the amount as a string, the method list and the group-buy fields.
     */
    private void toPay(Order order) {
        try {
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/payment/get_enable_payment", null, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, final ApiException e) {
                    TLog.e(TAG, "PAY_LIST+onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(final String response) {
                    TLog.e(TAG, "PAY_LIST+onResponse " + response);
                    hudDismiss();
                    final Result<PayList> result = JSON.parseObject(response, new TypeReference<Result<PayList>>() {
                    }.getType());
                    if (result.code == 200) {
                        Intent intent = new Intent(context, OrderPayActivity.class);
                        intent.setAction(TAG);
                        intent.putExtra("LOG_ID", order.log_id);
                        intent.putExtra("MONEY", String.valueOf(order.order_amount));
                        intent.putExtra("PAY_WAY", result.data.payment_list);
                        // team_id is added only when it is present, and it must then be a numeric
                        // string, or parseInt throws inside the callback.
                        if (order.team_id != null) {
                            intent.putExtra("TEAM_ID", Integer.parseInt(order.team_id));
                        }
                        intent.putExtra("IS_PINDAN", order.if_pintuan);
                        OrderListActivity.this.startActivity(intent);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only on first resume and after returning from the refund list; other returns
        // rely on EventBus events to update rows.
        if (isRrash){
            curPage =1;
            // juageTape runs before getData so that type matches index for the request.
            juageTape();
            getData();
            isRrash = false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab sets index and goes through tabOnClick, which clears the list and reloads page
        // 1 with the new filter.
        switch (v.getId()) {
            case R.id.rl_click0:
                index = 0;
                tabOnClick();
                break;
            case R.id.rl_click1:
                index = 1;
                tabOnClick();
                break;
            case R.id.rl_click2:
                index = 2;
                tabOnClick();
                break;
            case R.id.rl_click3:
                index = 3;
                tabOnClick();
                break;
            case R.id.rl_click4:
                index = 4;
                tabOnClick();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this activity through AppManager by its simple class name, the same way
        // back(View) does; returning true stops the default handling.
        if (keyCode ==KeyEvent.KEYCODE_BACK){
            AppManager.getAppManager().finishActivity(OrderListActivity.class.getSimpleName());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onEventMainThread(final EventBusBody body) {
        // Events from the order detail or review screens send each matching row through splash,
        // which copies the new state on the "all" tab or removes the row on a filtered tab.
        if (body.fromActivity.equals(OrderActivity.Tag) || body.fromActivity.equals(PingJiaOrderActivity.Tag)){
            Order order = body.order;
            TLog.e("onEventMainThread", "list:PingJiaOrderActivity" + order.order_id);
            if (orderArrayList.size() > 0){
                for (int i = 0; i < orderArrayList.size(); i++ ){
                    if (orderArrayList.get(i).order_id.equals(order.order_id)){
                        Order orderBean = orderArrayList.get(i);
                        splash(orderBean,order);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }else if (body.fromActivity.equals(TuiHuoActivity.Tag) && body.name.equals("ORDER") || body.fromActivity.equals(TuiOrderActivity.Tag)){
            TLog.e("onEventMainThread", "list:" + "ORDER" );
            Order order = body.order;
            if (orderArrayList.size() > 0){
                for (int i = 0; i < orderArrayList.size(); i++ ){
                    if (orderArrayList.get(i).order_id.equals(order.order_id)){
                        Order orderBean = orderArrayList.get(i);
                        // Copies the same seven state fields that splash copies, but on every tab
                        // and without removing the row.
                        orderBean.if_pay = order.if_pay;
                        orderBean.if_cancel = order.if_cancel;
                        orderBean.if_receive = order.if_receive;
                        orderBean.if_deliver = order.if_deliver;
                        orderBean.if_return_money = order.if_return_money;
                        orderBean.order_state = order.order_state;
                        orderBean.order_state_name = order.order_state_name;
                        TLog.e("onEventMainThread", "list:" + "ORDER" + order.order_state_name);
                        adapter.notifyDataSetInvalidated();
                    }
                }
            }
        }else if(body.fromActivity.equals("Refurbish")){
            curPage = 1;
            getData();
        }
    }

    @Override
    public void back(View view) {
        AppManager.getAppManager().finishActivity(OrderListActivity.class.getSimpleName());
    }
    /**
     * Looks up the five tab containers, indicator views and labels. The order in which they are
     * added to views and textViews sets each tab's index, and it must match the index values set
     * in onClick and juageTape.
     */
    private void intTab(){
        RelativeLayout rl_click0= (RelativeLayout) findViewById(R.id.rl_click0);
        RelativeLayout rl_click1= (RelativeLayout) findViewById(R.id.rl_click1);
        RelativeLayout rl_click2= (RelativeLayout) findViewById(R.id.rl_click2);
        RelativeLayout rl_click3= (RelativeLayout) findViewById(R.id.rl_click3);
        RelativeLayout rl_click4= (RelativeLayout) findViewById(R.id.rl_click4);
        rl_click0.setOnClickListener(this);
        rl_click1.setOnClickListener(this);
        rl_click2.setOnClickListener(this);
        rl_click3.setOnClickListener(this);
        rl_click4.setOnClickListener(this);
        View view_0= findViewById(R.id.view_click_0);
        View view_1= findViewById(R.id.view_click_1);
        View view_2= findViewById(R.id.view_click_2);
        View view_3= findViewById(R.id.view_click_3);
        View view_4= findViewById(R.id.view_click_4);
        views.add(view_0);
        views.add(view_1);
        views.add(view_2);
        views.add(view_3);
        views.add(view_4);
        TextView txt0 = (TextView)findViewById(R.id.txt0);
        TextView txt1 = (TextView)findViewById(R.id.txt1);
        TextView txt2 = (TextView)findViewById(R.id.txt2);
        TextView txt3 = (TextView)findViewById(R.id.txt3);
        TextView txt4 = (TextView)findViewById(R.id.txt4);
        textViews.add(txt0);
        textViews.add(txt1);
        textViews.add(txt2);
        textViews.add(txt3);
        textViews.add(txt4);
        setCurrentTab(index);
    }
    /**
     * Colours the label at position id with colorPrimary and every other label with gray_1; every
     * indicator view is set GONE.
     */
    private void setCurrentTab(int id) {
        for (int i = 0; i < views.size(); i++) {
            if (i == id){
                textViews.get(i).setTextColor(getResources().getColor(R.color.colorPrimary));
                views.get(i).setVisibility(View.GONE);
            }else {
                textViews.get(i).setTextColor(getResources().getColor(R.color.gray_1));
                views.get(i).setVisibility(View.GONE);
            }
        }
    }
    /**
     * Without a stored session key, the login screen opens and no request is sent.
     */
    private void  getData(){
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(key)){
            OrderListActivity.this.startNewActivity(UserLoginActivity.class);
            return;
        }
        getOrders(key);
    };
    private void getOrders(String key){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            // The request carries the session key, the page number and the type filter.
            jsonObject.put("cur_page", curPage);
            jsonObject.put("type", type);
            // The loading hud appears only for the first page, while later pages show the
            // pull-to-refresh indicator; this is why both callbacks dismiss the hud only when
            // curPage is 1.
            if (curPage == 1){
                loadingHud();
            }
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/order/order_list", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, final ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    // The refresh indicator is stopped in both callbacks so that a failed pull
                    // does not stay spinning.
                    mScrollView.onRefreshComplete();
                    if (curPage == 1){
                        hudDismiss();
                    } else {
                        // A failed later page is rolled back, so curPage still names the last page
                        // that loaded.
                        curPage--;
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(final String response) {
                    mScrollView.onRefreshComplete();
                    TLog.e("getGoodsAttrParam", "onResponse " + response);
                    if (curPage == 1) {
                        hudDismiss();
                        // The list is cleared only when the response arrives, so the old rows stay
                        // visible while page 1 loads.
                        orderArrayList.clear();
                    }
                    final Result<OrderList> result = JSON.parseObject(response, new TypeReference<Result<OrderList>>() {
                    }.getType());
                    if (result.code == 200) {
                        orderArrayList.addAll(result.data.order_list);
                        // The empty view is attached only after a successful response, so a failed
                        // first load does not show the empty message.
                        mScrollView.setEmptyView(emptyView);
                    } else {
                        errorMsg(result);
                    }
                    // hasmore is read whatever the code; when it is false, pull-up stays disabled
                    // until a later response reports more pages.
                    if (result.hasmore) {
                        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Maps index to the server's type filter and the matching empty-list text; an index outside 0
     * to 4 leaves both unchanged.
     */
    private void juageTape(){
        if (index == 0){
            type = "all";
            tvEmpty.setText("暂无订单信息");
        }else if (index == 1){
            type = "await_pay";
            tvEmpty.setText("暂无待付款订单");
        }else if (index == 2){
            type = "await_ship";
            tvEmpty.setText("暂无待发货订单");
        }else if (index == 3){
            type = "await_receipt";
            tvEmpty.setText("暂无待收货订单");
        }else if (index == 4){
            type = "await_comment";
            tvEmpty.setText("暂无待评价订单");
        }
    }
    /**
     * Clears the list and redraws at once, so rows from the previous tab disappear before the new
     * request returns.
     */
    private void tabOnClick(){
        setCurrentTab(index);
        curPage =1;
        orderArrayList.clear();
        adapter.notifyDataSetChanged();
        juageTape();
        getData();
    }
    /**
     * 取消订单
     * @param order
     */
    private void cancleOrder(final Order order){
        // Sends cancel_order for this order after the confirm dialog; on success the returned
        // order_detail goes through splash, while a network failure only dismisses the hud.
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(key)){
            OrderListActivity.this.startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key",key);
            jsonObject.put("order_id",order.order_id);
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/order/cancel_order", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, final ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(final String response) {
                    TLog.e("getGoodsAttrParam", "onResponse " + response);
                    hudDismiss();
                    final Result<OrderDetail> result = JSON.parseObject(response, new TypeReference<Result<OrderDetail>>() {
                    }.getType());
                    Order order1 = null;
                    if (result.code == 200) {
                        order1 = result.data.order_detail;
                        // Passes the row object captured from the adapter as the target, so splash
                        // changes the list entry itself rather than a copy from the response.
                        splash(order, order1);
                    } else {
                        errorMsg(result);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 确认收货
     * @param order
     */
    private void sureOrder(final Order order){
        // Follows the same flow as cancleOrder, but against the received endpoint.
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(key)){
            OrderListActivity.this.startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key",key);
            jsonObject.put("order_id",order.order_id);
            loadingHud();
            TLog.e(TAG, "order_id " + order.order_id);
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/order/received", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, final ApiException e) {
                    TLog.e(TAG, "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(final String response) {
                    TLog.e(TAG, "onResponse " + response);
                    hudDismiss();
                    final Result<OrderDetail> result = JSON.parseObject(response, new TypeReference<Result<OrderDetail>>() {
                    }.getType());
                    Order order1 = null;
                    if (result.code == 200) {
                        order1 = result.data.order_detail;
                        // On the "all" tab the row takes the returned state; on a filtered tab the
                        // row is removed, because the confirmed order is dropped from that view.
                        splash(order, order1);
                    } else {
                        errorMsg(result);
                    }

                    adapter.notifyDataSetChanged();
                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * On the "all" tab, copies seven state fields from order1 into the row when their order_id
     * values match; a null or different order1 changes nothing. On any other tab, order1 is not
     * read at all.
     */
    private void splash(Order order,Order order1){
        if (type.equals("all")) {
            if (order1 != null && order.order_id.equals(order1.order_id)) {
                order.if_pay = order1.if_pay;
                order.if_cancel = order1.if_cancel;
                order.if_receive = order1.if_receive;
                order.if_deliver = order1.if_deliver;
                order.if_return_money = order1.if_return_money;
                order.order_state = order1.order_state;
                order.order_state_name = order1.order_state_name;
                adapter.notifyDataSetChanged();
            }
        }else {
            // contains and remove use Order.equals; when the row is found it is dropped, and
            // MineFragment is signalled through splashMine before the adapter redraws.
            if (orderArrayList.contains(order)){
                orderArrayList.remove(order);
                splashMine();
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Posts an EventBusBody tagged with MineFragment.Tag; this happens only after a row is removed
     * on a filtered tab.
     */
    private void splashMine(){
        EventBusBody body = new EventBusBody();
        body.fromActivity = MineFragment.Tag;
        EventBus.getDefault().post(body);
    }
}
