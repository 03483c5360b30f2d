/*
 * Collects the data for opening a shop and submits it: a shop name, the front and back ID card
 * images, and any number of extra document images. Each image comes from the gallery or the camera
 * through a shared chooser dialog. It is compressed and uploaded at once by image_upload, and only
 * the returned server address is kept, in backPath_1, backPath_2 or a YunDataBean in beanList. The
 * commit button checks the name and both ID addresses, then posts everything to supplier_add. The
 * reply opens YunOpenResultActivity with a success or failure flag. PHOTOPATH links each camera
 * launch to its result, so it is saved across instance state.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.base.DIR;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.base.utils.SysUtil;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.yuncang.bean.YunDataBean;
import com.selbenia.dedian.ui.activity.yuncang.dialog.PhotoChooseDialog;
import com.selbenia.dedian.utils.PermissionUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.myUtils.BitmapUtils;
import com.selbenia.dedian.utils.myUtils.RecycleviewUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class YunOpenShopActivity extends BaseActivity {

    @BindView(R.id.edt_shop_name_main)
    EditText edt_shop_name_main;
    @BindView(R.id.edt_shop_name)
    EditText edt_shop_name;
    @BindView(R.id.tv_shop_account)
    TextView tv_shop_account;

    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.tv_tip_1)
    TextView tv_tip_1;
    @BindView(R.id.tv_tip_2)
    TextView tv_tip_2;
    @BindView(R.id.iv_add_pos)
    ImageView iv_add_pos;
    @BindView(R.id.iv_add_neg)
    ImageView iv_add_neg;
    @BindView(R.id.tv_data)
    TextView tv_data;

    /**
     * Request codes for startActivityForResult; onActivityResult tells the three image slots apart
     * by them, so all six values (0, 1, 3, 4, 8, 9) must stay distinct.
     */
    private final int PHOTO_1 = 0;// 相册
    private final int PHOTO_2 = 1;
    private final int CAMERA_1 = 3;// 拍照
    private final int CAMERA_2 = 4;

    private final int PHOTO = 8;// 相册
    private final int CAMERA = 9;// 拍照

    private File file1, file2;
    private String photoPath_1;
    /**
     * Server addresses of the uploaded ID card images, set only by a successful upload;
     * checkDataCompare treats null or empty as not uploaded.
     */
    private String backPath_1, backPath_2;
    /**
     * Target file for the next camera shot; takeCamera replaces it with a fresh timestamped name
     * before every launch, and the CAMERA result codes read it back.
     */
    private String PHOTOPATH =
            DIR.TEMP_CAMERA + System.currentTimeMillis() + ".jpg";

    private OpenShopAdapter openShopAdapter;
    private List<YunDataBean> beanList = new ArrayList<>();
    /**
     * Set when an existing list item is tapped, so the next extra-document upload replaces that
     * item instead of appending a new one.
     */
    private int clickPosition;
    private boolean isClick;

    @Override
    protected int setContentView() {
        return R.layout.activity_yun_open_shop;
    }

    @Override
    protected void initView() {
        setTitleText("填写资料");
        tv_tip_1.setText(Html.fromHtml("上传身份证<font color='#FFCD62'>人像</font>面"));
        tv_tip_2.setText(Html.fromHtml("上传身份证<font color='#FFCD62'>国徽</font>面"));

        // The account shown here is the stored "mobile_phone" preference (empty if absent), and
        // supplier_add sends this text as "mobile".
        tv_shop_account.setText(SharedPreferenceUtil.getStringData(this,"mobile_phone",""));
    }

    @Override
    protected void initData() {
        openShopAdapter = new OpenShopAdapter(R.layout.item_shop_data);
        rv_data.setNestedScrollingEnabled(false);
        RecycleviewUtils.getInstance(this)
                .setLayoutManager(new LinearLayoutManager(this))
                .init(rv_data, openShopAdapter);
        // Tapping a listed document re-picks its image with the same PHOTO/CAMERA codes as adding
        // one; clickPosition and isClick mark which item dealFile should overwrite.
        openShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition=position;
                isClick=true;
                showPhotoChooseDialog(PHOTO,CAMERA);
            }
        });
    }

    @OnClick({R.id.iv_add_pos, R.id.iv_add_neg, R.id.iv_add_data, R.id.btn_commit})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_pos:
                showPhotoChooseDialog(PHOTO_1, CAMERA_1);
                break;
            case R.id.iv_add_neg:
                showPhotoChooseDialog(PHOTO_2, CAMERA_2);
                break;
            // Adds a new extra document; isClick is not set here, so dealFile appends unless an
            // earlier tap left it true.
            case R.id.iv_add_data:
                showPhotoChooseDialog(PHOTO,CAMERA);
                break;
            case R.id.btn_commit:
                checkDataCompare();
                break;

        }
    }


    /**
     * Checks the name, then the front, then the back image, and stops at the first missing one
     * with a toast. An image whose upload is still pending or failed counts as missing, because
     * its address is set only on success. Extra documents and the second name field are optional.
     */
    public void checkDataCompare() {

        if (TextUtils.isEmpty(edt_shop_name_main.getText().toString())) {
            ToastUtils.show(this, "请输入店铺名字");
            return;
        }
        if (TextUtils.isEmpty(backPath_1)) {
            ToastUtils.show(this, "请上传身份证人像面");
            return;
        }
        if (TextUtils.isEmpty(backPath_2)) {
            ToastUtils.show(this, "请上传身份证国徽面");
            return;
        }

        supplier_add();

    }

    /**
     * @param PHOTO  相册
     * @param CAMERA 拍照
     */
    private void showPhotoChooseDialog(final int PHOTO, final int CAMERA) {
        // The parameters shadow the class constants of the same name, so the caller's codes, not
        // the fields, reach the gallery and camera launches.
        PhotoChooseDialog dialog = new PhotoChooseDialog();
        dialog.setListener(new PhotoChooseDialog.Listener() {
            @Override
            public void onSelectedCamera() {
                // The camera opens only after the CAMERA permission is granted, inside the grant
                // callback; the gallery path needs no such request here.
                checkPermission(CAMERA);
            }

            @Override
            public void onSelectedDCIM() {
                takePhoto(PHOTO);
            }
        });
        dialog.show(getFragmentManager(), "tag");
    }

    /**
     * 相机权限申请
     */
    private void checkPermission(final int CAMERA) {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA
        };
        // 10001 is the request code under which PermissionUtils asks for the camera permission.
        PermissionUtils.requestPermissions(this, 10001, permissions, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                takeCamera(CAMERA);
            }
        });
    }

    private void takeCamera(int CAMERA) {
        // A new millisecond timestamp gives each shot its own file, e.g. DIR.TEMP_CAMERA +
        // "1700000000000.jpg", so a later photo does not overwrite one still being compressed or
        // uploaded.
        PHOTOPATH =
                DIR.TEMP_CAMERA + System.currentTimeMillis() + ".jpg";
        SysUtil.startCamera(this, new File(PHOTOPATH), CAMERA);
    }

    private void takePhoto(int PHOTO) {
        // Gallery pick; the chosen image comes back as a content URI in data.getData(), which
        // onActivityResult turns into a file path.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera result can arrive in a recreated activity, whose field initializer would pick
        // a new timestamped name; saving the path keeps the result pointing at the file the camera
        // actually wrote.
        outState.putString("PHOTOPATH", PHOTOPATH);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PHOTOPATH = savedInstanceState.getString("PHOTOPATH");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Gallery codes read the URI from data, while
        // camera codes ignore data and use PHOTOPATH.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_1:
                    dealFile1(SysUtil.getRealpathFromUri(this, data.getData()));
                    break;
                case PHOTO_2:
                    dealFile2(SysUtil.getRealpathFromUri(this, data.getData()));
                    break;
                case CAMERA_1:
                    dealFile1(PHOTOPATH);
                    break;
                case CAMERA_2:
                    dealFile2(PHOTOPATH);
                    break;

                case PHOTO:
                    // photoPath_1 is a field, and the compression callback reads it when it runs,
                    // not when it is scheduled.
                    photoPath_1 = SysUtil.getRealpathFromUri(this, data.getData());
                    BitmapUtils.getCompressionFile(this, photoPath_1, new BitmapUtils.OnCompressionListener() {
                        @Override
                        public void getFile(File file) {
                            dealFile(photoPath_1,file);
                        }
                    });
                    break;
                case CAMERA:
                    photoPath_1 = PHOTOPATH;
                    BitmapUtils.getCompressionFile(this, photoPath_1, new BitmapUtils.OnCompressionListener() {
                        @Override
                        public void getFile(File file) {
                            dealFile(photoPath_1,file);
                        }
                    });
                    break;
            }
        }
    }

    private void dealFile1(String path) {
        // Clearing the old address first means a replaced front image cannot be submitted with its
        // previous upload while the new one is pending or after it fails.
        backPath_1 = null;
        BitmapUtils.getCompressionFile(this, path, new BitmapUtils.OnCompressionListener() {
            @Override
            public void getFile(File file) {
                file1 = file;
                image_upload(file1, new FilePathListener() {
                    @Override
                    public void result(String address) {
                        backPath_1 = address;
                    }
                });
            }
        });
        // The preview loads the uncompressed original path straight away, independent of whether
        // compression and upload later succeed.
        Glide.with(this).load(path).into(iv_add_pos);
    }

    private void dealFile2(String path) {
        // Same reset as for the front image: the back image counts as missing until its new upload
        // returns an address.
        backPath_2 = null;
        BitmapUtils.getCompressionFile(this, path, new BitmapUtils.OnCompressionListener() {
            @Override
            public void getFile(File file) {
                file2 = file;
                image_upload(file2, new FilePathListener() {
                    @Override
                    public void result(String address) {
                        backPath_2 = address;
                    }
                });
            }
        });
        Glide.with(this).load(path).into(iv_add_neg);
    }

    /**
     * Runs only after the compressed file has uploaded. It either overwrites the tapped item's
     * path, file and address or appends a new bean, then refreshes the list.
     */
    private void dealFile(String path,File file) {
        image_upload(file, new FilePathListener() {
            @Override
            public void result(String address) {
                // The bounds check stops an out-of-range clickPosition from throwing; in that case
                // the result is appended instead.
                if (isClick&&clickPosition<beanList.size()){
                    beanList.get(clickPosition).path=path;
                    beanList.get(clickPosition).file=file;
                    beanList.get(clickPosition).address=address;

                    openShopAdapter.notifyDataSetChanged();
                    isClick=false;
                }else {
                    YunDataBean bean = new YunDataBean();
                    bean.path = path;
                    bean.file = file;
                    bean.address = address;
                    beanList.add(bean);
                    openShopAdapter.setNewData(beanList);

                    // The label shows the number of the next document: with two items stored, it
                    // reads "资料3".
                    tv_data.setText("资料" + (beanList.size() + 1));
                }
            }
        });
    }

    /**
     * Callback that receives the server address of an uploaded image; it is called only when the
     * server answers with code 200.
     */
    private interface  FilePathListener {
        void result(String address);
    }

    /**
     * Sends one file as the multipart field "image" with an empty JSON body, showing the loading
     * indicator until a reply arrives. On code 200 it toasts and hands result.data to the
     * listener. On an error code or a network failure the listener is never called, so the
     * caller's address field stays as it was.
     */
    private void image_upload(File file, final FilePathListener listener) {
        List<File> list = new ArrayList<>();
        list.add(file);
        try {
            loadingHud();
            String url = "https://shop.example//shopapi/index.php/Upload_img/image_upload";
            ShopHttpClient.postFormDataOnUi(url,  new JSONObject(), "image", list, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    Result<String> result = JSON.parseObject(response, new TypeReference<Result<String>>() {
                    }.getType());
                    if (200 == result.code) {
                        ToastUtils.show(YunOpenShopActivity.this, "上传成功");
                        listener.result(result.data);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void supplier_add() {
        String key = UserUtils.getUserKey(this);
        // Without a stored user key, nothing is sent and the login screen opens instead.
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }

        // comma-separated list of uploaded image addresses
        StringBuilder path = new StringBuilder();
        // Joins the addresses in list order: a, b, c becomes "a,b,c", and an empty list gives an
        // empty string.
        for (YunDataBean bean : beanList) {
            if (!TextUtils.isEmpty(path)) {
                path.append(",");
            }
            path.append(bean.address);
        }
        try {
            loadingHud();
            JSONObject data = new JSONObject();
            data.put("supplier_name", edt_shop_name_main.getText().toString());
            // The ID card fields carry the server addresses returned by the uploads, not local
            // file paths.
            data.put("idcard_front", backPath_1);
            data.put("idcard_reverse", backPath_2);
            data.put("other_img", path);
            data.put("mobile", tv_shop_account.getText().toString());
            data.put("back_supplier_name", edt_shop_name.getText().toString());
            data.put("key", key);
            String url = "https://shop.example//shopapi/index.php/Supplier/supplier_add";
            ShopHttpClient.postOnUi(url, data, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    Result result = JSON.parseObject(response, new TypeReference<Result>() {
                    }.getType());
                    // Either outcome opens the result screen: flag 0 means the server accepted the
                    // request, and flag 1 means it refused, with the server message passed as
                    // "reason".
                    if (200 == result.code) {
                        startActivity(new Intent(YunOpenShopActivity.this,YunOpenResultActivity.class).putExtra("flag",0));
                    } else {
                        startActivity(new Intent(YunOpenShopActivity.this,YunOpenResultActivity.class).putExtra("flag",1)
                        .putExtra("reason",result.msg));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows one row per YunDataBean in beanList; rows are added, replaced and refreshed only
     * through dealFile.
     */
    public class OpenShopAdapter extends BaseQuickAdapter<YunDataBean, BaseViewHolder> {

        OpenShopAdapter(int resid) {
            super(resid);
        }

        @Override
        protected void convert(BaseViewHolder helper, YunDataBean item) {

            ImageView view = helper.getView(R.id.iv_add_data);
            // Loads the bean's local path, not its server address, with the plus icon as the
            // placeholder.
            ImageLoaderProxy.getInstance().loadImage(item.path, view, R.drawable.icon_stroke_jia);
            // Row labels are 1-based: position 0 is shown as "资料1".
            helper.setText(R.id.tv_tip, "资料" + (helper.getLayoutPosition() + 1));

        }
    }
}
