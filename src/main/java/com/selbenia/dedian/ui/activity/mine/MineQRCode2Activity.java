/*
 * Shows the user's invitation QR code on a card sized from the screen width, and shares the
 * registration link. initView registers with EventBus, wires the share click and sizes the card
 * and the square code image. initData then calls getInvitationCode, which sends the stored session
 * key and copies the reply into the public fields. It then shows the name and avatar and calls
 * createQRCodeImage. That method encodes share_register_url on a background thread, writes the
 * image to a file, then shows it on the UI thread and sets isCanShare. A "Refurbish" event repeats
 * the whole fetch.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.bale.interf.CheckSDListener;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Invitation;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.utils.QRCodeUtil;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MineQRCode2Activity extends BaseActivity {

    private ImageView imageView;
    private TextView tvName;
    private CircleImageView circleImageView;
    public String user_name;
    public String headimg_url;
    public String invitation_code;
    public String share_register_url;
    public String share_image;
    public String share_title;
    public String share_intro;
    /**
     * Becomes true only once a QR image has been written and shown. A failed request resets it to
     * false, but a non-200 reply leaves it as it was.
     */
    private boolean isCanShare = false;
    private RelativeLayout rlDiView;
    private int screenWidth;
    /**
     * Side length in pixels of the square QR image. It is set in initView and read by the
     * background thread in createQRCodeImage, so initView must run before any fetch finishes.
     */
    private int erCodeWidth;

    @Override
    protected int setContentView() {
        return R.layout.activity_mine_code_2;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy, so refresh events reach this activity only
        // while it exists.
        EventBus.getDefault().register(this);
        setTitleText("我的二维码");
        imageView = (ImageView) findViewById(R.id.img_code);
        tvName = (TextView) findViewById(R.id.tv_name);
        circleImageView = (CircleImageView) findViewById(R.id.img_head);
        rlDiView = (RelativeLayout) findViewById(R.id.rl_di_view);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();;
        findViewById(R.id.rl_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing waits for the QR image, because all share fields are assigned in the
                // same successful response that starts the image.
                if (isCanShare) {
                    Utils.share(share_register_url, share_title, share_intro, share_register_url, share_image, MineQRCode2Activity.this);
                }else {
                    showErrorMessage("分享参数获取失败！");
                }
            }
        });
        // The casts require both views to sit in a RelativeLayout; any other parent would throw
        // ClassCastException here.
        android.widget.RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlDiView.getLayoutParams();
        // Multiplying before dividing keeps the integer result exact enough. For example, on a
        // 1080-pixel screen, 1080 * 614 / 750 = 884.
        layoutParams.width = screenWidth * 614 / 750;
        rlDiView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The code image is the card width minus the h_dp_30 offset on each side. With the card at
        // 884 pixels and an offset of 45, it is 884 - 90 = 794 pixels square.
        erCodeWidth = layoutParams.width - getResources().getDimensionPixelOffset(R.dimen.h_dp_30) * 2;
        layoutParams1.width = erCodeWidth;
        layoutParams1.height = erCodeWidth;
        imageView.setLayoutParams(layoutParams1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody bus) {
        // Only the "Refurbish" tag triggers a refetch; every other EventBusBody is ignored.
        if (bus.fromActivity.equals("Refurbish")) {
            //刷新
            getInvitationCode();
        }
    }


    @Override
    protected void initData() {
        getInvitationCode();
    }

    /**
     * 获取保存根目录
     */
    private String getFileRoot(Context context) {
        // Uses the app's own external files directory when storage is mounted and that directory
        // resolves. Otherwise it falls back to the internal files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    private void createQRCodeImage() {
        // The file name is fixed, so each refresh overwrites the previous image, and the UI
        // decodes whatever was last written.
        final String filePath = getFileRoot(MineQRCode2Activity.this) + File.separator
                + "qr_catking.jpg";
        // Generation happens only on the openSD path. onFail does nothing, so the image stays
        // blank and sharing stays disabled.
        sdWithCheck(new CheckSDListener() {
            @Override
            public void openSD() {
                // Encoding and writing the file run off the main thread; the ImageView and
                // isCanShare are touched only inside runOnUiThread.
                new Thread(new Runnable() {
                    public void run() {
                        boolean isSuc = QRCodeUtil.createQRImage(share_register_url, erCodeWidth,
                                erCodeWidth, null, filePath, true);
                        // If encoding or writing fails, nothing is shown and isCanShare keeps its
                        // earlier value.
                        if (isSuc) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                                    isCanShare = true;
                                }
                            });
                        }
                    }
                }
                ).start();
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * 获取注册邀请码
     */
    private void getInvitationCode() {
        // Each callback dismisses this loading indicator, on both the failure and the response
        // path.
        loadingHud();
        try {
            JSONObject params = new JSONObject();
            params.put("key", SharedPreferenceUtil.getStringData(this, "sesskey", ""));
            // The callbacks update views and fields directly.
            ShopHttpClient.getOnUi("https://shop-api.example//shopapi/index.php/user/share_register", params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                    isCanShare = false;
                }

                @Override
                public void onResponse(String jsonString) {
                    TLog.e("MineQRCode2Activity", "jsonString: " + jsonString);
                    hudDismiss();
                    // The anonymous TypeReference subclass keeps the generic type, so fastjson
                    // builds data as an Invitation rather than a plain map.
                    Result<Invitation> result = JSON.parseObject(
                            jsonString, new TypeReference<Result<Invitation>>() {
                            }.getType()
                    );
                    // Only code 200 is success. Any other code goes to errorMsg and leaves the
                    // earlier fields and image in place.
                    if (200 == result.code) {

                        user_name = result.data.user_name;
                        headimg_url = result.data.headimg_url;
                        invitation_code = result.data.invitation_code;
                        share_register_url = result.data.share_register_url;
                        share_image = result.data.share_image;
                        share_title = result.data.share_title;
                        share_intro = result.data.share_intro;

                        tvName.setText(user_name);
                        ImageLoaderProxy.getInstance().loadImage(headimg_url, circleImageView, R.drawable.head);
                        // Called only after share_register_url is assigned, since that is the text
                        // the QR image encodes.
                        createQRCodeImage();
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
