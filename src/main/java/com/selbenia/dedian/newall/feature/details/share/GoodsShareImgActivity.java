/*
 * Builds a shareable product card from the GoodsShare passed in the intent, then lets the user
 * share the card to WeChat chat or Moments, or save it to the gallery. initView sizes the bottom
 * panel and the product image once the card layout is measured. initData fills in the card and
 * starts QR generation, which writes a QR image to a private file and sets isCanShare once that
 * image is shown. Sharing and saving both snapshot mLayoutShare into filePath/fileName through
 * saveImageToGallery, which sets isDownLoad so later actions reuse that file. onDestroy deletes
 * the QR file, and deletes the saved card unless the download button cleared isDeleted.
 */
package com.selbenia.dedian.newall.feature.details.share;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selbenia.dedian.R;
import com.selbenia.dedian.bale.interf.CheckSDListener;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.CatkingUtils;
import com.selbenia.dedian.newall.base.utils.LogUtils;
import com.selbenia.dedian.newall.base.utils.StatusBarUtils;
import com.selbenia.dedian.newall.base.widgets.SquareImageView;
import com.selbenia.dedian.newall.base.wrappers.ToastWrapper;
import com.selbenia.dedian.newall.network.entity.response.GoodsShare;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.QRCodeUtil;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GoodsShareImgActivity extends BaseActivity {

    /**
     * Intent extra key: start puts the GoodsShare under it and initData reads it back.
     */
    public final static String GOODS_SHARE = "GOODS_SHARE";
    @BindView(R.id.layout_goods_share)
    View  mLayoutShare;
    @BindView(R.id.layout_share_bottom)
    View  mLayoutShareBottom;
    @BindView(R.id.iv_share_bg_curve)
    ImageView mIvBgCurve;
    @BindView(R.id.iv_share_goods_img)
    SquareImageView mIvGoodsImg;
    @BindView(R.id.iv_share_user_img)
    CircleImageView mIvUserImg;
    @BindView(R.id.tv_share_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_share_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.tv_share_goods_price)
    TextView mTvGoodsPrice;
    @BindView(R.id.iv_share_qr_code)
    ImageView mIvQrCode;
    /**
     * Set once per activity instance from the creation time, so every share and the download in
     * one session point at the same card file.
     */
    private String fileName = System.currentTimeMillis() + ".jpg";
    /**
     * Directory the card snapshot is written to; assigned in initData.
     */
    private String filePath;
    /**
     * Private QR image path, built in initData and deleted in onDestroy.
     */
    private String qrFilePath;
    /**
     * Becomes true once saveImageToGallery has written the card; after that, getFilePath and the
     * download button reuse the file instead of taking a new snapshot.
     */
    private boolean isDownLoad = false;
    /**
     * While true, onDestroy deletes a saved card; the download button sets it to false so a
     * downloaded card outlives the activity.
     */
    private boolean isDeleted   = true;
    /**
     * Set on the UI thread only after the QR bitmap is displayed; sharing and a first download are
     * refused until then, so any snapshot contains the QR code.
     */
    private boolean isCanShare = false;


    /**
     * Launches the activity with the GoodsShare as a serializable extra.
     */
    public static void start(Context context, GoodsShare goodsShare) {
        Intent intent = new Intent(context, GoodsShareImgActivity.class);
        intent.putExtra(GOODS_SHARE, goodsShare);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_goods_share_img;
    }

    @Override
    protected void initView() {
        StatusBarUtils.transparencyBar(this);
        // Full display metrics; used only to choose the sizing branch below.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取Activity布局的宽度
        mLayoutShare.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the card has been laid out, so these are measured sizes rather than
                // 0.
                int parentHeight = mLayoutShare.getHeight();
                int parentWidth = mLayoutShare.getWidth();
                LogUtils.debug("mLayoutShare" + parentHeight + "|" + parentWidth);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutShareBottom.getLayoutParams();
                RelativeLayout.LayoutParams goodsImgLayoutParams = (RelativeLayout.LayoutParams) mIvGoodsImg.getLayoutParams();
                //分辨率大于1920 不需要计算
                if (dm.heightPixels > 1920){
                    // Tall screens: the image becomes a square as wide as the card and the panel
                    // takes the rest; e.g. a 1080x2000 card gives a 1080x1080 image and a 920
                    // panel.
                    params.height = parentHeight - parentWidth;
                    goodsImgLayoutParams.height = parentWidth;
                    goodsImgLayoutParams.width = parentWidth;
                }else {//计算虚拟导航栏高度
                    // Shorter screens add the navigation bar height to the panel (a negative value
                    // counts as 0), and the image shrinks to a square of the remaining height;
                    // e.g. card 1080x1700 with a 120 bar gives panel 740 and image 960x960.
                    int navigationBarHeight = CatkingUtils.getNavigationBarHeight(context);
                    int bottomFactHeight = navigationBarHeight > 0 ? navigationBarHeight : 0;
                    params.height = parentHeight - parentWidth + bottomFactHeight;
                    goodsImgLayoutParams.height = parentHeight - params.height ;
                    goodsImgLayoutParams.width = parentHeight - params.height ;
                }

                LogUtils.debug("params.height" + params.height);
                // In both branches the panel spans the full card width.
                params.width = parentWidth;
                mLayoutShareBottom.setLayoutParams(params);
                mIvGoodsImg.setLayoutParams(goodsImgLayoutParams);
            }
        });
    }

    @Override
    protected void initData() {
        // With no extra, the card stays empty and no QR is made, so isCanShare stays false and
        // share or download only shows the error message.
        GoodsShare goodsShare = (GoodsShare) getIntent().getSerializableExtra(GOODS_SHARE);
        if (goodsShare != null) {
            // Avatar URL is the fixed host, then File.separator, then the stored head image path;
            // R.drawable.head is the placeholder image.
            String userHeadImgUrl = "http://shop.example/" +File.separator +goodsShare.getUserHeadImg();
            ImageLoaderProxy.getInstance().loadImage(userHeadImgUrl,mIvUserImg,R.drawable.head);
            ImageLoaderProxy.getInstance().loadImage(goodsShare.getGoodsThumb(), mIvGoodsImg);
            // With an empty user name, the text view keeps whatever the layout gives it.
            if (!TextUtils.isEmpty(goodsShare.getUserName())){
                mTvUserName.setText(String.format("来自%s的分享",goodsShare.getUserName()));
            }

            mTvGoodsName.setText(goodsShare.getGoodsName());
            mTvGoodsPrice.setText(String.format("¥ %s", goodsShare.getGoodsPrice()));
            showQRCode(goodsShare.getGoodsUrl(), mIvQrCode);
        }
        // Lives in the app's external files dir, or in the internal files dir when that is
        // unavailable; the timestamp keeps file names apart.
        qrFilePath = getFileRoot() + File.separator + "qr_catking" + System.currentTimeMillis() + ".jpg";
        // Card snapshots go to a "catking" folder on shared external storage, where the gallery
        // can index them.
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "catking";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The card is deleted only if it was written and the download button did not keep it; the
        // QR file is deleted in every case.
        if (isDownLoad && isDeleted) {
            deletePicture(filePath + File.separator + fileName);
        }

        deletePicture(qrFilePath);
    }

    @OnClick({R.id.iv_close, R.id.tv_share_wechat, R.id.tv_share_wechat_friend,R.id.tv_share_download})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finishActivity();
                break;
            case R.id.tv_share_wechat:
                // getFilePath may first snapshot and save the card; showShare then refuses the
                // share if the QR code is not ready.
                showShare(Wechat.NAME,getFilePath());
                break;
            case R.id.tv_share_wechat_friend:
                showShare(WechatMoments.NAME,getFilePath());
                break;
            case R.id.tv_share_download:
                // A first download snapshots the card; when the file already exists (an earlier
                // share or download) it is only marked to be kept before the success toast.
                if (!isDownLoad && isCanShare){
                    Bitmap shot = getScreenShot(mLayoutShare);
                    if (shot != null){
                        saveImageToGallery(shot);
                        isDeleted = false;
                    }
                }else {
                    // Nothing has been saved and the QR code is not ready yet, so report failure
                    // and skip the success toast.
                    if (!isDownLoad){
                        showErrorMessage("分享参数获取失败！");
                        break;
                    }
                    isDeleted = false;
                }
                ToastWrapper.show("图片保存成功");
                break;
        }
    }

    /**
     * Returns the view's own drawing-cache bitmap, which saveImageToGallery compresses straight
     * away; the cache is left enabled, and callers check for null.
     */
    private Bitmap getScreenShot(View v) {
        //v : 测量的对照view
        //cache
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        return bitmap;
    }



    /**
     * Snapshots and saves the card on the first call after the QR code is ready, then returns the
     * card path; the path is returned even if nothing was written, so showShare's isCanShare check
     * is what guards the share.
     */
    private String getFilePath(){
        if (!isDownLoad && isCanShare){
            Bitmap shot = getScreenShot(mLayoutShare);
            if (shot != null){
                saveImageToGallery(shot);
            }
        }
        return filePath + File.separator + fileName;
    }



    @SuppressLint("WrongConstant")
    private void showQRCode(final String Url, final ImageView imageView) {
        LogUtils.debug("qrFilePath" +qrFilePath);
        sdWithCheck(new CheckSDListener() {
            @Override
            public void openSD() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ViewTreeObserver vto = imageView.getViewTreeObserver();
                        // The listener fires on every layout pass until the QR file is made; it
                        // needs the measured size, which is 0 before layout.
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                final int width = imageView.getMeasuredWidth();
                                final int height = imageView.getMeasuredHeight();
                                // Width and height come from the measured view, so the QR file
                                // matches the on-screen size.
                                boolean ok = QRCodeUtil.createQRImage(Url, width, height, null, qrFilePath, true);
                                LogUtils.debug("QRCode+success" + ok);
                                if (ok){
                                    // The listener is detached only after a successful write, so
                                    // the decode below never runs before the file exists.
                                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageView.setImageBitmap(BitmapFactory.decodeFile(qrFilePath));
                                            // Flipped after the bitmap is set, so any snapshot
                                            // taken from now on includes the QR code.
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
                DialogUtils.getAlertDialog(GoodsShareImgActivity.this, "当前应用权限不足。\n" + "可点击设置-应用-权限打开所需权限").show();
            }
        });
    }

    /**
     * shareType is a ShareSDK platform name and imagePath a local image file; nothing is shown
     * until the QR code is ready.
     */
    public void showShare(String shareType,String imagePath) {
        if (isCanShare){
            OnekeyShare oks = new OnekeyShare();
            oks.setImagePath(imagePath);
            oks.setPlatform(shareType);
            // 启动分享GUI
            oks.show(this);
        }else {
            showErrorMessage("分享参数获取失败！");
        }
    }

    /**
     * Uses the app-specific external files dir when storage is mounted and the dir is available,
     * and falls back to the internal files dir otherwise.
     */
    private String getFileRoot() {
        if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
            File extFilesDir = context.getExternalFilesDir(null);
            if (extFilesDir != null) {
                return extFilesDir.getAbsolutePath();
            }
        }

        return context.getFilesDir().getAbsolutePath();
    }


    /**
     * Creates the single-level folder if needed, writes the bitmap as a quality-100 JPEG, and sets
     * isDownLoad only after the stream closes without error. It then registers the file with
     * MediaStore and broadcasts a media scan; the broadcast is sent even if writing failed.
     */
    public void saveImageToGallery(Bitmap bmp) {
        File appDir = new File(filePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File file = new File(filePath, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            isDownLoad = true;
            //把文件插入到系统图库
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * Looks up the MediaStore row whose DATA column equals path and deletes it through its content
     * URI; with no such row it deletes the plain file instead, which covers both the gallery card
     * and the private QR file.
     */
    private void deletePicture(String path) {
        ContentResolver resolver = getContentResolver();
        Cursor cursor = MediaStore.Images.Media.query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=?",
                            new String[] { path }, null);
        if (cursor.moveToFirst()){
            long id = cursor.getLong(0);
            Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            resolver.delete(contentUri,null,null);
        }else {
            File file = new File(path);
            if (file.exists()){
                file.delete();
            }
        }
        cursor.close();
    }





}
