/*
 * Shows the signed-in user's monthly gift screen. getData sends the stored session key to the gift
 * info endpoint and fills in the amounts, the messages, the gift name and image, and a claim
 * button. The button's text, colour and click target depend on the VIP, purchase and allowance
 * flags in the response. A pull-down refresh reruns getData, and so do two EventBus events:
 * "Refurbish", or one from PayWaySelectActivity. An EventBusGift with isLing set switches the
 * button to the claimed look without a new request. The activity registers with EventBus in
 * initView and unregisters in onDestroy, so the event handlers only run between those two calls.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.EventBusGift;
import com.selbenia.dedian.http.Bean.Gift;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.PayWaySelectActivity;
import com.selbenia.dedian.ui.activity.VipActivity;
import com.selbenia.dedian.ui.activity.goods.GoodsDetailActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Random;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftActivity extends BaseActivity implements View.OnClickListener {
    private TextView goodsTitle, tvGuige;
    private CircleImageView imgHead;
    private PullToRefreshScrollView scollView;
    private int LINGQU = 1;
    private TextView mLastMoney, mXiaoLast, mXiaoMonth, mLastMonthTishi, mMonthTishi, mTextView,mSeeGoods;
    /**
     * Starts as an empty bean so it is never null before the first response. The click listeners
     * read this field when tapped, not when they are created, so they always use the gift from the
     * latest successful response.
     */
    private Gift.GiftInfoBean giftInfo = new Gift.GiftInfoBean();
    @Override
    protected void initView() {
        setTitleText("每月有礼");
        // The right-hand title action opens the list of gifts the user has already claimed.
        titleRightClick("已领", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startNewActivity(GiftListActivity.class);
            }
        });

        mTextView = (TextView) findViewById(R.id.tv_lingqu);
        mSeeGoods = (TextView) findViewById(R.id.tv_see_goods);

        mLastMoney = (TextView) findViewById(R.id.tv_last_money);
        mXiaoLast = (TextView) findViewById(R.id.tv_money_xiao_last);
        mXiaoMonth = (TextView) findViewById(R.id.tv_money_xiao_month);
        mLastMonthTishi = (TextView) findViewById(R.id.tv_last_month_tishi);
        mMonthTishi = (TextView) findViewById(R.id.tv_month_tishi);
        imgHead = (CircleImageView) findViewById(R.id.goods_head);
        goodsTitle = (TextView) findViewById(R.id.goods_name);
        tvGuige = (TextView) findViewById(R.id.tv_guige);
        mSeeGoods.setOnClickListener(this);
        // The product link stays hidden until a response carries a real goods id. The listener set
        // here is replaced by the one installed in onResponse.
        mSeeGoods.setVisibility(View.GONE);
        EventBus.getDefault().register(this);

        scollView = (PullToRefreshScrollView) findViewById(R.id.refresh_scroll_view);
        // PULL_FROM_START allows only the pull-down gesture, so onPullUpToRefresh is not triggered
        // on this screen.
        scollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // The session key is the only login state checked here. When it is empty, the login screen
        // opens and no request is sent.
        final String userKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(userKey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", userKey);
            // The loading overlay is shown before the request. Both callbacks dismiss it and also
            // end the pull-to-refresh indicator.
            loadingHud();
            ShopHttpClient.getOnUi("https://api.example//shopapi/index.php/User_vip_gift/gift_info", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    scollView.onRefreshComplete();
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String jsonString) {
                    Log.e("jsonString", jsonString);
                    hudDismiss();
                    scollView.onRefreshComplete();
                    // The anonymous TypeReference subclass keeps the full generic type
                    // Result<Gift>, so fastjson builds data as a Gift object instead of a plain
                    // JSON map.
                    Type type = new TypeReference<Result<Gift>>() {
                    }.getType();
                    Result<Gift> result = JSON.parseObject(jsonString, type);
                    // Only 200 updates the views and only 400 shows a message. Any other code
                    // leaves the screen exactly as it was.
                    if (result.code == 200) {
                        Random random = new Random();
                        mLastMoney.setText("¥ " + result.data.getLast_month());
                        // The last-month and this-month threshold labels both show
                        // min_active_amount.
                        mXiaoLast.setText("¥ " + result.data.getMin_active_amount());
                        mXiaoMonth.setText("¥ " + result.data.getMin_active_amount());
                        mLastMonthTishi.setText(result.data.getLast_message());
                        mMonthTishi.setText(result.data.getThis_message());

                        //礼物信息
                        giftInfo = result.data.getGift_info();

                        if (TextUtils.isEmpty(giftInfo.getContent())) {
                        } else {
                        }
                        goodsTitle.setText(giftInfo.getGift_name());
                        ImageLoaderProxy.getInstance()
                                .loadImage(giftInfo.getImage_url(), imgHead, R.drawable.defalt_goods_head);
                        // A goods id of "0" or "" means no product is linked, so the product link
                        // is hidden. Any other id shows the link and opens GoodsDetailActivity
                        // with that id under "goodsId".
                        if (giftInfo.getGoods_id().equals("0")||giftInfo.getGoods_id().equals("")){
                            mSeeGoods.setVisibility(View.GONE);
                        }else {
                            mSeeGoods.setVisibility(View.VISIBLE);
                            mSeeGoods.setText("查看商城商品");
                            mSeeGoods.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(GiftActivity.this, GoodsDetailActivity.class);
                                    intent.putExtra("goodsId", giftInfo.getGoods_id());
                                    startActivity(intent);
                                }
                            });
                        }
                        // The button state is chosen in this order. If is_vip is 0 or less, it
                        // shows the gray non-member state, which opens VipActivity. If the user is
                        // a VIP and is_purchase is 1, it shows the gray claimed state. If
                        // last_allow is 1, it shows the green claim button. Otherwise it shows the
                        // gray not-qualified state. For example, is_vip=2, is_purchase=0 and
                        // last_allow=1 gives the green button. All three gray states hide the
                        // product link; the green state keeps the link visibility chosen from the
                        // goods id above.
                        if (result.data.getIs_vip() > 0) {
                            if (result.data.getIs_purchase() == 1){
                                mSeeGoods.setVisibility(View.GONE);
                                mTextView.setVisibility(View.VISIBLE);
                                mTextView.setText("已领取");
                                mTextView.setTextColor(getResources().getColor(R.color.gray_1));
                                mTextView.setBackgroundResource(R.drawable.yue_li_gray);
                            }else {
                            if (result.data.getLast_allow() == 1) {
                                mTextView.setVisibility(View.VISIBLE);
                                mTextView.setText("领取礼物");
                                mTextView.setTextColor(getResources().getColor(R.color.white));
                                mTextView.setBackgroundResource(R.drawable.yue_li_green);
                                mTextView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // SubmitGiftActivity receives the current gift's id under
                                        // the "GIFT_ID" extra.
                                        Intent intent = new Intent(GiftActivity.this, SubmitGiftActivity.class);
                                        intent.putExtra("GIFT_ID", giftInfo.getId());
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                mSeeGoods.setVisibility(View.GONE);
                                mTextView.setVisibility(View.VISIBLE);
                                mTextView.setText("未达标");
                                mTextView.setTextColor(getResources().getColor(R.color.gray_1));
                                mTextView.setBackgroundResource(R.drawable.yue_li_gray);
                            }
                            }
                        } else {
                            mSeeGoods.setVisibility(View.GONE);
                            mTextView.setVisibility(View.VISIBLE);
                            mTextView.setTextColor(getResources().getColor(R.color.gray_1));
                            mTextView.setBackgroundResource(R.drawable.yue_li_gray);
                            mTextView.setText("未开通会员");
                            mTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, VipActivity.class);
                                    startActivity(intent);
                                }
                            });

                        }

                    } else if (result.code == 400) {
                        // A 400 response shows the server's msg but keeps the views from the
                        // previous load.
                        showErrorMessage(result.msg);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_gift_new;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so no events arrive after the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody body){
        if (body.fromActivity.equals("Refurbish")){
            getData();
        }else if (body.fromActivity.equals(PayWaySelectActivity.TAG)){
            getData();
        }
    }
    @Subscribe
    public void onEventMainThread(EventBusGift gift){
        if (gift.isLing()){
            mSeeGoods.setVisibility( View.GONE);


                mTextView.setText("已领取");
                mTextView.setTextColor(getResources().getColor(R.color.gray_1));
                mTextView.setBackgroundResource(R.drawable.yue_li_gray);
            }
    }
}
