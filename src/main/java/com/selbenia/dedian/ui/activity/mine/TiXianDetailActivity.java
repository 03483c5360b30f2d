/*
 * Shows one withdrawal record, passed in under the TI_XIAN intent extra, and lets the user cancel
 * it while it is still unpaid. initView fills the text views from the record and shows the cancel
 * view only when is_paid is 0. Tapping that view calls cancle, which sends the record id and the
 * stored session key to the server. On a 200 reply it posts an EventBusBody tagged with Tag and
 * the record id, so TiXianListActivity can drop that row, and then closes the screen after one
 * second. If no session key is stored, the login screen opens instead and no request is sent.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.TianXianMx;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.TimeUtils;

import java.text.SimpleDateFormat;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TiXianDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the Serializable TianXianMx record; TiXianListActivity puts the record
     * under this key and initView reads it back with the same key.
     */
    public static final String TI_XIAN = "TI_XIAN";
    private TianXianMx tianXianMx;
    private TextView tvMoney;
    private TextView tvShouXuFee;
    private TextView tvDaoZhang;
    private TextView tvTime;
    private TextView tvAccount;
    private TextView tvState;
    private TextView rlCancle;
    /**
     * Sent as EventBusBody.fromActivity after a successful cancel; TiXianListActivity compares
     * against this value to know that the event's id names a record to remove.
     */
    public static final String Tag = TiXianDetailActivity.class
            .getSimpleName();
    /**
     * Output pattern for the submit time; add_time is multiplied by 1000 before formatting, so it
     * is handled as seconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");

    @Override
    protected void initView() {
        setTitleText("提现明细详情");
        // Every later line in initView and cancle reads fields of this record, so the caller must
        // always supply it.
        tianXianMx = (TianXianMx) getIntent().getSerializableExtra(TI_XIAN);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvShouXuFee = (TextView) findViewById(R.id.tv_shouxufei);
        tvDaoZhang = (TextView) findViewById(R.id.tv_daozhang);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvState = (TextView) findViewById(R.id.tv_state);
        rlCancle = (TextView) findViewById(R.id.rl_cancle);
        // Strips every minus sign from amount, so "-100.00" is shown as "100.00"; a string without
        // '-' is shown unchanged.
        tvMoney.setText(tianXianMx.amount.contains("-") ? tianXianMx.amount
                .replace("-", "") : tianXianMx.amount);
        tvShouXuFee.setText("手续费："+tianXianMx.fee_amount + "(包含公益基金 "
                + tianXianMx.fund_amount + ")");
        // apply_amount is written only when amount is non-empty; otherwise tvDaoZhang keeps
        // whatever text the layout gives it.
        if (!TextUtils.isEmpty(tianXianMx.amount)){
            tvDaoZhang.setText("提现金额："+tianXianMx.apply_amount);
        }
        // The L suffix makes the seconds-to-milliseconds product use long arithmetic, so a value
        // such as 1500000000 * 1000 does not wrap around as it would in int.
        tvTime.setText("提交时间："+TimeUtils.getTime(
                tianXianMx.add_time * 1000L, dateFormat));
        tvAccount.setText("收款账号："+tianXianMx.payment+" "+ tianXianMx.bank_account);
        tvState.setText("状态："+tianXianMx.status_name);
        // Only is_paid == 0 shows the cancel view; any other value sets it to GONE, and a GONE
        // view receives no clicks, so cancle cannot run for such a record.
        if (tianXianMx.is_paid == 0) {
            rlCancle.setVisibility(View.VISIBLE);
        } else {
            rlCancle.setVisibility(View.GONE);
        }
        rlCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle();
            }
        });
    }

    /**
     * Cancels the shown withdrawal; it needs a stored session key and sends id plus key as the
     * request body.
     */
    private void cancle() {
        String sessKey = SharedPreferenceUtil.getStringData(context, "sesskey",
                "");
        if (TextUtils.isEmpty(sessKey)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", tianXianMx.id);
                jsonObject.put("key", sessKey);
                // The loading hud is shown before the request, and each callback path dismisses
                // it.
                loadingHud();
                ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/account/cancelWithdraw",
                        jsonObject, new OkHttpCallBack() {
                            @Override
                            public void onFailure(Request request, ApiException e) {
                                TLog.e("VersionInfo", "onFailure " + e.toString());
                                hudDismiss();
                            }

                            @Override
                            public void onResponse(String response) {
                                TLog.e("getGoodsAttrParam", "onResponse "
                                        + response);
                                hudDismiss();
                                // Only code and msg of the parsed Result are used here; data is
                                // ignored.
                                Result<String> model = JSON.parseObject(
                                        response,
                                        new TypeReference<Result<String>>() {
                                        }.getType());
                                if (model.code == 200) {
                                    showSuccessMessage(model.msg);
                                    // Lets the list screen remove the cancelled row without
                                    // reloading: fromActivity carries Tag and id carries this
                                    // record's id.
                                    EventBusBody body = new EventBusBody();
                                    body.fromActivity = Tag;
                                    body.id = tianXianMx.id;
                                    EventBus.getDefault().post(body);
                                    // The 1000 ms delay keeps the success message on screen for a
                                    // second before finishActivity closes the screen; hudDismiss
                                    // is called again there.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hudDismiss();
                                            finishActivity();
                                        }
                                    }, 1000);
                                } else {
                                    // A non-200 code is handed to BaseActivity's errorMsg and the
                                    // screen stays open, so the user can try again.
                                    errorMsg(model);
                                }
                            }
                        });
            } catch (Exception e) {
                // JSONObject.put can throw JSONException; if it does, the exception is only
                // printed and no request is sent.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_tixian_detail;
    }

    /**
     * Nothing is needed here because all content comes from the intent extra in initView.
     */
    @Override
    protected void initData() {

    }
}
