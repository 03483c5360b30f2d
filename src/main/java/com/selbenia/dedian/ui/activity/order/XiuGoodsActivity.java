/*
 * Collects a repair request for one goods line of an order, made of a quantity, a text reason and
 * photos, and posts it as multipart form data. Order, goods and product ids and the maximum
 * quantity come from the launching Intent in initView. The photo grid, the picker and the preview
 * screen all work on photoList, where entries equal to "add" are placeholders for the add tile
 * rather than file paths. The quantity dialog clamps its input to 1..goods_number and writes it
 * into tvNum, which commitGoods sends as back_num. A successful commit posts an EventBus event
 * tagged with this class's simple name and closes the screen a second later.
 */
package com.selbenia.dedian.ui.activity.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.bale.interf.CheckSDListener;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Back;
import com.selbenia.dedian.http.Bean.BackServce;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Order;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.PhotoPickerActivity;
import com.selbenia.dedian.ui.activity.PreviewPhotoActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.BackListAdatper;
import com.selbenia.dedian.ui.adapter.PhotoShowAdapter;
import com.selbenia.dedian.ui.adapter.StringListAdatper;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.view.ExpandGridView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品维修
 */
public class XiuGoodsActivity extends BaseActivity implements AdapterView.OnItemClickListener , View.OnClickListener {
    public static final String Tag = XiuGoodsActivity.class.getSimpleName();
    public static final String NUM = "goods_num";


    /**
     * Request codes for startActivityForResult; onActivityResult tells the picker result
     * (ADD_PHOTO) from the preview result (DEL_PHOTO) by these values.
     */
    private static final int ADD_PHOTO = 110;
    private static final int DEL_PHOTO = 119;
    private TextView tvCommit;
    private ExpandGridView gvDiscussImg;
    private PhotoShowAdapter mAdapter;
    /**
     * Recomputed in photoSelect before each picker launch and passed as max_num, so the starting
     * value only matters until the first pick.
     */
    private int photoNum = 3;
    /**
     * Shared by the grid adapter, the picker and preview results and the upload loop; entries
     * equal to "add" are placeholders and are never uploaded.
     */
    private List<String> photoList = new ArrayList<>();
    private EditText etCommitContent;
    private String orderId = "";
    private String goodsId = "";
    private String productId = "";
    private ArrayList<BackServce> reasonList = new ArrayList<>();
    /**
     * Upper bound for the quantity dialog, read from the NUM extra; the Intent must carry it as a
     * decimal string or Integer.parseInt in initView throws.
     */
    private int goods_number =-1;
    /**
     * Holds the last value the quantity dialog accepted; commitGoods sends the tvNum text instead.
     */
    private int goods_number_back =1;
    public  String type = "3";

    private TextView tvNum;
    private TextView tvTuiHuo,fuhao;
    private BackListAdatper adapter0;
    private StringListAdatper adapter2;
    private double goodsPirce=0;

    @Override
    protected void initView() {
        Intent intent =getIntent();
        setTitleText("商品维修");
        // Registered here and unregistered in onDestroy, so events are received only while this
        // activity is alive.
        EventBus.getDefault().register(this);

        orderId =intent.getStringExtra("orderId");
        goodsId =intent.getStringExtra("goods_id");
        productId =intent.getStringExtra("product_id");
        goods_number =Integer.parseInt(intent.getStringExtra(NUM));

        tvCommit = (TextView) findViewById(R.id.tv_commit);
        tvTuiHuo = (TextView) findViewById(R.id.tv_tuihuo);
        fuhao =(TextView)findViewById(R.id.fuhao);

        tvNum = (TextView) findViewById(R.id.tv_tuihuo_num);
        etCommitContent = (EditText) findViewById(R.id.et_commit_content);
        gvDiscussImg = (ExpandGridView) findViewById(R.id.gv_discuss_img);

        mAdapter = new PhotoShowAdapter(this, photoList);
        gvDiscussImg.setAdapter(mAdapter);
        gvDiscussImg.setOnItemClickListener(this);

        tvCommit.setOnClickListener(this);
        findViewById(R.id.rl_select_1).setOnClickListener(this);
        findViewById(R.id.rl_select_5).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_xiu_goods;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEventMainThread(EventBusBody event) {
        // Only "Refurbish" events reload the repair detail; the event this screen posts itself
        // carries Tag ("XiuGoodsActivity"), so it does not re-trigger this handler.
        if(event.fromActivity.equals("Refurbish")){
            getReason();
        }
    }

    /*
       item 条目点击事件
   */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

        // Opening either the picker or the preview only happens once sdWithCheck calls openSD; on
        // onFail the tap is ignored.
        sdWithCheck(new CheckSDListener() {
            @Override public void openSD() {
                // The entry under the tapped cell decides the action: the "add" placeholder opens
                // the picker, and any real path opens the preview at that position.
                if ("add".equals(photoList.get(position))) {
                    photoSelect();
                } else {
                    photoPreview(position);
                }
            }

            @Override public void onFail() {
            }
        });
    }


    /**
     * 图片选择器
     */
    private void photoSelect() {
        // Computes how many more photos may be picked from the current grid count minus the add
        // tile. With only the add tile (count 1) this is 6 - 0 - 3 = 3; with two photos plus the
        // add tile (count 3) it is 6 - 2 - 3 = 1.
        photoNum = 6 - (mAdapter.getCount() - 1) - 3;
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", PhotoPickerActivity.MODE_MULTI);
        intent.putExtra("max_num", photoNum);
        startActivityForResult(intent, ADD_PHOTO);
    }

    /**
     * 选中图片预览
     */
    private void photoPreview(int position) {

        // Strips the placeholder first so the preview receives only real paths and currentPosition
        // indexes into them.
        delAddLogo();

        Intent intent = new Intent(context, PreviewPhotoActivity.class);
        intent.putExtra("photoList", (Serializable) photoList);
        intent.putExtra("currentPosition", position);
        intent.putExtra("previewMode", PreviewPhotoActivity.DELETE);
        startActivityForResult(intent, DEL_PHOTO);
        overridePendingTransition(R.anim.scale_preview_photo_in, R.anim.alpha_none_anim_out);
    }
     /*
       删除添加列表UI的logo
    */
    private void delAddLogo() {
        // Only the last entry is checked, so the list must not be empty; get(-1) would throw.
        int index = photoList.size() - 1;
        if ("add".equals(photoList.get(index))) {
            photoList.remove(index);
        }
    }
    @Override
    public void back(View v) {
        // Closing goes through AppManager by class simple name instead of a plain finish(), and
        // onKeyDown routes the back key the same way.
        AppManager.getAppManager().finishActivity(XiuGoodsActivity.class.getSimpleName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            AppManager.getAppManager().finishActivity(XiuGoodsActivity.class.getSimpleName());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> lists = data.getStringArrayListExtra("picker_result");
                // The placeholder is removed before appending so that new paths are not placed
                // after the "add" entry.
                delAddLogo();   /* -删除添加列表UI的logo*/
                photoList.addAll(lists);
                mAdapter.adjustDatas(photoList);
            }
        } else if (requestCode == DEL_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // The preview returns the full surviving list as restList, so the local list is
                // replaced rather than edited.
                photoList.clear();
                List<String> restList = (List<String>) data.getSerializableExtra("restList");
                photoList.addAll(restList);
                mAdapter.adjustDatas(photoList);
            }
        }
    }

    /**
     * 提交
     */
    private void commitGoods() {

        final String thisOrderTip = etCommitContent.getText().toString();

        // A missing session key sends the user to login and skips the request entirely.
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
            return ;
        }

        /* 上传图片 */
        List<File> fileList = new ArrayList<>();
        // Builds the upload set from the real paths only; image_num below is its size, so the
        // server count matches the files attached under "back_image".
        for (String path : photoList) {
            if (!"add".equals(path)) {
                File file = new File(path);
                fileList.add(file);
                TLog.e("fileUp", "fileUp " + file.getName());
            }
        }

        try {
            JSONObject json = new JSONObject();
            json.put("key", key);
            json.put("order_id", orderId);
            json.put("back_goods_id", goodsId);
            json.put("back_product_id", productId);
            json.put("back_reason_option","");
            // Back type 3 marks the request as a repair; back_reason_option is always sent empty.
            json.put("back_type",3);
            // The quantity is taken from the text the dialog last wrote, so it is already within
            // 1..goods_number, or is still the initial label text if the dialog was never
            // confirmed.
            json.put("back_num",tvNum.getText().toString());
            json.put("back_reason",thisOrderTip);
            json.put("image_num",String.valueOf(fileList.size()));

            TLog.e("jsonString", "请求:" + json.toString());
            loadingHud();
            OkHttpCallBack backListCall = new OkHttpCallBack() {
                @Override public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                    TLog.e("fileUp", "fileUp failure ApiException:" + e.toString());
                    TLog.e("fileUp", "fileUp failure request:" + request.toString());
                }

                @Override public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("photoCommit", response);
                    final Result<Integer> result = JSON.parseObject(response, new TypeReference<Result<Integer>>() {
                    }.getType());
                    // On code 200 the order state event is posted with a null order, cached photos
                    // are cleared, and closing is delayed by 1000 ms so the success message can be
                    // seen.
                    if (200 == result.code) {
                        /* -成功*/
                        refreshOrderState(null);
                        Utils.clearPhotoCache();
                        showSuccessMessage( result.msg);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                hudDismiss();
                                AppManager.getAppManager().finishActivity(XiuGoodsActivity.class.getSimpleName());
                            }
                        }, 1000);
                    } else {
                        /* -失败*/
                        errorMsg(result);
                    }
                }
            };
            String url = "https://shop.example//shopapi/index.php/back/back_goods_add";
            // Posts the JSON fields as form data with each file under the "back_image" part; the
            // callback runs on the UI thread, as the name says, which the hud and toast calls rely
            // on.
            ShopHttpClient.postFormDataOnUi(url, json, "back_image", fileList, backListCall);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Posts an event tagged with Tag so other subscribers know this screen changed an order; rsb
     * may be null, as in commitGoods.
     */
    private void refreshOrderState(Order rsb) {
        EventBusBody event = new EventBusBody();
        event.fromActivity = Tag;
        event.order = rsb;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
              commitGoods();
                break;
            case R.id.rl_select_5:
                showEditDialog(context, tvNum, "请输入退货数量");
                break;
        }


    }
    /*
      输入数量对话框
  */
    public void showEditDialog(Context context, final TextView target, String title) {
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_num, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_dialog_title);
        tv.setText(title);
        final EditText etDialogEdit = (EditText) view.findViewById(R.id.et_dialog_edit);
        etDialogEdit.setFilters(DialogUtils.emojiFilters);
        etDialogEdit.setText(target.getText().toString());

        alterDiaglog.setView(view);//加入自定义的视图
        alterDiaglog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Empty input closes the dialog without touching target, and so does non-numeric
                // input, through the return in the catch.
                String newNum = etDialogEdit.getText().toString();
                if (!TextUtils.isEmpty(newNum)) {
                    int num;
                    try {
                        num = Integer.parseInt(newNum);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Clamps into 1..goods_number. With goods_number 5, an input of 8 shows "5",
                    // an input of 0 shows "1", and an input of 3 shows "3".
                    if (num>goods_number){
                        target.setText(goods_number+ "");
                    }else if (num<1){
                        target.setText("1");
                    }else {
                        target.setText(newNum);
                    }
                    // Re-parsed from target so the stored value is the clamped one and not the raw
                    // input.
                    goods_number_back =Integer.parseInt(target.getText().toString());
                    TLog.e("goods_number_back","goods_number_back:"+goods_number_back);
                }
            }
        });
        alterDiaglog.setNegativeButton("取消", null);
        // Not cancelable, so the dialog closes only through its two buttons.
        alterDiaglog.setCancelable(false).show();
    }


    /**
     * Fetches the repair detail for this order line with the same session key check as
     * commitGoods; a code other than 200 is reported through errorMsg, and a network failure only
     * dismisses the hud.
     */
    private void getReason() {
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("key", key);
            json.put("order_id", orderId);
            json.put("goods_id", goodsId);
            json.put("product_id",productId);
            String url = "https://shop.example//shopapi/index.php/back/back_repair_detail";
            loadingHud();
            OkHttpCallBack backListCall = new OkHttpCallBack() {
                @Override public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override public void onResponse(String response) {
                    TLog.e("getGoodsAttrParam", "onResponse " + response);
                    hudDismiss();
                    final Result<Back> result = JSON.parseObject(response, new TypeReference<Result<Back>>() {
                    }.getType());
                    if (result.code != 200) {
                        errorMsg(result);
                    }
                }
            };

            ShopHttpClient.getOnUi(url, json,backListCall);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
