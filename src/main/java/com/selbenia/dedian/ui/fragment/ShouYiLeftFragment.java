/*
 * Loads one unpaged list of rebate records, with rebate_type 2 and cur_page fixed at 1, into an
 * ExpandListView. initData calls the public getFirst, which simply calls getThreeList.
 * getThreeList opens the login screen when no sesskey is stored and otherwise POSTs the request.
 * There is no pull-to-refresh or loading HUD here. Each response clears listThree before refilling
 * it, so repeated getFirst calls replace the list rather than grow it.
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
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.ThreeList;
import com.selbenia.dedian.http.Bean.ThreeRebate;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.ThreeRebateListAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.ExpandListView;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

public class ShouYiLeftFragment extends BaseFragment {

    /**
     * Shared with ThreeRebateListAdapter; it is refilled on each response.
     */
    private ArrayList<ThreeRebate> listThree = new ArrayList<>();
    private ThreeRebateListAdapter adapterThree;
    private ExpandListView expandListView;
    private View emptyView;

    @Override
    public void initView(View view) {
        expandListView = (ExpandListView) view.findViewById(R.id.lv_expand);
        adapterThree = new ThreeRebateListAdapter(getActivity(), listThree);
        emptyView = view.findViewById(R.id.rl_empty);
        ((TextView) view.findViewById(R.id.tv_empty_view)).setText("暂无返利记录");
        expandListView.setAdapter(adapterThree);
    }

    @Override
    public void initData(Bundle bundle) {
        getFirst();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shouyi_left;
    }

    public void getFirst() {
        getThreeList();
    }

    private void getThreeList() {
        String sesskey = SharedPreferenceUtil.getStringData(getActivity(), "sesskey", "");
        // Without a session key no request is made and the login screen is started.
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // Always requests page 1 only, so records beyond the first page the server returns are
            // never loaded.
            jsonObject.put("cur_page", 1);
            jsonObject.put("key", sesskey);
            jsonObject.put("rebate_type", 2);
            // Unlike the other list screens, this request uses postOnUi rather than getOnUi.
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/User_three_rebate/user_rebate_order", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request paramRequest, ApiException paramApiException) {
                    // A failure is only logged: there is no user message, and the current list is
                    // left unchanged.
                    TLog.e("VersionInfo", "onFailure " + paramApiException.toString());
                }

                @Override
                public void onResponse(String paramString) {
                    TLog.e("VersionInfo", "onResponse " + paramString);
                    // The list is cleared before the result code is checked, so an error response
                    // leaves it empty.
                    listThree.clear();

                    Result<ThreeList> result = JSON.parseObject(paramString, new TypeReference<Result<ThreeList>>() {
                    });

                    if (result.code == 200) {
                        listThree.addAll(result.data.rebate_detail);
                        // The empty view is attached only after a successful load, so no
                        // placeholder shows before then.
                        expandListView.setEmptyView(emptyView);
                    } else {
                        errorMsg(result);
                    }


                    adapterThree.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            // Exceptions from building the JSON body are printed and swallowed.
            e.printStackTrace();
        }
    }
}
