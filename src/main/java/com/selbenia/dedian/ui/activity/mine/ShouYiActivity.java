/*
 * Shows the signed-in user's earnings summary: last month's and this month's amounts, two panels
 * (fan and hong) with their totals, and a content area below them that holds the left or the right
 * fragment. initView wires the views, the pull-down refresh, the back-stack listener and the
 * EventBus registration. initData then loads the summary and shows the left fragment. getData
 * makes one network call, and its callback fills the text views and stores user_grade, which
 * onClick checks later. A pull-down or a "Refurbish" event reruns getData and asks each attached
 * fragment to reload through getFirst.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.ShouYi;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.fragment.ShouYiLeftFragment;
import com.selbenia.dedian.ui.fragment.ShouYiRightFragment;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ShouYiActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvLastMonthMoney, mmoneyXiaoLast, mTvLastMonthTishi, tvMonthMoney, moneyXiaoMonth, mTvTishiMonthTixian;
    private PullToRefreshScrollView scollView;
    private TextView mTvAllMoney;

    private LinearLayout rlFanClick;
    private TextView mTvFanli, mTvFanliMoney;
    private ImageView mTvFanliMore;

    private LinearLayout rlHongClick;
    private TextView mTvHongbao, mTvHongBaoMoney;
    private ImageView mTvHongbaoMore;
    private FragmentManager mFragmentManager;

    /**
     * Fixed order: index 0 is the left fragment and index 1 the right one. The refresh,
     * back-stack, event and click code all pick fragments by these indexes and cast by them.
     */
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    /**
     * The fragment now shown in contentPanel. switchFragment hides it before showing another, so
     * setFistFragment must set it before any switch happens.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Grade from the last successful summary. It stays 0 until one arrives, so the fanli "more"
     * link refuses to open until data has loaded.
     */
    private int user_grade = 0;
    private ImageView imgGrade;

    @Override
    protected int setContentView() {
        return R.layout.activity_shou_yi;
    }

    @Override
    protected void initView() {
        setTitleText("收益明细");

        // The title's right button opens the rule page, which is independent of the loaded data.
        titleRightClick("规则说明", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent1 = new Intent(context, ShouYiRuleProtocolActivity.class);
                startActivity(mIntent1);
            }
        });
        imgGrade = (ImageView) findViewById(R.id.img_yuan);

        mFragmentManager = getSupportFragmentManager();
        ShouYiLeftFragment mShouYiLeftFragment = new ShouYiLeftFragment();
        ShouYiRightFragment mShouYiRightFragment = new ShouYiRightFragment();
        mFragments.add(mShouYiLeftFragment);
        mFragments.add(mShouYiRightFragment);
        // Back presses pop the hide/show transactions that switchFragment records. Afterwards this
        // finds the first added, visible fragment and re-syncs mCurrentFragment and the panel
        // colours with it. For example, pressing back from the right fragment makes index 0
        // visible again, and the loop calls clickleft.
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                for (int i = 0; i < mFragments.size(); i++) {
                    BaseFragment f = mFragments.get(i);
                    if (f.isAdded() && !f.isHidden()) {
                        mCurrentFragment = f;
                        if (i == 0) {
                            clickleft();
                        } else {
                            clickRight();
                        }
                        break;
                    }
                }
            }
        });

        scollView = (PullToRefreshScrollView) findViewById(R.id.refresh_scroll_view);
        // Only pull-down is enabled, so onPullUpToRefresh below never fires and is left empty.
        scollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        getData();
                        // getFirst is called only on fragments already attached, because the right
                        // fragment is not added until its first switch.
                        if (mFragments.get(0).isAdded()) {
                            ((ShouYiLeftFragment) mFragments.get(0)).getFirst();
                        }
                        if (mFragments.get(1).isAdded()) {
                            ((ShouYiRightFragment) mFragments.get(1)).getFirst();
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {

                    }

                });

        // Registered here and unregistered in onDestroy, so refresh events reach this screen for
        // its whole life.
        EventBus.getDefault().register(this);

        mTvLastMonthMoney = (TextView) findViewById(R.id.tv_last_money);

        mmoneyXiaoLast = (TextView) findViewById(R.id.tv_money_xiao_last);
        mTvLastMonthTishi = (TextView) findViewById(R.id.tv_last_month_tishi);

        tvMonthMoney = (TextView) findViewById(R.id.tv_month_money);
        moneyXiaoMonth = (TextView) findViewById(R.id.tv_money_xiao_month);
        mTvTishiMonthTixian = (TextView) findViewById(R.id.tv_month_tishi);

        //总金额
        mTvAllMoney = (TextView) findViewById(R.id.tv_total_money);

        rlFanClick = (LinearLayout) findViewById(R.id.rl_fan_click);
        rlHongClick = (LinearLayout) findViewById(R.id.rl_hong_click);

        mTvFanli = (TextView) findViewById(R.id.tv_fan);
        mTvFanliMoney = (TextView) findViewById(R.id.tv_fan_money);
        mTvFanliMore = (ImageView) findViewById(R.id.tv_fan_more);

        mTvHongbao = (TextView) findViewById(R.id.tv_hong);
        mTvHongBaoMoney = (TextView) findViewById(R.id.tv_hong_money);
        mTvHongbaoMore = (ImageView) findViewById(R.id.tv_hong_more);

        rlFanClick.setOnClickListener(this);
        rlHongClick.setOnClickListener(this);

        findViewById(R.id.rl_fanli_more).setOnClickListener(this);
        findViewById(R.id.rl_hong_more).setOnClickListener(this);

        // Starts with the fan panel highlighted, matching the left fragment that initData shows.
        clickleft();

    }

    /**
     * Shows fragment i with a replace that is not put on the back stack. Pressing back on the
     * first fragment therefore leaves the activity rather than undoing this.
     */
    private void setFistFragment(int i) {
        mCurrentFragment = mFragments.get(i);
        mFragmentManager
                .beginTransaction()
                .replace(R.id.contentPanel, mCurrentFragment)
                .commit();
    }

    /**
     * 切换fragment
     */
    public void switchFragment(BaseFragment target) {
        // Switching to the fragment already shown does nothing, so no empty back-stack entry is
        // created.
        if (mCurrentFragment == target) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Every switch is a back-stack entry, so back undoes it and the back-stack listener then
        // repaints the panels.
        transaction.addToBackStack(null);
        // On the first visit the fragment is added; later visits only show the hidden instance, so
        // its state is kept.
        if (!target.isAdded()) {
            transaction.hide(mCurrentFragment)
                    .add(R.id.contentPanel, target).commit();
        } else {
            transaction.hide(mCurrentFragment).show(target).commit();
        }
        mCurrentFragment = target;
    }

    /**
     * Highlights the fan panel (colour jizhi_3 and the clicked arrow) and resets the hong panel;
     * clickRight does the reverse. Only colours and icons change here, and callers switch the
     * fragment separately.
     */
    private void clickleft() {
        mTvFanli.setTextColor(getResources().getColor(R.color.jizhi_3));
        mTvFanliMoney.setTextColor(getResources().getColor(R.color.jizhi_3));
        mTvFanliMore.setImageResource(R.drawable.img_more_click);

        mTvHongbao.setTextColor(getResources().getColor(R.color.title_text_color));
        mTvHongBaoMoney.setTextColor(getResources().getColor(R.color.title_text_color));
        mTvHongbaoMore.setImageResource(R.drawable.img_more);


    }

    private void clickRight() {
        mTvFanli.setTextColor(getResources().getColor(R.color.title_text_color));
        mTvFanliMoney.setTextColor(getResources().getColor(R.color.title_text_color));
        mTvFanliMore.setImageResource(R.drawable.img_more);

        mTvHongbao.setTextColor(getResources().getColor(R.color.jizhi_3));
        mTvHongBaoMoney.setTextColor(getResources().getColor(R.color.jizhi_3));
        mTvHongbaoMore.setImageResource(R.drawable.img_more_click);
    }


    /**
     * Shrinks the last two characters to 60% size when the text contains a dot. Callers pass
     * "%.2f" output, so those characters are the cents: "¥12.50" has length 6, and the span covers
     * index 4 to 6, which is "50".
     */
    private void setTextSize(TextView setT, String mSt) {
        SpannableString mSpan = new SpannableString(mSt);
        if (mSt.contains(".")) {

            mSpan.setSpan(new RelativeSizeSpan(0.6f), mSt.length() - 2, mSt.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setT.setText(mSpan);
    }

    @Override
    protected void initData() {
        getData();
        setFistFragment(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_fan_click:
                clickleft();
                switchFragment(mFragments.get(0));
                break;
            case R.id.rl_fanli_more:
                // Grade 0 is refused with a message, and 0 is also the value before any data has
                // loaded. Any other grade opens the list.
                if (user_grade == 0) {
                    showErrorMessage("至少需要开通V1会员");
                } else {
                    Intent mIntent = new Intent(context, ShouYiListActivity.class);
                    startActivity(mIntent);
                }
                break;
            case R.id.rl_hong_click:
                clickRight();
                switchFragment(mFragments.get(1));
                break;
            case R.id.rl_hong_more:
                Intent mIntent1 = new Intent(context, RedPackMoreActivity.class);
                startActivity(mIntent1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An EventBusBody whose fromActivity is "Refurbish" reloads the summary and the attached
     * fragments, the same as a pull-down.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody msg) {
        if (msg.fromActivity.equals("Refurbish")) {
            getData();
            if (mFragments.get(0).isAdded()) {
                ((ShouYiLeftFragment) mFragments.get(0)).getFirst();
            }
            if (mFragments.get(1).isAdded()) {
                ((ShouYiRightFragment) mFragments.get(1)).getFirst();
            }
        }
    }


    /**
     * Loads the summary for the stored session key. With no key it opens the login screen and
     * sends nothing. Otherwise it shows the loading HUD, and both callbacks hide it again and end
     * the pull-down animation.
     */
    private void getData() {
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            JSONObject mJson = new JSONObject();
            try {
                mJson.put("key", sesskey);
                loadingHud();
                ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/User_three_rebate/user_rebate", mJson, new OkHttpCallBack() {
                    @Override
                    public void onFailure(Request mRequest, ApiException mException) {
                        TLog.e("VersionInfo", "onFailure " + mException.toString());
                        // Ends the refresh indicator so that a failed pull-down does not keep
                        // spinning.
                        scollView.onRefreshComplete();
                        hudDismiss();
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onResponse(String json) {
                        scollView.onRefreshComplete();
                        TLog.e("getGoodsAttrParam", "onResponse " + json);
                        hudDismiss();
                        Result<ShouYi> mParseObject = JSON.parseObject(json, new TypeReference<Result<ShouYi>>() {
                        }.getType());
                        // Any code other than 200 goes to errorMsg and leaves the previous values
                        // on screen.
                        if (mParseObject.code == 200) {
                            // Each month block is optional; when a block is null, its texts keep
                            // their old values.
                            if (mParseObject.data.last_month != null) {
                                mTvLastMonthMoney.setText("¥" + String.format("%.2f",
                                        mParseObject.data.last_month.last_ordinary));
                                mmoneyXiaoLast.setText("¥" + String.format("%.2f"
                                        , mParseObject.data.last_month.last_own));
                                if (mParseObject.data.last_month.active == 0) {
                                    mTvLastMonthTishi.setText("未达返利标准");
                                } else {
                                    mTvLastMonthTishi.setText("已达返利标准,本月可享受返利");
                                }
                            }
                            if (mParseObject.data.month != null) {
                                tvMonthMoney.setText("¥" + String.format("%.2f",
                                        mParseObject.data.month.last_ordinary));
                                moneyXiaoMonth.setText("¥" + String.format("%.2f"
                                        , mParseObject.data.month.last_own));

                                if (mParseObject.data.month.active == 0) {
                                    // Not yet active: month_difference is appended exactly as the
                                    // server sends it, without the two-decimal formatting used for
                                    // the amounts above.
                                    mTvTishiMonthTixian.setText("再消费¥" +
                                            mParseObject.data.month.month_difference + ",下月可享受返利");
                                } else {
                                    mTvTishiMonthTixian.setText("已到达返利标准,下月可享受返利");
                                }
                            }

                            // Both panel amounts go through setTextSize, so their cents are drawn
                            // smaller.
                            setTextSize(mTvFanliMoney, "¥" + String.format("%.2f",
                                    mParseObject.data.three_rebate));

                            setTextSize(mTvHongBaoMoney, "¥" + String.format("%.2f",
                                    mParseObject.data.dividend));

                            // The total is the sum of both panel amounts. For example, 10.5 + 2.25
                            // shows "¥12.75".
                            mTvAllMoney.setText("¥" + String.format("%.2f", mParseObject.data.three_rebate
                                    + mParseObject.data.dividend));

                            // Stored for the check in onClick. Grades 0 to 3 pick a badge, and any
                            // other value leaves the previous badge in place.
                            user_grade = mParseObject.data.user_grade;
                            if (user_grade == 0) {
                                imgGrade.setImageResource(R.drawable.v0);
                            } else if (user_grade == 1) {
                                imgGrade.setImageResource(R.drawable.v1);
                            } else if (user_grade == 2) {
                                imgGrade.setImageResource(R.drawable.v2);
                            } else if (user_grade == 3) {
                                imgGrade.setImageResource(R.drawable.v3);
                            }


                        } else {
                            errorMsg(mParseObject);
                        }
                    }
                });
            } catch (Exception e) {
                // Failures from building the JSON or starting the request are only printed.
                e.printStackTrace();
            }

        }


    }

}
