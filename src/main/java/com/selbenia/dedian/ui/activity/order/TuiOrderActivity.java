/*
 * Screen for asking a refund on one order, whose id comes from the "orderId" intent extra. On
 * start it fetches the refund detail from back_order_detail and shows the amount either as points
 * or as a price, plus a note with the shipping fee that is not refunded. The user types a reason
 * and can pick or preview photos; the results come back through onActivityResult into photoList,
 * the same list the grid adapter holds. Tapping commit posts the reason to back_order_add, and on
 * success the activity broadcasts the updated order over EventBus and closes itself a second
 * later. The activity is registered on EventBus from initView until onDestroy and reloads the
 * detail when a "Refurbish" event arrives.
 */
package com.selbenia.dedian.ui.activity.order;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.bale.interf.CheckSDListener;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Back;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Order;
import com.selbenia.dedian.http.Bean.OrderDetail;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.PhotoPickerActivity;
import com.selbenia.dedian.ui.activity.PreviewPhotoActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.PhotoShowAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.ExpandGridView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货申请
 *
 */
public class TuiOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell a picker result from a preview result.
     */
    private static final int ADD_PHOTO = 110;//添加图片请求码
    private static final int DEL_PHOTO = 119;//删除图片请求码

    private EditText etCommitContent;
    private ExpandGridView gvDiscussImg;
    private PhotoShowAdapter mAdapter;
    private TextView tvCommit;
    private TextView fuhao;
    private TextView tvMoney;
    private TextView tvMoney1;

    /**
     * Passed to the picker as max_num; it is recomputed from the adapter count right before each
     * launch.
     */
    private int photoNum = 3;
    /**
     * Holds image paths and may also hold the literal "add" entry that stands for the add-photo
     * cell, which onItemClick and delAddLogo check for.
     */
    private List<String> photoList = new ArrayList<>();
    /**
     * Sent as order_id in both requests; it becomes null if the launching intent has no "orderId"
     * extra, and JSONObject.put then drops the key.
     */
    private String orderId = "";
    /**
     * Sent as fromActivity in the EventBus body built by refreshOrderState, so receivers can tell
     * where an order update came from.
     */
    public static final String Tag = "TuiOrderActivity";
    @Override
    protected void initView() {
        Intent intent =getIntent();
        // Registration is needed for onEventMainThread to receive events and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        orderId = intent.getStringExtra("orderId");
        setTitleText("订单退款");
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        fuhao = (TextView) findViewById(R.id.fuhao);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvMoney1 = (TextView) findViewById(R.id.tv_money_1);
        etCommitContent = (EditText) findViewById(R.id.et_commit_content);
        gvDiscussImg = (ExpandGridView) findViewById(R.id.gv_discuss_img);
        // The adapter gets the same list instance that onActivityResult later edits in place.
        mAdapter = new PhotoShowAdapter(TuiOrderActivity.this, photoList);
        gvDiscussImg.setAdapter(mAdapter);
        gvDiscussImg.setOnItemClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
       // Loads the refund amount and shipping fee as soon as the screen is set up.
       getReason();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_tuihuo_order;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The work is done inside openSD once sdWithCheck calls it; onFail does nothing, so the
        // tap is then ignored.
        sdWithCheck(new CheckSDListener() {
            @Override
            public void openSD() {
                // The cell whose entry is "add" opens the picker; any other cell opens the preview
                // at that position.
                if ("add".equals(photoList.get(position))) {
                    photoSelect(); //选择照片
                } else {
                    photoPreview(position);//预览照片
                }
            }
            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 图片选择
     */
    private void photoSelect() {
        // With an adapter count of 1 this gives 6 - 0 - 3 = 3 photos; with a count of 3 it gives 6
        // - 2 - 3 = 1.
        photoNum = 6 - (mAdapter.getCount() - 1) - 3;
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", PhotoPickerActivity.MODE_MULTI);
        intent.putExtra("max_num", photoNum);
        startActivityForResult(intent, ADD_PHOTO);
    }

    /**
     * 图片预览(先去掉add)
     *
     * @param position
     */
    private void photoPreview(int position) {
        // The trailing "add" entry is removed first so the preview receives only real photos and
        // its positions match photoList.
        delAddLogo();
        Intent previewIntent = new Intent(context, PreviewPhotoActivity.class);
        // The cast works because photoList is an ArrayList, which is Serializable.
        previewIntent.putExtra("photoList", (Serializable) photoList);
        previewIntent.putExtra("currentPosition", position);
        previewIntent.putExtra("previewMode", PreviewPhotoActivity.DELETE);
        startActivityForResult(previewIntent, DEL_PHOTO);
        // Called right after startActivityForResult so the custom animation applies to this
        // transition.
        overridePendingTransition(R.anim.scale_preview_photo_in,R.anim.alpha_none_anim_out);
    }

    /**
     * 将"add"删除
     */
    private void delAddLogo() {
        // Only the last entry is checked, so "add" is expected only at the end of the list.
        int position = photoList.size() - 1;
        if ("add".equals(photoList.get(position))) {
            photoList.remove(position);
        }
    }
    @Override
    public void back(View view) {
        // Closes this screen through AppManager by its simple class name.
        AppManager.getAppManager().finishActivity(TuiOrderActivity.class.getSimpleName());
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and closes the screen the same way as back(View).
        if(keyCode==event.KEYCODE_BACK){
            AppManager.getAppManager().finishActivity(TuiOrderActivity.class.getSimpleName());
            return true;
        }
        // Other keys go on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The "add" entry is removed before the picked paths are appended, so it never
                // ends up between photos.
                List<String> list = data.getStringArrayListExtra("picker_result");
                delAddLogo();
                photoList.addAll(list);
                mAdapter.adjustDatas(photoList);
            }
        }else if(requestCode == DEL_PHOTO){
            if(resultCode==RESULT_OK){
                // The preview returns the photos left after deletions as "restList", which
                // replaces the whole list.
                photoList.clear();
                List list = (List) data.getSerializableExtra("restList");
                photoList.addAll(list);
                mAdapter.adjustDatas(photoList);
            }
        }
    }

    //提交退货单
    private void commitOrder() {
        // The reason is sent as typed, with no check for empty text.
        String reason = etCommitContent.getText().toString();//退款原因
        final String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        // Without a stored session key the login screen opens and nothing is sent.
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("key", sesskey);
            json.put("order_id", orderId);
            json.put("back_reason", reason);
            // 日志中隐去登录凭证
            TLog.e("jsonString", "请求:" +json.toString().replace(sesskey, "***"));
            // The loading indicator shown here is dismissed in both onFailure and onResponse.
            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/back/back_order_add", json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                    TLog.e("fileUp", "fileUp failure ApiException:" + e.toString());
                    TLog.e("fileUp", "fileUp failure request:" + request.toString());
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("photoCommit", response);
                    Result<OrderDetail> result = JSON.parseObject(response, new TypeReference<Result<OrderDetail>>() {
                    }.getType());
                    // Only code 200 counts as success; any other code goes to errorMsg.
                    if (200 == result.code) {
                        Order order_detail = result.data.order_detail;
                        //通知订单状态刷新
                        refreshOrderState(order_detail);
                        showSuccessMessage(result.msg);
                        // The success message stays for 1000 ms before the screen is closed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hudDismiss();
                                AppManager.getAppManager().finishActivity(TuiOrderActivity.class.getSimpleName());
                            }
                        }, 1000L);

                    } else {
                        errorMsg(result);
                    }

                    }
            });
        } catch (IOException e) {
            // Failures while building or sending the request are only printed.
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receivers get the order_detail from the response together with this activity's Tag.
     */
    private void refreshOrderState(Order order) {
        EventBusBody body = new EventBusBody();
        body.fromActivity = Tag;
        body.order = order;
        EventBus.getDefault().post(body);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_commit) {
            commitOrder();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // Only "Refurbish" events reload the detail; the body posted by refreshOrderState carries
        // Tag and is ignored here.
        if (body.fromActivity.equals("Refurbish")) {
            getReason();
        }
    }

    /**
     * Fetches the refund detail for orderId with the session key and, like commitOrder, opens
     * login when no key is stored.
     */
    private void getReason(){
        final String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("key", sesskey);
            json.put("order_id", orderId);
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/back/back_order_detail", json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    // A failed load only logs and hides the indicator, leaving the amount fields
                    // unchanged.
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();

                }

                @Override
                public void onResponse(String response) {
                    TLog.e("getGoodsAttrParam", "onResponse " + response);
                    hudDismiss();
                    Result<Back> result = JSON.parseObject(response, new TypeReference<Result<Back>>() {
                    }.getType());
                    if (result.code == 200) {
                        // Exchange orders show the "积分" label with the integral value; all others
                        // show "¥" with total_price.
                        if(result.data.back_info.is_exchange){
                            fuhao.setText("积分");
                            tvMoney.setText(result.data.back_info.integral);
                        }else {

                            fuhao.setText("¥");
                            tvMoney.setText(result.data.back_info.total_price);
                        }
                        // The note says the refund goes to the balance and leaves out the shipping
                        // fee, whose yuan value is taken straight from the response.
                        String txt = "(退还至余额中，不含发货邮费"+ result.data.back_info.shipping_fee + "元)" ;
                        tvMoney1.setText(txt);
                    } else {
                        errorMsg(result);
                    }

                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
