/*
 * Runs the settings screen. It shows a payment-password switch taken from the User passed as the
 * "user" extra, and keeps that switch in step with EventBus messages sent after the password is
 * opened or closed. Each row click leads to another screen, a dialog or an action. Logout clears
 * local user data at once when no session key is stored; otherwise it first posts the key to the
 * server. The call-phone permission is requested by hand with its own request code, while the
 * storage permissions are gated by annotated callbacks, and these lead to binding UpdateService to
 * download an update.
 */
package com.selbenia.dedian.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.bugly.beta.Beta;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.bale.service.UpdateService;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.Update;
import com.selbenia.dedian.http.Bean.User;
import com.selbenia.dedian.http.Bean.VersionInfo;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserPassWordCloseActivity;
import com.selbenia.dedian.ui.activity.login.UserPassWordSet2Activity;
import com.selbenia.dedian.ui.activity.login.UserPassWordSetActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.setting.AboutUsActivity;
import com.selbenia.dedian.ui.activity.setting.AddressListActivity;
import com.selbenia.dedian.ui.activity.setting.FeedBackActivity;
import com.selbenia.dedian.ui.activity.setting.HelpActivity;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.switchbutton.SwitchButton;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * With this annotation, PermissionsDispatcher provides MineSetActivityPermissionsDispatcher, whose
 * needUpdateWithPermissionCheck and onRequestPermissionsResult calls below drive the four
 * storage-permission methods annotated further down.
 */
@RuntimePermissions
public class MineSetActivity extends BaseActivity implements View.OnClickListener {

    private SwitchButton switchButton;
    private ServiceConnection serviceConnection;
    /**
     * Set to false in onDestroy, so the delayed cache-clear runnable does nothing once the
     * activity is gone.
     */
    private boolean isLive = true;
    private Context context;
    /**
     * This app's own package info; its versionCode is compared with the server's version_code in
     * getVersionInfo.
     */
    private PackageInfo pi;
    private User user;
    /**
     * Request code for the CALL_PHONE permission requested by hand in callWithCheck and matched in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_CALL = 123;
    /**
     * Kept as a field because call() may run later, from the permission result, not right after
     * the contact row is clicked.
     */
    private String phoneNum;

    @Override
    protected void initView() {
        setStatus(this);
        context = this;
        // Paired with unregister in onDestroy; without this registration onEventMainThread never
        // receives the payment-password events.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.tv_title_name)).setText("设置");
        switchButton = (SwitchButton) findViewById(R.id.button_switch);
        // May be null; then the switch keeps its layout default and the two password rows do
        // nothing when clicked.
        user = (User) getIntent().getSerializableExtra("user");
        if (user != null) {
            // 0 means the payment password is off; any other value, such as 1, shows the switch as
            // checked.
            if (user.is_surplus_open == 0) {
                switchButton.setChecked(false);
            } else {
                switchButton.setChecked(true);
            }
        }
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.rl_clear).setOnClickListener(this);
        findViewById(R.id.rl_suggestion).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_contact).setOnClickListener(this);
        findViewById(R.id.rl_updata).setOnClickListener(this);
        findViewById(R.id.rl_pwd_zhifu).setOnClickListener(this);
        findViewById(R.id.rl_pwd_denglu).setOnClickListener(this);
        findViewById(R.id.rl_address_click).setOnClickListener(this);
        findViewById(R.id.rl_mine_help).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /** 支付密码开启或关闭后,同步支付密码开关状态 */
    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // Only events whose fromActivity equals UserPassWordSetActivity.Tag are handled, and
        // fromActivity must be non-null because equals is called on it; names other than the two
        // below are ignored.
        if (body.fromActivity.equals(UserPassWordSetActivity.Tag)) {
            if ("ZF_PWD_CLOSE".equals(body.name)) {
                if (user != null) {
                    user.is_surplus_open = 0;
                    switchButton.setChecked(false);
                }
            } else if ("ZF_PWD_OPEN".equals(body.name)) {
                if (user != null) {
                    user.is_surplus_open = 1;
                    switchButton.setChecked(true);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isLive = false;
        // Unbinds only if installApk has bound the service.
        if (isBindService) unbindService(serviceConnection);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                // Defaults to an empty string when no session key has been saved.
                String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
                // With no session key there is nothing to end on the server, so local data is
                // cleared directly without a request.
                if (TextUtils.isEmpty(sesskey)) {
                    clearUserInfo();
                } else {
                    logout(sesskey);
                }
                break;
            case R.id.rl_clear:
                loadingHud("清除缓存");
                // This Handler posts to the main thread; 5000 ms later the runnable dismisses the
                // loading indicator and shows success, unless the activity was destroyed in the
                // meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLive) return;
                        hudDismiss();
                        showSuccessMessage("清除缓存成功");
                    }
                }, 5000);
                break;
            case R.id.rl_suggestion:
                startNewActivity(FeedBackActivity.class);
                break;
            case R.id.rl_about:
                startNewActivity(AboutUsActivity.class);
                break;
            case R.id.rl_contact:
                // Read again on each click, so a number saved since the screen opened is used.
                phoneNum = SharedPreferenceUtil.getStringData(context, "service_phone", "");
                if (!TextUtils.isEmpty(phoneNum)) {
                    DialogUtils.getAlertDialog(context, "\n客服电话：" + phoneNum + "\n")
                            .setTitle("联系我们")
                            .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The dial button goes through the permission check rather
                                    // than calling call() directly.
                                    callWithCheck();
                                }
                            }).setNegativeButton("取消", null).show();
                } else {
                    showErrorMessage("无客服电话");
                }

                break;
            case R.id.rl_updata:
                // Hands the version check to the Beta upgrade module, which shows its own result.
                Beta.checkUpgrade();
                break;
            case R.id.rl_pwd_zhifu:
                if (user != null) {
                    // The current switch value picks the screen: 0 opens the set-password screen,
                    // any other value opens the close screen, and both get the mobile number as
                    // phone_num.
                    if (user.is_surplus_open == 0) {
                        Intent intent = new Intent(context, UserPassWordSetActivity.class);
                        intent.putExtra("phone_num", user.mobile_phone);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, UserPassWordCloseActivity.class);
                        intent.putExtra("phone_num", user.mobile_phone);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rl_pwd_denglu:
                // Needs a non-empty mobile number; otherwise the click is ignored.
                if (user != null && !TextUtils.isEmpty(user.mobile_phone)) {
                    Intent intent = new Intent(context, UserPassWordSet2Activity.class);
                    intent.putExtra("phone_num", user.mobile_phone);
                    startActivity(intent);
                }
                break;
            case R.id.rl_address_click:
                startNewActivity(AddressListActivity.class);
                break;
            case R.id.rl_mine_help:
                startNewActivity(HelpActivity.class);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result goes to the dispatcher first, so the storage-permission callbacks fire; the
        // switch below then handles the hand-made CALL_PHONE request.
        MineSetActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_CALL:// 申请电话权限
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 电话权限已通过，可以继续打电话操作
                    call();
                } else {// 电话权限被拒-->进行应用警告
                    showErrorMessage("电话权限被拒！");
                }
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE}) //执行需要权限
    void needUpdate(String url) {
        installApk(url);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    void showRationaleForUPDATE(final PermissionRequest request) {
        // The dialog cannot be dismissed by tapping outside it, so the user must choose, and the
        // PermissionRequest is always either proceeded or cancelled.
        new AlertDialog.Builder(this)
                .setMessage("更新应用是下载安装包,需要读写权限")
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

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showDeniedForUPDATE() {
        // Runs when the user denies the storage request this time.
        showShortToast("您取消了下载授权");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showNeverAskFoUPDATE() {
        // Runs when the user has chosen "never ask again", so no system prompt appears and the
        // permission must be granted in settings.
        showShortToast("请开通下载权限");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_mine_set;
    }

    private void call() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL places the call without opening the dialer, which is why CALL_PHONE must be
        // granted first; for example, phoneNum "4001234567" gives the URI "tel:4001234567".
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    private void getVersionInfo() {
        //获取packagemanager的实例
        try {
            // Only versionCode is read from the result later on.
            pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TLog.e("MineSetActivity", "" + pi.versionCode);
        // The request body holds the installed versionCode and app_type "1".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version_code", pi.versionCode);
            jsonObject.put("app_type", "1");
        } catch (
                JSONException e) {
            e.printStackTrace();
        }

        try {
            loadingHud("正在检查更新");
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/first/app_version", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException apiException) {
                    TLog.e("MineSetActivity", "onFailure " + apiException.toString());
                    hudDismiss();
                    showErrorMessage("检查失败");
                }

                @Override
                public void onResponse(String string) {
                    hudDismiss();
                    TLog.e("MineSetActivity", "onResponse " + string);
                    // The anonymous TypeReference keeps the generic Update type, so data is parsed
                    // as Update rather than as a plain map.
                    final Result<Update> result = JSON.parseObject(string, new TypeReference<Result<Update>>() {
                    }.getType());
                    // Any code other than 200 goes to errorMsg and stops here without further
                    // checks.
                    if (result.code != 200) {
                        errorMsg(result);
                        return;
                    }
                    final VersionInfo info = result.data.info;
                    // No update is offered when info or its URL is missing, when app_type is not
                    // 1, or when the server version is not newer; for example, server 12 against
                    // installed 12 gives "no update needed".
                    if (info == null || TextUtils.isEmpty(info.update_url) || info.app_type != 1 || info.version_code <= pi.versionCode) {
                        showSuccessMessage("无需更新");
                        return;
                    }
                    // if_update 1 is an optional update with a cancel button; 3 is a forced update
                    // whose dialog has no cancel button; any other value means no update.
                    if (result.data.if_update == 1) {            // 更新
                        DialogUtils.getAlertDialog(context, info.update_intro)
                                .setTitle("版本更新")
                                .setPositiveButton("更新", (dialog, which) -> {
                                    // Goes through the dispatcher, so the storage permission is
                                    // checked and the rationale is shown if needed before
                                    // needUpdate downloads.
                                    MineSetActivityPermissionsDispatcher.needUpdateWithPermissionCheck(MineSetActivity.this, info.update_url);
                                }).setNegativeButton("取消", null).show();
                    } else if (result.data.if_update == 3) {     // 强制更新
                        DialogUtils.getAlertDialog(context, info.update_intro)
                                .setTitle("版本更新").setPositiveButton("更新", (dialog, which) -> {
                            MineSetActivityPermissionsDispatcher.needUpdateWithPermissionCheck(MineSetActivity.this, info.update_url);
                        }).show();
                    } else {
                        showSuccessMessage("无需更新");
                    }
                }
            });
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by installApk and read in onDestroy, so unbindService runs only for a binding that was
     * made.
     */
    private boolean isBindService = false;

    public void installApk(String downURL) {
        Intent i = new Intent(MineSetActivity.this, UpdateService.class);
        i.putExtra("download_url", downURL);
        // BIND_AUTO_CREATE creates UpdateService if it is not already running; the download URL
        // travels as the "download_url" extra, and the connection callbacks come from the
        // serviceConnection field that update() assigns.
        bindService(i, serviceConnection, BIND_AUTO_CREATE);
        isBindService = true;
    }

    private void callWithCheck() {
        // Runtime permissions exist only from API 23; earlier versions grant CALL_PHONE at
        // install, so the call goes ahead directly.
        if (Build.VERSION.SDK_INT >= 23) { // 6.0权限控制
            int phone = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
            // The request ends in onRequestPermissionsResult with MY_PERMISSIONS_CALL, which calls
            // call() only if the permission is granted.
            if (phone != PackageManager.PERMISSION_GRANTED) {// 没有打电话权限，需要动态申请
                // 弹出获取权限对话框
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_CALL);
            } else {
                // 已经获取到了打电话权限
                call();
            }
        } else {// 6.0以前默认获取到打电话权限，不需要做特殊处理
            call();
        }
    }

    private void clearUserInfo() {
        // Local user data is removed before MainActivity is restarted, so the new screen starts
        // logged out.
        delUseInfo();
        Intent intent2 = new Intent(context, MainActivity.class);
        // CLEAR_TOP with CLEAR_TASK starts MainActivity in a fresh task, so Back cannot return to
        // this screen; finishAllActivityExcept then closes the other activities tracked by
        // AppManager.
        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent2);
        AppManager.getAppManager().finishAllActivityExcept(MainActivity.class);
        // Applies the slide animation to the switch into MainActivity.
        overridePendingTransition(R.anim.right_to_left_in, R.anim.right_to_left_out);
    }

    private void logout(String sesskey) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The server identifies the session to end by this "key" field.
            jsonObject.put("key", sesskey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            loadingHud("正在退出..");
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/user/logout", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException apiException) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String string) {
                    TLog.e("MineSetActivity", "USER_LOGOUT=jsonString" + string);
                    hudDismiss();
                    final Result<String> result = JSON.parseObject(string, new TypeReference<Result<String>>() {
                    }.getType());
                    // A non-200 code only skips the log line; clearUserInfo runs after any parsed
                    // response, so the user is logged out locally even if the server rejects the
                    // key, while a network failure leaves them logged in.
                    if (200 == result.code) {
                        TLog.e("MineSetActivity", "logout data+" + result.data);
                    }
                    // 清空用户数据
                    clearUserInfo();
                }
            });
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    private void update() {
        // Builds the connection that installApk binds with; when UpdateService connects, its
        // DownloadBinder starts the download.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast relies on UpdateService returning a DownloadBinder from its bind call;
                // start() begins the download.
                UpdateService.DownloadBinder binder = (UpdateService.DownloadBinder) service;
                binder.start();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
    }
}
