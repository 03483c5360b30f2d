/*
 * Loads the URL from the web_url extra in a WebView under a fixed customer-service title, with
 * JavaScript enabled, using its own activity_webview_kefu layout.
 */
package com.selbenia.dedian.ui.activity;

import android.webkit.WebView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.utils.TLog;

/**
 * 在线客服网页界面
 */
public class WebViewKeFuActivity extends BaseActivity {

    public static final String Url = "web_url";
    public static final String TITLE_NAME = "title_name";

    private WebView webView;

    private String baseUrl = "";

    @Override
    protected void initView() {
        baseUrl = getIntent().getStringExtra(Url);
        setTitleText("在线客服");

        webView = (WebView) findViewById(R.id.web_view);

        TLog.e("baseUrl", "baseUrl:" + baseUrl);

        webView.loadUrl(baseUrl);
        // JavaScript is switched on only after loadUrl has been called.
        webView.getSettings().setJavaScriptEnabled(true);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_webview_kefu;
    }
}
