/*
 * Loads the parameter list for the goods id held by the host GoodsDetailPinActivity and shows it
 * in an ExpandListView. It calls the same parameter endpoint and uses the same layout and adapter
 * as the plain goods detail parameter tab. initView must run first, since it reads the id, binds
 * GoodsParamAdatper to goodsParamArrayList and sets the empty-state label. initData then sends
 * goods_id. A 200 response replaces the list contents in place and attaches the empty view; other
 * codes go to errorMsg.
 */
package com.selbenia.dedian.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.GoodsParam;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.goods.GoodsDetailPinActivity;
import com.selbenia.dedian.ui.adapter.GoodsParamAdatper;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.ExpandListView;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

public class GoodsPinParamFragment extends BaseFragment {
    private ExpandListView expandListView;
    private String goodsId;
    /**
     * The adapter shares this instance, so the response handler clears and refills it rather than
     * replacing it.
     */
    public ArrayList<GoodsParam> goodsParamArrayList = new ArrayList<>();
    private GoodsParamAdatper adatper;

    private View emptyView;

    public GoodsPinParamFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_param;
    }

    @Override
    public void initView(View view) {
        // Minimum height is the display height minus the h_dp_40 and h_dp_50 dimensions; the host
        // must be a BaseActivity.
        view.findViewById(R.id.ll_param).setMinimumHeight((int) (((BaseActivity)getActivity()).displayHeight- getActivity().getResources().getDimension(R.dimen.h_dp_40) - getActivity().getResources().getDimension(R.dimen.h_dp_50)));
        expandListView = (ExpandListView) view.findViewById(R.id.elv_goods_param);
        // The host must be GoodsDetailPinActivity; its goodsId, not a group id, keys the parameter
        // request.
        goodsId = ((GoodsDetailPinActivity)getActivity()).goodsId;
        adatper = new GoodsParamAdatper(getActivity(),goodsParamArrayList);
        emptyView = view.findViewById(R.id.rl_empty);

        ((TextView)view.findViewById(R.id.tv_empty_view)).setText("暂无产品参数");
        expandListView.setAdapter(adatper);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getGoodsParam(goodsId);
    }


    private void getGoodsParam(String goodsId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("goods_id" , goodsId);
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Goods/goods_param?", jsonObject, new OkHttpCallBack() {
                // A failed request is only logged, with no message to the user, and the list keeps
                // what it had.
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("VersionInfo", "onResponse " + response);
                    Result<ArrayList<GoodsParam>> result = JSON.parseObject(response, new TypeReference<Result<ArrayList<GoodsParam>>>() {
                    }.getType());
                    if (result.code == 200) {
                        // Clear then addAll means a second successful load replaces the parameters
                        // instead of duplicating them.
                        goodsParamArrayList.clear();
                        goodsParamArrayList.addAll(result.data);
                        adatper.notifyDataSetChanged();
                        // The empty view is set only after success, so an empty result shows the
                        // empty-state label.
                        expandListView.setEmptyView(emptyView);
                    } else {
                       // For non-200 codes errorMsg handles the result and the list and adapter
                       // stay unchanged.
                       errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions from building the parameters or starting the request are printed and
            // otherwise ignored.
            e.printStackTrace();
        }
    }

}
