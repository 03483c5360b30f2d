/*
 * Shows the earnings rule text. initView sets the title and finds the WebView, then initData
 * requests the article of type "rule" and renders the returned HTML in the WebView.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.RegisterProtocol;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.utils.TLog;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收益规则说明
 */
public class ShouYiRuleProtocolActivity extends BaseActivity {
    private WebView webProtocol;
    private Intent mIntent;

    @Override
    protected int setContentView() {
        return R.layout.activity_register_protocol;
    }

    @Override
    protected void initView() {
        mIntent = getIntent();
        setTitleText("规则说明");

        webProtocol = (WebView) findViewById(R.id.web_protocol);

    }

    @Override
    protected void initData() {

        getData();
    }


    /**
     * Sends {"type":"rule"}. On code 200 with non-empty content, the content is rendered as HTML;
     * empty content leaves the WebView blank, other codes go to errorMsg, and a failed request
     * shows a network message.
     */
    public void getData() {
        JSONObject mObject = new JSONObject();
        try {
            mObject.put("type", "rule");
        } catch (JSONException e) {
            // The put uses a constant key and value; this catch exists only because JSONObject.put
            // declares a checked exception.
            e.printStackTrace();
        }
        loadingHud();
        try {
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/user/setting_article", mObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request mRequest, ApiException mException) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String json) {
                    TLog.e("msg", "onResponse+ " + json.toString());
                    hudDismiss();
                    Result<RegisterProtocol> mParseObject = JSON.parseObject(json, new TypeReference<Result<RegisterProtocol>>() {
                    }.getType());
                    if (mParseObject.code == 200) {
                        String mS = mParseObject.data.content;

                        if (!TextUtils.isEmpty(mS)) {
                            // With a null base URL the page loads as about:blank, so relative
                            // links and images in the content have no base to resolve against.
                            webProtocol.loadDataWithBaseURL(null, mS, "text/html", "UTF-8", null);
                        }

                    } else {
                        errorMsg(mParseObject);
                    }
                }
            });
        } catch (IOException e) {
            // getOnUi throws IOException and CipherException as checked exceptions; here both are
            // only printed, with no message to the user.
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        }
    }

}
