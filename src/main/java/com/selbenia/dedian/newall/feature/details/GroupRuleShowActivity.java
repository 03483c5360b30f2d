/*
 * Shows the group-buying rules page. One request fetches the rule text as HTML while a progress
 * dialog covers it, and a successful response is wrapped in a small mobile page and loaded into
 * the WebView. The request runs on the IO scheduler and its callbacks run on the main thread, so
 * they can touch mWebView and the progress wrapper directly.
 */
package com.selbenia.dedian.newall.feature.details;

import android.webkit.WebView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.LogUtils;
import com.selbenia.dedian.newall.base.wrappers.ProgressWrapper;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 拼团规则：服务器返回的规则内容（HTML）显示在网页里
 */
public class GroupRuleShowActivity extends BaseActivity {

    private WebView mWebView;
    private ProgressWrapper progressWrapper;

    @Override
    protected int setContentView() {
        return R.layout.activity_group_rule_show;
    }

    @Override
    protected void initView() {
        setTitleText("拼团规则");
        mWebView = findViewById(R.id.web_view);
        // getGroupRule needs this field set before the request starts, because onSubscribe shows
        // the progress at once.
        progressWrapper = new ProgressWrapper();
    }

    @Override
    protected void initData() {
        getGroupRule();
    }

    /**
     * 拼团规则
     */
    private void getGroupRule() {
        CatkingClient.getsInstance().getCatkingApi().pintuan_rule()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressWrapper.showProgress(GroupRuleShowActivity.this);
                    }

                    @Override
                    public void onNext(Response<String> response) {
                        // Only status 200 loads the page. Any other status is handed to errorMsg
                        // and the WebView stays empty. The progress is dismissed in onComplete,
                        // not here.
                        if (response.getStatus() == 200) {
                            mWebView.loadDataWithBaseURL(null, getHtmlData(response.getData()), "text/html", "UTF-8", null);
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request never reaches onComplete, so the progress must be
                        // dismissed here as well.
                        progressWrapper.dismissProgress();
                        LogUtils.error(e.getMessage());
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onComplete() {
                        progressWrapper.dismissProgress();
                    }
                });
    }

    /**
     * 图片按屏幕宽度缩放
     */
    private String getHtmlData(String bodyHTML) {
        // The viewport tag fixes the page to the device width with zoom turned off. The img rule
        // caps every image at the body width and keeps its aspect ratio, so wide images in the
        // rule text don't force sideways scrolling.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>";
        String foot = "</body></html>";
        return head + bodyHTML + foot;
    }
}
