/*
 * Shows the logged-in user's head image, name and a QR code for a register URL fetched from the
 * server, filling both an on-screen card and a separate share area. initData checks the stored
 * user key, sends the share-register request, and builds two file paths. The response fills the
 * views and calls showQRCode for each QR view. That method renders the code into qrFilePath on
 * every layout pass, and for the share-area code also saves a screenshot of rl_share_code to
 * screenshotPath. onShareClick sends a fresh drawing-cache bitmap to WeChat, Moments and Weibo,
 * but passes the saved screenshot path to QQ and QQ zone.
 */
package com.selbenia.dedian.newall.feature.mine.qr_code;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selbenia.dedian.R;
import com.selbenia.dedian.bale.interf.CheckSDListener;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.CatkingUtils;
import com.selbenia.dedian.newall.base.utils.LogUtils;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.base.widgets.SquareImageView;
import com.selbenia.dedian.newall.base.wrappers.ProgressWrapper;
import com.selbenia.dedian.newall.feature.details.share.ShareDialogFragment;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.newall.network.entity.response.GoodsShare;
import com.selbenia.dedian.newall.network.entity.response.MineShare;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.QRCodeUtil;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 我的二维码行为相关实现
 */

public class MineQRCodeActivity extends BaseActivity implements ShareDialogFragment.OnClickShareListener {

    @BindView(R.id.iv_qr_mine_user_head)
    CircleImageView mIvHead;
    @BindView(R.id.tv_qr_mine_user_name)
    TextView mTvName;
    @BindView(R.id.iv_qr_mine_show)
    ImageView mIvQR;
    @BindView(R.id.layout_qr_mine)
    View mLayoutAll;
    /**
     * The share-area views: rl_share_code is captured for sharing, and the three views after it
     * are filled with the same data as the on-screen card.
     */
    @BindView(R.id.rl_share_code)
    View rl_share_code;
    @BindView(R.id.sqiv_qr_code)
    SquareImageView sqiv_qr_code;
    @BindView(R.id.civ_qr_user_head)
    CircleImageView civ_qr_user_head;
    @BindView(R.id.tv_qr_user_name)
    TextView tv_qr_user_name;
    private ProgressWrapper progress;
    /**
     * Set in initData as <root>/qr_catking<millis>.jpg; both QR views write to and decode from
     * this one file.
     */
    private String qrFilePath;
    // 截图路径
    private String screenshotPath;
    /**
     * Assigned by isLogin from UserUtils; empty or null means no logged-in user.
     */
    private  String userKey ;
    /**
     * Filled in onNext from the share title, intro, register URL and share image URL.
     */
    private GoodsShare goodsShare = new GoodsShare();

    public static void start(Context context) {
        Intent starter = new Intent(context, MineQRCodeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_mine_qrcode;
    }

    @Override
    protected void initView() {
        setTitleText("我的二维码");
        progress = new ProgressWrapper();
    }

    @Override
    protected void initData() {
        // isLogin assigns userKey, so it must run before getData; when it fails the login screen
        // is started and no request is sent, but the paths below are still built.
        if (isLogin()) {
            getData(userKey);
        }
        // These paths are built after getData subscribes, but onNext is delivered through the
        // main-thread scheduler, so it runs only after initData returns and sees both paths set.
        qrFilePath = getFileRoot() + File.separator
                + "qr_catking" + System.currentTimeMillis() + ".jpg";
        screenshotPath = getFileRoot() + File.separator
                + "screenshot" + System.currentTimeMillis() + ".jpg";

    }

    @OnClick(R.id.tv_myshare)
    void onClick(View view){
        // The fragment reports the user's choice back through onShareClick because this activity
        // is set as its listener.
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 2);
        shareDialogFragment.setArguments(bundle);
        shareDialogFragment.setShareListener(this);
        shareDialogFragment.show(this);
    }

    @Override
    public void onShareClick(int shareType) {
        // Types 0, 1 and 4 capture rl_share_code at click time; types 2 and 3 rely on the file
        // written in showQRCode, which does not exist yet if no QR code has been laid out. Any
        // other value does nothing.
        switch (shareType) {
            case 0:
                // 微信会话
                CatkingUtils.showShareImg(context, Wechat.NAME, getScreenShot(rl_share_code));
                break;
            case 1:
                // 微信朋友圈
                CatkingUtils.showShareImg(context, WechatMoments.NAME, getScreenShot(rl_share_code));
                break;
            case 2:
                // QQ好友
                CatkingUtils.sharedToQQ(context, screenshotPath);
                break;
            case 3:
                // QQ空间
                CatkingUtils.shareToQQZoneImg(context, screenshotPath);
                break;
            case 4:
                // 新浪微博
                CatkingUtils.showShareImg(context, SinaWeibo.NAME, getScreenShot(rl_share_code));
                break;
        }
    }

    /**
     * 分享注册返回值
     * @param userKey 用户key
     *
     */
    private void getData(String userKey) {
        // The first subscribeOn, nearest the source, decides where the request runs, so it uses a
        // new thread; results come back on the main thread.
        CatkingClient.getsInstance().getCatkingApi().shareRegister(userKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<MineShare>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs on the thread that calls subscribe, here the UI thread from
                        // initData; the progress shown here is dismissed in onError or onComplete.
                        progress.showProgress(MineQRCodeActivity.this);
                    }

                    @Override
                    public void onNext(Response<MineShare> response) {
                        // Only status 200 fills the views; any other status goes to errorMsg and
                        // leaves them empty.
                        if (response.getStatus() == 200) {
                            MineShare mineShare = response.getData();
                            ImageLoaderProxy.getInstance().loadImage(mineShare.getHeadUrl(), mIvHead);
                            ImageLoaderProxy.getInstance().loadImage(mineShare.getHeadUrl(), civ_qr_user_head);
                            mTvName.setText(mineShare.getUserName());
                            tv_qr_user_name.setText(mineShare.getUserName());
                            goodsShare.setGoodsName(mineShare.getShareTitle());
                            goodsShare.setGoodsBrief(mineShare.getShareIntro());
                            goodsShare.setGoodsUrl(mineShare.getRegistUrl());
                            goodsShare.setGoodsThumb(mineShare.getShareImgUrl());
                            // Both calls use the same URL, and each adds its own layout listener
                            // to its view.
                            showQRCode(mineShare.getRegistUrl(), mIvQR);
                            showQRCode(mineShare.getRegistUrl(), sqiv_qr_code);
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error onComplete is never called, so the progress shown in
                        // onSubscribe is dismissed here.
                        LogUtils.error("", e);
                        progress.dismissProgress();
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onComplete() {
                        // Reached only after a normal end of the stream, since onError handles the
                        // failure path.
                        progress.dismissProgress();
                    }
                });
    }

    /**
     * Runs after the storage check. openSD adds a global layout listener that renders the code at
     * the view's measured size into qrFilePath and shows it, while onFail shows a permission
     * dialog instead.
     */
    @SuppressLint("WrongConstant")
    private void showQRCode(final String goodsUrl, final ImageView imageView) {
        LogUtils.debug("qrFilePath" + qrFilePath);
        sdWithCheck(new CheckSDListener() {
            @Override
            public void openSD() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is added on the UI thread, so the two codes cannot lose each
                        // other's listener; onGlobalLayout runs after each layout pass, so the image
                        // is made once the measured size is known and again on every later layout.
                        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Adds 10 px to each side; a view measured at 300x300 asks for a
                                // 310x310 image.
                                int width = imageView.getMeasuredWidth() + 10;
                                int height = imageView.getMeasuredHeight() + 10;
                                // The bitmap is read back from qrFilePath, so the view is updated
                                // only when this reports success.
                                boolean success = QRCodeUtil.createQRImage(goodsUrl,
                                        width, height, null, qrFilePath, true);
                                LogUtils.debug("QRCode+success" + success);
                                if (success) {
                                    // onGlobalLayout already runs on the UI thread, so
                                    // runOnUiThread runs this at once.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageView.setImageBitmap(BitmapFactory.decodeFile(qrFilePath));
                                        }
                                    });
                                }
                                // 分享区域的二维码生成后保存截图,供QQ分享使用
                                if (imageView.getId() == R.id.sqiv_qr_code) {
                                    Bitmap bitmap = getScreenShot(rl_share_code);
                                    FileOutputStream out = null;
                                    try {
                                        out = new FileOutputStream(screenshotPath);
                                        // JPEG at quality 100; if the file cannot be opened, the
                                        // error is only printed and QQ sharing has no file.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } finally {
                                        // Closing in finally releases the stream even if compress
                                        // throws.
                                        if (out != null) {
                                            try {
                                                out.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }



                            }
                        });
                    }
                });
            }

            @Override
            public void onFail() {
                // The dialog tells the user to grant the missing permission in the system
                // settings.
                DialogUtils.getAlertDialog(MineQRCodeActivity.this,
                        "当前应用权限不足。\n可点击" + "设置-应用-权限打开所需权限").show();
            }
        });
    }


    /**
     * 根据view的大小进行截屏
     */
    private Bitmap getScreenShot(View view) {
        // Caching stays enabled after this call; the returned bitmap is the view's own cache, not
        // a copy.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    private String getFileRoot() {
        // Uses the app's external files directory when storage is mounted and that directory is
        // non-null; otherwise it falls back to internal files.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }


    private boolean isLogin() {
        // Has a side effect: it stores the key in userKey and, when the key is null or empty,
        // opens the login screen.
        userKey = UserUtils.getUserKey(context);
        if (TextUtils.isEmpty(userKey)) {
            startNewActivity(UserLoginActivity.class);
            return false;
        }

        return true;
    }
}
