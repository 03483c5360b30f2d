/*
 * Lets the user attach return shipping details to a return or exchange request whose id arrives as
 * an intent extra. On start it fetches the courier list into two parallel lists, one of Ship
 * objects and one of their names. The name list backs a pick-list dialog that writes the chosen
 * name into a text view. The waybill number is typed in or filled from a scanner activity's
 * result. Submitting maps the chosen name back to a courier id, posts the form, broadcasts an
 * EventBus message carrying the request id and then closes the screen.
 */
package com.selbenia.dedian.ui.activity.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.Ship;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.QRCodeScanActivity;
import com.selbenia.dedian.ui.adapter.StringListAdatper;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OrderBackDeliveryActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Sent as the scanner's "tag" extra and as fromActivity in the EventBus message, so a listener
     * can tell that a message came from this screen.
     */
    public static final String Tag = OrderBackDeliveryActivity.class.getSimpleName();

    /**
     * Intent extra key under which the caller passes the return request id that initView reads.
     */
    public static final String BACK_ID = "backid";
    public static final String Delivery = "Delivery";
    private TextView tvCommit;//提交
    private TextView tvTuihuo;
    private RelativeLayout rlSelect1;//选择物流公司
    private RelativeLayout rlSelect2;

    private ImageView imgScan;//扫一扫

    /**
     * shipArrayList and shipList stay index-aligned: entry i of shipList is the shipping_name of
     * entry i of shipArrayList, so a dialog position maps straight to a courier.
     */
    private ArrayList<Ship> shipArrayList = new ArrayList<>();
    private ArrayList<String> shipList = new ArrayList<>();

    private EditText edOrderNo;//快递单号
    private EditText edOrderCotent;//留言
    private AlertDialog alertDialog1;
    private String codeStr = "";
    private String backID = "";//退换货id


    @Override
    protected int setContentView() {
        return R.layout.activity_order_back_delivery;
    }

    @Override
    protected void initView() {
        setTitleText("填写物流信息");

        // If the extra is absent this becomes null rather than the empty default, and that value
        // is then sent as back_id and in the EventBus body.
        backID = getIntent().getStringExtra(BACK_ID);

        tvCommit = (TextView) findViewById(R.id.tv_commit);
        rlSelect1 = (RelativeLayout) findViewById(R.id.rl_select_1);
        tvTuihuo = (TextView) findViewById(R.id.tv_tuihuo);
        rlSelect2 = (RelativeLayout) findViewById(R.id.rl_select_2);
        imgScan = (ImageView) findViewById(R.id.img_scan);
        edOrderNo = (EditText) findViewById(R.id.tv_order_no);
        edOrderCotent = (EditText) findViewById(R.id.et_commit_content);

        // The dialog is built before any courier data exists. It is given the shipList field
        // itself, which getData refills in place rather than replacing.
        creatDialog1(context, "选择物流公司",tvTuihuo);

        rlSelect1.setOnClickListener(this);
        imgScan.setOnClickListener(this);
        tvCommit.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        getData();
    }


    /**
     * On a 200 result both lists are cleared and rebuilt in server order. On any other code they
     * keep their earlier contents and errorMsg reports the result. A failure only dismisses the
     * loading indicator, leaving the lists empty on first load, and onClick covers that case by
     * fetching again.
     */
    private void getData() {
        try {
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/back/get_delivery_list", null, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("VersionInfo", "onResponse " + response);
                    // The anonymous TypeReference subclass keeps the full generic type
                    // Result<ArrayList<Ship>>, so fastjson fills data with Ship objects rather
                    // than plain maps.
                    Type type = new TypeReference<Result<ArrayList<Ship>>>() {
                    }.getType();
                    Result<ArrayList<Ship>> result = JSON.parseObject(response,type);
                    if (result.code == 200) {
                        shipList.clear();
                        shipArrayList.clear();
                        shipArrayList.addAll(result.data);
                        for (int i = 0; i < shipArrayList.size(); i++) {
                            shipList.add(shipArrayList.get(i).shipping_name);
                        }

                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //提交
    private void commite() {
        // The checks run in order and each one stops submission with a message: a stored session
        // key, then a chosen courier, then a non-empty waybill number. The message field may be
        // empty.
        String sesskey = SharedPreferenceUtil.getStringData(this,"sesskey","");
        if (TextUtils.isEmpty(sesskey)){
            showErrorMessage("请登录");
            return;
        }
        String tuihuo = tvTuihuo.getText().toString();
        // The text view starts with this prompt text, so any other text means a name was picked
        // from the dialog.
        if (tuihuo.equals("请选择物流公司")){
            showErrorMessage("请选择物流公司");
            return;
        }
        String shipping_id = "";
        // Maps the chosen name to its id. If several couriers share that name the last match wins,
        // and if none match, shipping_id is sent as an empty string.
        for (int i=0;i<shipArrayList.size();i++){
            if (shipArrayList.get(i).shipping_name.equals(tuihuo)){
                shipping_id = shipArrayList.get(i).shipping_id;
            }
        }

        String invoice_no=edOrderNo.getText().toString();
        if (TextUtils.isEmpty(invoice_no)){
            showErrorMessage("请填写快递单号");
            return;
        }


        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", sesskey);
            jsonObject.put("back_id", backID);
            jsonObject.put("shipping_id", shipping_id);
            jsonObject.put("invoice_no",invoice_no);
            jsonObject.put("message",edOrderCotent.getText().toString());

            loadingHud();
            TLog.e("VersionInfo", "back_id " + backID + " shipping_id " + shipping_id + " invoice_no " + invoice_no);
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/back/back_delivery_add", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("VersionInfo", "onResponse " + response);
                    Result<Integer> result = JSON.parseObject(response, new TypeReference<Result<Integer>>() {
                    }.getType());
                    // On success, the list screen subscribed to EventBusBody matches body.id
                    // against each item's back_id to update that row.
                    if (result.code == 200) {
                        showSuccessMessage(result.msg);
                        EventBusBody body = new EventBusBody();
                        body.fromActivity = Tag;
                        body.id = backID;
                        EventBus.getDefault().post(body);

                        // Finishing is deferred by 1000 ms through a Handler on this thread's
                        // looper, so the activity closes one second after the success message is
                        // shown.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hudDismiss();
                                finishActivity();
                            }
                        }, 1000);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //dialog
    public void creatDialog1(Context mContext, String title, final TextView showText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View ongDialView = inflater.inflate(R.layout.common_dialog_list_view, null);
        ListView listView = (ListView) ongDialView.findViewById(R.id.lv_dialog_list);
        TextView tvTitle = (TextView) ongDialView.findViewById(R.id.tv_dialog_list_title);
        tvTitle.setText(title);
        listView.setAdapter(new StringListAdatper(mContext, shipList));
        builder.setView(ongDialView);
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        alertDialog1 = builder.create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                showText.setText(shipList.get(position));
                alertDialog1.dismiss();
            }
        });
    }

    /**
     * Request code passed to the scanner. onActivityResult does not compare it and reacts to any
     * result returned with RESULT_OK.
     */
    private static final int REQUEST_STUDY = 6334;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_scan://点击扫描
                Intent sacnIntent = new Intent(context, QRCodeScanActivity.class);
                sacnIntent.putExtra("tag", Tag);
                startActivityForResult(sacnIntent, REQUEST_STUDY);
                break;

            case R.id.tv_commit:
                commite();
                break;

            case R.id.rl_select_1:
                // With no courier names loaded yet, a tap fetches the list again instead of
                // opening an empty dialog, so the user must tap once more after the data arrives.
                if (shipList.size() > 0) {
                    alertDialog1.show();
                } else {
                    getData();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Reads the scanned waybill under the same key as the Delivery constant. A missing or
            // empty value leaves the typed number unchanged and shows an error instead.
            codeStr = data.getStringExtra("Delivery");
            if (TextUtils.isEmpty(codeStr)) {
                showErrorMessage("快递单号获取失败！");
            } else {
                edOrderNo.setText(codeStr);
            }
        }
    }
}
