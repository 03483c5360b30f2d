/*
 * Shows a terms text fetched from the server in a WebView. The action of the launching intent
 * picks both the title and the requested article. Action "AboutTeaActivity" gives the
 * service-terms title and type "service"; anything else, including a missing intent or action,
 * gives the user-agreement title and type "agreement". initView must run before initData, so that
 * mIntent and webProtocol are set by the time the callback in getData loads the HTML.
 */
package com.selbenia.dedian.ui.activity.login;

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
 * 注册协议页面
 */
public class UserRegisterProtocolActivity extends BaseActivity{

    //webview
    private WebView webProtocol;
    private Intent mIntent;
    @Override
    protected int setContentView() {
        return R.layout.activity_register_protocol;
    }

    @Override
    protected void initView() {
        mIntent=getIntent();
        // This is the same action test as in getData. The two must stay in step so that the title
        // matches the article type sent.
        if (mIntent!=null&&mIntent.getAction()!=null&&mIntent.getAction().equals("AboutTeaActivity")) {
            setTitleText("服务条款");
        }else{
            setTitleText("用户协议");
        }
        webProtocol=(WebView)findViewById(R.id.web_protocol);
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * 获取注册协议
     */
    public void getData(){
        JSONObject jsonObject = new JSONObject();
        try {
            if (mIntent!=null&&mIntent.getAction()!=null&&mIntent.getAction().equals("AboutTeaActivity")) {
                jsonObject.put("type", "service");
            }else{
                jsonObject.put("type", "agreement");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingHud();
        try {
            // getOnUi declares IOException and CipherException. Both are caught below and only
            // printed.
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/user/setting_article",
                    jsonObject, new OkHttpCallBack() {
                        @Override
                        public void onFailure(Request request, ApiException e) {
                            hudDismiss();
                            showErrorMessage("请检查网络");
                        }

                        @Override
                        public void onResponse(String jsonString) {
                            TLog.e("msg", "onResponse+ " + jsonString.toString());
                            hudDismiss();
                            Result<RegisterProtocol> result = JSON.parseObject(jsonString, new TypeReference<Result<RegisterProtocol>>() {
                            }.getType());
                            // Only code 200 with non-empty content touches the WebView. An empty
                            // content string leaves the page blank without showing any message.
                            if (200 == result.code) {
                                String content = result.data.content;
                                if (!TextUtils.isEmpty(content)) {
                                    // The content is loaded as an HTML document in UTF-8 with no
                                    // base URL, so it is rendered directly rather than navigated
                                    // to.
                                    webProtocol.loadDataWithBaseURL(null, content,
                                            "text/html", "UTF-8", null);
                                }
                            }else{
                                errorMsg(result);
                            }
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        }
    }
}
