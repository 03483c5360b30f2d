/*
 * Base class for the app's screens. onCreate registers the activity with the shared AppManager,
 * then calls the afterContentView hook, inflates the subclass's layout, binds views with
 * ButterKnife, and calls initView and initData in that order. Subclasses also get loading and
 * error HUDs, toasts, title-bar and status-bar setup, and a login session kept in
 * SharedPreferences together with the push alias and IM account. It also maps server status codes
 * to messages, and offers runtime-permission checks that report back through listener objects kept
 * in fields until onRequestPermissionsResult answers.
 */
package com.selbenia.dedian.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.application.ShopApplication;
import com.selbenia.dedian.bale.interf.CheckCameraListener;
import com.selbenia.dedian.bale.interf.CheckLocationListener;
import com.selbenia.dedian.bale.interf.CheckSDListener;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.SystemTime;
import com.selbenia.dedian.http.Bean.UserInfo;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.bean.SimpleHUD;
import com.selbenia.dedian.utils.NetworkUtils;
import com.selbenia.dedian.utils.PermissionUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.ToastUtils;

import java.util.List;
import java.util.Set;

import okhttp3.Request;

/**
 * Subclasses supply the layout id and the initView and initData steps that onCreate runs.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder mUnbinder;
    /**
     * Display height in pixels, read in onCreate before the layout is inflated.
     */
    public int displayHeight;
    /**
     * Set to this activity in onCreate. The permission checks pass it to checkSelfPermission, so
     * they must not run before onCreate.
     */
    public Context context;
    protected AppManager mAppManager;
    /**
     * sdWithCheck requests both storage permissions together, although it checks only the write
     * permission beforehand.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Each listener field holds the most recent listener passed to the matching check method. A
     * second call before the user answers replaces the first, so only the newer listener is told
     * the result.
     */
    private CheckLocationListener checkLocationListener;
    private CheckCameraListener checkCameraListener;
    private CheckSDListener checkSDListener;
    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult.
     * They must stay distinct, because any other code falls through to the default branch there.
     */
    public final int MY_PERMISSIONS_LOCATION = 0X73;
    public final int MY_PERMISSIONS_CAMERA = 0X6F;
    public final int MY_PERMISSIONS_SD = 0X70;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mAppManager = AppManager.getAppManager();
        // Registration makes mAppManager.contains(this) true, which the HUD helpers and errorMsg
        // require before they show anything.
        mAppManager.addActivity(this);
        //屏幕高度
        displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        // The hook runs before setContentView, so a subclass can set window features or flags that
        // must be in place before content is added.
        afterContentView();
        setContentView(setContentView());
        // Binding comes after inflation, so the annotated views exist, and before initView, so
        // initView can use them.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Returns the layout resource id that onCreate inflates.
     */
    @LayoutRes
    protected abstract int setContentView();

    public void afterContentView() {

    }

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    public BaseActivity getThis() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through finishActivity and is consumed, so the default back
        // handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void finishActivity() {
        // Delegates to AppManager's no-argument finishActivity, which decides which activity is
        // closed.
        mAppManager.finishActivity();
    }

    public void loadingHud() {
        loadingHud("正在加载...");
    }

    public void loadingHud(String text) {
        // The HUD is shown only while this activity is registered in AppManager. The same guard is
        // used for the error and success messages.
        if (mAppManager.contains(this))
            SimpleHUD.showLoadingMessage(this, text, true);
    }

    public void showErrorMessage(String showText) {
        TLog.e("showErrorMessage", "showErrorMessage=================================");

        if (mAppManager.contains(this))
            SimpleHUD.showErrorMessage(this, showText);
    }

    public void showSuccessMessage(String showText) {
        if (mAppManager.contains(this))
            SimpleHUD.showSuccessMessage(this, showText);
    }

    public void hudDismiss() {
        // Unlike the show methods, dismiss runs whether or not the activity is registered.
        SimpleHUD.dismiss();
    }

    /**
     * 短消息提示
     *
     * @param msg message
     */
    public void showShortToast(Object msg) {
        // Concatenating with an empty string turns any object into its string form, so a null
        // message is shown as the text null.
        ToastUtils.show(this,msg+"");
    }


    public boolean hasNetWork() {
        return NetworkUtils.isNetworkConnected(this);
    }

    public void startNewActivity(Class<? extends Activity> clz) {
        this.startNewActivityWithAction(clz, null);
    }

    public void startNewActivityWithAction(Class<? extends Activity> clz, String action) {
        Intent i = new Intent(this, clz);

        // A null or empty action leaves the intent without an action.
        if (!TextUtils.isEmpty(action)) {
            i.setAction(action);
        }
        startActivity(i);
    }

    /**
     * 获取服务器时间，保存与本地时间的差值
     */
    public void getSystemTime() {
        try {
            // The server time is parsed as Result<SystemTime>. On code 200, server seconds minus
            // local seconds is stored under time_diffence. Example: server_time 5000 with a local
            // clock of 4990700 ms gives 4990 s, so the stored offset is 10. Other codes are
            // ignored.
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/first/server_time", null, new OkHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    TLog.e("VersionInfo", "onResponse " + response);
                    Result<SystemTime> result = JSON.parseObject(response, new TypeReference<Result<SystemTime>>() {
                    }.getType());
                    if (result.code == 200) {
                        TLog.e("VersionInfo", "server_time " + result.data.server_time);
                        // Integer division drops the milliseconds before the subtraction, so the
                        // offset is in whole seconds.
                        long diffence = result.data.server_time - System.currentTimeMillis() / 1000;
                        TLog.e("VersionInfo", "server_time " + diffence);

                        SharedPreferenceUtil.saveLongData(ShopApplication.getContext(), "time_diffence", diffence);
                    }
                }

                // A failed request leaves any previously stored offset unchanged.
                @Override
                public void onFailure(Request request, ApiException e) {

                }
            });
        } catch (Exception e) {
            // Exceptions thrown while issuing the request are only printed.
            e.printStackTrace();
        }
    }


    /**
     * 保存用户信息
     *
     * @param userInfo
     */
    public void saveUseInfo(final UserInfo userInfo) {
        // Both userInfo and its user_info must be non-null. These keys are the same ones
        // delUseInfo clears.
        SharedPreferenceUtil.saveStringData(this, "sesskey", userInfo.user_info.sesskey);
        SharedPreferenceUtil.saveStringData(this, "cookie", userInfo.user_info.cookies);
        SharedPreferenceUtil.saveStringData(this, "user_id", userInfo.user_info.user_id);
        SharedPreferenceUtil.saveStringData(this, "user_name", userInfo.user_info.user_name);
        SharedPreferenceUtil.saveStringData(this, "mobile_phone", userInfo.user_info.mobile_phone);

        SharedPreferenceUtil.saveIntData(this, "user_grade", userInfo.user_info.user_grade);

        // The push alias is set to the user id before the IM account step.
        setJPush(userInfo.user_info.user_id);

        //极光IM登陆
        JMessageClient.register("didian_" + userInfo.user_info.user_id, "123456", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i != 0) {
                    TLog.e("JMessage", "注册失败");
                    JMessageClient.login("didian_" + userInfo.user_info.user_id, "123456", new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            if (i == 0) {
                                TLog.e("JMessage", "登陆成功");
                            } else {
                                TLog.e("JMessage", "登陆失败");
                            }
                        }
                    });

                } else {
                    TLog.e("JMessage", "注册成功");
                }
            }
        });
    }

    /**
     * 清除用户信息
     */
    public void delUseInfo() {
        // The session is cleared by overwriting the same keys with empty strings and a grade of 0,
        // not by removing them.
        SharedPreferenceUtil.saveStringData(this, "sesskey", "");
        SharedPreferenceUtil.saveStringData(this, "cookie", "");
        SharedPreferenceUtil.saveStringData(this, "user_id", "");
        SharedPreferenceUtil.saveStringData(this, "user_name", "");
        SharedPreferenceUtil.saveStringData(this, "mobile_phone", "");
        SharedPreferenceUtil.saveIntData(this, "user_grade", 0);

        setJPush("");
    }

    /**
     * 设置JPush
     */
    public void setJPush(String user_id) {
        TLog.e("JPush", "===setJPush ==");
        // 获取极光推送的唯一标识
        String registrationID = JPushInterface.getRegistrationID(this);
        TLog.e("JPush", "===setJPush == registrationID: " + registrationID);
        TLog.e("JPush", "===setJPush == alias: " + user_id);
        // setAlias reports through the callback. The result code is only logged, so a failed alias
        // is not retried here.
        JPushInterface.setAlias(this, user_id, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                TLog.e("JPush", "===setJPush == i: " + i + " s: " + s);
            }
        });
    }


    public void errorMsg(Result result) {
        // Does nothing when the activity is not registered or the result is null. 401 shows a
        // signature error and refreshes the server time offset. 403 shows an expired-login message
        // and clears the stored session. 404 has a fixed message. 400 and any other code show the
        // server's msg.
        if (mAppManager.contains(this) && null != result)
            switch (result.code) {
                case 401:
                    showErrorMessage("签名错误");
                    getSystemTime();
                    break;
                case 400:
                    TLog.e("errorMsg", ":400");
                    showErrorMessage(result.msg);
                    break;
                case 403:
                    showErrorMessage("登录过期");
                    delUseInfo();
                    break;
                case 404:
                    showErrorMessage("未找到资源");
                    break;
                default:
                    showErrorMessage(result.msg);
                    break;
            }
    }

    /**
     * Same mapping for the Response type, read through getStatus and getMessage. Keep both
     * overloads in step when adding codes.
     */
    public void errorMsg(Response response) {
        if (mAppManager.contains(this) && null != response)
            switch (response.getStatus()) {
                case 401:
                    showErrorMessage("签名错误");
                    getSystemTime();
                    break;
                case 400:
                    showErrorMessage(response.getMessage());
                    break;
                case 403:
                    showErrorMessage("登录过期");
                    delUseInfo();
                    break;
                case 404:
                    showErrorMessage("未找到资源");
                    break;
                default:
                    showErrorMessage(response.getMessage());
                    break;
            }
    }

    /**
     * 设置title
     *
     * @param name
     */
    public void setTitleText(String name) {
        // Also resets the status bar to colorPrimary. The layout must contain tv_title_name, or
        // findViewById returns null and setText throws.
        setStatus(BaseActivity.this);
        TextView tv_name = (TextView) findViewById(R.id.tv_title_name);
        tv_name.setText(name);
    }

    /**
     * 设置title白色
     *
     * @param name
     */
    public void setWhiteTitleText(String name) {
        // Requires rv_title, tv_title_name and iv_back in the layout. The title bar is turned
        // white with dark text and the alternate back icon.
        RelativeLayout rv_title = (RelativeLayout) findViewById(R.id.rv_title);
        rv_title.setBackgroundColor(getResources().getColor(R.color.white));

        TextView tv_name = (TextView) findViewById(R.id.tv_title_name);
        tv_name.setTextColor(Color.parseColor("#222222"));
        tv_name.setText(name);

        ImageView iv_title = (ImageView) findViewById(R.id.iv_back);
        iv_title.setImageResource(R.drawable.back_2);

        // The white status bar with dark icons is applied only from API 23. Below that, the status
        // bar keeps its current color. setSystemUiVisibility replaces any other UI visibility
        // flags already on the decor view.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    /**
     * 设置状态栏白色
     */
    public void setWhiteStatus() {

        // This is the same status-bar block as in setWhiteTitleText, without touching the title
        // views.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        // The View parameter gives this the signature of a click handler declared in layout XML.
        finishActivity();
    }

    public void titleRightClick(int resInt, View.OnClickListener listener) {

        // The icon is set as the view's background. The listener goes on the surrounding
        // rl_title_right, so the whole right area responds to taps.
        ImageView iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setBackgroundResource(resInt);
        View rl_title_right = findViewById(R.id.rl_title_right);
        rl_title_right.setOnClickListener(listener);

    }


    public void titleRightClick(String text, View.OnClickListener listener) {

        // The text version attaches the listener to the text view itself, which is looked up a
        // second time.
        TextView tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText(text);
        View tv_title_right1 = findViewById(R.id.tv_title_right);
        tv_title_right1.setOnClickListener(listener);

    }

    /***
     * 位置监听启动
     *
     * @param checkLocationListener
     */
    public void locationWithCheck(CheckLocationListener checkLocationListener) {
        this.checkLocationListener = checkLocationListener;
        // Below API 23 the listener runs at once. From API 23, only coarse location is checked.
        // When it is missing, a request is made and the listener is called later from
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasLocationPermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_LOCATION);
            } else {
                //具有权限
                if (this.checkLocationListener != null)
                    this.checkLocationListener.openLocation();
            }
        } else {
            if (this.checkLocationListener != null)
                this.checkLocationListener.openLocation();
        }
    }

    /***
     * 打开拍照监听
     *
     * @param checkCameraListener
     */
    public void cameraWithCheck(CheckCameraListener checkCameraListener) {
        this.checkCameraListener = checkCameraListener;
        // Same flow as locationWithCheck for the camera permission, answered under
        // MY_PERMISSIONS_CAMERA.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_CAMERA);
            } else {
                //具有权限
                if (this.checkCameraListener != null)
                    this.checkCameraListener.openCamera();
            }
        } else {
            if (this.checkCameraListener != null)
                this.checkCameraListener.openCamera();
        }
    }


    /***
     * 打开SD监听
     */
    public void sdWithCheck(CheckSDListener checkSDListener) {
        this.checkSDListener = checkSDListener;
        // Only the write permission is checked, but the request covers both entries of
        // PERMISSIONS_STORAGE.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasSDPermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasSDPermission != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                        MY_PERMISSIONS_SD);
            } else {
                //具有权限
                if (this.checkSDListener != null)
                    this.checkSDListener.openSD();
            }
        } else {
            if (this.checkSDListener != null)
                this.checkSDListener.openSD();
        }
    }

    /**
     * 动态权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only grantResults[0] is inspected, which matches the first permission requested; for
        // storage that is the read permission. An empty array, as when the request is cancelled,
        // counts as a denial. Camera and storage denials show an error HUD, while a location
        // denial only calls onFail.
        switch (requestCode) {
            case MY_PERMISSIONS_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkCameraListener != null) {
                        checkCameraListener.openCamera();
                    }
                } else {
                    // Permission Denied
                    showErrorMessage("摄像头权限被拒！");
                    if (checkCameraListener != null) {
                        checkCameraListener.onFail();
                    }
                }
                break;
            case MY_PERMISSIONS_SD:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkSDListener != null) {
                        checkSDListener.openSD();
                    }
                } else {
                    // Permission Denied
                    showErrorMessage("读写SD权限被拒！");
                    if (checkSDListener != null) {
                        checkSDListener.onFail();
                    }
                }
                break;
            case MY_PERMISSIONS_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkLocationListener != null) {
                        checkLocationListener.openLocation();
                    }
                } else {
                    // Permission Denied
                    if (checkLocationListener != null) {
                        checkLocationListener.onFail();
                    }
                }
                break;

            default:
                // Unknown codes go to the framework and then to PermissionUtils.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 当前Activity状态是否已无效
     *
     * @return true：已无效，false：有效
     */
    public boolean isFinish() {
        // isDestroyed exists only from API 17. Below that, only isFinishing is used.
        if (isFinishing())
            return true;
        if (Build.VERSION.SDK_INT >= 17 && isDestroyed())
            return true;
        return false;
    }

    /**
     * Assumes pages of 10 items. Example: refreshing with 7 items calls setNewData and then
     * loadMoreEnd(true). Loading more with 10 items calls addData and then loadMoreComplete. An
     * empty page on load-more skips addData but still ends loading. The list must be non-null.
     */
    public void adapterSetList(boolean isRefresh, BaseQuickAdapter adapter, List list) {
        if (isRefresh) {
            adapter.setNewData(list);
        } else {
            if (list.size() > 0)
                adapter.addData(list);
        }

        if (list.size() < 10) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatus(Activity activity) {
        // From API 21 the status bar is set to colorPrimary. Below that, the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//android版本5.0以上
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));//设置颜色
        }
    }

}
