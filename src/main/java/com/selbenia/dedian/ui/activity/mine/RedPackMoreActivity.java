/*
 * Hosts two fragment tabs, RedJiLuFragment and RedLaiYuanFragment, and shows an amount that either
 * fragment can set through setMoney. initData puts the first fragment in with a plain replace.
 * After that, tab clicks hide the current fragment and add or show the chosen one in a
 * back-stacked transaction, so Back returns to the previous tab. A back-stack listener then
 * recomputes mCurrentFragment and the highlighted tab from whichever fragment is added and
 * visible. "Refurbish" events call getFirst on every fragment already added.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.ui.fragment.RedJiLuFragment;
import com.selbenia.dedian.ui.fragment.RedLaiYuanFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RedPackMoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * views (tab underlines) and textViews (tab labels) are parallel lists indexed by tab
     * position, in the same order as mFragments.
     */
    private ArrayList<View> views = new ArrayList<>();
    private ArrayList<TextView> textViews = new ArrayList<>();

    private RelativeLayout rlLeftClick, rlRightClick;
    private TextView tvMoney, tvLeft, tvRight;

    private FragmentManager mFragmentManager;
    /**
     * The fragment currently shown. switchFragment compares against it to skip reselecting the
     * same tab, and hides it before showing another.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Index 0 is RedJiLuFragment and index 1 is RedLaiYuanFragment. onClick, setFistFragment and
     * the event handler all rely on this order.
     */
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_red_pack_more;
    }

    @Override
    protected void initView() {
        setTitleText("消费分红");
        EventBus.getDefault().register(this);

        mFragmentManager = getSupportFragmentManager();
        // Popping the back stack changes fragment visibility but not mCurrentFragment or the tabs.
        // This listener picks the first added, non-hidden fragment and syncs both to it.
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                for (int i = 0; i < mFragments.size(); i++) {
                    BaseFragment f = mFragments.get(i);
                    if (f.isAdded() && !f.isHidden()) {
                        mCurrentFragment = f;
                        setCurrentTab(i);
                        break;
                    }
                }
            }
        });
        rlLeftClick = findViewById(R.id.rl_fan_click);
        rlRightClick = findViewById(R.id.rl_hong_click);
        View view = findViewById(R.id.view_click_1);
        View view1 = findViewById(R.id.view_click_2);
        views.add(view);
        views.add(view1);

        tvMoney = findViewById(R.id.tv_money);
        tvLeft = findViewById(R.id.tv_fan);
        tvRight = findViewById(R.id.tv_hong);
        textViews.add(tvLeft);
        textViews.add(tvRight);

        RedJiLuFragment jiLuFragment = new RedJiLuFragment();
        RedLaiYuanFragment fragment = new RedLaiYuanFragment();
        mFragments.add(jiLuFragment);
        mFragments.add(fragment);

        rlLeftClick.setOnClickListener(this);
        rlRightClick.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        if (body.fromActivity.equals("Refurbish")) {
            // Only fragments already added are told to reload; the casts depend on the fixed order
            // of mFragments.
            if (mFragments.get(0).isAdded()) {
                RedJiLuFragment fragment = (RedJiLuFragment) mFragments.get(0);
                fragment.getFirst();
            }
            if (mFragments.get(1).isAdded()) {
                RedLaiYuanFragment fragment = (RedLaiYuanFragment) mFragments.get(1);
                fragment.getFirst();
            }
        }
    }

    /**
     * Uses replace without addToBackStack, so this first state is the bottom of the back stack.
     */
    private void setFistFragment(int index) {
        mCurrentFragment = mFragments.get(index);
        mFragmentManager.beginTransaction().replace(R.id.contentPanel, mCurrentFragment).commit();
        setCurrentTab(index);
    }

    /**
     * Does nothing when the fragment is already current. Each switch is recorded on the back
     * stack. The first visit uses add and later visits use show, so each fragment instance is
     * added only once.
     */
    public void switchFragment(BaseFragment fragment) {
        if (mCurrentFragment != fragment) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.addToBackStack(null);
            if (!fragment.isAdded()) {
                transaction.hide(mCurrentFragment).add(R.id.contentPanel, fragment).commit();
            } else {
                transaction.hide(mCurrentFragment).show(fragment).commit();
            }
            mCurrentFragment = fragment;
        }
    }

    /**
     * Unselected underlines are set to GONE, so unlike the team screen they take no layout space.
     */
    private void setCurrentTab(int index) {
        for (int i = 0; i < views.size(); i++) {
            if (i == index) {
                views.get(i).setVisibility(View.VISIBLE);
                textViews.get(i).setTextColor(getResources().getColor(R.color.jizhi_yellow));
            } else {
                views.get(i).setVisibility(View.GONE);
                textViews.get(i).setTextColor(getResources().getColor(R.color.text_black_1));
            }
        }
    }

    /**
     * Shrinks only the last two characters: "¥12.50" draws "50" at 70%. A dot-containing string
     * shorter than two characters would give a negative start index.
     */
    private void setTextSize(TextView textView, String str) {
        SpannableString spanString = new SpannableString(str);
        if(str.contains(".")){
            RelativeSizeSpan span2 = new RelativeSizeSpan(0.70f);
            spanString.setSpan(span2, str.length()-2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spanString);
    }

    /**
     * Public so a hosted fragment can push the amount. The value is shown with a "¥" prefix.
     */
    public void setMoney(String money){
        setTextSize(tvMoney,"¥"+money);
    }

    @Override
    protected void initData() {
        // Depends on mFragmentManager and mFragments, which initView creates.
        setFistFragment(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_fan_click:
                // The tab is highlighted here because switchFragment does not touch the tabs
                // itself.
                setCurrentTab(0);
                switchFragment(mFragments.get(0));
                break;
            case R.id.rl_hong_click:
                setCurrentTab(1);
                switchFragment(mFragments.get(1));
                break;
        }
    }
}
