/*
 * Hosts two tabs over one container, a warehouse fragment and a shop report fragment, both created
 * once in initView. Tab clicks go through update, which ignores the already selected position,
 * recolours the two labels and calls loadFragment. loadFragment hides the current fragment and
 * then shows or adds the chosen one, so each fragment keeps its state across switches.
 * currentPosition starts at -1 so that the first update(0) is never skipped.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.ui.activity.yuncang.fragment.YunCangMainFragment;
import com.selbenia.dedian.ui.activity.yuncang.fragment.YunShopFormFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 超级仓库：底部两个标签，云仓（进货）和店铺报表；店铺报表里的各项进入余额、收入、能量、订单等页面
 */
public class YunCangActivity extends BaseActivity {

    private TextView tvGoods;
    private TextView tvForm;

    //fragment集合：云仓，店铺报表
    private List<Fragment> fragmentList = new ArrayList<>();
    //当前加载的fragment
    private Fragment currentFragment;
    private int currentPosition = -1;

    @Override
    protected int setContentView() {
        return R.layout.activity_yun_cang;
    }

    @Override
    protected void initView() {
        tvGoods = findViewById(R.id.tv_yuncang_goods);
        tvForm = findViewById(R.id.tv_yuncang_form);
        fragmentList.add(new YunCangMainFragment());
        fragmentList.add(new YunShopFormFragment());

        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached only to the two labels, so any id other than the goods
                // label means index 1.
                update(v.getId() == R.id.tv_yuncang_goods ? 0 : 1);
            }
        };
        tvGoods.setOnClickListener(tabListener);
        tvForm.setOnClickListener(tabListener);
        update(0);
    }

    @Override
    protected void initData() {

    }

    private void update(int position) {
        if (position == currentPosition) {
            return;
        }
        currentPosition = position;
        int selectColor = getResources().getColor(R.color.colorPrimary);
        int normalColor = getResources().getColor(R.color.text_black);
        tvGoods.setTextColor(position == 0 ? selectColor : normalColor);
        tvForm.setTextColor(position == 1 ? selectColor : normalColor);
        // The list order must match the tab numbers: index 0 is the warehouse fragment and index 1
        // is the report.
        loadFragment(fragmentList.get(position));
    }

    /**
     * 第一次显示时添加，以后隐藏/显示，切换标签不重新加载
     */
    private void loadFragment(Fragment shouldAddedFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Relying on isAdded means each fragment is added to layout_container only once; later
        // switches only show it.
        if (shouldAddedFragment.isAdded()) {
            transaction.show(shouldAddedFragment);
        } else {
            transaction.add(R.id.layout_container, shouldAddedFragment);
        }
        currentFragment = shouldAddedFragment;
        // commit runs asynchronously, and currentFragment is already updated, so a quick second
        // switch still hides the right fragment.
        transaction.commit();
    }
}
