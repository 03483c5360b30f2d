/*
 * Renders the HTML string from the web_content extra as UTF-8 text/html under a fixed title,
 * reusing the activity_webview layout. If the extra is missing or empty, nothing is loaded.
 */
package com.selbenia.dedian.ui.activity;

import android.text.TextUtils;
import android.webkit.WebView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;

/**
 * 显示 HTML 内容的网页界面
 */
public class WebViewContentActivity extends BaseActivity {


    private WebView webView;

    private String content = "";
    public static final String CONTENT = "web_content";

    @Override
    protected void initView() {
        setTitleText("网页");
        content = getIntent().getStringExtra(CONTENT);
        webView = (WebView) findViewById(R.id.web_view);

        if (!TextUtils.isEmpty(content)) {
            // The base URL and history URL are both passed as null.
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_webview;
    }
}
