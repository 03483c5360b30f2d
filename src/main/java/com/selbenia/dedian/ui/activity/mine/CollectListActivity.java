/*
 * Shows the user's collected goods and collected shops as two tabs, each backed by a fragment
 * inside one container. initView creates both fragments and puts the goods one (index 0) in place
 * with a replace. A tab tap goes through setIndex, which hides the current fragment and adds or
 * shows the target in a back-stack transaction. A back-stack listener re-syncs mIndex,
 * mCurrentFragment and the tab highlight after Back undoes such a switch. EventBus events make the
 * fragments reload or drop an entry, with the subscription held from initView until onDestroy.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.base.BaseFragment;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.ui.activity.goods.ShopCarActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.fragment.CollectGoodsFragment;
import com.selbenia.dedian.ui.fragment.CollectShopFragment;
import com.selbenia.dedian.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的收藏：商品与店铺两个选项卡
 *
 */
public class CollectListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Selected tab index, where 0 is goods and 1 is shops, matching the order of mFragments,
     * tabList and lineList.
     */
    private int mIndex=0;
    private List<TextView> tabList=new ArrayList<>();
    private List<View> lineList=new ArrayList<>();
    private CollectGoodsFragment collectGoodsFragment;
    private CollectShopFragment collectShopFragment;
    /**
     * Filled in initAllFragment as goods, then shop; the index-based casts in onEventMainThread
     * depend on this order.
     */
    private ArrayList<BaseFragment> mFragments;
    private FragmentManager mFragmentManager;
    /**
     * The fragment currently shown, which switchFragment compares against and hides, so it must
     * stay in step with what is on screen.
     */
    private BaseFragment mCurrentFragment;

    @Override
    protected int setContentView() {
        return R.layout.activity_collect_list;
    }

    @Override
    protected void initView() {
        setTitleText("我的收藏");
        titleRightClick(R.drawable.icon_shop_car_new,new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // An empty stored session key means no login, so the cart button opens the login
                // screen instead of the cart.
                if(TextUtils.isEmpty(SharedPreferenceUtil.getStringData(context,
                        "sesskey",""))){
                    startNewActivity(UserLoginActivity.class);

                }else {
                    Intent intent=new Intent(CollectListActivity.this,
                            ShopCarActivity.class);
                startActivity(intent);}
            }
        });
        EventBus.getDefault().register(CollectListActivity.this);

        mFragmentManager=getSupportFragmentManager();
        collectShopFragment=new CollectShopFragment();
        collectGoodsFragment=new CollectGoodsFragment();

        TextView tv_tab_1=(TextView)findViewById(R.id.tv_tab_1);
        TextView tv_tab_2=(TextView)findViewById(R.id.tv_tab_2);
        View view_order_price_underline=findViewById(R.id.view_order_price_underline);
        View view_xiao_liang_underline=findViewById(R.id.view_xiao_liang_underline);

        tabList.add(tv_tab_1);
        tabList.add(tv_tab_2);
        lineList.add(view_order_price_underline);
        lineList.add(view_xiao_liang_underline);

        // Must run after both fragments exist and the tab lists are filled, because it indexes
        // mFragments and setCurrentTab walks tabList and lineList.
        initAllFragment(mIndex);
        setCurrentTab(mIndex);
        // Back pops a hide/show transaction from switchFragment without going through setIndex, so
        // this listener looks up the visible fragment. Example: from the shops tab, Back re-shows
        // goods and hides shops, so the loop finds goods at 0 added and not hidden, sets mIndex to
        // 0 and highlights tab 0.
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                for (int i=0;i<mFragments.size();i++){
                    BaseFragment f=mFragments.get(i);
                    if(f.isAdded()&&!f.isHidden()){
                        mIndex=i;
                        mCurrentFragment=f;
                        setCurrentTab(i);
                        break;
                    }
                }
            }
        });

        //选项卡的点击事件
        findViewById(R.id.ll_select0).setOnClickListener(this);
        findViewById(R.id.ll_select1).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新界面
     * @param event
     */
   @Subscribe
    public void onEventMainThread(EventBusBody event){
       // fromActivity picks the action: Refurbish reloads both lists, the goods add and cancel
       // events touch only the goods list, and the shop fragment's DEL and ADD touch only the shop
       // list.
       if (event.fromActivity.equals("Refurbish")){
           // A fragment that is not yet added, such as the shop tab before its first selection, is
           // skipped.
           if(mFragments.get(0).isAdded()) {
               ((CollectGoodsFragment) mFragments.get(0)).getFirst();
           }
           if(mFragments.get(1).isAdded()) {
               ((CollectShopFragment) mFragments.get(1)).getFirst();
           }
       }
       else if (event.fromActivity.equals("GOODS_ADD")){
           if(mFragments.get(0).isAdded()) {
               ((CollectGoodsFragment) mFragments.get(0)).getFirst();
           }

       }
       else if (event.fromActivity.equals("GOODS_CANCLE")){
           // Removal needs an item name, so an event without one is ignored.
           if (TextUtils.isEmpty(event.name))return;
           if(mFragments.get(0).isAdded()) {
               ((CollectGoodsFragment) mFragments.get(0)).delGoods(event.name);
           }

       }else if (event.fromActivity.equals(CollectShopFragment.DEL)){
           if (TextUtils.isEmpty(event.name))return;
           if(mFragments.get(1).isAdded()) {
               ((CollectShopFragment) mFragments.get(1)).delShop(event.name);
           }

       }else if (event.fromActivity.equals(CollectShopFragment.ADD)){
           if(mFragments.get(1).isAdded()) {
               ((CollectShopFragment) mFragments.get(1)).getFirst();
           }

       }
    }

    /**
     * Uses replace and keeps this first transaction off the back stack, so Back from the initial
     * tab leaves the activity instead of emptying the container.
     */
    private void initAllFragment(int index){
        if(mFragments==null){
            mFragments=new ArrayList<BaseFragment>();
        }
        mFragments.add(collectGoodsFragment);
        mFragments.add(collectShopFragment);
        mCurrentFragment=mFragments.get(index);
        mFragmentManager.beginTransaction()
                .replace(R.id.contentFrame,mCurrentFragment).commit();
        setCurrentTab(index);
    }

    /**
     * The transaction goes on the back stack so Back restores the previous tab. The target is
     * added on its first use and only shown after that, so both fragment instances stay alive
     * between switches. Choosing the tab already shown does nothing.
     */
    public void switchFragment(BaseFragment to){
        if(mCurrentFragment!=to){
            FragmentTransaction transaction=mFragmentManager.beginTransaction();
            transaction.addToBackStack(null);
            if(!to.isAdded()){
                transaction.hide(mCurrentFragment).add(R.id.contentFrame,to).commit();
            }else{
                transaction.hide(mCurrentFragment).show(to).commit();
            }
            mCurrentFragment=to;
        }
    }

    public void setIndex(int index){
        mIndex=index;
        switchFragment(mFragments.get(mIndex));
        setCurrentTab(mIndex);

    }

    /**
     * Colors the chosen tab with the primary color and shows its underline. Every other tab turns
     * gray, and its underline becomes INVISIBLE, so it keeps its space.
     */
    private void setCurrentTab(int index){

        for (int i=0;i<tabList.size();i++){
            if(i==index){
                tabList.get(i).setTextColor(getResources().getColor(R.color.colorPrimary));
                lineList.get(i).setVisibility(View.VISIBLE);
            }else {
                tabList.get(i).setTextColor(getResources().getColor(R.color.gray_1));
                lineList.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }
    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_select0:
                setIndex(0);
                break;
            case R.id.ll_select1:
                setIndex(1);
                break;
        }
    }
}
