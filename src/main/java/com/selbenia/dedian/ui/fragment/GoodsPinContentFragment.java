/*
 * Fetches an HTML description for the group id held by the host GoodsDetailPinActivity and shows
 * it in a WebView. initView reads groupId, sizes the container and WebView and sets the
 * empty-state label, so it must run before initData. initData calls getGoodsParam, which, despite
 * its name, posts group_id to the description endpoint. A 200 response with a non-empty goods_desc
 * is wrapped by getHtmlData and loaded while the empty view is hidden. An empty description shows
 * the empty view instead.
 */
package com.selbenia.dedian.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.GoodsDetail;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.goods.GoodsDetailPinActivity;
import com.selbenia.dedian.utils.TLog;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Description:产品详情
 */
public class GoodsPinContentFragment extends BaseFragment {

    /**
     * Copied from the host activity in initView and sent as group_id; it is null if initData runs
     * before initView.
     */
    private String groupId;
    private WebView webView;
    private View emptyView;

    public GoodsPinContentFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_content;
    }

    @Override
    public void initView(View view) {
        // Minimum height is the display height minus the h_dp_40 and h_dp_50 dimensions; the host
        // must be a BaseActivity.
        view.findViewById(R.id.ll_content).setMinimumHeight((int) (((BaseActivity)getActivity()).displayHeight - getActivity().getResources().getDimension(R.dimen.h_dp_40) - getActivity().getResources().getDimension(R.dimen.h_dp_50)));
        webView = (WebView)view.findViewById(R.id.web_goods_content);
        // The WebView itself is made at least the full display height, taller than its container's
        // minimum.
        webView.setMinimumHeight(((BaseActivity)getActivity()).displayHeight);
        // The host must be GoodsDetailPinActivity or this cast throws ClassCastException.
        groupId = ((GoodsDetailPinActivity)getActivity()).groupId;
        emptyView = view.findViewById(R.id.rl_empty);
        ((TextView)view.findViewById(R.id.tv_empty_view)).setText("暂无商品详情");
    }

    /**
     * Wraps a body fragment into a full page. The viewport meta sets the width to the device width
     * and disables zoom, and the img rule caps images at 100% width with auto height, so a 1200 px
     * wide image in a 360 px viewport renders 360 px wide with its aspect ratio kept. The body
     * text is inserted as is, without escaping.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head>" + "<meta name=\"viewport\" "
                + "content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" + " <style>img{max-width: 100%; width:auto; height:auto;}</style>" + "</head>";
        return head + "<body>" + bodyHTML + "</body></html>";

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Loads the description by group id; the method name does not match what it fetches.
        getGoodsParam(groupId);
    }


    private void getGoodsParam(String groupId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id" , groupId);
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/pintuan/pintuan_goods_desc", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    // On failure the empty view is hidden and a network message shown, so the
                    // WebView keeps whatever it last displayed.
                    emptyView.setVisibility(View.GONE);
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("VersionInfo", "onResponse " + response);
                    Result<GoodsDetail> result = JSON.parseObject(response, new TypeReference<Result<GoodsDetail>>() {
                    }.getType());
                    if (result.code == 200) {
                        String DetailContent = result.data.goods_desc;
                        // TextUtils.isEmpty treats null and "" alike, so a missing and a blank
                        // description both show the empty view.
                        if (!TextUtils.isEmpty(DetailContent)){
                            TLog.e("GoodsContentFragment:", "DetailContent:" + DetailContent);
                            // loadDataWithBaseURL with an explicit UTF-8 encoding keeps the non-ASCII
                            // text intact and does not treat '#' or '%' in the content as URL syntax.
                            webView.loadDataWithBaseURL(null, getHtmlData(DetailContent), "text/html", "UTF-8", null);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // For a non-200 code errorMsg handles the result and the empty view's
                        // visibility is not changed.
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
