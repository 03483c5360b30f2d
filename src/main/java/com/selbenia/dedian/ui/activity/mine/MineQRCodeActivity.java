/*
 * Shows the user's invitation code both as text and as a QR image, and shares the registration
 * link. initView registers with EventBus and wires the share click. initData calls
 * getInvitationCode, which fetches the user's invitation data, fills the public fields, and shows
 * name, code and avatar. It then calls createQRCodeImage, which encodes invitation_code into an
 * image file on a background thread and displays it on the UI thread, enabling sharing. A
 * "Refurbish" event fetches everything again.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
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

public class MineQRCodeActivity extends BaseActivity {

    private ImageView imageView;
    private TextView tvName;
    private TextView tvCode;
    private CircleImageView circleImageView;
    public String user_name;
    public String headimg_url;
    public String invitation_code;
    public String share_register_url;
    public String share_image;
    public String share_title;
    public String share_intro;
    /**
     * Set true only after the QR image is displayed. It is reset to false when the request fails;
     * non-200 replies leave it unchanged.
     */
    private boolean isCanShare = false;

    @Override
    protected int setContentView() {
        return R.layout.activity_mine_code;
    }

    @Override
    protected void initView() {
        // Matched by the unregister in onDestroy, which keeps refresh events limited to the
        // activity's lifetime.
        EventBus.getDefault().register(this);
        setTitleText("我的二维码");
        imageView = (ImageView) findViewById(R.id.img_code);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCode = (TextView) findViewById(R.id.tv_code);
        circleImageView = (CircleImageView) findViewById(R.id.img_head);
        findViewById(R.id.rl_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share fields and the QR image come from the same successful reply, so sharing is
                // gated on the image being shown.
                if (isCanShare) {
                    Utils.share(share_register_url, share_title, share_intro, share_register_url, share_image, MineQRCodeActivity.this);
                }else {
                    showErrorMessage("分享参数获取失败！");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody bus) {
        // Any fromActivity value other than "Refurbish" is ignored.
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
        // Prefers the app-specific external files directory when storage is mounted and it
        // resolves, else the internal files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    private void createQRCodeImage() {
        final String filePath = getFileRoot(MineQRCodeActivity.this) + File.separator
                + "qr_catking" + System.currentTimeMillis() + ".jpg";//保存目录
        // The QR image is built only through openSD. The empty onFail leaves the image blank and
        // sharing off.
        sdWithCheck(new CheckSDListener() {
            @Override
            public void openSD() {
                // Encoding and file writing stay off the main thread. The view update and flag
                // change are posted back with runOnUiThread.
                new Thread(new Runnable() {
                    public void run() {
                        // Unlike the share action, this encodes invitation_code rather than the
                        // link. Width and height both come from the same w_dp_140 dimension passed
                        // through Utils.dip2px, so the image is square.
                        boolean isSuc = QRCodeUtil.createQRImage(invitation_code, Utils.dip2px(context, context.getResources().getDimension(R.dimen.w_dp_140)),
                                Utils.dip2px(context, context.getResources().getDimension(R.dimen.w_dp_140)), null, filePath, true);
                        // On failure the view is left unchanged and isCanShare keeps its previous
                        // value.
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
        // Both the failure and the response callback dismiss this indicator.
        loadingHud();
        try {
            JSONObject params = new JSONObject();
            // The session key saved in shared preferences is sent as the "key" parameter.
            params.put("key", SharedPreferenceUtil.getStringData(this, "sesskey", ""));
            ShopHttpClient.getOnUi("https://shop-api.example//shopapi/index.php/user/share_register", params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                    isCanShare = false;
                }

                @Override
                public void onResponse(String jsonString) {
                    hudDismiss();
                    // The TypeReference subclass carries the full generic type, so fastjson parses
                    // data into an Invitation.
                    Result<Invitation> result = JSON.parseObject(
                            jsonString, new TypeReference<Result<Invitation>>() {
                            }.getType()
                    );
                    // Only 200 counts as success. Other codes are passed to errorMsg, and the
                    // previous fields and views stay as they were.
                    if (200 == result.code) {

                        user_name = result.data.user_name;
                        headimg_url = result.data.headimg_url;
                        invitation_code = result.data.invitation_code;
                        share_register_url = result.data.share_register_url;
                        share_image = result.data.share_image;
                        share_title = result.data.share_title;
                        share_intro = result.data.share_intro;

                        tvName.setText(user_name);
                        tvCode.setText(invitation_code);
                        ImageLoaderProxy.getInstance().loadImage(headimg_url, circleImageView, R.drawable.default_head);
                        // Started after invitation_code is assigned, because that is the QR
                        // content.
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
