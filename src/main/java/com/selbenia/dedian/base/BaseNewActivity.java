/*
 * Base activity for the app's screens. onCreate registers the activity with the shared AppManager,
 * runs the afterContentView hook, inflates the subclass layout, binds views, then calls initView
 * and initData in that order. The loading, error and success HUD helpers first check that
 * AppManager still holds this activity. The two errorMsg overloads map API status codes to
 * messages and side effects: 403 clears the stored login and push alias, and 401 re-syncs the
 * clock offset with the server. Each permission helper stores a listener and requests the
 * permission on API 23 and above; onRequestPermissionsResult later resumes that listener by
 * request code.
 */
package com.selbenia.dedian.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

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
 * Subclasses supply the layout id, initView and initData; everything else here is shared helpers
 * and state.
 */
public abstract class BaseNewActivity extends AppCompatActivity {
    private CheckCameraListener checkCameraListener;
    private CheckLocationListener checkLocationListener;
    private CheckSDListener checkSDListener;
    /**
     * These request codes are handled in onRequestPermissionsResult; any other code falls through
     * to the super call and PermissionUtils.
     */
    public final int MY_PERMISSIONS_LOCATION = 115;
    public final int MY_PERMISSIONS_CAMERA = 111;
    public final int MY_PERMISSIONS_SD = 112;
    /**
     * Released in onDestroy only when non-null.
     */
    private Unbinder mUnbinder;
    protected AppManager mAppManager;
    /**
     * Set to this in onCreate. The permission helpers cast it back to Activity, so it is null
     * before onCreate runs.
     */
    public Context context;
    /**
     * sdWithCheck requests both entries at once, but its pre-check reads only
     * WRITE_EXTERNAL_STORAGE and the result handler reads only the first grant result.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // 初始化Activity管理类
        mAppManager = AppManager.getAppManager();
        // Registered before inflation so the contains() guards in the HUD helpers already pass
        // during initView and initData.
        mAppManager.addActivity(this);
        afterContentView(); // 设置布局前的初始化操作
        // The inner call is the abstract no-argument setContentView, which returns a layout id;
        // the outer call is the framework's setContentView(int).
        setContentView(setContentView());
        // Must follow inflation, because binding looks up views in the content that was just set.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    public void afterContentView() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through AppManager rather than the default back
        // handling; returning true stops the framework from acting on it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void finishActivity() {
        // Delegates to AppManager, which decides which activity is closed.
        mAppManager.finishActivity();
    }

    public void loadingHud() {
        loadingHud("正在加载...");
    }

    public void loadingHud(String title) {
        // Does nothing once AppManager no longer holds this activity, so a HUD is never attached
        // to a screen it has dropped.
        if (mAppManager.contains(this)) {
            SimpleHUD.showLoadingMessage(this, title, true);
        }
    }

    public void showErrorMessage(String title) {
        TLog.e("showErrorMessage", "showErrorMessage=================================");
        if (mAppManager.contains(this)) {
            SimpleHUD.showErrorMessage(this, title);
        }
    }

    public void showSuccessMessage(String title) {
        if (mAppManager.contains(this)) {
            SimpleHUD.showSuccessMessage(this, title);
        }
    }

    public void hudDismiss() {
        // Dismisses unconditionally; unlike the show helpers it has no AppManager guard.
        SimpleHUD.dismiss();
    }

    public void showShortToast(Object msg) {
        // Concatenating with an empty string turns any object into text, so a null msg shows as
        // "null".
        ToastUtils.show(this, "" + msg);
    }

    /**
     * Returns the layout resource id inflated in onCreate. It shares its name with the framework
     * method but has a different signature.
     */
    @LayoutRes
    protected abstract int setContentView();

    /**
     * Runs after view binding and before initData.
     */
    protected abstract void initView();

    protected abstract void initData();

    public boolean hasNetWork() {
        return NetworkUtils.isNetworkConnected(this);
    }

    /**
     * Same as startNewActivityWithAction with no action.
     */
    public void startNewActivity(Class<? extends Activity> clazz) {
        startNewActivityWithAction(clazz, null);
    }

    public void startNewActivityWithAction(Class<? extends Activity> clazz, String action) {
        Intent intent = new Intent(this, clazz);
        // A null or empty action leaves the intent without an action.
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        startActivity(intent);
    }

    /**
     * Stores server time minus device time, in seconds, under "time_diffence". For example, server
     * 5000 and device 4990 store 10.
     */
    public void getSystemTime() {
        try {
            String url = "https://shop.example//shopapi/index.php/first/server_time";
            // getOnUi delivers the callback. Failures are ignored, so the previously stored offset
            // stays in place.
            ShopHttpClient.getOnUi(url,null, new OkHttpCallBack() {
                @Override
                public void onResponse(String str) {
                    TLog.e("VersionInfo", "onResponse "+str);
                    Result<SystemTime> result = JSON.parseObject(str, new TypeReference<Result<SystemTime>>() {});
                    // Only a 200 code updates the stored offset. Any other code leaves it as it
                    // was.
                    if(result.code == 200){
                        TLog.e("VersionInfo", "server_time "+result.data.server_time);
                        long t2 =result.data.server_time;
                        // Device milliseconds are divided by 1000, so server_time is treated as
                        // seconds. The difference is positive when the server clock is ahead.
                        long t1 = System.currentTimeMillis()/1000;
                        long time_diffence = t2 -t1;
                        TLog.e("VersionInfo", "server_time "+time_diffence);
                        // Written through the application context rather than this activity.
                        SharedPreferenceUtil.saveLongData(ShopApplication.getContext(),"time_diffence",time_diffence);
                    }
                }

                @Override
                public void onFailure(Request request,ApiException e) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persists the four session fields from the login payload and binds the push alias to the user
     * id; data.user_info must be non-null.
     */
    public void saveUseInfo(UserInfo data) {
        SharedPreferenceUtil.saveStringData(this, "sesskey", data.user_info.sesskey);
        SharedPreferenceUtil.saveStringData(this, "cookie", data.user_info.cookies);
        SharedPreferenceUtil.saveStringData(this, "user_id", data.user_info.user_id);
        SharedPreferenceUtil.saveStringData(this, "user_name", data.user_info.user_name);
        setJPush(data.user_info.user_id);
    }

    /**
     * Clears the same four keys by writing empty strings and resets the push alias to empty;
     * errorMsg does this on a 403.
     */
    public void delUseInfo() {
        SharedPreferenceUtil.saveStringData(this, "sesskey", "");
        SharedPreferenceUtil.saveStringData(this, "cookie", "");
        SharedPreferenceUtil.saveStringData(this, "user_id", "");
        SharedPreferenceUtil.saveStringData(this, "user_name", "");
        setJPush("");
    }

    /**
     * Sets the JPush alias for this device. The callback only logs the result code i, so a failed
     * alias is not retried here.
     */
    public void setJPush(String user_id) {
        TLog.e("JPush", "===setJPush ==");
        TLog.e("JPush", "===setJPush == registrationID: " + JPushInterface.getRegistrationID(this));
        TLog.e("JPush", "===setJPush == alias: " + user_id);
        JPushInterface.setAlias(this, user_id, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                TLog.e("JPush", "===setJPush == i: " + i + " s: " + s);
            }
        });
    }

    /**
     * Shows nothing when result is null or AppManager no longer holds this activity.
     */
    public void errorMsg(Result result) {
        if (mAppManager.contains(this) && result != null) {
            // 404, 403 and 401 show fixed messages, and 403 and 401 add side effects. 400 and
            // every other code show the server's msg.
            switch (result.code) {
                case 404://未找到资源
                    showErrorMessage("未找到资源");
                    break;
                case 403://登录过期
                    showErrorMessage("登录过期");
                    delUseInfo();
                    break;
                case 401://签名错误
                    showErrorMessage("签名错误");
                    // The clock offset is re-fetched asynchronously; the request that failed is
                    // not repeated here.
                    getSystemTime();
                    break;
                case 400:
                    TLog.e("errorMsg", ":400");
                    showErrorMessage(result.msg);
                    break;
                default:
                    showErrorMessage(result.msg);
                    break;
            }
        }
    }

    /**
     * Same mapping for the Response type, reading getStatus and getMessage; unlike the Result
     * version, 400 is not logged.
     */
    public void errorMsg(Response result) {
        if (mAppManager.contains(this) && result != null) {
            switch (result.getStatus()) {
                case 404://未找到资源
                    showErrorMessage("未找到资源");
                    break;
                case 403://登录过期
                    showErrorMessage("登录过期");
                    delUseInfo();
                    break;
                case 401://签名错误
                    showErrorMessage("签名错误");
                    getSystemTime();
                    break;
                case 400:
                    showErrorMessage(result.getMessage());
                    break;
                default:
                    showErrorMessage(result.getMessage());
                    break;
            }
        }
    }

    /**
     * Requires a tv_title_name view in the current layout; without one, findViewById returns null
     * and this call throws.
     */
    public void setTitleText(String tittle) {
        ((TextView) findViewById(R.id.tv_title_name)).setText(tittle);
    }

    /**
     * The View parameter matches the signature that android:onClick handlers declared in layout
     * XML need.
     */
    public void back(View view) {
        finishActivity();
    }

    /**
     * Image variant: the listener is set on the rl_title_right container rather than on the
     * ImageView itself.
     */
    public void titleRightClick(int resId, View.OnClickListener listener) {
        ImageView iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setBackgroundResource(resId);
        findViewById(R.id.rl_title_right).setOnClickListener(listener);
    }

    /**
     * Text variant: the listener is set on tv_title_right itself.
     */
    public void titleRightClick(String tittle, View.OnClickListener listener) {
        TextView right_text = (TextView) findViewById(R.id.tv_title_right);
        right_text.setVisibility(View.VISIBLE);
        right_text.setText(tittle);
        findViewById(R.id.tv_title_right).setOnClickListener(listener);
    }

    /**
     * 定位，先检查权限
     */
    public void locationWithCheck(CheckLocationListener listener) {
        // Stored before the check so onRequestPermissionsResult can resume this same listener
        // after the system dialog.
        checkLocationListener = listener;
        // Below API 23 permissions are granted at install time, so the listener runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Asynchronous: the outcome arrives in onRequestPermissionsResult under
                // MY_PERMISSIONS_LOCATION.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_LOCATION);
            } else {
                if (checkLocationListener != null) {
                    checkLocationListener.openLocation();
                }
            }
        } else {
            if (checkLocationListener != null) {
                checkLocationListener.openLocation();
            }
        }
    }
    /**
     * 拍照，先检查权限
     */
    public void cameraWithCheck(CheckCameraListener listener) {
        // Same pattern as locationWithCheck, using CAMERA and MY_PERMISSIONS_CAMERA.
        checkCameraListener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.CAMERA}, MY_PERMISSIONS_CAMERA);
            } else {
                if (checkCameraListener != null) {
                    checkCameraListener.openCamera();
                }
            }
        }else {
            if (checkCameraListener != null) {
                checkCameraListener.openCamera();
            }
        }
    }
    /**
     * 存SD，先检查权限
     */
    public void sdWithCheck(CheckSDListener listener) {
        checkSDListener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The check reads only the write permission, while the request asks for both storage
            // permissions.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE, MY_PERMISSIONS_SD);
            } else {
                if (checkSDListener != null) {
                    checkSDListener.openSD();
                }
            }
        }else {
            if (checkSDListener != null) {
                checkSDListener.openSD();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is read. An empty array, which the system delivers when the request
        // is cancelled, counts as a denial.
        switch (requestCode) {
            case MY_PERMISSIONS_LOCATION://定位
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkLocationListener != null) {
                        checkLocationListener.openLocation();
                    }
                } else {
                    // A location denial calls onFail without a HUD message, unlike the camera and
                    // storage cases.
                    if (checkLocationListener != null) {
                        checkLocationListener.onFail();
                    }
                }
                break;
            case MY_PERMISSIONS_CAMERA: // 摄像头
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkCameraListener != null) {
                        checkCameraListener.openCamera();
                    }
                } else {
                    showErrorMessage("摄像头权限被拒！");
                    if (checkCameraListener != null) {
                        checkCameraListener.onFail();
                    }
                }
                break;
            case MY_PERMISSIONS_SD: // SD卡读写
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkSDListener != null) {
                        checkSDListener.openSD();
                    }
                } else {
                    showErrorMessage("读写SD权限被拒！");
                    if (checkSDListener != null) {
                        checkSDListener.onFail();
                    }
                }
                break;
            // Codes this class did not raise go to the framework first and then to
            // PermissionUtils.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                PermissionUtils.onRequestPermissionsResult(BaseNewActivity.this, requestCode, permissions, grantResults);
        }
    }

    /**
     * 判断当前的activity是否可用，可用即没有执行onDestroy方法
     *
     * @return true 不可用
     * false 可用
     */
    public boolean isFinish() {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return isFinishing() || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()));
    }

    /**
     * 该方法用于设置adapter的数据，同时完成加载更多跟没有更多数据的逻辑
     *
     * @param isRefresh 是否刷新
     * @param adapter   adapter
     * @param <T>       泛型
     */
    public <T> void adapterSetList(boolean isRefresh, BaseQuickAdapter adapter, List<T> data) {
        // A refresh replaces the list; a later page is appended only when it is non-empty. data
        // must be non-null.
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (data.size() > 0) {
                adapter.addData(data);
            }
        }
        // Fixed threshold of 10: a page of 7 ends loading, while a page of 10 completes and allows
        // another load. Passing isRefresh hides the end footer after a refresh.
        if (data.size() < 10) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds once and then clears the field, so a repeated call does nothing.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

}
