/*
 * Builds the account page of the shop app: a pull-to-refresh header with avatar, grade badge and
 * balances, a row of order-status shortcuts, and a list of feature entries. getMineData posts the
 * stored session key to the user-centre endpoint, parses the reply into Result<UserInfo>, and
 * fills the header, the badge icons and the list from it. The fragment also keeps the shop bind
 * status and saves the user grade and service phone to shared preferences. Reloads come from
 * onResume when isRefurbish is set, from pull-down, and from matching EventBus events. Clicks open
 * other screens, and most header clicks need a loaded user.
 */
package com.selbenia.dedian.ui.fragment.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.User;
import com.selbenia.dedian.http.Bean.UserInfo;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.base.wrappers.ToastWrapper;
import com.selbenia.dedian.newall.feature.mine.qr_code.MineQRCodeActivity;
import com.selbenia.dedian.newall.feature.mine.shop.MineShopActivity;
import com.selbenia.dedian.newall.network.entity.response.ShopBind;
import com.selbenia.dedian.ui.activity.InBusinessActivity;
import com.selbenia.dedian.ui.activity.MineSetActivity;
import com.selbenia.dedian.ui.activity.PermissionOpenActivity;
import com.selbenia.dedian.ui.activity.VipActivity;
import com.selbenia.dedian.ui.activity.WebViewActivity;
import com.selbenia.dedian.ui.activity.goods.HomeItemGoodsActivity;
import com.selbenia.dedian.ui.activity.goods.ShopCarActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.mine.ChuZhiActivity;
import com.selbenia.dedian.ui.activity.mine.CollectListActivity;
import com.selbenia.dedian.ui.activity.mine.FightGroupActivity;
import com.selbenia.dedian.ui.activity.mine.JiFenActivity;
import com.selbenia.dedian.ui.activity.mine.MineMessageActivity;
import com.selbenia.dedian.ui.activity.mine.MinePersonSetActivity;
import com.selbenia.dedian.ui.activity.mine.MineTeamActivity;
import com.selbenia.dedian.ui.activity.mine.MoneyActivity;
import com.selbenia.dedian.ui.activity.mine.RedPackageActivity;
import com.selbenia.dedian.ui.activity.mine.ShouYiListActivity;
import com.selbenia.dedian.ui.activity.order.OrderListActivity;
import com.selbenia.dedian.ui.activity.setting.HelpActivity;
import com.selbenia.dedian.ui.adapter.MineAdapter;
import com.selbenia.dedian.ui.bean.MineData;
import com.selbenia.dedian.utils.PermissionUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the header and order views in initView, and subscribed to
 * EventBus between initData and onDestroy.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Matched against EventBusBody.fromActivity in onEventMainThread. Posting a body carrying this
     * value makes the page reload.
     */
    public static final String Tag = "Mine2Fragment";
    /**
     * True until the first request finishes, either way. Only that first request shows and
     * dismisses the loading HUD, so later pull or resume reloads run without it.
     */
    private boolean isFirst = true;
    /**
     * Gates the reload in onResume. It starts true, so the first resume fetches. Each finished
     * response or failure clears it, and only opening the message screen sets it again.
     */
    private boolean isRefurbish = true;
    private Context context;
    private PullToRefreshScrollView scollViewMine;//刷新控件
    private CircleImageView imgHead;//头像
    private TextView tvNick, tvJiFen, tvShouYiZong, tvCXK;
    private ImageView imgToPay, imgToFaHuo, imgToReceive, imgToJudge, imgMsg;//消息
    /**
     * Set from user_info on each successful response and null before that. onClick refuses every
     * header action while it is null.
     */
    private User user;
    private MineAdapter adapter;
    private RecyclerView rv;
    private ImageView imgGrade;
    /**
     * One Intent shared by the list item clicks. setClass changes its target, but extras from
     * earlier clicks stay on the same object until case 4 replaces it.
     */
    private Intent intent;

    /**
     * Copied from bind_info.bind_status. Only the value 1 lets the "my shop" item open
     * MineShopActivity, and -1 stays until a response carries bind_info.
     */
    private int shopStatue = -1; //未开通

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_new1;
    }

    @Override
    public void initView(View v) {
        context = getActivity();
        scollViewMine = (PullToRefreshScrollView) v.findViewById(R.id.refresh_scroll_mine);
        // Only pulling from the top is enabled, which is why onPullUpToRefresh is left empty.
        scollViewMine.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scollViewMine.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down always refetches, whatever isRefurbish holds. Both callbacks of the
                // request end the spinner with onRefreshComplete.
                getMineData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        rv = (RecyclerView) v.findViewById(R.id.rv);

        imgHead = (CircleImageView) v.findViewById(R.id.img_head);
        imgGrade = (ImageView) v.findViewById(R.id.img_grade);
        tvNick = (TextView) v.findViewById(R.id.tv_nick_name);
        tvJiFen = (TextView) v.findViewById(R.id.tv_jifen);
        tvShouYiZong = (TextView) v.findViewById(R.id.tv_zong_money);
        tvCXK = (TextView) v.findViewById(R.id.tv_cxk_money);
        imgHead.setOnClickListener(this);

        imgToPay = (ImageView) v.findViewById(R.id.im_to_pay);
        imgToFaHuo = (ImageView) v.findViewById(R.id.im_to_fahuo);
        imgToReceive = (ImageView) v.findViewById(R.id.im_to_receive);
        imgToJudge = (ImageView) v.findViewById(R.id.im_to_judge);
        imgMsg = (ImageView) v.findViewById(R.id.im_message);


        //我的订单
        v.findViewById(R.id.rl_all_orders).setOnClickListener(this);
        v.findViewById(R.id.rl_topay_click).setOnClickListener(this);
        v.findViewById(R.id.rl_fahuo_click).setOnClickListener(this);
        v.findViewById(R.id.rl_to_receive_click).setOnClickListener(this);
        v.findViewById(R.id.rl_to_judge_click).setOnClickListener(this);

        v.findViewById(R.id.rl_setting).setOnClickListener(this);
        v.findViewById(R.id.rl_money).setOnClickListener(this);
        v.findViewById(R.id.ll_title_jifen).setOnClickListener(this);
        v.findViewById(R.id.rl_mine_team).setOnClickListener(this);
        v.findViewById(R.id.rl_shou_yi).setOnClickListener(this);
        v.findViewById(R.id.rl_chuzhika).setOnClickListener(this);
        v.findViewById(R.id.tv_nick_name).setOnClickListener(this);
        v.findViewById(R.id.rl_msg_click).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must exist before setListener runs, because every item click except case 4 calls
        // setClass on it.
        intent = new Intent();

        // Asks for camera, location and storage permissions each time initData runs. The granted
        // callback is empty, so nothing here waits on the answer.
        check();

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MineAdapter(R.layout.item_mine);
        rv.setAdapter(adapter);
        rv.setHasFixedSize(true);

        // With nested scrolling off, the list moves with the outer pull-to-refresh ScrollView and
        // does not scroll by itself.
        rv.setNestedScrollingEnabled(false);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        // Replaces the default divider of DividerItemDecoration with custom_divider.
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));

        rv.addItemDecoration(itemDecoration);
        setListener();
        // Paired with the unregister in onDestroy, so events reach this instance only between
        // those two calls.
        EventBus.getDefault().register(this);
    }

    /**
     * Read by index together with nameList. The index becomes the MineData id that the click
     * switch in setListener works on, so both arrays must keep the same order and length (11
     * each).
     */
    private int iconList[] = {
            R.drawable.ic_1,
            R.drawable.ic_2,
            R.drawable.ic_3,
            R.drawable.ic_11,
            R.drawable.ic_4,
            R.drawable.ic_5,
            R.drawable.ic_6,
            R.drawable.ic_7,
            R.drawable.ic_8,
            R.drawable.ic_9,
            R.drawable.ic_10,
    };
    private String nameList[] = {
            "购物车",
            "我的收藏",
            "我的拼团",
            "信用卡申请",
            "每周有礼",
            "邀请码",
            "我的优惠券",
            "代理资格",
            "我的权限",
            "商家入驻申请",
            "我的店铺"
    };

    /**
     * Maps a tapped list item to its screen by the item's id, not its position.
     */
    private void setListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id differs from the position because getMineData leaves out id 8. For
                // example, position 8 holds id 9 and opens InBusinessActivity.
                int id = ((MineData) adapter.getData().get(position)).getId();
                switch (id) {
                    case 0:
                        intent.setClass(getActivity(), ShopCarActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    case 1: //收藏
                        intent.setClass(getActivity(), CollectListActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    case 2: //拼团
                        intent.setClass(getActivity(), FightGroupActivity.class);
                        intent.putExtra("status", 0);
                        getActivity().startActivity(intent);
                        break;
                    case 3: //信用卡申请

                        intent.setClass(getActivity(), WebViewActivity.class);
                        intent.putExtra("web_url", "https://xyk.richwealth.cn/apply/banklist/sign/SIGN_PLACEHOLDER/extra/EXTRA_PLACEHOLDER");
                        getActivity().startActivity(intent);
                        break;
                    case 4: //每周有礼
                        // Builds a new Intent and stores it in the shared field, so later setClass
                        // clicks reuse this object with its extras.
                        intent = new Intent(getActivity(), HomeItemGoodsActivity.class);
                        intent.putExtra(HomeItemGoodsActivity.TAG, "freebuy");
                        intent.putExtra("title_name", "店主特惠");
                        getActivity().startActivity(intent);
                        break;
                    case 5: //邀请码
                        MineQRCodeActivity.start(context);
                        break;
                    case 6: //我的优惠券
                        intent.setClass(getActivity(), RedPackageActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    case 7: //代理资格
                        intent.setClass(getActivity(), VipActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    case 8: //我的权限
                        intent.setClass(getActivity(), PermissionOpenActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    case 9: //商家入驻申请
                        intent.setClass(getActivity(), InBusinessActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    case 10: //我的店铺
                        // Any status other than 1, including the initial -1, shows the "please
                        // open a shop" toast and opens nothing.
                        if (shopStatue != 1) {
                            ToastWrapper.show("请开通店铺");
                            return;
                        }
                        intent.setClass(getActivity(), MineShopActivity.class);
                        startActivity(intent);
                        break;
                    // Lists built by getMineData only hold ids 0 to 10, so this toast shows only
                    // for other ids.
                    default:
                        ToastWrapper.show("敬请期待");
                        break;
                }

            }
        });
    }

    @Override
    public void onResume() {
        // Runs before super.onResume. Once a request has finished, returning to this page does not
        // refetch unless the message screen set the flag again.
        if (isRefurbish) {
            getMineData();
        }
        super.onResume();
    }

    /** The profile, order and payment screens post Tag after a change: reload. */
    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // Calling equals on the constant keeps a null fromActivity from throwing; it just does not
        // match.
        if (Tag.equals(body.fromActivity)) {
            getMineData();
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register in initData. Without it the bus would keep a reference to a
        // destroyed fragment and keep calling it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void check() {
        // Uses request code 10001. Whatever the user answers, this fragment does nothing more.
        PermissionUtils.requestPermissions(getActivity(), 10001,
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                }, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                    }
                });
    }


    /**
     * Fetches the user centre data and spreads the reply over the header, badges, list, shop
     * status and preferences. Call it only after initView and initData, because the callbacks
     * touch their views and adapter.
     */
    public void getMineData() {
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        // With no stored session key, it opens the login screen and sends no request. isRefurbish
        // stays true, so the next onResume tries again.
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A failed put is only logged, and the request still goes out with whatever the object
            // holds.
            jsonObject.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The HUD shows only on the first call, and the first callback to run dismisses it.
        if (isFirst) {
            loadingHud();
        }
        try {
            // IOException and CipherException thrown by this call are caught below and only
            // printed. In that case neither callback runs, so nothing is reset.
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/user/user_center", jsonObject, new OkHttpCallBack() {
                /**
                 * 请求失败的方法
                 *
                 * @param request 请求
                 * @param e       异常
                 */
                @Override
                public void onFailure(Request request, ApiException e) {
                    // Ends the spinner, drops the first-load HUD, shows the network error and
                    // hides the grade badge. Clearing isRefurbish means a failed load is not
                    // retried on resume; a pull or an event reloads instead.
                    scollViewMine.onRefreshComplete();
                    if (isFirst) {
                        hudDismiss();
                        isFirst = false;
                    }
                    showErrorMessage("请检查网络");
                    isRefurbish = false;
                    imgGrade.setVisibility(View.GONE);
                }

                /**
                 * 请求成功的方法
                 *
                 * @param result 响应的字符串
                 */
                @Override
                public void onResponse(String result) {
                    scollViewMine.onRefreshComplete();
                    TLog.e("MINE", "onResponse+ " + result);
                    if (isFirst) {
                        hudDismiss();
                        isFirst = false;
                    }
                    // The TypeReference keeps the generic UserInfo type, so re.data comes back as
                    // a typed object and not a plain map.
                    Result<UserInfo> re = JSON.parseObject(result, new TypeReference<Result<UserInfo>>() {
                    }.getType());

                    // Only code 200 updates the page. Any other code goes to errorMsg and leaves
                    // the current views unchanged.
                    if (re.code == 200) {
                        if (re.data != null) {
                            user = re.data.user_info;
                            if (user != null) {

                                ArrayList<MineData> dataList = new ArrayList<>();
                                // Walks all 11 icons and skips index 8. The list therefore gets 10
                                // items with ids 0 to 7, 9 and 10, and item 4 also carries
                                // weekly_courtesy when platform_info is present.
                                for (int i = 0; i < iconList.length; i++) {
                                    if (i == 4 && re.data.platform_info != null) { //每周有礼
                                        // When platform_info is missing, this item is added like
                                        // the others, without the weekly value.
                                        dataList.add(new MineData(i, iconList[i], nameList[i], re.data.platform_info.weekly_courtesy));

                                    } else if (i == 8) { //不展示我的权限
                                        continue;

                                    } else {
                                        dataList.add(new MineData(i, iconList[i], nameList[i]));
                                    }

                                }

                                // Replaces the adapter's list, so repeated loads do not add
                                // duplicate items.
                                adapter.setNewData(dataList);

                                //头像
                                ImageLoaderProxy.getInstance().loadImage(user.headimg_url, imgHead, R.drawable.head);
                                // Falls back to the literal "昵称" when the user name is null or
                                // empty.
                                tvNick.setText(TextUtils.isEmpty(user.user_name) ? "昵称" : user.user_name);
                                // The numbers are turned into text by string concatenation.
                                // Points, money and value-card balance fill the three header
                                // fields.
                                tvJiFen.setText(user.pay_points + "");
                                tvShouYiZong.setText(user.user_money + "");
                                tvCXK.setText(user.valuecard_money + "");
                                imgGrade.setVisibility(View.VISIBLE);

                                //存储用户级别
                                SharedPreferenceUtil.saveIntData(getActivity(), "user_grade", user.user_grade);

                                // Grades 0 to 6 each pick a badge. Any other value keeps whatever
                                // image the view last showed, and the view was already made
                                // visible above.
                                switch (user.user_grade) {
                                    case 0:
                                        imgGrade.setImageResource(R.drawable.v0_new);
                                        break;
                                    case 1:
                                        imgGrade.setImageResource(R.drawable.v1_new);
                                        break;
                                    case 2:
                                        imgGrade.setImageResource(R.drawable.v2_new);
                                        break;
                                    case 3:
                                        imgGrade.setImageResource(R.drawable.v3_new);
                                        break;
                                    case 4:
                                        imgGrade.setImageResource(R.drawable.v4_new);
                                        break;
                                    case 5:
                                        imgGrade.setImageResource(R.drawable.v5_new);
                                        break;
                                    case 6:
                                        imgGrade.setImageResource(R.drawable.v6_new);
                                        break;
                                }
                            }

                            // When status_count is missing, all five badge icons keep their
                            // previous images.
                            if (re.data.status_count != null) {
                                // For each count, a value above 0 picks the icon variant with a
                                // marker and 0 or less picks the plain one. The same rule repeats
                                // for the four order shortcuts below.
                                if (re.data.status_count.unread_message_count > 0) {
                                    imgMsg.setImageResource(R.drawable.msg_new_1);
                                } else {
                                    imgMsg.setImageResource(R.drawable.msg_new);
                                }
                                if (re.data.status_count.await_ship_count > 0) {
                                    imgToFaHuo.setImageResource(R.drawable.icon_fahuo_msg);
                                } else {
                                    imgToFaHuo.setImageResource(R.drawable.icon_fahuo);
                                }
                                if (re.data.status_count.await_pay_count > 0) {
                                    imgToPay.setImageResource(R.drawable.icon_pay_msg);
                                } else {
                                    imgToPay.setImageResource(R.drawable.icon_pay);
                                }
                                if (re.data.status_count.await_receipt_count > 0) {
                                    imgToReceive.setImageResource(R.drawable.icon_shouhuo_msg);
                                } else {
                                    imgToReceive.setImageResource(R.drawable.icon_shouhuo);
                                }
                                if (re.data.status_count.await_comment_count > 0) {
                                    imgToJudge.setImageResource(R.drawable.icon_pingjia_msg);
                                } else {
                                    imgToJudge.setImageResource(R.drawable.icon_pingjia);
                                }
                            }

                            //获取店铺信息
                            ShopBind bind_info = re.data.bind_info;
                            // A reply without bind_info keeps the previous shopStatue rather than
                            // resetting it.
                            if (bind_info != null) {
                                shopStatue = bind_info.bind_status;
                            }

                            //保存客服电话
                            if (re.data.platform_info != null) {
                                // Saves the service phone under "service_phone" only when
                                // platform_info is present.
                                SharedPreferenceUtil.saveStringData(context, "service_phone", re.data.platform_info.service_phone);
                            }
                        }
                    } else {
                        // Hands a reply whose code is not 200 to the error helper. user and the
                        // shown values stay as they were.
                        errorMsg(re);
                    }
                    // Cleared after every parsed reply, successful or not, so onResume stops
                    // refetching.
                    isRefurbish = false;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        }
    }

    /**
     * A count above 0 shows the layout. Otherwise INVISIBLE hides it but keeps its space in the
     * row, unlike GONE.
     */
    private void showNumView(int num, RelativeLayout rl) {
        if (num > 0) {
            rl.setVisibility(View.VISIBLE);
        } else {
            rl.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Blocks every click, order shortcuts included, until a load has set user, and asks the
        // user to pull down to load.
        if (user == null) {
            showErrorMessage("用户信息为空请下拉加载数据");
            return;
        }
        switch (view.getId()) {
            // The avatar and the nickname both open the personal settings screen with the current
            // user passed as the "user" extra.
            case R.id.img_head:
            case R.id.tv_nick_name:
                if (user != null) {
                    Intent intent = new Intent(context, MinePersonSetActivity.class);
                    intent.putExtra("user", user);
                    context.startActivity(intent);
                } else {
                    showErrorMessage("无用户信息");
                }
                break;
            case R.id.rl_mine_help:  //帮助我们
                // This local intent is in scope for the rest of the switch block, so the later
                // cases assign it and leave the field used by the list clicks untouched.
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.rl_mine_team: //我的团队
                intent = new Intent(getActivity(), MineTeamActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.rl_setting:   //设置
                if (user != null) {
                    Intent intent3 = new Intent(context, MineSetActivity.class);
                    intent3.putExtra("user", user);
                    context.startActivity(intent3);
                } else {
                    showErrorMessage("无用户信息");
                }
                break;
            case R.id.rl_shou_yi:  //收益

                intent = new Intent(getActivity(), ShouYiListActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_money:   //余额

                intent = new Intent(getActivity(), MoneyActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_chuzhika:  //储值卡

                intent = new Intent(getActivity(), ChuZhiActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_title_jifen:

                intent = new Intent(getActivity(), JiFenActivity.class);
                getActivity().startActivity(intent);

                break;
            case R.id.rl_all_orders: //我的订单
                intent = new Intent(getActivity(), OrderListActivity.class);
                // The Index extra selects the order list view. The values 0 to 4 follow the
                // shortcut row: all, to pay, to ship, to receive and to review.
                intent.putExtra(OrderListActivity.Index, 0);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_topay_click: //我的待支付

                intent = new Intent(getActivity(), OrderListActivity.class);
                intent.putExtra(OrderListActivity.Index, 1);
                getActivity().startActivity(intent);

                break;
            case R.id.rl_fahuo_click:  //待发货

                intent = new Intent(getActivity(), OrderListActivity.class);
                intent.putExtra(OrderListActivity.Index, 2);
                getActivity().startActivity(intent);

                break;
            case R.id.rl_to_receive_click:  //待收货

                intent = new Intent(getActivity(), OrderListActivity.class);
                intent.putExtra(OrderListActivity.Index, 3);
                getActivity().startActivity(intent);

                break;
            case R.id.rl_to_judge_click:  //待评价

                intent = new Intent(getActivity(), OrderListActivity.class);
                intent.putExtra(OrderListActivity.Index, 4);
                getActivity().startActivity(intent);

                break;

            case R.id.rl_msg_click:  //消息
                // Setting isRefurbish before opening the message screen makes onResume reload on
                // return, which refreshes the unread-message icon.
                isRefurbish = true;
                intent = new Intent(getActivity(), MineMessageActivity.class);
                getActivity().startActivity(intent);

                break;
        }
    }

}
