/*
 * Builds a shareable card for one goods item passed in the launching Intent, draws a QR code for
 * the item link into it, and lets the user save the card as a JPEG or hand it to a one-key share
 * dialog for QQ, WeChat or WeChat Moments. initData fills the views and starts QR generation. Only
 * after the QR image has been written and shown does isCanShare become true, and that flag gates
 * both saving and sharing. Saving takes a snapshot of layout_goods_share from its drawing cache,
 * writes it under the external "catking" folder, registers it with the media store and sets
 * isDownLoad. onDestroy always removes the QR file, and also removes the saved card unless the
 * download button succeeded and cleared isDeleted.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selbenia.dedian.R;
import com.selbenia.dedian.bale.interf.CheckSDListener;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.GoodsShareResult;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.QRCodeUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描    述：商品分享
 */
public class ShareGoodsActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 商品
     */
    public static final String SHARE_GOODS = "share_goods";


    private ImageView iv_QR_Code;
    private ImageView iv_userIco;
    private ImageView iv_goodsPicture;

    private TextView tv_goodsName;
    private TextView tv_goodsDetails;
    private TextView tv_goodsPrice,tv_userName;

    /**
     * Fixed once from the current millis when the activity is constructed, so every save and share
     * in one instance targets the same file name, and a second write would overwrite it.
     */
    private String fileName = System.currentTimeMillis() + ".jpg";
    private String filePath, qrFilePath;
    /**
     * isDownLoad turns true once saveImageToGallery has fully written the JPEG. isDeleted stays
     * true until the download button succeeds, so a card written only for sharing is cleaned up in
     * onDestroy.
     */
    private boolean isDownLoad = false, isDeleted = true;

    private LinearLayout layout_goods_share;

    /**
     * Set on the UI thread right after the QR bitmap is displayed. Until then the download and
     * share buttons only report failure.
     */
    private boolean isCanShare = false;

    @Override
    protected int setContentView() {
        return R.layout.activity_share_goods;
    }

    @Override
    protected void initView() {
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_goodsName = (TextView) findViewById(R.id.goods_name);
        tv_goodsDetails = (TextView) findViewById(R.id.goods_details);
        tv_goodsPrice = (TextView) findViewById(R.id.goods_price);
        iv_userIco = (ImageView) findViewById(R.id.iv_userIco);
        iv_goodsPicture = (ImageView) findViewById(R.id.iv_goodsImg);
        iv_QR_Code = (ImageView) findViewById(R.id.iv_qr_code);
        layout_goods_share = (LinearLayout) findViewById(R.id.layout_goods_share);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_download).setOnClickListener(this);
        findViewById(R.id.tv_wechat).setOnClickListener(this);
        findViewById(R.id.tv_wechat_friend).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The QR image goes to app-specific storage chosen by getFileRoot and carries its own
        // timestamp, separate from the public card path built on the next line.
        qrFilePath = getFileRoot() + File.separator + "qr_catking" + System.currentTimeMillis() + ".jpg";
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "catking";

        Log.e("ShareGoodsActivity", "filePath" + filePath);
        GoodsShareResult goodsShareResult = (GoodsShareResult) getIntent().getSerializableExtra(SHARE_GOODS);
        tv_userName.setText(goodsShareResult.user_name);
        tv_goodsName.setText(goodsShareResult.goods_name);
        tv_goodsDetails.setText(goodsShareResult.goods_brief);
        // The shop price is substituted into the price_tag format string resource.
        tv_goodsPrice.setText(String.format(getResources().getString(R.string.price_tag), goodsShareResult.shop_price));
        // QR generation is asynchronous: it waits until the image view has been laid out and has a
        // measured size.
        showQRCode(goodsShareResult.goods_url, iv_QR_Code);

        //用户头像
        String userIco = "http://shop.example/" + File.separator + goodsShareResult.user_headimg;
        ImageLoaderProxy.getInstance().loadImage(userIco, iv_userIco,R.drawable.head);
        ImageLoaderProxy.getInstance().loadImage(goodsShareResult.goods_thumb, iv_goodsPicture);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finishActivity();
                break;
            case R.id.tv_download:
                // A snapshot is taken only when no card has been written yet and the QR is ready.
                // If a card already exists, for example because a share wrote it, this falls
                // straight through to the success message.
                if (!isDownLoad && isCanShare) {
                    Bitmap bitmap = getScreenShot(layout_goods_share);
                    if (bitmap!=null){
                        saveImageToGallery(bitmap);
                    }
                } else if (!isDownLoad) {
                    showErrorMessage("分享参数获取失败！");
                    break;
                }
                // isDownLoad is checked again after the save attempt, because saveImageToGallery
                // sets it only after a complete write. A null snapshot or a failed write ends
                // here.
                if (!isDownLoad) {
                    showErrorMessage("图片保存失败！");
                    break;
                }
                // Marks the card as one the user chose to keep, so onDestroy leaves it in the
                // gallery.
                isDeleted = false;
                showShortToast("图片保存成功");
                break;
            case R.id.tv_qq:
                // getFilePath may write the card first as a side effect, so sharing works without
                // pressing download beforehand.
                showShare(QQ.NAME, getFilePath());
                break;
            case R.id.tv_wechat:
                showShare(Wechat.NAME, getFilePath());
                break;
            case R.id.tv_wechat_friend:
                showShare(WechatMoments.NAME, getFilePath());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a card written implicitly for sharing is deleted, while a card the user downloaded
        // stays. The QR file is deleted unconditionally.
        if (isDownLoad && isDeleted) {
            deletePicture(filePath + File.separator + fileName);
            TLog.e("ShareGoodsActivity", "删除");
        }
        deletePicture(qrFilePath);
    }

    /**
     * 获取截屏
     */
    private Bitmap getScreenShot(View view) {
        // The drawing cache is built from the view's current rendering. getDrawingCache can return
        // null, which both callers check before saving.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 获取保存图片的地址
     *
     * @return 返回保存图片的地址
     */
    private String getFilePath() {
        // Writes the card lazily the first time a path is needed. The path is returned even if the
        // write failed, and showShare then checks that the file exists.
        if (!isDownLoad) {
            Bitmap screenShot = getScreenShot(layout_goods_share);
            if (screenShot!=null){
                saveImageToGallery(screenShot);
            }
        }
        String shareFilePath = filePath + File.separator + fileName;
        return shareFilePath;
    }

    /**
     * 设置二维码
     */
    @SuppressLint("WrongConstant")
    private void showQRCode(final String qr_url, final ImageView imageView) {
        Log.e("ShareGoodsActivity", "qrFilePath" + qrFilePath);

        sdWithCheck(new CheckSDListener() {
            @Override
            public void openSD() {

                // The worker thread only registers the listener. The callback itself fires on
                // later layout passes of the image view.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The measured size of the image view is used so the generated QR
                                // bitmap matches the space it is shown in.
                                int qrWidth = imageView.getMeasuredWidth();
                                int qrHeight = imageView.getMeasuredHeight();

                                final boolean success = QRCodeUtil.createQRImage(qr_url, qrWidth, qrHeight, null, qrFilePath, true);
                                Log.e("ShareGoodsActivity", "success" + success);
                                // The listener is removed only after a successful write, so a
                                // failed attempt is retried on the next global layout pass.
                                if (success) {
                                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageView.setImageBitmap(BitmapFactory.decodeFile(qrFilePath));
                                            // Sharing is enabled only after the decoded QR bitmap
                                            // is on screen, so any snapshot taken from now on
                                            // includes the code.
                                            isCanShare = true;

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
                // If the storage check fails, the user is pointed to the app permission settings.
                // isCanShare then stays false, so saving and sharing remain disabled.
                DialogUtils.getAlertDialog(ShareGoodsActivity.this, "当前应用权限不足。\n可点击设置-应用-权限打开所需权限").show();
            }
        });
    }

    public void showShare(String platform, String filePath) {
        // Both conditions are required: the QR has been rendered and the card file was actually
        // written to filePath.
        if (isCanShare && new File(filePath).exists()) {
            OnekeyShare oks = new OnekeyShare();
            oks.setImagePath(filePath);
            oks.setPlatform(platform);
            oks.show(this);
        } else {
            showErrorMessage("分享参数获取失败！");
        }
    }

    private String getFileRoot() {
        // Uses the app-specific external directory when storage is mounted and getExternalFilesDir
        // returns non-null; otherwise falls back to the internal files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }


    /**
     * 保存文件到指定路径
     */
    public void saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(filePath);
        if (!appDir.exists()) {
            // mkdir creates only the final "catking" level directly under the external storage
            // root.
            appDir.mkdir();
        }
        File file = new File(filePath, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100. The stream is flushed and closed before isDownLoad is set, so
            // the flag means the file is complete.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            isDownLoad = true;
            // Also adds an entry to the system image gallery under fileName as its title.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }


    private void deletePicture(String fileName) {
        ContentResolver partialResolver = getContentResolver();
        // Looks up the media store row whose DATA column equals the given path. When a row exists
        // it is deleted through the content resolver; otherwise the plain file is deleted
        // directly.
        Cursor cursor = MediaStore.Images.Media.query(partialResolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=?",
                new String[]{fileName}, null);
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            partialResolver.delete(deleteUri, null, null);
        } else {
            File file = new File(fileName);
            file.delete();
        }
        cursor.close();
    }

}
