/*
 * Collects a free-text suggestion, shows a live character count, and posts the text with the
 * stored session key to the feedback endpoint when the submit button is tapped. The button's click
 * goes through onClick to getCommitData. That method checks the text and the session key, builds a
 * JSON body and hands it to ShopHttpClient. A server code of 200 shows a toast and closes the
 * screen; any other code shows the server's message.
 */
package com.selbenia.dedian.ui.activity.setting;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvFeedSize;
    private EditText editFeekBack;

    @Override
    protected int setContentView() {
        return R.layout.activity_feed_back;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ((TextView)findViewById(R.id.tv_title_name)).setText("意见反馈");
        tvFeedSize = findViewById(R.id.tv_feedsize);
        editFeekBack = findViewById(R.id.edit_feedback);
        // The counter is rewritten after every edit, so it also tracks pasted or deleted text.
        editFeekBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TLog.e("FeedBackActivity","s:  "+s.length());
                // Typing 12 characters shows "12/200". The 200 is only displayed here; this
                // watcher does not stop longer input.
                tvFeedSize.setText(String.format("%d/200", s.length()));
            }
        });
        findViewById(R.id.btn_commite).setOnClickListener(this);
    }

    /**
     * Validation runs in order: empty text stops first, then a missing session key. Only when both
     * pass is a request sent.
     */
    private void getCommitData(String s) {
        if (TextUtils.isEmpty(s)) {
            showErrorMessage("请填写建议");
            return;
        }
        // If no key is stored, the default is returned, and that counts as logged out.
        String key = SharedPreferenceUtil.getStringData(this, "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            showErrorMessage("登录过期");
            // The Handler is created on the click thread, so hudDismiss runs there one second
            // later, after the login screen has already been started.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    hudDismiss();
                }
            }, 1000);
            startNewActivity(UserLoginActivity.class);
            // Returning here keeps an unauthenticated request from being sent.
            return;
        }
        // put with a String name and a String value does not trip JSONException's null-name or
        // non-finite-number cases, so the catch only logs.
        JSONObject jo = new JSONObject();
        try {
            jo.put("suggestion", s);
            jo.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/user/feedback", jo, new OkHttpCallBack() {

                @Override
                public void onFailure(Request request, ApiException e) {
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("Tea", "onResponse+ " + response);
                    // The TypeReference makes fastjson treat data as a String. Only code and msg
                    // are read afterwards.
                    Result result = JSON.parseObject(response, new TypeReference<Result<String>>() {
                    }.getType());
                    if (200 == result.code) {
                        Toast.makeText(FeedBackActivity.this,  "提交成功",Toast.LENGTH_SHORT).show();
                       finishActivity();
                    } else {
                        showErrorMessage(result.msg);
                    }
                }
            });
        } catch (IOException | JSONException | CipherException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so only that id is matched.
        switch (v.getId()) {
            case R.id.btn_commite:
                getCommitData(editFeekBack.getText().toString());
                break;
        }
    }
}
