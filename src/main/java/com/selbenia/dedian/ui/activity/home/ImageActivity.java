/*
 * Shows one of two store images, chosen by the "flag" intent extra. With flag 0 it shows the store
 * upgrade conditions; with flag 1 it shows the store QR code. The server call returns image URLs.
 * The main picture goes through Glide into image and is resized to the screen width while keeping
 * its aspect ratio. In QR mode, the code image is also downloaded on a plain background thread
 * with HttpURLConnection and posted back to iv_code. The three view fields are injected by
 * ImageActivity_ViewBinding, and initView must read flag before initData branches on it.
 */
package com.selbenia.dedian.ui.activity.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.bean.ImageBean;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageActivity extends BaseActivity {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.iv_code)
    ImageView iv_code;

    /**
     * Container for the QR code; only the flag 1 branch makes it visible.
     */
    @BindView(R.id.ll_code)
    LinearLayout ll_code;

    @Override
    protected void initView() {
        // A missing extra defaults to 0, the upgrade-conditions mode. Any value other than 0 or 1
        // sets no title and makes no request.
        flag=getIntent().getIntExtra("flag",0);
    }

    private int flag;
    @Override
    protected void initData() {
        if(flag==0){
            setTitleText("店铺升级条件");
            getSupplierImg();
        }else if(flag==1){
            setTitleText("店铺二维码");
            ll_code.setVisibility(View.VISIBLE);
            getSupplierCode();
        }

    }

    /**
     * The response data is a single image URL string, which is handed to loadImage for the main
     * view.
     */
    private void getSupplierImg() {
        loadingHud();
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getSupplierImg(UserUtils.getUserKey(this)),new CatkingClient.requestListener<String>() {
            @Override
            public void success(Response<String> response) {
                loadImage(response.getData(),image);
                hudDismiss();
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                hudDismiss();
            }
        });

    }
    private void getSupplierCode() {
        loadingHud();
        // The reply carries two URLs: bg_url for the large background image and code_url for the
        // QR code.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getSupplierCode(UserUtils.getUserKey(this)),new CatkingClient.requestListener<ImageBean>() {
            @Override
            public void success(Response<ImageBean> response) {
               final ImageBean imageBean=response.getData();
               loadImage(imageBean.bg_url,image);
                // getHttpBitmap blocks on the network, so it runs off the UI thread, and the
                // result is posted back to iv_code for display.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This can be null when the server does not answer 200 or the download
                        // fails; setImageBitmap(null) then just leaves iv_code empty.
                        final Bitmap bipmap=getHttpBitmap(imageBean.code_url);
                        iv_code.post(new Runnable() {
                            @Override
                            public void run() {
                                iv_code.setImageBitmap(bipmap);
                            }
                        });
                    }
                }).start();

                // The indicator closes as soon as the URLs arrive, before either image has
                // finished loading.
                hudDismiss();
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                hudDismiss();
            }
        });
    }

    /**
     * Glide decodes the URL into a Bitmap. Once it is ready, the resizing runs in a post on the
     * target view so it touches the view on the UI thread.
     */
    private  void loadImage(String ad_code, final ImageView target){
        Glide.with(context).asBitmap()
                .load(ad_code).into(new BitmapImageViewTarget(target){

            @Override
            public void onResourceReady(@NonNull final Bitmap resource, Transition<? super Bitmap> transition) {
                target.post(new Runnable() {
                    @Override
                    public void run() {
                        //这里动态给imageview的高度赋值
                        int windowWidth = resource.getHeight();
                        // windowWidth holds the bitmap's height and imageHeight its width, so
                        // picHeight = screenWidth × height ÷ width. For a 600×900 bitmap on a
                        // 1080-pixel screen: 1080 × 900 ÷ 600 = 1620.
                        int imageHeight = resource.getWidth();
                        int screenWidth = getResources().getDisplayMetrics().widthPixels;
                        int picHeight = screenWidth * windowWidth / imageHeight;
                        // Width fills the screen and height follows the image's proportions,
                        // computed with integer math, so the fraction is dropped.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, picHeight);
                        target.setLayoutParams(layoutParams);
                        // The bitmap is set as the background, so it stretches to the new layout
                        // size rather than being scaled as image content.
                        target.setBackground(new BitmapDrawable(getResources(), resource));
                    }
                });

            }

        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_image;
    }

    /**
     * Synchronous download that must not run on the UI thread. Only the connect timeout is set, at
     * 10 seconds.
     */
    public static Bitmap getHttpBitmap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            int resCode = conn.getResponseCode();
            // Any status other than 200 skips decoding and returns null; an IOException is printed
            // and also yields null.
            if (resCode == 200) {
                InputStream stream = conn.getInputStream();
                // decodeStream also returns null if the bytes are not a decodable image.
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
