/*
 * Loads one system message by the id passed in the message_id extra, shows its time and body, and
 * lets a tap on the message area open the screen its redirect type points to. The fetch runs from
 * initData after the session key check. Its success callback stores the message in msgInfo, which
 * onClick needs before it does anything. The same six redirect types are checked twice: once to
 * show the arrow icon, and again in switchNewActivity to pick the target screen.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.MsgInfo;
import com.selbenia.dedian.http.Bean.MsgItem;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.ui.activity.WebViewActivity;
import com.selbenia.dedian.ui.activity.home.ArticleDetailActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.order.OrderActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.TimeUtils;

import java.text.SimpleDateFormat;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MineMessageDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTime, tvContent;//时间、内容
    /**
     * Null until a successful detail response; onClick does nothing while it is null, so taps
     * during loading or after a failed request are ignored.
     */
    private MsgItem msgInfo;
    private ImageView iv_right;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mine_message_detail);
        TextView titleName = (TextView) findViewById(R.id.tv_title_name);
        titleName.setText("消息详情");
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.rl_msg_layout_all).setOnClickListener(this);
        iv_right = (ImageView) findViewById(R.id.iv_right);
    }

    @Override
    protected void initData() {
        getMsgWithCheck(getIntent().getStringExtra("message_id"));
    }

    private void getMsgWithCheck(String message_id) {
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        // Without a session key the login screen opens and no request is made, so the time and
        // body stay unfilled.
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            getMsg(message_id, sesskey);
        }
    }

    private void getMsg(String msgId, String sesskey) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("message_id", msgId);
            jsonRequest.put("key", sesskey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            loadingHud();
            ShopHttpClient.getOnUiHeader("https://shop.example//shopapi/index.php/message/system_message_info", jsonRequest, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("MineMessageDetailActivity", "delMsg onResponse+ " + response);
                    Result<MsgInfo> result = JSON.parseObject(response, new TypeReference<Result<MsgInfo>>() {
                    }.getType());
                    // Only code 200 fills the views and sets msgInfo; any other code goes to
                    // errorMsg and leaves msgInfo null.
                    if (200 == result.code) {
                        TLog.e("MineMessageDetailActivity", "delMsg:" + result.data.toString());
                        msgInfo = result.data.sys_message_info;
                        SimpleDateFormat timeSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // message_time is in seconds and is scaled to milliseconds before
                        // formatting, so a value of 1 becomes 1000; the long multiplier keeps the
                        // product from overflowing int.
                        tvTime.setText(TimeUtils.getTime(msgInfo.message_time * 1000L, timeSdf));
                        tvContent.setText(msgInfo.message_body);
                        // The arrow is shown only for the six types switchNewActivity can open;
                        // any other type leaves it as the layout set it.
                        switch (msgInfo.redirect_type) {
                            case "surplus":
                            case "valuecard":
                            case "order":
                            case "goods":
                            case "article":
                            case "url":
                                iv_right.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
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


    /**
     * Maps the type text to a code from 0 to 5, or to -1 for unknown types, and then opens the
     * matching screen; -1 does nothing.
     */
    private void switchNewActivity(String type, String redirect) {
        int value = -1;
        switch (type) {
            case "surplus":
                value = 0;
                break;
            case "valuecard":
                value = 1;
                break;
            case "order":
                value = 2;
                break;
            case "goods":
                value = 3;
                break;
            case "article":
                value = 4;
                break;
            case "url":
                value = 5;
                break;
            default:
                value = -1;
                break;
        }
        switch (value) {
            // The balance and stored-value card screens open without the redirect value and
            // without the finishActivity call that the order, article and web cases make.
            case 0:
                //余额
                startNewActivity(MoneyActivity.class);
                break;
            case 1:
                //储值卡
                startNewActivity(ChuZhiActivity.class);
                break;
            case 2:
                //订单
                enterNewActivity(OrderActivity.class, "orderId", redirect);
                break;
            case 3:
                //商品
                GoodsDetailsActivity.start(context, redirect);
                break;
            case 4:
                //文章
                enterNewActivity(ArticleDetailActivity.class, "article_id", redirect);
                break;
            case 5:
                //跳转网页
                enterNewActivity(WebViewActivity.class, "web_url", redirect);
                break;
            default:
                break;
        }
    }

    /**
     * Starts cls with value stored under key and then calls finishActivity; the order, article and
     * web cases all go through here.
     */
    private void enterNewActivity(Class<?> cls, String key, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        startActivity(intent);
        finishActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击跳转新的活动，其他无动作
            case R.id.rl_msg_layout_all:
                // Ignores taps until a detail response has set msgInfo.
                if (msgInfo != null) {
                    switchNewActivity(msgInfo.redirect_type, msgInfo.redirect_value);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_mine_message_detail;
    }
}
