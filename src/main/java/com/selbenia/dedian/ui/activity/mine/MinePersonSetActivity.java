/*
 * Shows the signed-in user's profile, passed in through the USER extra, and lets the user edit
 * nickname, sex, birthday, signature, address and avatar, then posts the form to the shop server
 * on save. Avatar changes go from the camera or the gallery into the system crop activity through
 * onActivityResult, and every step writes one JPEG at filePath that the save request uploads.
 * Address choices come back as an EventBus event from the street screen. The flags isPhotoDialog
 * and addressChange, together with the date picker's isEdit, mark unsaved edits that back
 * navigation checks before leaving. A successful save clears the first two flags and posts a
 * refresh event.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.User;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.feature.mine.qr_code.MineQRCodeActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.setting.AddressProvinceActivity;
import com.selbenia.dedian.ui.activity.setting.AddressStreetActivity;
import com.selbenia.dedian.ui.fragment.main.MineFragment;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.DateTimePickDialogUtil2;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.PhotoUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TODO(个人设置)
 */
public class MinePersonSetActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "MinePersonSetActivity";
    /**
     * Set only once a crop has been decoded into a bitmap. setPersonData attaches the file at
     * filePath as the headimg part only while this is true, and nothing in this class resets it,
     * so later saves from the same screen send the file again.
     */
    private boolean isPhotoCrop = false;
    private Context context;
    private CircleImageView imgMineHead;
    private Intent intent;
    public static final String USER = "user";
    /**
     * These fields hold the values that setPersonData reads back at save time. Sex, birthday and
     * address are also filled by dialogs or other screens opened from their click listeners.
     */
    private EditText tvSex, tvNick, tvBirthday, tvSay, tvPhone, tvAddress, tvInvitation;
    private User user;
    private String firstSex;
    private String firstBirthday;
    private DateTimePickDialogUtil2 dateTimePicKDialog;
    /**
     * This is the general unsaved-changes flag despite its name. A crop, the edit dialog and the
     * list dialog all set it; a successful save and the back prompt clear it.
     */
    private boolean isPhotoDialog = false;

    private File file;    // 头像file
    private File fileDir;
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to chain the
     * camera or gallery result into the crop step.
     */
    private static final int CAMERA_WITH_DATA = 3023;
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int PHOTO_CROP = 3020;
    private Uri uri = null;
    private String fileName = "temp.jpg";
    private String filePathDir = Environment.getExternalStorageDirectory() + File.separator + "teamuseum"; // 保存截图的路径
    /**
     * One shared path: the camera writes its capture here, the crop activity overwrites it with
     * the cropped result, and that file is then decoded for display and uploaded on save.
     */
    private String filePath = filePathDir + File.separator + fileName;
    private AlertDialog.Builder imgSelectDialog; // 选择图片来源
    private Bitmap bitmapMineHead = null; // 获取的bitmap图片文件
    private String mobilePhone; // 手机号
    public String province; // 省Id
    public String city; // 市ID
    public String district; // 区ID
    public String township; // 乡镇ID
    /**
     * Set when AddressStreetActivity reports a new address. Only a successful save clears it; the
     * back prompt leaves it set.
     */
    private boolean addressChange = false;
    /**
     * Button labels for the unsaved-changes prompt, written as HTML so that Html.fromHtml can
     * colour them.
     */
    private String text1 = "<font color='#FF2134'>退出</font>";
    private String text2 = "<font color='#FF2134'>取消</font>";


    @Override
    protected int setContentView() {
        return R.layout.activity_mine_person_set;
    }

    @Override
    protected void initView() {
        setStatus(this);
        TextView tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        tvTitleName.setText("个人信息");
        // Pairs with the unregister in onDestroy. Without this registration onEventMainThread
        // never receives the address result.
        EventBus.getDefault().register(this);
        TextView tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitleRight.setText("保存");
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setOnClickListener(this);
        imgMineHead = (CircleImageView) findViewById(R.id.img_mine_head);
        tvSex = (EditText) findViewById(R.id.tv_sex);
        tvNick = (EditText) findViewById(R.id.tv_nick);
        tvBirthday = (EditText) findViewById(R.id.tv_birthday);
        tvSay = (EditText) findViewById(R.id.tv_say);
        tvPhone = (EditText) findViewById(R.id.tv_phone);
        tvAddress = (EditText) findViewById(R.id.tv_address);
        tvInvitation = (EditText) findViewById(R.id.tv_invitation_code);

        tvSex.setOnClickListener(this);
        tvNick.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        tvSay.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        findViewById(R.id.rl_img_select).setOnClickListener(this);
        findViewById(R.id.rl_nick).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_birthday).setOnClickListener(this);
        findViewById(R.id.rl_say).setOnClickListener(this);
        findViewById(R.id.rl_say).setOnClickListener(this);
        findViewById(R.id.rl_phone).setOnClickListener(this);
        findViewById(R.id.rl_code).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        context = this;
        intent = getIntent();
        fileDir = new File(filePathDir);
        file = new File(filePath);
        // The screen depends on this extra. Without a User the fields stay empty and the save
        // button does nothing, because onClick checks user before saving.
        user = (User) intent.getSerializableExtra(USER);
        if (user != null) {
            ImageLoaderProxy.getInstance().loadImage(user.headimg_url, imgMineHead, R.drawable.head);
            tvNick.setText(user.user_name);
            tvSex.setText(user.sex_name);
            tvBirthday.setText(user.birthday_name);
            tvSay.setText(user.signature);
            firstBirthday = user.birthday;
            firstSex = user.sex;
            mobilePhone = user.mobile_phone;
            tvPhone.setText(mobilePhone);
            // The empty-string prefix turns invitation_code into text whatever its type, and a
            // null reference would show as "null".
            tvInvitation.setText("" + user.invitation_code);
            tvAddress.setText(user.area_name);
            // The region IDs are kept apart from the display text in tvAddress, because the save
            // request sends the IDs and not the text.
            province = user.province;
            city = user.city;
            district = user.district;
            township = user.township;

        }
        // Created once here and reused by showTakePhotoDialog, so that dialog can only work after
        // initData has run.
        imgSelectDialog = new AlertDialog.Builder(context);

    }

    /**
     * Receives every EventBusBody on the default bus, including this screen's own save broadcast,
     * but acts only on events tagged by AddressStreetActivity. Those events replace all four
     * region IDs and the address text and mark the address as changed.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody event) {
        if (event.fromActivity.equals(AddressStreetActivity.Tag)) {
            TLog.e("add", "provinceId:" + event.provinceId + "cityId:" + event.cityId + "districtId:" + event.districtId + event.streetId);
            TLog.e("add", "address:" + event.address);
            province = event.provinceId;
            city = event.cityId;
            district = event.districtId;
            township = event.streetId;
            tvAddress.setText(event.address);
            addressChange = true;
        }
    }

    /**
     * TODO(剪裁)
     */
    private void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a square 120 by 120 JPEG written to filePath rather
        // than returned in the intent. The PHOTO_CROP branch therefore reads the file and ignores
        // data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 调用intent剪切时，能使输出的图片为正方形
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PHOTO_CROP);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result code of 0 is RESULT_CANCELED. A cancelled camera, gallery or crop step
        // therefore leaves the current avatar and all flags untouched.
        if (resultCode != 0) {
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA:
                    if (data != null) {
                        // The gallery returns a content URI. It is kept in uri so that the
                        // PHOTO_CROP branch can tell a source image existed.
                        uri = data.getData();
                        startPhotoZoom(uri);
                    }
                    break;
                case PHOTO_CROP:
                    // uri stays null until a camera or gallery result sets it, so a crop result
                    // with no earlier source is reported as a failure.
                    if (uri == null) {
                        Toast.makeText(context, "剪切头像失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // The view is switched to the default drawable before recycling, so it
                        // never draws the bitmap that recycleBitmap is about to release.
                        if (bitmapMineHead != null) imgMineHead.setImageResource(R.drawable.head);
                        recycleBitmap();
                        try {
                            // The rotation is read from the cropped file and applied to the
                            // decoded bitmap. An exception in either step leaves bitmapMineHead
                            // null, and then no success toast is shown and no dirty flag is set.
                            int degree = PhotoUtils.readPictureDegree(filePath);
                            bitmapMineHead = BitmapUtil.getBitmapByPath(filePath);
                            bitmapMineHead = BitmapUtil.scaleBitmap(bitmapMineHead, degree);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bitmapMineHead != null) {
                            Toast.makeText(context, "剪切头像成功", Toast.LENGTH_SHORT).show();
                            isPhotoCrop = true;
                            isPhotoDialog = true;
                            imgMineHead.setImageBitmap(bitmapMineHead);
                        }

                    }
                    break;
                case CAMERA_WITH_DATA:
                    // The camera wrote to file through EXTRA_OUTPUT, so the crop source URI is
                    // built from that file. Without external storage the method returns early and
                    // skips super.onActivityResult.
                    if (Utils.hasSDCard()) {
                        uri = Uri.fromFile(file);
                        startPhotoZoom(uri);
                    } else {
                        Toast.makeText(context, "sdcard不存在或者处于写保护", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    private Bitmap getBitmapFromUri(Uri uri, Context context) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void setImage(Uri uri) {

        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String path = cursor.getString(index); // 图片在的路径
            String orientation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
            TLog.e("orientation", " :" + orientation);
            cursor.close();
            if (path != null) {
                recycleBitmap();
                bitmapMineHead = BitmapUtil.getBitmapByPath(Environment.getExternalStorageDirectory() + "/" + fileName);
                int degree = 0;
                if (orientation != null && !"".equals(orientation)) {
                    degree = Integer.parseInt(orientation);
                }
                //如果图片有旋转角度，纠正方向
                if (degree != 0) {
                    bitmapMineHead = BitmapUtil.scaleBitmap(bitmapMineHead, degree);
                }
                imgMineHead.setImageBitmap(bitmapMineHead);
            }

        }

    }

    /**
     * TODO(更换用户头像)
     */
    private void showTakePhotoDialog() {
        // 拍照
        String[] takePhotoItem = new String[]{"拍照获取图片", "从相册中获取图片", "取消"};
        // The item index selects the source: 0 is the camera, 1 the gallery and 2 cancel. Both
        // sources create the storage directory first, because the camera and the later crop both
        // write into it.
        imgSelectDialog.setItems(takePhotoItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        try {
                            if (!fileDir.exists()) {
                                TLog.e("cunzai", "cunzai");
                                fileDir.mkdirs();// 创建目录
                            }
                            file = new File(filePath);// 创建文件
                            Intent intentFromCapture = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                            intentFromCapture.putExtra("return-data", true);
                            startActivityForResult(intentFromCapture, CAMERA_WITH_DATA);
                        } catch (Exception e) {
                            ToastUtils.showToast("当前设备无法使用拍照功能，请使用其他方式更改头像");
                            TLog.e("carameException", e.toString());
                        }

                        break;
                    case 1:
                        if (!fileDir.exists()) {
                            TLog.e("cunzai", "cunzai");
                            fileDir.mkdirs();// 创建目录
                        }
                        file = new File(filePath);// 创建文件
                        // 从相册选择
                        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intentFromGallery, PHOTO_PICKED_WITH_DATA);
                        break;
                    case 2:
                        break;

                }

            }
        }).setCancelable(false).show();

    }

    /**
     * Frees the current avatar bitmap's pixel memory and nulls the field, so a second call does
     * nothing.
     */
    private void recycleBitmap() {
        if (bitmapMineHead != null) {
            bitmapMineHead.recycle();
            bitmapMineHead = null;
        }

    }

    @Override
    protected void onDestroy() {
        // The avatar bitmap is released before the activity tears down, and event delivery stops
        // afterwards.
        recycleBitmap();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * TODO(检测是否已登录)
     */
    private void setPersonDataWithCheck() {
        // An empty stored session key means no one is signed in. In that case the login screen
        // opens instead and nothing is sent.
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            setPersonData(sesskey);
        }

    }

    /**
     * TODO(设置个人数据)
     */
    private void setPersonData(String sesskey) {
        // Builds the form fields from the current widget text plus the region IDs, with sex
        // converted by getSex. If a JSONException is thrown, filling stops, but the request is
        // still sent with the fields already added.
        JSONObject json = new JSONObject();
        try {
            json.put("key", sesskey);
            json.put("user_name", tvNick.getText().toString());
            json.put("sex", getSex(tvSex.getText().toString()));
            json.put("birthday", tvBirthday.getText().toString());
            json.put("signature", tvSay.getText().toString());
            json.put("province", province);
            json.put("city", city);
            json.put("district", district);
            json.put("township", township);
            // 日志中不输出会话key
            JSONObject logJson = new JSONObject(json.toString());
            logJson.remove("key");
            TLog.e("tv_title_right", ":" + logJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingHud();
        try {
            // The avatar file is attached only after a successful crop; otherwise the headimg part
            // is null.
            ShopHttpClient.postFormData("https://shop.example//shopapi/index.php/user/modify_user_info", json, "headimg", isPhotoCrop ? new File(filePath) : null, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String resultJson) {
                    TLog.e("MINE", "onResponse+ " + resultJson.toString());
                    hudDismiss();
                    // The reply is parsed as a Result, and code 200 counts as success. Success
                    // clears the photo and address flags, then posts an event tagged with
                    // MineFragment.Tag for subscribers that match on that tag. Any other code goes
                    // to errorMsg.
                    Result res = JSON.parseObject(resultJson, new TypeReference<Result<String>>() {
                    }.getType());
                    if (res.code == 200) {
                        isPhotoDialog = false;
                        addressChange = false;
                        showSuccessMessage(res.msg);
                        EventBusBody event = new EventBusBody();
                        event.fromActivity = MineFragment.Tag;
                        EventBus.getDefault().post(event);
                    } else {
                        errorMsg(res);
                    }
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void back(View view) {
        // Any pending edit from a dialog, crop, date picker or address choice brings up a confirm
        // prompt. The first button finishes the screen and the second only closes the prompt.
        if (isPhotoDialog || (dateTimePicKDialog != null && dateTimePicKDialog.isEdit) || addressChange) {
            DialogUtils.getAlertDialog(context, "还未保存个人资料，是否退出")
                    .setPositiveButton(android.text.Html.fromHtml(text1), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishActivity();
                        }
                    }).setNegativeButton(android.text.Html.fromHtml(text2), null).show();
            // The flags are cleared as soon as the prompt shows. A second back press then finishes
            // directly, unless the address changed, since addressChange stays set.
            isPhotoDialog = false;
            if (dateTimePicKDialog != null) dateTimePicKDialog.isEdit = false;
        } else {
            finishActivity();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors back(). The hardware back key shows the same prompt or finishes, and returning
        // true consumes the key in both cases so the default handling does not also run. Other
        // keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPhotoDialog || (dateTimePicKDialog != null && dateTimePicKDialog.isEdit) || addressChange) {
                DialogUtils.getAlertDialog(context, "还未保存个人资料，是否退出")
                        .setPositiveButton(android.text.Html.fromHtml(text1), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finishActivity();
                            }
                        }).setNegativeButton(android.text.Html.fromHtml(text2), null).show();
                isPhotoDialog = false;
                if (dateTimePicKDialog != null) dateTimePicKDialog.isEdit = false;
                return true;
            } else {
                finishActivity();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * TODO(性别转换)
     *
     * @param sex
     * @return
     */
    private int getSex(String sex) {
        // Maps the displayed label to the server code: "未设置" gives 0, "男" gives 1 and "女" gives 2.
        // Any other text, such as "保密" from the sex list dialog, keeps the default 0.
        int sexNum = 0;
        if (sex.trim().equals("未设置")) {
            sexNum = 0;
        } else if (sex.trim().equals("男")) {
            sexNum = 1;
        } else if (sex.trim().equals("女")) {
            sexNum = 2;
        }

        return sexNum;

    }


    @Override
    public void onClick(View v) {

        // Each row container and its inner field share a case, so tapping either one opens the
        // same editor.
        switch (v.getId()) {
            case R.id.rl_img_select:
                showTakePhotoDialog();
                break;
            case R.id.rl_nick:
            case R.id.tv_nick:
                showEditDialog(context, tvNick, "请输入昵称");
                break;
            case R.id.rl_sex:
            case R.id.tv_sex:
                // These three labels are the only choices offered. At save time getSex turns them
                // into 0, 1 or 2.
                List<String> list = new ArrayList<>();
                list.add("保密");
                list.add("男");
                list.add("女");
                showListDialog(context, list, "请输入您的性别", tvSex);
                break;
            case R.id.rl_birthday:
            case R.id.tv_birthday:
                // A new picker is built on every tap and kept in dateTimePicKDialog, which writes
                // into tvBirthday. Its isEdit flag is what back() and onKeyDown check for an
                // unsaved birthday.
                dateTimePicKDialog = new DateTimePickDialogUtil2(
                        MinePersonSetActivity.this, null, "yyyy-MM-dd", false, isPhotoDialog);
                dateTimePicKDialog.dateTimePicKDialog(tvBirthday);
                break;
            case R.id.rl_say:
            case R.id.tv_say:
                showEditDialog(context, tvSay, "请输入您的名言");
                break;
            case R.id.rl_code:
                MineQRCodeActivity.start(context);
                break;
            case R.id.rl_address:
            case R.id.tv_address:
                // Starts the address chain. The result comes back later through onEventMainThread,
                // not through onActivityResult.
                startActivity(new Intent(context, AddressProvinceActivity.class));
                break;
            case R.id.tv_title_right:
                if (user != null) {
                    setPersonDataWithCheck();
                }
                break;
        }

    }

    /**
     * Shows the choices in a custom list layout. The null button texts leave the dialog without
     * buttons. Picking an item dismisses the dialog, writes the choice into showText and marks the
     * form unsaved.
     */
    public void showListDialog(Context context, List<String> list, String title, EditText showText) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_list_view, null);
        ListView lv_dialog_list = (ListView) view.findViewById(R.id.lv_dialog_list);
        TextView tvDialogListTitle = (TextView) view.findViewById(R.id.tv_dialog_list_title);
        tvDialogListTitle.setText(title);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_expandable_list_item_1);
        arrayAdapter.addAll(list);
        lv_dialog_list.setAdapter(arrayAdapter);
        builder.setView(view);
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        lv_dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                alertDialog.dismiss();
                showText.setText(arrayAdapter.getItem(position));
                isPhotoDialog = true;
            }
        });

    }

    /**
     * TODO(编辑信息)
     *
     * @param context
     * @param editText
     * @param title
     */
    public void showEditDialog(Context context, final EditText editText, String title) {

        // The dialog field is seeded with the target's current text, so confirming without typing
        // keeps the value but still marks the form unsaved. The dialog is not cancelable, so only
        // its two buttons close it, and cancel leaves the target untouched.
        final AlertDialog.Builder alterDialog = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvDialogTitle.setText(title);
        final EditText dialogEditText = (EditText) view.findViewById(R.id.et_dialog_edit);
        dialogEditText.setFilters(DialogUtils.emojiFilters); // 过滤emoji 表情
        dialogEditText.setText(editText.getText().toString());
        alterDialog.setView(view);
        alterDialog.setPositiveButton(android.text.Html.fromHtml("<font color='#FF2134'>确定</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String s = dialogEditText.getText().toString();
                if (s != null) editText.setText(s);

                isPhotoDialog = true;
            }
        });
        alterDialog.setNegativeButton(android.text.Html.fromHtml("<font color='#FF2134'>取消</font>"), null);
        alterDialog.setCancelable(false).show();

    }

}
