/*
 * Loads help articles from the server into a list, and opens an article's detail screen when an
 * item is tapped. initView binds the adapter and click handler to news_list. initData then calls
 * getList, which fills that same list from a GET request. The response callback notifies the
 * adapter, so initView must have run before the response arrives.
 */
package com.selbenia.dedian.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.HelpList;
import com.selbenia.dedian.http.Bean.NewsList;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.home.ArticleDetailActivity;
import com.selbenia.dedian.ui.adapter.HelpListAdatper;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

public class HelpActivity extends BaseActivity {
    private ListView listView;
    private View emptyView;
    private HelpListAdatper adatper;
    /**
     * The adapter, the click handler and the response callback all use this one list, so appending
     * to it and notifying the adapter refreshes the view.
     */
    private ArrayList<NewsList> news_list=new ArrayList<>();




    @Override
    protected int setContentView() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView() {
        setTitleText("帮助");
        listView = (ListView) findViewById(R.id.lv_help);
        emptyView = findViewById(R.id.rl_empty);
        ((TextView)findViewById(R.id.tv_empty_view)).setText("暂无使用帮助");
        adatper = new HelpListAdatper(context, news_list);
        listView.setAdapter(adatper);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                // The position indexes news_list directly. This works because the adapter is
                // backed by the same list and no header views are added.
                intent.putExtra("article_id",news_list.get(position).article_id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        getList();
    }
    private void getList(){
        try {
            // The HUD shown here is dismissed first thing in each callback.
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/user/help_list", null, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("VersionInfo", "onResponse " + response);
                    Result result = JSON.parseObject(response, new TypeReference<Result<HelpList>>() {
                    }.getType());
                    if (result.code == 200){

                            // addAll appends rather than replaces, so each call to getList adds to
                            // the entries already shown.
                            news_list.addAll(((HelpList)result.data).list);
                        // The empty view is attached only after a successful load, so it does not
                        // appear during loading. If the list is still empty at that point, the
                        // view shows it.
                        listView.setEmptyView(emptyView);
                        }else {
                        errorMsg(result);
                    }

                    // Runs on both the success and error branches.
                    adatper.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
