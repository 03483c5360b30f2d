/*
 * Shows the signed-in user's membership page by fetching grade data from the shop server with the
 * stored session key, filling the header views and a grade list, and routing list taps to a goods
 * list, a grade detail page or a phone call. initView binds the views, builds the adapter and
 * registers with EventBus; initData then starts the first load and attaches the click and
 * pull-to-refresh listeners, and onDestroy unregisters. Each successful load replaces both the
 * activity's grade list and the adapter's data from the same response list, so tap positions match
 * list entries. Phone calls go through a generated permission helper before callPhone runs, and
 * refresh or payment events reload the page with a recharge hint.
 */
package com.selbenia.dedian.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Grade;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.VipBuy;
import com.selbenia.dedian.ui.activity.mine.VipDetailActivity;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.goods.HomeItemGoodsActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.VipAdapter;
import com.selbenia.dedian.utils.ConfirmDialog;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The PermissionsDispatcher processor generates VipActivityPermissionsDispatcher from this
 * annotation; it wraps callPhone with a CALL_PHONE check and routes the outcome to the rationale,
 * denied and never-ask-again methods below.
 */
@RuntimePermissions
public class VipActivity extends BaseActivity {

    private final String TAG = "VipActivity";
    @BindView(R.id.rv_vip)
    RecyclerView rvVip;

    private PullToRefreshScrollView mScrollView;
    private CircleImageView imgVip;
    private TextView tvNick;
    private VipAdapter vipAdapter;
    /**
     * Commission total as text from the server; it is shown unparsed in tvVipMoney.
     */
    private String vipAllMoney;
    private TextView tvVipMoney;
    private TextView imgVip1;
    /**
     * Holds the entries of the last successful load in adapter order; onItemClick indexes it by
     * adapter position, so it must always be refilled together with the adapter.
     */
    private ArrayList<VipBuy.DataBean.GradeListBean> gradeArrayList = new ArrayList<>();
    /**
     * Grade as text, "-1" until the first successful load; it is later parsed with
     * Integer.valueOf, so it has to stay numeric text.
     */
    private String user_grade = "-1";
    private TextView tvVipDes;
    /**
     * Copied from the response and handed to the adapter; it keeps its previous value when a
     * successful response has no data block.
     */
    private String check_status;

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; without that, the bus would keep delivering to
        // and holding a destroyed activity.
        EventBus.getDefault().register(this);
        setTitleText(getResources().getString(R.string.join_agency));
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_scroll_view);
        imgVip = (CircleImageView) findViewById(R.id.img_vip);
        tvNick = (TextView) findViewById(R.id.tv_nick);
        tvVipMoney = (TextView) findViewById(R.id.tv_vip_money);
        imgVip1 = (TextView) findViewById(R.id.img_vip_1);
        tvVipDes =  (TextView) findViewById(R.id.tv_vip_des);
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);//这样,上拉下拉都有了
        rvVip.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts empty and only gets rows from setNewData after a successful load, so
        // no item can be tapped before user_grade is filled.
        vipAdapter = new VipAdapter(R.layout.item_list_vip, rvVip);
        rvVip.setAdapter(vipAdapter);
    }

    @Override
    protected void initData() {
        // The first load passes false, so the recharge hint is not shown on opening.
        getVip(false);
        vipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions have fixed roles: 0 opens the agency goods list, 1 and 2 open grade
                // details, 3 and 4 start a call, and any later position does nothing.
                final VipBuy.DataBean.GradeListBean gradeListBean = gradeArrayList.get(position);
                String phoneNum = gradeArrayList.get(position).getPhone();
                switch (position) {
                    case 0:
                        Intent intent = new Intent(context, HomeItemGoodsActivity.class);
                        intent.putExtra(HomeItemGoodsActivity.TAG, "agency_goods");
                        startActivity(intent);
                        break;
                    case 1:
                    case 2:
                        Grade grade = new Grade();
                        // Server ids arrive as text and are parsed here, for example "2" becomes
                        // 2; user_grade is parsed the same way so the detail page can compare the
                        // two.
                        grade.grade_id = Integer.valueOf(gradeListBean.getGrade_id());
                        grade.grade_name = gradeListBean.getGrade_name();
                        grade.desc = gradeListBean.getDesc();
                        grade.recharge_amount = gradeListBean.getRecharge_amount();
                        grade.user_grade = Integer.valueOf(user_grade);
                        Intent detail = new Intent(context, VipDetailActivity.class);
                        detail.putExtra(VipDetailActivity.VIP, grade);
                        startActivity(detail);
                        break;
                    case 3:
                        // When the entry has no phone, this fixed number is dialled instead.
                        phoneNum = phoneNum==null ? "10000000000" : phoneNum;
                        // If CALL_PHONE is already granted, callPhone runs at once; otherwise the
                        // helper requests it and may first show the rationale dialog.
                        VipActivityPermissionsDispatcher.callPhoneWithPermissionCheck(VipActivity.this, phoneNum);
                        break;
                    case 4:
                        phoneNum = phoneNum==null ? "10000000000" : phoneNum;
                        VipActivityPermissionsDispatcher.callPhoneWithPermissionCheck(VipActivity.this, phoneNum);
                        break;
                }
            }
        });
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getVip(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing extra to load, so it completes at once to stop the footer
                // indicator.
                refreshView.onRefreshComplete();

            }

        });
    }


    private void apply(final VipBuy.DataBean.GradeListBean gradeListBean) {

        double vip = 0.0;
        double vipAll = 0.0;
        try {
            vip = Double.parseDouble(gradeListBean.getVip_money());
            vipAll = Double.parseDouble(vipAllMoney);
        } catch (Exception e) {
        }
        if (vipAll >= vip) {
            final ConfirmDialog dialog = DialogUtils.showDialog(context);
            dialog.setTitle("申请成为区代");
            dialog.setContent("是否申请成为区代，享受区代分润和运营商分润？");
            dialog.setOnClikeListener(new ConfirmDialog.Listener() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    applyQD();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            final ConfirmDialog dialog = DialogUtils.showDialog(context);
            dialog.setContent("推广VIP会员所得佣金收益未超过" + gradeListBean.getVip_money() + "元，暂不能升级。");
            dialog.setShow(false);
            dialog.setOnClikeListener(new ConfirmDialog.Listener() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_vip;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no threadMode given, EventBus uses its default and runs this handler on the posting
     * thread; only the refresh and payment-page sources trigger a reload, with true so a grade
     * above zero shows the recharge hint.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody bean) {
        if (bean.fromActivity.equals("Refurbish") || bean.fromActivity.equals(PayWaySelectActivity.TAG)) {
            TLog.e(TAG,"onEventMainThread= "+"success");
            getVip(true);
        }
    }


    /**
     * isShow only decides whether the recharge hint appears. With no stored session key, the login
     * page opens and no request, loading indicator or refresh ending happens.
     */
    private void getVip(final boolean isShow) {
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/User_grade/grade_buy", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "VIP_HOME+onFailure " + e.toString());
                    showErrorMessage("请检查网络");
                    hudDismiss();
                    // Ending the pull refresh on failure too keeps the indicator from spinning
                    // after a network error.
                    mScrollView.onRefreshComplete();
                }

                @Override
                public void onResponse(String response) {
                    // Both indicators are cleared before the code is checked, so they end on every
                    // response, whatever its code.
                    mScrollView.onRefreshComplete();
                    hudDismiss();
                    TLog.e(TAG, "VIP_HOME+onResponse " + response);
                    VipBuy vipBuy = JSON.parseObject(response, new TypeReference<VipBuy>() {
                    }.getType());
                    // The code is compared as the text "200", not as a number.
                    if (vipBuy.getCode().equals("200")) {
                        VipBuy.DataBean vipBuyData = vipBuy.getData();
                        if (vipBuyData != null) {
                            VipBuy.DataBean.UserInfoBean userInfo = vipBuyData.getUser_info();
                            ImageLoaderProxy.getInstance().loadImage(userInfo.getHeadimg(), imgVip, R.drawable.default_head);
                            imgVip1.setText(userInfo.getGrade_name());
                            user_grade = userInfo.getUser_grade();
                            // "-1" means no grade yet and clears the description; any other grade
                            // shows the commission-reward suffix.
                            if (user_grade.equals("-1")){
                                tvVipDes.setText("");
                            }else {
                                tvVipDes.setText("， 可以享受佣金奖励哦。");
                            }
                            // For example, grade "2" after a payment event shows the hint, while
                            // "0", "-1" or the first load with false do not.
                            if(Integer.valueOf(user_grade) > 0 && isShow) {
                                showSuccessMessage("温馨提示：充值后，余额增加，随时使用余额购物");
                            }
                            tvNick.setText(userInfo.getUser_name());
                            vipAllMoney = vipBuyData.getVip_money();
                            check_status = vipBuyData.getCheck_status();
                            tvVipMoney.setText(vipAllMoney);
                            // Clearing and refilling keeps the same list object and copies the
                            // same source list given to setNewData, so indices line up.
                            gradeArrayList.clear();
                            gradeArrayList.addAll(vipBuyData.getGrade_list());
                            vipAdapter.setNewData(vipBuyData.getGrade_list());
                        }
                        // Runs even when the data block is null, in which case the previous grade
                        // and check status are sent again.
                        vipAdapter.setUser_grade(Integer.valueOf(user_grade));
                        vipAdapter.setCheck_status(check_status);
                    } else {
                        // Any other code only shows the server message and leaves the views and
                        // the list as they were.
                        showShortToast(vipBuy.getMsg());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyQD() {
        try {
            String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
            if (TextUtils.isEmpty(key)) {
                startNewActivity(UserLoginActivity.class);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/User_grade/applyUpdate", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    Result result = JSON.parseObject(response, new TypeReference<Result>() {
                    }.getType());
                    if (result.code == 200) {
                        showShortToast(result.msg);
                        getVip(false);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void callPhone(final String phoneNum) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // The number is inserted into a string resource through String.format, so that
            // resource must hold a matching format slot.
            String phoneTips = String.format(getResources().getString(R.string.call_phone_is_sure), phoneNum);
            AlertDialog.Builder builder = DialogUtils.getAlertDialog(context, phoneTips);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phoneNum));
                    startActivity(intent);
                }
            })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCALL(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage("拨打电话需要开通电话权限")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void showDeniedForCALL() {
        showShortToast("您取消了拨打电话授权");
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void showNeverAskForCALL() {
        showShortToast("请开通拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        VipActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
