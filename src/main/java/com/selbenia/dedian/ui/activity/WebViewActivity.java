/*
 * Opens the URL from the web_url extra in a WebView under the title from title_name, and replaces
 * that title with the page's own title once the page loads. The settings enable JavaScript, DOM
 * storage, file access, wide viewport and zoom without controls, and on API 21+ they also allow
 * mixed content. Links the page follows are loaded back into the same WebView.
 */
package com.selbenia.dedian.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.utils.TLog;

/**
 * 跳转网页的通用界面
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Callers must set both extras. If web_url is missing, baseUrl becomes null.
     */
    public static final String Url = "web_url";
    public static final String TITLE_NAME = "title_name";

    private WebView webView;

    private String baseUrl = "";


    @SuppressLint("NewApi")
    @Override
    protected void initView() {
        Intent intent = getIntent();
        baseUrl = intent.getStringExtra(Url);
        setTitleText(intent.getStringExtra(TITLE_NAME));

        webView = (WebView) findViewById(R.id.web_view);

        TLog.e("baseUrl", "baseUrl:" + baseUrl);
        WebSettings webSetting = webView.getSettings();
        // setMixedContentMode exists only from API 21, which is why there is a version check and
        // the NewApi suppression.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setSupportZoom(true);//设置可以支持缩放
        webSetting.setBuiltInZoomControls(false);// 不使用内置的缩放控件
        webSetting.setUseWideViewPort(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The view loads the URL itself and then returns the superclass result.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                // The title from the intent is replaced only when the page supplies a non-empty
                // title.
                if (!view.getTitle().isEmpty()) {
                    setTitleText(view.getTitle());
                }
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(baseUrl);
    }

    /**
     * Left empty because initView does all the loading.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_webview;
    }
}
