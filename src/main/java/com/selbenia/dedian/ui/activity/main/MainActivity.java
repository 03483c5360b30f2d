/*
 * Main tab host with five slots: home, category, an empty center slot, the warehouse share page
 * and mine. They are built once in initView and switched by hiding the current fragment and
 * showing or adding the next, so each fragment keeps its state after first use. currentPosition is
 * the shared index read by the click handler, setStatus and loadFragment; it starts at 0, so home
 * loads first. The center button does not switch tabs; it asks the supplier API for a status and
 * opens a matching warehouse screen. Startup also reports the login to the points endpoint and
 * routes push-notification launches to the message list.
 */
package com.selbenia.dedian.ui.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.GuiZe;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.mine.MineMessageActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunCangActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunCangHomeActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunOpenShopActivity;
import com.selbenia.dedian.ui.activity.yuncang.fragment.MyShareFragment;
import com.selbenia.dedian.ui.fragment.main.ClassifyFragment;
import com.selbenia.dedian.ui.fragment.main.MineFragment;
import com.selbenia.dedian.ui.old.HomeOldFragment;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    public static final int REQUEST_STUDY = 6334;

    @BindView(R.id.iv_main_home)
    ImageView iv_main_home;
    @BindView(R.id.iv_main_classify)
    ImageView iv_main_classify;
    @BindView(R.id.iv_main_business)
    ImageView iv_main_business;
    @BindView(R.id.iv_main_mine)
    ImageView iv_main_mine;

    //当前加载的fragment
    private Fragment currentFragment;
    //当前页面位置
    private int currentPosition;
    //fragment集合：首页，分类，购物车，仓库，我的
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Icons for the selected (down) and unselected (up) state of each tab, indexed by tab
     * position. Index 2 holds 0 because setStatus skips the center slot and never reads it.
     */
    private int[] iconDownList = new int[]{R.drawable.item1_down, R.drawable.item2_down, 0,
            R.drawable.item4_down, R.drawable.item5_down};
    private int[] iconUpList = new int[]{R.drawable.item1_up, R.drawable.item2_up, 0,
            R.drawable.item4_up, R.drawable.item5_up};

    @Override
    protected int setContentView() {
        return R.layout.activity_main;
    }

    /**
     * Status bar setup runs after the content view is set, once the base class has done its own
     * work.
     */
    @Override
    public void afterContentView() {
        super.afterContentView();

        /**进行沉浸式状态栏的重点代码 **/
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and above, reflection sets the private DecorView field that holds the
            // semi-transparent status bar color to transparent. Any failure, such as a missing
            // class or field, is caught and printed, and the default tint stays.
            try {
                Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }
        // On Lollipop and above, content is laid out behind the status bar: LAYOUT_STABLE keeps
        // the insets steady and LAYOUT_FULLSCREEN extends the content under the bar. The bar
        // itself is then drawn transparent. Older versions fall back to the translucent status
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView() {
        fragmentList.add(new HomeOldFragment());//首页

        fragmentList.add(new ClassifyFragment());//分类

        // The null placeholder keeps list indexes equal to tab positions, so 3 is the warehouse
        // page and 4 is mine. loadFragment returns early for this slot.
        fragmentList.add(null);//购物车

        MyShareFragment aboutUsFragment = new MyShareFragment();
        // The bundle is attached to the fragment before it is added in any transaction.
        Bundle bundle = new Bundle();
        bundle.putInt("flag",1);
        //传递数据
        aboutUsFragment.setArguments(bundle);
        fragmentList.add(aboutUsFragment);//仓库

        fragmentList.add(new MineFragment());//我的

        loadFragment(currentPosition);
    }

    @Override
    protected void initData() {
        // Both requests are sent on every initData, before any check on how the activity was
        // launched.
        getSystemTime();//获取系统当前时间
        getPoint();
        Intent intent = getIntent();
        // A launch with action "MyReceiver" comes from a push notification. It opens the message
        // list only when a session key is stored; otherwise the main screen simply shows.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("MyReceiver")) {
            //极光推送通知推送
            if (!TextUtils.isEmpty(SharedPreferenceUtil.getStringData(context, "sesskey", ""))) {
                //跳转个人中心-消息通知列表页面
                startNewActivity(MineMessageActivity.class);

            }
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @OnClick({R.id.ll_main_home, R.id.ll_main_classify, R.id.iv_main_cart, R.id.ll_main_business, R.id.ll_main_mine})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_main_home:
                // Each tab switches only when it is not already selected, so a repeat tap commits
                // no new transaction.
                if (currentPosition != 0) {
                    currentPosition = 0;
                    update(currentPosition);
                }
                break;
            case R.id.ll_main_classify:
                if (currentPosition != 1) {
                    currentPosition = 1;
                    update(currentPosition);
                }
                break;
            // The center button never changes currentPosition or the icons; it only starts the
            // supplier status check.
            case R.id.iv_main_cart:
                getSupplierInfo(); //进仓库时调用
                break;
            case R.id.ll_main_business:
                if (currentPosition != 3) {
                    currentPosition = 3;
                    update(currentPosition);
                }
                break;
            case R.id.ll_main_mine:
                // The mine tab needs a stored session key. Without one, the login screen opens and
                // the selection and icons stay as they were.
                if (TextUtils.isEmpty(SharedPreferenceUtil.getStringData(context, "sesskey", ""))) {
                    startNewActivity(UserLoginActivity.class);

                    return;
                }
                if (currentPosition != 4) {
                    currentPosition = 4;
                    update(currentPosition);
                }
                break;
        }


    }

    private void update(int position) {
        // Icons are updated before the fragment swap, and both steps use the same position.
        setStatus(position);
        loadFragment(position);
    }

    /**
     * 设置选中条目
     *
     * @param position
     */
    private void setStatus(int position) {
        // Loops over the five slots and skips 2. For example, position 3 sets item4_down on the
        // business icon and the up icons on home, category and mine.
        for (int i = 0; i < 5; i++) {
            if (i != 2) {
                if (i == position) {
                    getImageView(i).setImageResource(iconDownList[i]);
                } else {
                    getImageView(i).setImageResource(iconUpList[i]);
                }
            }
        }
    }

    /**
     * 获取要操作的ImageView
     *
     * @param position
     * @return
     */
    private ImageView getImageView(int position) {
        // Position 2 and any other value fall to the default and return the home icon; setStatus
        // never asks for 2.
        switch (position) {
            case 0:
                return iv_main_home;
            case 1:
                return iv_main_classify;
            case 3:
                return iv_main_business;
            case 4:
                return iv_main_mine;
            default:
                return iv_main_home;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The JPush hooks are paired with the activity's own resume and pause.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 1000 ms finishes the activity and ends the process.
            // Otherwise the hint is shown, the time is recorded, and returning true consumes the
            // event so the activity stays. Other keys go to the superclass.
            if (System.currentTimeMillis() - exitTime < 1000) {
                finish();
                System.exit(0);
            } else {
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 每次打开应用后调用一遍
     */
    protected void getPoint() {
        // Posts the stored session key, or an empty string when none is stored, to the login
        // points endpoint. Both callbacks only log, so the result never reaches the UI.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", SharedPreferenceUtil.getStringData(context, "sesskey", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/user/login_present_point",
                    jsonObject, new OkHttpCallBack() {
                        @Override
                        public void onFailure(Request request, ApiException e) {
                            TLog.e("Point", "onFailure "+e.toString());
                        }

                        @Override
                        public void onResponse(String json) {
                            TLog.e("Point", "onResponse "+json);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 加载fragment
     *
     * @param position
     */
    protected void loadFragment(int position) {

        // Position 2 maps to the null slot, so the method returns without touching currentFragment
        // or committing anything.
        Fragment shouldAddedFragment = fragmentList.get(position);
        //集成switch切换的思路，如果是空，返回
        if (shouldAddedFragment == null) {
            return;
        }

        FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();

        // A fragment that is already added is just shown again, and a new one is added to
        // layout_container. In both cases the current fragment, when there is one, is hidden
        // first, so only one fragment is visible.
        if (shouldAddedFragment.isAdded()) {
            if (currentFragment != null) {
                //如果当前的Fragment被添加，并且currentFragment不为空
                transaction.hide(currentFragment).show(shouldAddedFragment);
            } else {
                transaction.show(shouldAddedFragment);
            }
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment).add(R.id.layout_container, shouldAddedFragment);
            } else {
                transaction.add(R.id.layout_container, shouldAddedFragment);
            }
        }
        // currentFragment is set before commit, so the next call hides the fragment just shown.
        currentFragment = shouldAddedFragment;
        transaction.commit();
    }

    /**
     * 获得供应商信息
     */
    private void getSupplierInfo() {
        // An empty user id opens the login screen instead of sending a query.
        if (TextUtils.isEmpty(UserUtils.getUserId(this))) {
            startNewActivity(UserLoginActivity.class);
        } else {
            loadingHud("正在请求,请稍后...");
            CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getSupplierInfo(UserUtils.getUserKey(this))
                    , new CatkingClient.requestListener() {
                        @Override
                        public void success(Response res) {
                            GuiZe mGuiZe = (GuiZe) res.getData();
                            // The status string picks the action. "0" shows an under-review toast,
                            // "1" opens YunCangActivity, "2" opens YunOpenShopActivity, and "5"
                            // opens YunCangHomeActivity. Any other value shows an unknown-status
                            // toast.
                            switch (mGuiZe.status) {
                                case "0":
                                    //审核中
                                    ToastUtils.show(MainActivity.this, "审核中");
                                    break;
                                case "1":
                                    //跳转超级仓库
                                    startNewActivity(YunCangActivity.class);
                                    break;
                                case "2":
                                    //未加入超级仓库
                                    startNewActivity(YunOpenShopActivity.class);
                                    break;
                                case "5":
                                    //云仓货源
                                    startNewActivity(YunCangHomeActivity.class);
                                    break;
                                default:
                                    ToastUtils.showToast("未知状态");
                                    break;
                            }

                            // In the success path the hud is dismissed only after the switch has
                            // started any new screen.
                            hudDismiss();
                        }

                        @Override
                        public void fail(Response response) {
                            // On failure the response goes to errorMsg before the hud is
                            // dismissed, and the current tab stays as it was.
                            errorMsg(response);
                            hudDismiss();
                        }
                    });
        }
    }

}
