/*
 * Shows a two-column, paged grid of goods under the title text 更多 and opens goods details on tap.
 * The intent extra flag, read in initDatas, picks the source: 0 loads an ODM list through
 * CatkingClient, 1 loads a goods category list through ShopHttpClient, and any other value loads
 * nothing. Both loaders send the current page and pass the items and the has-more flag to
 * setNewData.
 */
package com.selbenia.dedian.ui.old;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseRVActivity;
import com.selbenia.dedian.http.Bean.GoodCat;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.adapter.ClassifyContentAdapter;
import com.selbenia.dedian.utils.Utils;

import java.util.List;
import java.util.Objects;

import okhttp3.Request;

import org.json.JSONObject;

public class HomeMoreGoodActivity extends BaseRVActivity  {

    // 0: ODM list, 1: goods category list
    private int flag = 0;

    @Override
    protected void initViews() {
        setTitleText("更多");
        setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    protected void initDatas() {
        // A missing extra gives 0, so the ODM list is loaded by default.
        flag = getIntent().getIntExtra("flag", 0);
        setBackgroundColor();
    }

    @Override
        public BaseQuickAdapter getAdapter() {
            return new ClassifyContentAdapter(R.layout.item_home_goods, rv);
    }

    @Override
    public void getListData() {
            // Any flag other than 0 or 1 sends no request.
            if (flag == 0) {
                getOdmList();
            } else if (flag == 1) {
                getGoodsList();
            }
    }

    @Override
    public void onClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps for which Utils.isFastClick returns true are dropped before anything opens.
        if (Utils.isFastClick()) return;
            // Items are cast to GoodCat.HomeGood; requireNonNull throws a NullPointerException if
            // the adapter has no item at that position.
            GoodsDetailsActivity.start(this, ((GoodCat.HomeGood) Objects.requireNonNull(mAdapter.getItem(position))).goods_id);
    }

    private void getOdmList() {
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getOdmList(
                UserUtils.getUserKey(this),page),
                new CatkingClient.requestListener() {
                    @Override
                    public void success(Response response) {
                        GoodCat data = (GoodCat) response.getData();
                        // response.getData() must hold a GoodCat here, otherwise the cast throws;
                        // its list and the response's has-more flag are passed to setNewData.
                        setNewData(data.list, response.isHasMore());
                    }

                    @Override
                    public void fail(Response response) {
                        errorMsg(response);
                        // After the error is shown, finishRefresh ends the refresh state of
                        // refresh.
                        refresh.finishRefresh();
                    }
                });
    }
    private void getGoodsList() {
        try {
            // The request carries the user key, the user id and the current page; JSONObject.put
            // can throw, which the outer catch only prints.
            JSONObject params = new JSONObject();
            params.put("key", UserUtils.getUserKey(this));
            params.put("user_id", UserUtils.getUserId(this));
            params.put("cur_page", page);

            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Goods_category/goods_list", params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    // A failed request only shows a message.
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    // The anonymous TypeReference keeps the generic type for fastjson, so data
                    // parses into a list of GoodCat.HomeGood rather than untyped maps.
                    Result<List<GoodCat.HomeGood>> result = JSON.parseObject(response, new TypeReference<Result<List<GoodCat.HomeGood>>>() {
                    }.getType());
                     List<GoodCat.HomeGood> list = result.data;
                     // A null data list leaves the grid unchanged.
                     if (list != null) setNewData(list,result.hasmore);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
