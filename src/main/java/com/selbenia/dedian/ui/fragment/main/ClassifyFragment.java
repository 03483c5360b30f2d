/*
 * Shows a two-pane product category screen: a left list of top-level categories and a right list
 * of subcategories for the selected one, both loaded from the shop API. initData loads the left
 * list; on success the first category is marked selected and its subcategories are requested, and
 * later taps on the left list request the tapped category instead. The fragment owns goodsLeft and
 * goodsRight and hands the same list objects to the two adapters, so responses refill those lists
 * in place and then notify the adapters. The header views open search, QR scanning, the cart (or
 * login) and the selected category's full goods page.
 */
package com.selbenia.dedian.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.Goods;
import com.selbenia.dedian.http.Bean.GoodsList;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.RightClass;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.QRCodeScanActivity;
import com.selbenia.dedian.ui.activity.goods.HomeItemGoodsActivity;
import com.selbenia.dedian.ui.activity.goods.SearchActivity;
import com.selbenia.dedian.ui.activity.goods.ShopCarActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.adapter.ClassifyLiftAdapter;
import com.selbenia.dedian.ui.adapter.ClassifyRightAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Sends header clicks to onClick; item taps on the left list are handled by an anonymous listener
 * set in initView.
 */
public class ClassifyFragment extends BaseFragment implements View.OnClickListener {
    public static final String Tag = "ClassifyFragment";

    private Context context;
    private TextView mTvChannel;
    private ImageView mIvChannel;
    private RelativeLayout rlClick;

    private ClassifyLiftAdapter liftAdapter;
    private ClassifyRightAdapter rightAdapter;

    private ListView lvClassifyRight;
    private View emptyView;
    private ArrayList<Goods> goodsLeft = new ArrayList<>();
    private ArrayList<GoodsList> goodsRight = new ArrayList<>();

    /**
     * Index into goodsLeft of the category last tapped, read when the channel header is clicked;
     * it starts at 0, matching the first category selected after loading.
     */
    private int clickPosition = 0;
    /**
     * Holds the cat_id of the most recent subcategory request, so late responses for older ids can
     * be recognised and dropped.
     */
    private String rightCatId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    public void initView(View rootView) {
        context = getActivity();
        mTvChannel = (TextView) rootView.findViewById(R.id.tv_channel);
        mIvChannel = (ImageView) rootView.findViewById(R.id.iv_channel);
        rlClick = (RelativeLayout) rootView.findViewById(R.id.rl_click);

        ListView mLvClassifyLeft = (ListView) rootView.findViewById(R.id.lv_classify_left);
        // Both adapters are given the fragment's own lists, so later changes must mutate these
        // lists rather than replace them.
        liftAdapter = new ClassifyLiftAdapter(getActivity(), goodsLeft);
        mLvClassifyLeft.setAdapter(liftAdapter);

        lvClassifyRight = (ListView) rootView.findViewById(R.id.lv_classify_right);
        rightAdapter = new ClassifyRightAdapter(getActivity(), goodsRight);
        emptyView = rootView.findViewById(R.id.rl_empty);
        TextView tvEmpty = (TextView) rootView.findViewById(R.id.tv_empty_view);
        tvEmpty.setText("暂无分类商品信息");
        lvClassifyRight.setAdapter(rightAdapter);
        mLvClassifyLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the category that is already selected do nothing, so the same
                // subcategories are not requested again.
                if (position < 0 || position == liftAdapter.getItemSelected()) {
                    return;
                }

                // Clears every other flag so exactly one category is marked selected, e.g. tapping
                // position 2 of 4 leaves only item 2 true.
                for (int i = 0; i < goodsLeft.size(); i++) {
                    goodsLeft.get(i).selected = (i == position);
                }
                clickPosition = position;
                // Fills the header label with the category name, e.g. a cat_name of "Fruit" gives
                // "进入Fruit频道".
                mTvChannel.setText(String.format("进入%s频道", goodsLeft.get(position).cat_name));
                getRightData(goodsLeft.get(position).cat_id);
            }
        });

        mTvChannel.setOnClickListener(this);
        mIvChannel.setOnClickListener(this);
        rootView.findViewById(R.id.et_search).setOnClickListener(this);
        rootView.findViewById(R.id.rl_seach).setOnClickListener(this);
        rootView.findViewById(R.id.rl_shop_car).setOnClickListener(this);

        rlClick.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLeftData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_seach:// 扫描二维码
                Intent intentCode = new Intent(context, QRCodeScanActivity.class);
                intentCode.putExtra("tag", "goods_and_shop");
                // The request code lets the scan result be matched when it comes back.
                startActivityForResult(intentCode, MainActivity.REQUEST_STUDY);
                break;
            case R.id.et_search: // 搜索
                Intent intentSearch = new Intent(context, SearchActivity.class);
                intentSearch.putExtra("action", Tag);
                intentSearch.putExtra("search", "");
                context.startActivity(intentSearch);
                break;
            case R.id.rl_shop_car:// 购物车
                // An empty stored session key is treated as not logged in, so the login screen
                // opens instead of the cart.
                String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
                if (!TextUtils.isEmpty(sesskey)) {
                    Intent intentCar = new Intent(getActivity(), ShopCarActivity.class);
                    getActivity().startActivity(intentCar);
                } else {
                    startNewActivity(UserLoginActivity.class);
                }
                break;
            case R.id.iv_channel:
            case R.id.tv_channel:
                // categories not loaded yet
                if (goodsLeft.isEmpty()) {
                    break;
                }
                // Opens the goods page for the category at clickPosition, passing its name as the
                // title and its cat_id.
                Intent intentChannel = new Intent(context, HomeItemGoodsActivity.class);
                intentChannel.putExtra(HomeItemGoodsActivity.TAG, "classify_goods");
                intentChannel.putExtra("title_name", goodsLeft.get(clickPosition).cat_name);
                intentChannel.putExtra("cat_id", goodsLeft.get(clickPosition).cat_id);
                context.startActivity(intentChannel);
                break;
            case R.id.rl_click:
                // rl_click is the retry area made visible when the category load fails; tapping it
                // repeats the load.
                getLeftData();
                break;
        }
    }

    private void getLeftData() {
        try {
            // No request parameters are sent for the category list.
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Goods_category/goods_category", null, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(Tag, "GOODS_SORT=onFailure " + e.toString());
                    rlClick.setVisibility(View.VISIBLE);
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    TLog.e(Tag, "GOODS_SORT=onResponse " + response);
                    // The anonymous TypeReference keeps the nested generic type so fastjson can
                    // build Goods objects inside the Result wrapper.
                    Result<ArrayList<Goods>> result = JSON.parseObject(response, new TypeReference<Result<ArrayList<Goods>>>() {
                    }.getType());
                    if (result.code == 200) {
                        // Clearing and refilling, rather than assigning a new list, keeps the list
                        // object the left adapter already holds.
                        goodsLeft.clear();
                        goodsLeft.addAll(result.data);
                        if (goodsLeft != null && goodsLeft.size() > 0) {
                            // The first category starts selected and its subcategories are fetched
                            // at once, so the right pane is never left blank after a successful
                            // load.
                            goodsLeft.get(0).selected = true;
                            mTvChannel.setText(String.format("进入%s频道", goodsLeft.get(0).cat_name));
                            getRightData(goodsLeft.get(0).cat_id);
                        }
                        rlClick.setVisibility(View.GONE);
                    } else {
                        ((BaseActivity) context).errorMsg(result);
                        rlClick.setVisibility(View.VISIBLE);
                    }
                    // Runs for both success and error codes so the left list always reflects
                    // goodsLeft after a response.
                    liftAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            // This catch only covers exceptions thrown while the request is being issued.
            e.printStackTrace();
        }
    }

    private void getRightData(final String catId) {
        try {
            // Must be set before the request goes out, since the response handler compares its own
            // catId against this field.
            rightCatId = catId;
            JSONObject body = new JSONObject();
            // JSONObject.put declares the checked JSONException, which the surrounding try/catch
            // absorbs.
            body.put("cat_id", catId);
            // Each tap sends its own request, and only the response for the latest requested
            // cat_id replaces goodsRight. Responses for earlier taps are ignored.
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Goods_category/goods_sub_category?", body, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    // On failure the right pane keeps whatever subcategories it showed before; no
                    // retry view is shown here.
                    TLog.e(Tag, "GOODS_SUB=onFailure " + e.toString());
                }

                @Override
                public void onResponse(String response) {
                    TLog.e(Tag, "GOODS_SUB=onResponse " + response);
                    // TextUtils.equals also treats two nulls as equal, so a null id still matches
                    // itself.
                    if (!TextUtils.equals(catId, rightCatId)) {
                        return;
                    }
                    Result<RightClass> result = JSON.parseObject(response, new TypeReference<Result<RightClass>>() {
                    }.getType());
                    if (result.code == 200) {
                        goodsRight.clear();
                        // Replaces the contents in place for the same reason as the left list.
                        goodsRight.addAll(result.data.list);
                        liftAdapter.notifyDataSetChanged();
                        // The empty view appears only when the right adapter has no items, showing
                        // the "no goods" message set in initView.
                        lvClassifyRight.setEmptyView(emptyView);
                        // Only the first image entry is used, loaded into the channel icon with a
                        // default picture as the placeholder.
                        if (result.data.img_url.size() > 0) {
                            ImageLoaderProxy.getInstance().loadImage(result.data.img_url.get(0).ad_url, mIvChannel, R.drawable.default_goods_pic_h188);
                        }
                    } else {
                        ((BaseActivity) context).errorMsg(result);
                    }
                    // Invalidating rather than just notifying a change makes the right list
                    // rebuild its rows from goodsRight, on both success and error codes.
                    rightAdapter.notifyDataSetInvalidated();
                }
            });
        } catch (Exception e) {
            // Catches failures from building the JSON body or starting the request.
            e.printStackTrace();
        }
    }
}
