/*
 * Shows the app's about screen: the title, the installed version name read from the package
 * manager, and an HTML body fetched from the server and rendered in a transparent WebView. Two
 * rows open the welcome screen and the user service agreement, and each launch passes this class's
 * TAG as the action. initData sends one request, and its response is parsed as
 * Result<RegisterProtocol>. A 200 code feeds the content field into the WebView, while a network
 * failure only hides the progress indicator and shows a network error.
 */
package com.selbenia.dedian.ui.activity.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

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
import com.selbenia.dedian.ui.activity.WelcomeActivity;
import com.selbenia.dedian.ui.activity.login.UserRegisterProtocolActivity;
import com.selbenia.dedian.utils.TLog;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "AboutTeaActivity";
    private PackageInfo pi;
    private WebView webAbout;

    @Override
    protected int setContentView() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.about);
        TextView tvAppname = (TextView) findViewById(R.id.tv_appname);
        webAbout = (WebView) findViewById(R.id.web_about);
        webAbout.setBackgroundColor(0); // 设置背景色
        webAbout.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        findViewById(R.id.rl_welcome).setOnClickListener(this);
        findViewById(R.id.rl_service).setOnClickListener(this);
        try {
            // Reads the package info of this app itself, and versionName is the version string
            // shown after the "版本号：" label.
            pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvAppname.setText("版本号：" + pi.versionName);
    }

    @Override
    protected void initData() {
        getStudyDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_welcome:
                // TAG is passed as the action argument of the shared launcher for both rows.
                startNewActivityWithAction(WelcomeActivity.class, TAG);
                break;
            case R.id.rl_service:
                startNewActivityWithAction(UserRegisterProtocolActivity.class, TAG);
                break;
            default:
                break;
        }
    }

    /**
     * Requests the article of type "about" and shows it. The progress indicator shown before the
     * call is dismissed in both callbacks, whichever one runs.
     */
    public void getStudyDetail() {
        JSONObject params = new JSONObject();
        try {
            // A literal key and a string value cannot make put fail, so the catch only satisfies
            // the checked JSONException.
            params.put("type", "about");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingHud();
        try {
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/user/setting_article", params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("msg", "onResponse+ " + response.toString());
                    hudDismiss();
                    // The anonymous TypeReference subclass keeps the full generic type, so
                    // fastjson builds a RegisterProtocol inside Result rather than a plain map.
                    Result<RegisterProtocol> result = JSON.parseObject(response, new TypeReference<Result<RegisterProtocol>>() {
                    }.getType());
                    if (result.code == 200) {
                        String content= result.data.content;
                        // Empty or null content leaves the WebView as it was.
                        if(!TextUtils.isEmpty(content)){
                            // A null base URL loads the HTML string directly, and the UTF-8
                            // encoding keeps the Chinese text readable.
                            webAbout.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                        }
                    } else {
                        // Non-200 codes go to the shared errorMsg handler instead of the WebView.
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
