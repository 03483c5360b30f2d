/*
 * Shows the HTML intro of one activity-center entry in a WebView. initView reads topic_id from the
 * launching intent and configures the WebView. initData then requests the entry's details with
 * that id and loads the returned intro HTML. Each time a page finishes loading, a script scales
 * its images to fit the view's width.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.bean.ActivityCenterDetailBean;

public class HomeCenterDetailActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;
    private String topic_id;

    @Override
    protected int setContentView() {
        return R.layout.activity_home_center_detail;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        setTitleText("详情");
        // This is null when the launching intent has no such extra, and topic_info sends it
        // unchanged.
        topic_id = getIntent().getStringExtra("topic_id");
        // JavaScript must be on for the image script that imgReset injects.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after loading finishes, when the img elements already exist in the
                // document.
                imgReset();
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    protected void initData() {
        topic_info();
    }

    private void imgReset() {
        // Caps every image at the view's width, and setting height to auto keeps its aspect ratio.
        webview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                "{ "
                + "var img = objs[i];  " +
                "img.style.maxWidth = '100%'; " +
                "img.style.height = 'auto'; " +
                "}" +
                "})()");
    }

    /**
     * 活动中心详情
     */
    private void topic_info() {
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().topic_info(
                topic_id), new CatkingClient.requestListener() {
            @Override
            public void success(Response data) {
                ActivityCenterDetailBean result = (ActivityCenterDetailBean) data.getData();
                // With a null base URL, relative links in the intro have no base to resolve
                // against.
                webview.loadDataWithBaseURL(null, result.topic_info.intro, "text/html", "utf-8", null);
            }

            @Override
            public void fail(Response error) {
                errorMsg(error);
            }
        });
    }

}
