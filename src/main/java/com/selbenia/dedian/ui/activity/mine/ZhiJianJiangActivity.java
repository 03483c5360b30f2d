/*
 * Hosts two commission tabs, each a fragment in one container, with header rows whose two text
 * views turn green for the selected tab. initData shows the first tab with a replace. Later header
 * clicks hide the current fragment and add or show the target, and each switch goes on the back
 * stack. A back stack listener then takes mCurrentFragment and the highlighted tab from whichever
 * fragment is added and visible, so they stay in step after Back. Public setters format the two
 * amounts, and an EventBus event tagged "Refurbish" makes each added fragment reload.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.ui.fragment.ZhiJianJiangLeftFragment;
import com.selbenia.dedian.ui.fragment.ZhiJianJiangRightFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZhiJianJiangActivity extends BaseActivity implements View.OnClickListener {
    private FragmentManager mFragmentManager;
    /**
     * rls, textViews, textViews1 and mFragments are indexed in parallel: 0 is the left (vip) tab
     * and 1 the right. setCurrentTab loops over rls.size() and reads the text lists at the same
     * index, so all the lists must stay the same length.
     */
    private ArrayList<RelativeLayout> rls = new ArrayList<>();
    private RelativeLayout rlLeftClick, rlRightClick;
    private ArrayList<TextView> textViews = new ArrayList<>();
    private ArrayList<TextView> textViews1 = new ArrayList<>();
    private TextView tvLeft, tvRight,tvMoneyVip,tvMoneyShangjia;
    private BaseFragment mCurrentFragment;
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();


    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so the bus stops delivering to this
        // activity once it is gone.
        EventBus.getDefault().register(this);
        setTitleText("推广佣金");

        titleRightClick("规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShouYiRuleProtocolActivity.class);
                startActivity(intent);
            }
        });

        mFragmentManager = getSupportFragmentManager();
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                for (int i = 0; i < mFragments.size(); i++) {
                    BaseFragment f = mFragments.get(i);
                    // The first fragment that is added and not hidden wins. After Back pops a
                    // hide/show, that is the one on screen.
                    if (f.isAdded() && !f.isHidden()) {
                        mCurrentFragment = f;
                        setCurrentTab(i);
                        break;
                    }
                }
            }
        });

        rlLeftClick = (RelativeLayout) findViewById(R.id.rl_vip_click);
        rlRightClick = (RelativeLayout) findViewById(R.id.rl_shangjia_click);

        rls.add(rlLeftClick);
        rls.add(rlRightClick);

        tvMoneyVip = (TextView) findViewById(R.id.tv_money_vip);
        tvMoneyShangjia = (TextView) findViewById(R.id.tv_money_shangjia);

        textViews.add(tvMoneyVip);
        textViews.add(tvMoneyShangjia);

        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);

        textViews1.add(tvLeft);
        textViews1.add(tvRight);

        ZhiJianJiangLeftFragment leftFragment = new ZhiJianJiangLeftFragment();
        ZhiJianJiangRightFragment rightFragment = new ZhiJianJiangRightFragment();

        mFragments.add(leftFragment);
        mFragments.add(rightFragment);

        rlLeftClick.setOnClickListener(this);
        rlRightClick.setOnClickListener(this);

    }

    public void setVipMoney(String money) {
        setTextSize(tvMoneyVip, money);
    }

    public void setShangJiaMoney(String money) {
        setTextSize(tvMoneyShangjia, money);
    }

    /**
     * The first character keeps its size (1.0). If the text holds a dot, the last two characters
     * are drawn at 70%, so "12.50" shows "50" smaller. The text needs at least one character for
     * the first span.
     */
    private void setTextSize(TextView tv, String money) {
        SpannableString ss = new SpannableString(money);
        ss.setSpan(new RelativeSizeSpan(1.0f), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(money.contains(".")) {
            ss.setSpan(new RelativeSizeSpan(0.7f), money.length() - 2, money.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(ss);
    }

    @Override
    protected void initData() {
        setFistFragment(0);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_zhi_jian_jiang;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody eventBusBody) {
        // Only the "Refurbish" tag reloads. The isAdded check skips a tab that was never opened,
        // since its fragment was never attached.
        if (eventBusBody.fromActivity.equals("Refurbish")) {
            //刷新页面
            if (mFragments.get(0).isAdded()) {
                ((ZhiJianJiangLeftFragment) mFragments.get(0)).getFirst();
            }
            if (mFragments.get(1).isAdded()) {
                ((ZhiJianJiangRightFragment) mFragments.get(1)).getFirst();
            }
        }
    }

    private void setFistFragment(int index) {
        mCurrentFragment = mFragments.get(index);
        // This uses replace with no back stack entry, so pressing Back from this first state
        // leaves the activity.
        mFragmentManager.beginTransaction().replace(R.id.contentPanel, mCurrentFragment).commit();
        setCurrentTab(index);
    }

    //fragment切换。用hide或show方式
    public void switchFragment(BaseFragment to) {
        // Tapping the tab already shown does nothing, and nothing is added to the back stack.
        if (mCurrentFragment != to) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // Every switch goes on the back stack, so Back undoes tab switches one at a time
            // before leaving the screen. The back stack listener then brings mCurrentFragment and
            // the highlighted tab in line with the fragment shown.
            transaction.addToBackStack(null);
            // The first visit to the right tab adds its fragment. Later visits only show it again,
            // so it keeps its state.
            if (!to.isAdded()) {
                transaction.hide(mCurrentFragment).add(R.id.contentPanel, to).commit();
            } else {
                transaction.hide(mCurrentFragment).show(to).commit();
            }
            mCurrentFragment = to;
        }
    }

    private void setCurrentTab(int position) {
        for (int i = 0; i < rls.size(); i++) {
            if (i == position) {
                textViews.get(i).setTextColor(this.getResources().getColor(R.color.green_1));
                textViews1.get(i).setTextColor(this.getResources().getColor(R.color.green_1));
            } else {
                textViews.get(i).setTextColor(this.getResources().getColor(R.color.main_text));
                textViews1.get(i).setTextColor(this.getResources().getColor(R.color.main_text));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_vip_click:
                // The colors change right away on click. The back stack listener sets them again
                // after the transaction commits.
                setCurrentTab(0);
                switchFragment(mFragments.get(0));
                break;
            case R.id.rl_shangjia_click:
                setCurrentTab(1);
                switchFragment(mFragments.get(1));
                break;
            default:
                break;
        }
    }
}
