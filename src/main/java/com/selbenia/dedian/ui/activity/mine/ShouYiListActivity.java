/*
 * Lists earnings details in two tabs, each backed by a fragment that is swapped into one
 * container, with a coloured label and an indicator view marking the active tab. initData places
 * the left fragment without a back-stack entry. After that, tab clicks go through switchFragment,
 * which records each switch so Back restores the prior tab, and the back-stack listener re-marks
 * whichever fragment is visible. A "Refurbish" event reloads only the left fragment, and setMoney
 * writes a given amount into the header total.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.ui.fragment.ShouYiListLeftFragment;
import com.selbenia.dedian.ui.fragment.ShouYiListRightFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShouYiListActivity extends BaseActivity implements View.OnClickListener {
    private FragmentManager mFragmentManager;
    /**
     * Index 0 is the left list fragment and index 1 the right; views and textViews use the same
     * indexes, and setCurrentTab relies on that pairing.
     */
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    private BaseFragment mCurrentFragment;
    private RelativeLayout rlLeftClick, rlRightClick;
    private TextView mTvTotal;
    private ArrayList<View> views = new ArrayList<>();
    private ArrayList<TextView> textViews = new ArrayList<>();
    private TextView tvLeft, tvRight;

    @Override
    protected int setContentView() {
        return R.layout.activity_shou_yi_list;
    }

    @Override
    protected void initView() {
        setTitleText("收益明细");

        EventBus.getDefault().register(this);

        mTvTotal = (TextView) findViewById(R.id.tv_total);

        mFragmentManager = getSupportFragmentManager();
        rlLeftClick = (RelativeLayout) findViewById(R.id.rl_left_click);
        rlRightClick = (RelativeLayout) findViewById(R.id.rl_right_click);
        View mView_vis_1 = findViewById(R.id.view_click_1);
        View mView_vis_2 = findViewById(R.id.view_click_2);
        views.add(mView_vis_1);
        views.add(mView_vis_2);

        tvLeft = (TextView) findViewById(R.id.tv_fan);
        tvRight = (TextView) findViewById(R.id.tv_hong);
        textViews.add(tvLeft);
        textViews.add(tvRight);

        ShouYiListLeftFragment first = new ShouYiListLeftFragment();
        mFragments.add(first);
        mFragments.add(new ShouYiListRightFragment());
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // After Back undoes a switch, the first fragment that is added and visible becomes
                // current and its tab is marked again.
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
        rlLeftClick.setOnClickListener(this);
        rlRightClick.setOnClickListener(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody msg) {
        if (msg.fromActivity.equals("Refurbish")) {
            // Only the left fragment is reloaded, and only once it has been attached.
            if (mFragments.get(0).isAdded()) {
                ((ShouYiListLeftFragment) mFragments.get(0)).getFirst();
            }
        }
    }


    /**
     * Shrinks the first character to 70% and, when there is a decimal point, the last three
     * characters too. For "¥ 12.34" (length 7) the spans cover index 0 ("¥") and indexes 4 to 7
     * (".34"), so only "12" stays full size.
     */
    private void setTextSize(TextView setT, String mSt) {
        SpannableString mSpan = new SpannableString(mSt);

        mSpan.setSpan(new RelativeSizeSpan(0.7f), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (mSt.contains(".")) {
            mSpan.setSpan(new RelativeSizeSpan(0.7f), mSt.length() - 3, mSt.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setT.setText(mSpan);
    }


    @Override
    protected void initData() {
        setFistFragment(0);
    }

    private void setFistFragment(int i) {
        mCurrentFragment = mFragments.get(i);
        mFragmentManager
                .beginTransaction()
                .replace(R.id.contentPanel, mCurrentFragment)
                .commit();
        // The tab is marked here as well, because no tab is highlighted until setCurrentTab first
        // runs.
        setCurrentTab(i);
    }


    /**
     * 切换fragment
     */
    public void switchFragment(BaseFragment target) {
        // Returns early for the tab already shown. Otherwise it hides the current fragment and
        // adds the target on first use or shows it later, recording a back-stack entry each time.
        if (mCurrentFragment == target) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.addToBackStack(null);
        if (!target.isAdded()) {
            transaction.hide(mCurrentFragment)
                    .add(R.id.contentPanel, target).commit();
        } else {
            transaction.hide(mCurrentFragment).show(target).commit();
        }
        mCurrentFragment = target;
    }

    /**
     * Shows the indicator and the highlight colour for index ds and hides or greys every other
     * tab; a ds outside 0 to 1 greys them all.
     */
    private void setCurrentTab(int ds) {


        for (int i = 0; i < views.size(); i++) {

            if (i == ds) {
                views.get(i).setVisibility(View.VISIBLE);
                textViews.get(i).setTextColor(getResources().getColor(R.color.jizhi_yellow));
            } else {
                views.get(i).setVisibility(View.GONE);
                textViews.get(i).setTextColor(getResources().getColor(R.color.text_black_1));
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Any view other than the left row maps to tab 1; only the two rows use this listener.
        int tab = v.getId() == R.id.rl_left_click ? 0 : 1;
        switchFragment(mFragments.get(tab));
        setCurrentTab(tab);
    }

    public void setMoney(String mS) {
        // A space follows the currency sign, so "12.34" becomes "¥ 12.34" before the sizing spans
        // are applied.
        setTextSize(mTvTotal, "¥ " + mS);
    }
}
