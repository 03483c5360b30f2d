/*
 * Loads the user's dividend log with a GET request and shows it in an ExpandListView, with no
 * pull-to-refresh or progress overlay. initData calls getFirst, which sets curPage to 1 and calls
 * getList. Nothing else in this class changes curPage, so each load fetches the first page of ten
 * entries and replaces the list contents.
 */
package com.selbenia.dedian.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.RedLog;
import com.selbenia.dedian.http.Bean.RedLogDetail;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.RedLogAdatper;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.ExpandListView;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

public class ShouYiRightFragment extends BaseFragment {

    private ExpandListView mScrollView;

    private RedLogAdatper adapter;

    private int curPage = 1;
    /**
     * The adapter shares this list, so rows are changed in place and then announced with
     * notifyDataSetChanged.
     */
    private ArrayList<RedLogDetail> arrayList = new ArrayList<>();
    private View emptyView;
    @Override
    public void initView(View view) {
        adapter=new RedLogAdatper(getActivity(),arrayList);
        mScrollView = (ExpandListView) view.findViewById(R.id.refresh_list_view);
        mScrollView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.rl_empty);
        TextView tv_empty_view= (TextView) view.findViewById(R.id.tv_empty_view);
        tv_empty_view.setText("暂无分红记录");

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getFirst();
    }

    public void getFirst(){
        curPage=1;
        getList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shouyi_right;
    }

    private void getList(){
        // An empty session key opens the login screen and no request is made.
        String key = SharedPreferenceUtil.getStringData(getActivity(), "sesskey", "");
        if (TextUtils.isEmpty(key)) {
             startNewActivity(UserLoginActivity.class);
             return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cur_page", curPage);
            // Ten entries per page, half the page size of the rebate lists.
            jsonObject.put("per_page", 10);
            jsonObject.put("key", key);

            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/dividend/dividend_log_list", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    // A failure is only logged, and the list keeps whatever it showed before.
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                }

                @Override
                public void onResponse(String body) {
                    TLog.e("VersionInfo", "onResponse " + body);
                    // Page one replaces the rows, and the clear happens before the result code is
                    // checked.
                    if (curPage==1) {
                       arrayList.clear();
                   }

                   Result<RedLog> result = JSON.parseObject(body, new TypeReference<Result<RedLog>>(){}.getType());
                   if (result.code == 200) {

                       arrayList.addAll(result.data.dividend_lit);
                       // The empty placeholder is attached only after a successful reply.
                       mScrollView.setEmptyView(emptyView);

                   } else {
                       // On a non-200 code the list stays cleared, and the adapter is still
                       // notified below so the screen matches.
                       errorMsg(result);
                   }

                   adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
