/*
 * Shows delivery tracking for one order. The intent supplies the order id, an order type that
 * defaults to 1 and a delivery id, which are sent with the session key to the order_delivery
 * endpoint. The first delivery in the reply fills a header view above the list with state, carrier
 * and waybill number, and its invoice_content entries become the rows through the adapter that
 * shares wuLiuString. An empty view shows when there are no rows, and a "Refurbish" event on
 * EventBus, registered from initView until onDestroy, triggers a fresh load.
 */
package com.selbenia.dedian.ui.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Delivery;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.InvoiceContent;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.WuLiu;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.WuLiuAdatper;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class WuLiuActivity extends BaseActivity {


    private String orderId = "";
    /**
     * Public extra keys that callers use when starting this screen.
     */
    public static String ORDER_ID = "orderId";
    public static String ORDER_TYPE = "ORDER_TYPE";
    public static String DELIVERY_ID = "DELIVERY_ID";
    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<InvoiceContent> wuLiuString = new ArrayList<>();
    private TextView tvWuliuSate;
    private TextView tvWuliuShop;
    private TextView tvWuliuNo;
    private ListView lvWuLiu;
    private WuLiuAdatper adatper;
    private View emptyView;
    /**
     * Stays 1 when ORDER_TYPE is missing from the intent.
     */
    private int type = 1;
    private String delivery_id = "";

    @Override
    protected void initView() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra(ORDER_ID);
        type = intent.getIntExtra(ORDER_TYPE,1);
        // Null when the extra is missing, in which case JSONObject.put leaves delivery_id out of
        // the request.
        delivery_id = intent.getStringExtra(DELIVERY_ID);
        EventBus.getDefault().register(this);
        setTitleText("物流详情");
        emptyView = findViewById(R.id.rl_empty );
        TextView tvEmptyTxt = (TextView) findViewById(R.id.tv_empty_view);
        tvEmptyTxt.setText("暂无物流信息");

        // Inflated without a parent because the ListView attaches the header itself.
        View view = View.inflate(context, R.layout.view_head_wuliu,null);

        tvWuliuSate = (TextView) view.findViewById(R.id.tv_wuliu_sate);
        tvWuliuShop = (TextView) view.findViewById(R.id.tv_wuliu_shop);
        tvWuliuNo = (TextView) view.findViewById(R.id.tv_wuliu_no);
        lvWuLiu = (ListView) findViewById(R.id.lv_wuliu);
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        lvWuLiu.addHeaderView(view);
        adatper = new WuLiuAdatper(context,wuLiuString);
        lvWuLiu.setAdapter(adatper);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_wuliu;
    }

    private void getData(){
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        // Without a stored session key the login screen opens and no request is made.
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
        }else {
            getWuliu(sesskey);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEventMainThread(EventBusBody body){
        // Events with any other fromActivity value are ignored.
        if(body.fromActivity.equals("Refurbish")){
            getData();
        }
    }


     private void getWuliu(final String key){
         try {
             JSONObject json = new JSONObject();
             json.put("key",key);
             json.put("order_id",orderId);
             json.put("type",type);
             json.put("delivery_id",delivery_id);
             loadingHud();
             ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/order/order_delivery", json, new OkHttpCallBack() {
                 @Override
                 public void onFailure(Request request, ApiException e) {
                     TLog.e("VersionInfo", "onFailure " + e.toString());
                     hudDismiss();
                     showErrorMessage("请检查网络");
                 }

                 @Override
                 public void onResponse(String response) {
                     TLog.e("getGoodsAttrParam", "onResponse " + response);
                     hudDismiss();
                     Result<WuLiu> result = JSON.parseObject(response, new TypeReference<Result<WuLiu>>() {
                     }.getType());
                     // On a non-200 code the rows, header and empty view keep their previous
                     // state.
                     if (result.code != 200) {
                         errorMsg(result);
                         return;
                     }
                     // The first delivery fills the header and the list; a reload replaces them.
                     wuLiuString.clear();
                     if (result.data != null && result.data.delivery_list != null && !result.data.delivery_list.isEmpty()) {
                         // Only the first delivery is shown; later entries in delivery_list are
                         // not displayed.
                         Delivery delivery = result.data.delivery_list.get(0);
                         tvWuliuSate.setText(String.format("物流状态：%s", delivery.state));
                         tvWuliuShop.setText(String.format("承运公司：%s", delivery.shipping_name));
                         tvWuliuNo.setText(String.format("运单编号：%s", delivery.invoice_no));
                         wuLiuString.addAll(delivery.invoice_content);
                     }
                     // When no delivery came back, the header keeps any earlier text while the
                     // empty view is shown.
                     emptyView.setVisibility(wuLiuString.isEmpty() ? View.VISIBLE : View.GONE);
                     adatper.notifyDataSetChanged();
                 }
             });
         }catch (Exception e) {
             e.printStackTrace();
         }
     }


}
