/*
 * Shows the rating summary and the first page of comments for the goods whose id the host
 * GoodsDetailActivity holds. initView must run before initData: it reads goodsId from the activity
 * and binds the adapter to goodsCommentArrayList. initData then resets curPage to 1 and calls
 * getList, which sends goods_id and cur_page to the comment endpoint. The response callback
 * refills the shared list, draws the average-rank stars and the review count, and notifies the
 * adapter. Tapping the summary row opens PingJiaListActivity with the same goods id.
 */
package com.selbenia.dedian.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.GoodsComment;
import com.selbenia.dedian.http.Bean.GoodsCommentData;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.goods.GoodsDetailActivity;
import com.selbenia.dedian.ui.activity.goods.PingJiaListActivity;
import com.selbenia.dedian.ui.adapter.GoodsDiscussAdatper;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.ExpandListView;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

public class GoodsDiscussFragment extends BaseFragment {

    private GoodsDiscussAdatper adatper;
    private ExpandListView expandListView;
    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<GoodsComment> goodsCommentArrayList = new ArrayList<>();
    private String goodsId;
    private View emptyView;
    private LinearLayout llRank;
    private TextView tvNum;
    /**
     * Page number sent as cur_page. The value 1 marks a first load, which shows and dismisses the
     * loading HUD and empties the list before results are added; only initData sets it in this
     * class.
     */
    private int curPage = 1;



    public GoodsDiscussFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_discuss;
    }

    @Override
    public void initView(View view) {
        // Minimum height is the display height minus the h_dp_40 and h_dp_50 dimensions, so the
        // section stays that tall even with few comments; e.g. a 1920 px display with 120 px and
        // 150 px dimensions gives 1650 px. The host must be a BaseActivity for the cast to
        // succeed.
        view.findViewById(R.id.ll_discuss).setMinimumHeight((int) (((BaseActivity)getActivity()).displayHeight - getActivity().getResources().getDimension(R.dimen.h_dp_40) - getActivity().getResources().getDimension(R.dimen.h_dp_50)));
        expandListView = (ExpandListView) view.findViewById(R.id.elv_goods_discuss);
        adatper = new GoodsDiscussAdatper(getActivity(),goodsCommentArrayList);
        // The host must be GoodsDetailActivity or this cast throws ClassCastException; the id read
        // once here is reused for every request and for the click intent.
        goodsId = ((GoodsDetailActivity)getActivity()).goodsId;
        emptyView = view.findViewById(R.id.rl_empty);
        ((TextView)view.findViewById(R.id.tv_empty_view)).setText("暂无评论内容");
        llRank = (LinearLayout)view.findViewById(R.id.ll_rank_avg);
        tvNum = (TextView)view.findViewById(R.id.tv_num);
        expandListView.setAdapter(adatper);
        // Passes the goods id captured in initView under the "goods_id" extra to the full comment
        // list screen.
        view.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity() ,PingJiaListActivity.class);
                intent.putExtra("goods_id",goodsId);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Resetting to 1 makes every initData call a fresh first-page load that replaces any
        // comments already shown.
        curPage = 1;
        getList(goodsId);
    }

    private void getList(String goodsId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("goods_id" , goodsId);
            jsonObject.put("cur_page" , curPage);
            // Only a first-page load shows the blocking HUD; both callbacks dismiss it under the
            // same check.
            if (curPage==1) {
                loadingHud();
            }
            // Both callbacks read curPage when they run, not when the request was built, so the
            // HUD and clear logic follow its value at response time.
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Goods/goods_comment", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    if (curPage==1) {
                        hudDismiss();
                    }
                    // The network error message is shown for every page, while the HUD is
                    // dismissed only for page 1.
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("VersionInfo", "onResponse " + response);
                    if (curPage==1) {
                        hudDismiss();
                        // The list is emptied before the result code is checked, so a first-page
                        // response with a non-200 code still leaves an empty list, which the final
                        // notifyDataSetChanged then draws.
                        goodsCommentArrayList.clear();
                    }
                    // After the fragment is detached getActivity returns null; returning here
                    // skips the parsing and the resource lookups that need a Context, though the
                    // HUD dismissal and list clearing above have already happened.
                    if (getActivity() == null) {
                        return;
                    }
                    Result<GoodsCommentData> result = JSON.parseObject(response, new TypeReference<Result<GoodsCommentData>>() {
                    }.getType());
                    if (result.code == 200) {
                        // With no total block, five stars and a count of 0 are drawn as the
                        // default; both size arguments come from the txtSize_13 dimension.
                        if (result.data.total != null) {
                            BitmapUtil.starLine(getActivity() ,llRank,result.data.total.rank_avg,(int)getActivity().getResources().getDimension(R.dimen.txtSize_13) ,(int)getActivity().getResources().getDimension(R.dimen.txtSize_13));
                            tvNum.setText(result.data.total.total +"人评价");
                        } else {
                            BitmapUtil.starLine(getActivity() ,llRank,5,(int)getActivity().getResources().getDimension(R.dimen.txtSize_13) ,(int)getActivity().getResources().getDimension(R.dimen.txtSize_13));
                            tvNum.setText("0人评价");
                        }

                        // Results are appended, so only the page-1 clear keeps repeated loads from
                        // piling up duplicates.
                        goodsCommentArrayList.addAll(result.data.comment_list);
                        // The empty view is attached only after a successful response, so it can
                        // appear only once a result has actually arrived.
                        expandListView.setEmptyView(emptyView);
                    } else {
                        errorMsg(result);
                    }
                    // Runs on both the success and error paths, so a list cleared for page 1 is
                    // redrawn even when errorMsg handled the response.
                    adatper.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            // Exceptions from building the parameters or starting the request are printed and
            // otherwise ignored, leaving the screen as it was.
            e.printStackTrace();
        }
    }
}
