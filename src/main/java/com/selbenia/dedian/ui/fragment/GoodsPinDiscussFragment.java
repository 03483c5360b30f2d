/*
 * Shows the rating summary and first page of comments for the goods whose id the host
 * GoodsDetailPinActivity holds. It uses the same layout, adapter and comment endpoint as the plain
 * goods detail comment tab. initView must run before initData because it reads goodsId and binds
 * the adapter to goodsCommentArrayList. initData resets curPage to 1 and calls getList, whose
 * callback refills the shared list, draws the stars and review count, and notifies the adapter.
 * Tapping the summary row opens PingJiaListActivity with the goods id.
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
import com.selbenia.dedian.ui.activity.goods.GoodsDetailPinActivity;
import com.selbenia.dedian.ui.activity.goods.PingJiaListActivity;
import com.selbenia.dedian.ui.adapter.GoodsDiscussAdatper;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.ExpandListView;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

public class GoodsPinDiscussFragment extends BaseFragment {

    private GoodsDiscussAdatper adatper;
    private ExpandListView expandListView;
    /**
     * The adapter keeps a reference to this list, so every update must clear and fill this
     * instance rather than assign a new one.
     */
    private ArrayList<GoodsComment> goodsCommentArrayList = new ArrayList<>();
    private String goodsId;
    private View emptyView;
    private LinearLayout llRank;
    private TextView tvNum;
    /**
     * Sent as cur_page. The value 1 marks a first load, which shows and dismisses the loading HUD
     * and empties the list; only initData assigns it here.
     */
    private int curPage = 1;



    public GoodsPinDiscussFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_discuss;
    }

    @Override
    public void initView(View view) {
        // Minimum height is the display height minus the h_dp_40 and h_dp_50 dimensions, e.g. 1920
        // − 120 − 150 = 1650 px, so a short comment list still fills that space.
        view.findViewById(R.id.ll_discuss).setMinimumHeight((int) (((BaseActivity)getActivity()).displayHeight - getActivity().getResources().getDimension(R.dimen.h_dp_40) - getActivity().getResources().getDimension(R.dimen.h_dp_50)));
        expandListView = (ExpandListView) view.findViewById(R.id.elv_goods_discuss);
        adatper = new GoodsDiscussAdatper(getActivity(),goodsCommentArrayList);
        // The host must be GoodsDetailPinActivity, and the comments are loaded by its goodsId, not
        // by a group id.
        goodsId = ((GoodsDetailPinActivity)getActivity()).goodsId;
        emptyView = view.findViewById(R.id.rl_empty);
        ((TextView)view.findViewById(R.id.tv_empty_view)).setText("暂无评论内容");
        llRank = (LinearLayout)view.findViewById(R.id.ll_rank_avg);
        tvNum = (TextView)view.findViewById(R.id.tv_num);
        expandListView.setAdapter(adatper);
        // The click handler sends the id captured in initView under the "goods_id" extra to the
        // full comment list.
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
        // Each initData call starts again from page 1, so a reload replaces the comments instead
        // of adding to them.
        curPage = 1;
        getList(goodsId);
    }

    private void getList(String goodsId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("goods_id" , goodsId);
            jsonObject.put("cur_page" , curPage);
            // Only page 1 shows the blocking HUD; the callbacks dismiss it under the same
            // condition.
            if (curPage==1) {
                loadingHud();
            }
            // The callbacks check curPage as it is when they run, so the HUD and clearing follow
            // its value at response time.
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Goods/goods_comment", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    if (curPage==1) {
                        hudDismiss();
                    }
                    // The network message is shown on every failure; the HUD is dismissed only for
                    // page 1.
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("VersionInfo", "onResponse " + response);
                    if (curPage==1) {
                        hudDismiss();
                        // Clearing happens before the result code is checked, so a page-1 response
                        // with an error code still ends with an empty list that the final
                        // notifyDataSetChanged draws.
                        goodsCommentArrayList.clear();
                    }
                    // A detached fragment has no activity; returning here avoids the
                    // Context-dependent star drawing and resource lookups, after the HUD dismissal
                    // and clearing have already run.
                    if (getActivity() == null) {
                        return;
                    }
                    Result<GoodsCommentData> result = JSON.parseObject(response, new TypeReference<Result<GoodsCommentData>>() {
                    }.getType());
                    if (result.code == 200) {
                        // Without a total block the star line defaults to 5 and the count to 0;
                        // the txtSize_13 dimension is used for both size arguments.
                        if (result.data.total != null) {
                            BitmapUtil.starLine(getActivity() ,llRank,result.data.total.rank_avg,(int)getActivity().getResources().getDimension(R.dimen.txtSize_13) ,(int)getActivity().getResources().getDimension(R.dimen.txtSize_13));
                            tvNum.setText(result.data.total.total +"人评价");
                        } else {
                            BitmapUtil.starLine(getActivity() ,llRank,5,(int)getActivity().getResources().getDimension(R.dimen.txtSize_13) ,(int)getActivity().getResources().getDimension(R.dimen.txtSize_13));
                            tvNum.setText("0人评价");
                        }

                        // Appending means only the page-1 clear prevents duplicate comments across
                        // reloads.
                        goodsCommentArrayList.addAll(result.data.comment_list);
                        // Attaching the empty view only after a success keeps it from appearing
                        // before any result has arrived.
                        expandListView.setEmptyView(emptyView);
                    } else {
                        errorMsg(result);
                    }
                    // Called on both success and error codes, so the list emptied for page 1 is
                    // redrawn either way.
                    adatper.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            // Exceptions while building the parameters or starting the request are printed and not
            // otherwise handled.
            e.printStackTrace();
        }
    }
}
