/*
 * Loads a list of GuiZe entries from the server once when the screen opens and shows them in a
 * pull-to-refresh list. initView binds the adapter to the shared list, and initData then calls
 * getData. Its callback replaces the list contents on code 200 and otherwise reports the error
 * through errorMsg.
 */
package com.selbenia.dedian.ui.activity.mine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.GuiZe;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.adapter.JiZhiAdatper;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

public class JiZhiActivity extends BaseActivity {
    private PullToRefreshListView pullToRefreshListView;
    private JiZhiAdatper adatper;
    /**
     * The same instance is given to JiZhiAdatper, so getData refills it in place rather than
     * replacing the reference.
     */
    private ArrayList<GuiZe> list = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_jizhi;
    }

    @Override
    protected void initView() {
        setTitleText(getResources().getString(R.string.extension_vipers));
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_jizhi);
        adatper = new JiZhiAdatper(context , list);
        pullToRefreshListView.setAdapter(adatper);
    }

    @Override
    protected void initData() {
        getData();
    }

    private  void   getData(){
        try{
            // Both callbacks dismiss the HUD before doing anything else.
            loadingHud();
            // No parameters are sent, so each call returns the whole list at once, with no paging.
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/User_team/business_reward", null, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    // On failure only the HUD is closed; the list keeps whatever it held before.
                    hudDismiss();

                }
                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("VersionInfo", "onResponse " + response);
                    Result<ArrayList<GuiZe>> result = JSON.parseObject(response, new TypeReference<Result<ArrayList<GuiZe>>>() {
                    }.getType());
                    if(result.code == 200){
                        // Clearing before addAll means a repeated call replaces the entries
                        // instead of duplicating them.
                        list.clear();
                        list.addAll(result.data);
                    } else {
                        errorMsg(result);
                    }
                    // Called on both branches; after an error the list is unchanged, so this only
                    // redraws.
                    adatper.notifyDataSetChanged();

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
