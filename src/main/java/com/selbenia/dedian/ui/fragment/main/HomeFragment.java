/*
 * Builds the home screen as one multi-section list. indexOne fetches banner, seckill and group
 * data, adds them around a fixed icon grid, then hands off to getRecommendGoods. That method pulls
 * recommended-goods pages one after another and gives the finished list to the adapter only after
 * the last page. In parallel, the adapter returns the sign-in icon view, getCheckUserSign sets
 * that icon and the isCreate flag from the server, and the scan button either posts a sign-in or
 * shows a toast. setListener reads adapter, so initView must run before initData.
 */
package com.selbenia.dedian.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseDialog;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.UserSign;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.base.utils.LogUtils;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.feature.home.HomeAdapter;
import com.selbenia.dedian.newall.feature.home.HomeModel;
import com.selbenia.dedian.newall.feature.home.MultipleItem;
import com.selbenia.dedian.newall.feature.mine.qr_code.MineQRCodeActivity;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.BannerSeckill;
import com.selbenia.dedian.newall.network.entity.response.CenterGoods;
import com.selbenia.dedian.ui.activity.goods.GoodsListPinTuanActivity;
import com.selbenia.dedian.ui.activity.goods.QiangActivity;
import com.selbenia.dedian.ui.activity.goods.SearchActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.bean.MineData;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.myUtils.RecycleviewUtils;
import com.selbenia.dedian.view.CountDownView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Description:新版首页
 */
public class HomeFragment extends BaseFragment {


    /**
     * Besides tagging, this value is sent as the "action" extra when the search screen is opened,
     * telling that screen where it was opened from.
     */
    public static final String TAG = "HomeFragment";

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;

    private HomeAdapter adapter;
    /**
     * Holds the sections in display order. It is filled by indexOne and getRecommendGoods and
     * passed to the adapter only once the last recommended page arrives. A pull-to-refresh swaps
     * in a new list instead of clearing the one being shown.
     */
    ArrayList<MultipleItem> mList = new ArrayList<>();
    /**
     * Built once in initData from the icon and name arrays and reused as the second section on
     * every load.
     */
    private HomeModel classifyModel;
    /**
     * Page index for recommended goods. It starts at 0, goes up by one for each page whose hasmore
     * is 1, and is reset to 0 on refresh.
     */
    private int cur_page = 0;
    private Intent intent;
    private MainActivity mainActivity;
    /**
     * Seconds left in the seckill, taken from the last successful banner response. getTimer
     * multiplies it by 1000, so 3600 becomes 3,600,000 ms, one hour of countdown.
     */
    private long infoTime;
    /**
     * At most one countdown runs at a time: initTime cancels the previous timer before replacing
     * it, and onDestroy cancels the current one.
     */
    private CountDownTimer timer;

    /**
     * Paired by index with nameList; both hold eight entries. initData loops over iconList's
     * length and reads nameList[i], so the two arrays must stay the same length.
     */
    private int[] iconList = {R.drawable.icon_seckills, R.drawable.icon_business, R.drawable.icon_groups,
            R.drawable.icon_store, R.drawable.icon_integrals, R.drawable.icon_league, R.drawable.icon_brand,
            R.drawable.icon_swap_store
    };
    private String[] nameList = {"秒杀", "店主特惠", "拼团", "臻有源", "积分商城", "加盟代理", "入驻商", "商家商品"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_home2;
    }


    @Override
    public void initView(View view) {
        // The adapter has to exist here because initData's setListener attaches the child-click
        // listener to it.
        adapter = new HomeAdapter();
        // Paired with the unregister call in onDestroy; while registered, onEventMainThread
        // receives posted EventBusBody objects.
        EventBus.getDefault().register(this);

        RecycleviewUtils.getInstance(getActivity()).init(rv, adapter);

        // Passes on the activity captured in onAttach.
        adapter.setMainActivity(mainActivity);
        // The adapter calls back when it binds the sign-in icon and the countdown view. The icon
        // is kept so sign-in responses can update it, and a status check is made at once. The
        // countdown restarts from infoTime each time a view is supplied.
        adapter.getIvListener(new HomeAdapter.onListener() {
            @Override
            public void getIvSignin(ImageView ivSignIn) {
                HomeFragment.this.ivSignIn = ivSignIn;
                getCheckUserSign();
            }

            @Override
            public void getTimer(CountDownView cdTime) {
                initTime(cdTime, infoTime * 1000L);
            }
        });

    }

    @Subscribe
    public void onEventMainThread(EventBusBody msg) {
        // Only events whose fromActivity is "Refurbish" trigger a new sign-in status check.
        if (msg.fromActivity.equals("Refurbish")) {
            getCheckUserSign();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException.
        mainActivity = (MainActivity) context;

    }

    /**
     * userKey is read in initData and again in isLogin, then sent with the banner request, so the
     * home page loads whether or not a user is logged in.
     */
    private String userKey, userID;

    @Override
    public void initData(Bundle savedInstanceState) {

        intent = new Intent();
        userKey = UserUtils.getUserKey(getActivity());


        ArrayList<MineData> itemData = new ArrayList<>();
        // One MineData per icon, each given its index 0 to 7 as its id.
        for (int i = 0; i < iconList.length; i++) {
            itemData.add(new MineData(i, iconList[i], nameList[i]));
        }
        classifyModel = new HomeModel();
        classifyModel.setMineData(itemData);
        setListener();
        indexOne();
    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A new list is used so the reload does not append to the old sections. isRefresh
                // suppresses the loading overlay because the refresh header already shows
                // progress. finishRefresh(1000) closes the header after a fixed delay whether or
                // not the requests have finished.
                mList = new ArrayList<>();
                cur_page = 0;
                isRefresh = true;
                indexOne();
                getCheckUserSign();
                refreshLayout.finishRefresh(1000);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.et_search:
                        // An empty "search" extra opens the search screen with no query.
                        intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra("action", TAG);
                        intent.putExtra("search", "");
                        startActivity(intent);
                        break;
                    case R.id.iv_scan:
                        // The grade comes from shared preferences and defaults to -1; -1 picks the
                        // message that ordinary members can sign in only once.
                        int user_grade = SharedPreferenceUtil.getIntData(getActivity(), "user_grade", -1);

                        // With no user key, isLogin opens the login screen and the tap ends here.
                        if (!isLogin()) return;

                        // isCreate is true only after a status check returned 100 and is cleared
                        // after a successful createUserSign, so a tap posts a new sign-in only
                        // when the last check allowed it.
                        if (isCreate) {
                            createUserSign();
                        } else {
                            if (user_grade == -1) {
                                ToastUtils.show(getActivity(), "已签到，普通会员只可签到一次");
                            } else {
                                ToastUtils.show(getActivity(), "今天已签到，明天再来哦");
                            }

                        }
                        break;

                    case R.id.iv_code:
                        //二维码
                        if (!isLogin()) return;
                        MineQRCodeActivity.start(getActivity());
                        break;
                    case R.id.tv_more:
                        // The position is the adapter position, and indexOne adds sections in this
                        // order: banner 0, grid 1, seckill 2, group 3. So 2 opens the seckill list
                        // and 3 the group list.
                        switch (position) {
                            case 2:
                                startNewActivity(QiangActivity.class);
                                break;
                            case 3:
                                //拼团
                                startNewActivity(GoodsListPinTuanActivity.class);
                                break;
                        }

                        break;
                }
            }
        });

    }


    /**
     * Also refreshes userKey, so a login completed since initData is picked up.
     */
    private boolean isLogin() {
        userKey = UserUtils.getUserKey(getActivity());
        if (TextUtils.isEmpty(userKey)) {
            startNewActivity(UserLoginActivity.class);
            return false;
        }
        return true;
    }

    private ImageView ivSignIn;

    private void getCheckUserSign() {
        userID = UserUtils.getUserId(getActivity());
        // Without a user id nothing is sent, and isCreate and the icon keep their previous state.
        if (userID == null) return;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", userID);
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/user_sign/checkUserSign", jsonObject, new OkHttpCallBack() {
                @Override
                public void onResponse(String data) {
                    Result user = JSON.parseObject(data, new TypeReference<Result>() {
                    }.getType());
                    // When the icon is not bound yet, only isCreate is updated, so scan taps still
                    // decide correctly. Code 100 shows the sign-in icon and allows a sign-in.
                    // Codes 101 and 102 show the signed icon and block it. Code 105 hides the
                    // icon. Any other code resets the icon but leaves isCreate as it was.
                    if (ivSignIn != null) {
                        switch (user.code) {
                            case 100:
                                isCreate = true;
                                ivSignIn.setImageResource(R.drawable.icon_sys);
                                break;
                            case 101:
                                isCreate = false;
                                ivSignIn.setImageResource(R.drawable.icon_yqd);
                                break;
                            case 102:
                                isCreate = false;
                                ivSignIn.setImageResource(R.drawable.icon_yqd);
                                break;
                            case 105:
                                ivSignIn.setVisibility(View.GONE);
                                break;
                            default:
                                ivSignIn.setImageResource(R.drawable.icon_sys);
                                break;
                        }
                    } else {
                        isCreate = user.code == 100;
                    }
                }

                // Failures are ignored; the icon and isCreate keep their last values.
                @Override
                public void onFailure(Request request, ApiException e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void createUserSign() {
        userID = UserUtils.getUserId(getActivity());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", userID);
            jsonObject.put("type", 2);
            // The loading overlay shown here is dismissed in both the response and failure
            // callbacks.
            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/user_sign/createUserSign", jsonObject, new OkHttpCallBack() {
                @Override
                public void onResponse(String data) {

                    hudDismiss();
                    Result<UserSign> user = JSON.parseObject(data, new TypeReference<Result<UserSign>>() {
                    }.getType());
                    switch (user.code) {
                        case 100:
                            // On success the dialog shows the points awarded, the icon switches to
                            // signed and isCreate is cleared, so another tap shows a toast instead
                            // of posting again. Any other code shows the server's msg.
                            showTranslateDialog(user.data.points);
                            if (ivSignIn != null) {
                                ivSignIn.setImageResource(R.drawable.icon_yqd);
                            }
                            isCreate = false;
                            break;
                        default:
                            ToastUtils.show(getActivity(), user.msg);
                            break;
                    }
                }

                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCreate = false;

    public void showTranslateDialog(int points) {
        // A grade of -1 shows the extra tv_pthy text and uses a different button label; every
        // grade gets a cancelable dialog closed by that button.
        int user_grade = UserUtils.getUserGrade(getActivity());
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_translate, null);
        TextView tvPthy = dialogView.findViewById(R.id.tv_pthy);
        TextView tvPoints = dialogView.findViewById(R.id.tv_points);
        TextView tvText = dialogView.findViewById(R.id.tv_text);
        tvPoints.setText("恭喜获得 " + points + " 积分");
        tvText.setText(user_grade == -1 ? "我知道了" : "明天再来");
        tvPthy.setVisibility(user_grade == -1 ? View.VISIBLE : View.INVISIBLE);

        final BaseDialog mMyDialog = new BaseDialog(getActivity(), dialogView);
        mMyDialog.setCancelable(true);
        mMyDialog.show();
        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.cancel();
            }
        });

    }


    public boolean isRefresh = false;

    private void indexOne() {
        // Only the first load shows the overlay; getRecommendGoods dismisses it when pages arrive
        // or the chain ends.
        if (!isRefresh) {
            loadingHud();
        }
        // RxJava uses the subscribeOn nearest the source, so the request runs on a new thread.
        // observeOn delivers callbacks on the main thread, where mList and the views are touched.
        CatkingClient.getsInstance().getCatkingApi().getBannerAd(userKey, "")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<BannerSeckill>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<BannerSeckill> rsp) {
                        if (rsp.getStatus() == 200) {
                            BannerSeckill data = rsp.getData();
                            // Stored for the adapter's later getTimer callback, which turns it
                            // into the countdown length.
                            infoTime = data.getSeckillMain().getInfo().getInfoTime();

                            // These four sections must stay in this order, because the tv_more
                            // click handling relies on positions 2 and 3.
                            mList.add(new MultipleItem(MultipleItem.FIRST_TYPE, new HomeModel(data.getBanners())));

                            mList.add(new MultipleItem(MultipleItem.SECOND_TYPE, classifyModel));

                            mList.add(new MultipleItem(MultipleItem.THREE_TYPE, new HomeModel(data.getSeckillMain())));

                            mList.add(new MultipleItem(MultipleItem.FOUR_TYPE, new HomeModel(data.getGroupMain())));

                        } else {
                            // For a non-200 status no sections are added, but onComplete still
                            // starts the recommended-goods load.
                            errorMsg(rsp);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(e.getMessage());
                        // onError and onComplete are mutually exclusive, so each indexOne starts
                        // exactly one recommended-goods chain, even after a banner failure.
                        getRecommendGoods(cur_page);
                    }

                    @Override
                    public void onComplete() {
                        getRecommendGoods(cur_page);
                    }
                });

    }


    // 首页-精品推荐商品

    private void getRecommendGoods(int pageCount) {
        // Each call fetches one page and may call itself for the next page, so loading is
        // sequential.
        CatkingClient.getsInstance().getCatkingApi().getRecommendGoods(pageCount)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<CenterGoods>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<CenterGoods> rsp) {
                        // Dismissed on every page; repeat dismissals follow when several pages
                        // load.
                        hudDismiss();
                        if (rsp.getStatus() == 200) {
                            CenterGoods data = rsp.getData();
                            if (data != null) {

                                mList.add(new MultipleItem(MultipleItem.FIVE_TYPE, new HomeModel(data)));

                                // With hasmore 1 on pages 0 and 1 and 0 on page 2, three goods
                                // sections are appended and only then does setNewData show the
                                // whole list. A non-200 status or null data ends the chain without
                                // calling setNewData.
                                if (1 == data.getHasmore()) {
                                    cur_page++;
                                    getRecommendGoods(cur_page);
                                } else {
                                    adapter.setNewData(mList);
                                }
                            }
                        } else {
                            errorMsg(rsp);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hudDismiss();
                        LogUtils.error(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hudDismiss();
                    }
                });
    }


    /**
     * The infoTime parameter is in milliseconds and hides the seconds-based field of the same
     * name. The timer ticks every 1000 ms with the time remaining; onFinish does nothing, so the
     * view keeps its last tick.
     */
    private void initTime(final CountDownView cdTime, long infoTime) {
        if (timer != null) {
            timer.cancel();
        }

        timer = new CountDownTimer(infoTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                cdTime.setTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber added in initView. Cancelling the timer stops ticks to a
        // countdown view that no longer belongs to a live fragment.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }

    }

}
