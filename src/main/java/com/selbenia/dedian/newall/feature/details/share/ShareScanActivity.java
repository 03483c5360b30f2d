/*
 * Shows one goods item's name, thumbnail and a QR code for its URL. The data comes from a
 * GoodsShare passed in the intent under GOODS_SHARE. initData first picks a timestamped JPEG path
 * under the app's external files directory, or under internal storage when external storage is not
 * mounted, and then fills the views. The QR code is built only after sdWithCheck reports the
 * storage permission granted, and only once the image view has a measured size. The code is
 * written to the chosen file and then decoded back onto the view.
 */
package com.selbenia.dedian.newall.feature.details.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selbenia.dedian.R;
import com.selbenia.dedian.bale.interf.CheckSDListener;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.LogUtils;
import com.selbenia.dedian.newall.base.utils.StatusBarUtils;
import com.selbenia.dedian.newall.base.widgets.SquareImageView;
import com.selbenia.dedian.newall.network.entity.response.GoodsShare;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.QRCodeUtil;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.io.File;

public class ShareScanActivity extends BaseActivity {
    /**
     * Intent extra key used by both start() and initData(); if the two differ, the screen opens
     * with nothing shown.
     */
    public static final String GOODS_SHARE = "GOODS_SHARE";
    @BindView(R.id.iv_share_qr_code)
    ImageView mIvQr;
    @BindView(R.id.tv_share_scan_name)
    TextView mTvName;
    @BindView(R.id.iv_share_scan_img)
    SquareImageView mTvImg;
    /**
     * Set in initData before showQRCode runs; the QR image is written to this path and read back
     * from the same path.
     */
    private String qrFilePath;

    @Override
    protected int setContentView() {
        return R.layout.activity_share_scan;
    }

    @Override
    protected void initView() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.changeStatusBar(this, new LinearLayout(context));
    }

    @Override
    protected void initData() {
        // If the extra is missing, share is null, so no text, thumbnail or QR code is set and the
        // layout defaults remain.
        GoodsShare share = (GoodsShare) getIntent().getSerializableExtra(GOODS_SHARE);
        // The millisecond timestamp gives a new file on each open, for example root +
        // "/qr_catking" + millis + ".jpg", so earlier codes are not overwritten.
        qrFilePath = getFileRoot() + File.separator + "qr_catking" + System.currentTimeMillis() + ".jpg";
        if (share != null) {
            mTvName.setText(share.getGoodsName());
            ImageLoaderProxy.getInstance().loadImage(share.getGoodsThumb(), mTvImg);
            showQRCode(share.getGoodsUrl(), mIvQr);
        }
    }

    @OnClick(R.id.iv_share_scan_close)
    void onClick() {
        finishActivity();
    }

    @SuppressLint("WrongConstant")
    private void showQRCode(String goodsUrl, ImageView imageView) {
        LogUtils.debug("qrFilePath" + qrFilePath);
        // If permission is refused, onFail shows an alert that points the user to the app's
        // permission settings, and no QR code is made.
        sdWithCheck(new CheckSDListener() {
            @Override
            public void openSD() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Measured sizes are only known after a layout pass, so they are
                                // read inside onGlobalLayout and passed to createQRImage as the
                                // image width and height.
                                int viewWidth = imageView.getMeasuredWidth();
                                int viewHigh = imageView.getMeasuredHeight();
                                boolean success = QRCodeUtil.createQRImage(goodsUrl, viewWidth, viewHigh, null, qrFilePath, true);
                                LogUtils.debug("QRCode+success" + success);
                                // The listener is removed only after a successful write; on
                                // failure it stays registered and tries again on the next layout
                                // pass.
                                if (success) {
                                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Decodes the file that createQRImage just wrote at
                                            // qrFilePath and sets it on the view through
                                            // runOnUiThread.
                                            imageView.setImageBitmap(BitmapFactory.decodeFile(qrFilePath));
                                        }
                                    });
                                }
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFail() {
                DialogUtils.getAlertDialog(ShareScanActivity.this, "当前应用权限不足。\n可点击设置-应用-权限打开所需权限").show();
            }
        });
    }

    /**
     * Prefers the app-specific external files directory when storage is mounted;
     * getExternalFilesDir can still return null, and then internal getFilesDir is used as well.
     */
    private String getFileRoot() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Launch helper; the share goes in under GOODS_SHARE and is read back with
     * getSerializableExtra, so it travels as a Serializable.
     */
    public static void start(Context context, GoodsShare share) {
        Intent intent = new Intent(context, ShareScanActivity.class);
        intent.putExtra(GOODS_SHARE, share);
        context.startActivity(intent);
    }
}
