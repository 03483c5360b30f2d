/*
 * Shows one article from the shop API. It takes the article id from the launching intent and
 * requests that article's details. When the response is a success, it fills the title, the publish
 * time, the view count and the HTML body. The request and the view binding are separate steps, and
 * the response callback writes into the views that initView binds.
 */
package com.selbenia.dedian.ui.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.NewsDetail;
import com.selbenia.dedian.http.Bean.NewsList;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.TimeUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailActivity extends BaseActivity {
    @Override
    protected void initView() {
        setTitleText("文章详情");
        tvArticleTitle = (TextView) findViewById(R.id.tv_article_title);
        tvArticleTime = (TextView) findViewById(R.id.tv_article_time);
        tvViews = (TextView) findViewById(R.id.text_views);
        webArticleContext = (WebView) findViewById(R.id.web_article_context);

    }

    @Override
    protected void initData() {
        intent = getIntent();


        // The id is read under the ARTICLE_ID key, and a missing extra yields null.
        String article_id = intent.getStringExtra(ARTICLE_ID);
        getData(article_id);

    }

    private void getData(String aritcle_id) {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("article_id", aritcle_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://shop.example//shopapi/index.php/app_news/news_info";
        try {
            // The loading indicator is dismissed first thing in each callback, so it stays up only
            // while the request is outstanding.
            loadingHud();
            ShopHttpClient.getOnUi(url, paramObj, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("Tea", "onResponse+ " + response.toString());
                    // The anonymous TypeReference subclass keeps the full generic type, which lets
                    // fastjson build a typed Result<NewsDetail> rather than untyped maps.
                    Type type = new TypeReference<Result<NewsDetail>>() {
                    }.getType();
                    Result<NewsDetail> result = JSON.parseObject(response, type);
                    // Only code 200 counts as success, and every other code is handed to errorMsg.
                    if (200 == result.code) {
                        NewsList news_info = result.data.news_info;
                        if (news_info != null) {
                            tvArticleTitle.setText(news_info.title);
                            // add_time is in seconds, and multiplying by the long literal gives
                            // milliseconds in long arithmetic. For example, 1500000000 becomes
                            // 1500000000000, which would overflow an int.
                            tvArticleTime.setText(TimeUtils.getTime(news_info.add_time * 1000L, dateFormat));
                            // Concatenating with an empty string hands setText text rather than a
                            // number.
                            tvViews.setText(news_info.click_count + "");

                            String body = news_info.content;
                            if (!TextUtils.isEmpty(body)) {
                                // The body is loaded as inline HTML with UTF-8 and no base URL,
                                // and an empty body leaves the WebView untouched.
                                webArticleContext.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
                            }
                        } else {
                            showErrorMessage("无数据");
                        }
                    } else {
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

    @Override
    protected int setContentView() {
        return R.layout.activity_article_detail;
    }

    /**
     * This is the intent extra key under which callers must put the article id.
     */
    public static final String ARTICLE_ID = "article_id";

    private Intent intent;
    /**
     * The publish time is shown to the minute, with no seconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private TextView tvArticleTitle;
    private TextView tvArticleTime;
    private TextView tvViews;
    private WebView webArticleContext;
}
