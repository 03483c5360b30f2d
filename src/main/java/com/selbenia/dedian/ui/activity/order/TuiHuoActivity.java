/*
 * Builds an after-sale request screen for a whole order or for one goods line, and sends it to the
 * shop API as a multipart form with photos. initView reads back_state and the order, goods and
 * product ids from the launching Intent, then fills the service list and builds three list
 * dialogs. For goods requests, getReason loads the reasons, goods states, maximum quantity and
 * unit price into lists that those dialogs' adapters already hold. The chosen service id in type
 * drives setView's row visibility and is sent as back_type. A successful submit posts an
 * EventBusBody and closes the screen one second later.
 */
package com.selbenia.dedian.ui.activity.order;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.selbenia.dedian.http.Bean.OrderDetail;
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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TuiHuoActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    public final static String Tag = TuiHuoActivity.class.getSimpleName();

    /**
     * Request codes that onActivityResult uses to tell picker results (ADD_PHOTO) from
     * preview-deletion results (DEL_PHOTO).
     */
    private static final int ADD_PHOTO = 110;
    private static final int DEL_PHOTO = 119;
    private PhotoShowAdapter mAdapter;
    private ExpandGridView gvDiscussImg;
    private PopupWindow mPop;
    /**
     * Recomputed in photoSelect before each picker launch, so the initial 3 only matters if the
     * picker is opened some other way.
     */
    private int photoNum = 3;
    private AlertDialog alertDialog0, alertDialog1, alertDialog2;
    private EditText etCommitContent;
    private BackListAdatper adapter0;
    private StringListAdatper adapter1, adapter2;
    private RelativeLayout rlZhuangTai, rlTuiHuo, rlNum;
    private LinearLayout rlJine;
    private LinearLayout llView;
    private TextView tvZhuangTai, tvTuiHuo, tvYuanYin;
    private TextView tvMoney, tvMoney1, tvNum;
    /**
     * Photo file paths shown in the grid; an entry equal to "add" marks the add tile and is never
     * uploaded, because both submit methods skip it.
     */
    private List<String> photoList = new ArrayList<String>();

    /**
     * Services offered in the first dialog; initView fills it by back_state, and its last entry
     * becomes the default type.
     */
    private ArrayList<BackServce> reasonList = new ArrayList<>();
    /**
     * Return-reason and goods-state options from getReason. adapter2 and adapter1 hold these same
     * list objects, so they must be cleared and refilled in place, never reassigned.
     */
    private ArrayList<String> back_reason_option = new ArrayList<>();
    private ArrayList<String> goods_state = new ArrayList<>();

    private String orderId = "";
    private String goodsId = "";
    private String productId = "";
    /**
     * Set from the Intent: "0" selects the order-level flow, while "1" and "2" select the
     * goods-level flow with quantity and reasons.
     */
    private String backState = "";

    /**
     * Intent extra key that callers use to pass backState; the other extras are read by literal
     * keys in initView.
     */
    public static final String BackState = "back_state";

    /**
     * Values for EventBusBody.name, telling subscribers whether a whole order (with its refreshed
     * detail) or a goods line changed.
     */
    public static final String ORDER = "ORDER";
    public static final String GOODS = "GOODS";

    /**
     * Id of the selected BackServce ("1", "3" or "4"); setView branches on it and commitGoods
     * sends it as back_type.
     */
    public String type = "";
    /**
     * Upper bound for the quantity dialog and price per unit for the amount shown, both set only
     * by a successful getReason.
     */
    private int goods_number;
    private double goodsPirce = 0.0;

    @Override
    protected int setContentView() {
        return R.layout.activity_tuihuo;
    }

    /**
     * Reads the Intent extras, binds the views and picks the services by backState. For "0" only
     * service "1" is offered, with a single fixed goods state; "1" offers "1" and "3"; "2" offers
     * only "4". Taking the last entry makes "3" the default for backState "1". setView resets both
     * labels to their placeholders, so the "0" case sets its goods-state text only after setView
     * runs. The dialogs are built after the lists are filled and before getReason runs, because
     * getReason notifies adapter1 and adapter2.
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        backState = intent.getStringExtra(BackState);
        orderId = intent.getStringExtra("orderId");
        goodsId = intent.getStringExtra("goods_id");
        productId = intent.getStringExtra("product_id");

        gvDiscussImg = (ExpandGridView) findViewById(R.id.gv_discuss_img);
        rlZhuangTai = (RelativeLayout) findViewById(R.id.rl_zhuangtai);
        rlTuiHuo = (RelativeLayout) findViewById(R.id.rl_tuihuo);
        rlJine = (LinearLayout) findViewById(R.id.rl_jiee);
        llView = (LinearLayout) findViewById(R.id.ll_view);
        rlNum = (RelativeLayout) findViewById(R.id.rl_tuihuo_num);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvMoney1 = (TextView) findViewById(R.id.tv_money_1);
        tvNum = (TextView) findViewById(R.id.tv_tuihuo_num);
        etCommitContent = (EditText) findViewById(R.id.et_commit_content);
        tvTuiHuo = (TextView) findViewById(R.id.tv_tuihuo);
        tvZhuangTai = (TextView) findViewById(R.id.tv_tuihuo_zhuangtai);
        tvYuanYin = (TextView) findViewById(R.id.tv_tuihuo_yuanyin);

        findViewById(R.id.rl_select_1).setOnClickListener(this);
        findViewById(R.id.rl_select_2).setOnClickListener(this);
        findViewById(R.id.rl_select_3).setOnClickListener(this);
        findViewById(R.id.rl_commite).setOnClickListener(this);
        findViewById(R.id.rl_select_5).setOnClickListener(this);

        mAdapter = new PhotoShowAdapter(this, photoList);
        gvDiscussImg.setAdapter(mAdapter);
        gvDiscussImg.setOnItemClickListener(this);

        BackServce back1 = new BackServce();
        back1.id = "1";
        back1.content = "仅退款（或按比例退款）";

        BackServce back2 = new BackServce();
        back2.id = "3";
        back2.content = "退货";

        BackServce back3 = new BackServce();
        back3.id = "4";
        back3.content = "维修";
        // Order-level requests show llView at once, with the quantity row hidden. For goods
        // requests llView stays hidden until getReason succeeds.
        if (backState.equals("0")) {
            reasonList.add(back1);

            goods_state.add("未收到货");
            rlNum.setVisibility(View.GONE);
            llView.setVisibility(View.VISIBLE);
        } else if (backState.equals("1")) {
            reasonList.add(back1);
            reasonList.add(back2);

            rlNum.setVisibility(View.VISIBLE);
            llView.setVisibility(View.GONE);
        } else if (backState.equals("2")) {
            reasonList.add(back3);

            rlNum.setVisibility(View.VISIBLE);
            llView.setVisibility(View.GONE);
        }
        type = reasonList.get(reasonList.size() - 1).id;
        tvTuiHuo.setText(reasonList.get(reasonList.size() - 1).content);
        setView();
        if (backState.equals("0")) {
            tvZhuangTai.setText("未收到货");
        }
        creatDialog0(context, "选择服务", tvTuiHuo);
        creatDialog1(context, "请选择货物状态", tvZhuangTai);
        creatDialog2(context, "请选择退货原因", tvYuanYin);

        // Reasons are fetched only for goods-level requests that carry both a goods id and a
        // product id.
        if (backState.equals("1") || backState.equals("2")) {
            if (!TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(productId)) {
                getReason();
            }
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Opens the image action only after sdWithCheck reports storage is available; onFail does
     * nothing. Tapping the "add" entry opens the picker, and any other position opens the preview
     * with delete mode.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        sdWithCheck(new CheckSDListener() {
            @Override
            public void openSD() {
                if ("add".equals(photoList.get(position))) {
                    photoSelect();
                } else {
                    photoPreview(position);
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * 跳转到图片选择界面
     */
    private void photoSelect() {
        photoNum = 6 - (mAdapter.getCount() - 1) - 3;
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", PhotoPickerActivity.MODE_MULTI);
        intent.putExtra("max_num", photoNum);//最大选择数量
        startActivityForResult(intent, ADD_PHOTO);
    }

    /**
     * 预览图片
     */
    private void photoPreview(int currentPosition) {
        delAddLogo();
        Intent intent = new Intent(context, PreviewPhotoActivity.class);
        intent.putExtra("photoList", (Serializable) photoList);
        intent.putExtra("currentPosition", currentPosition);
        intent.putExtra("previewMode", PreviewPhotoActivity.DELETE);
        startActivityForResult(intent, DEL_PHOTO);
        overridePendingTransition(R.anim.scale_preview_photo_in, R.anim.alpha_none_anim_out);
    }

    /**
     * 如果有add图标 则删除
     */
    private void delAddLogo() {
        int size = photoList.size() - 1;
        if ("add".equals(photoList.get(size))) {
            photoList.remove(size);
        }

    }

    /**
     * Both the toolbar back action and the hardware back key close this screen through AppManager
     * by its simple class name. Returning true in onKeyDown stops the default back handling from
     * also running.
     */
    @Override
    public void back(View v) {
        AppManager.getAppManager().finishActivity(TuiHuoActivity.class.getSimpleName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity(TuiHuoActivity.class.getSimpleName());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * For ADD_PHOTO, the picked paths are appended after the add tile is removed, then the adapter
     * is given the list. For DEL_PHOTO, the list is replaced with the paths that survived the
     * preview. A cancelled result leaves photoList unchanged in both cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PHOTO) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> photoss = data.getStringArrayListExtra("picker_result");
                delAddLogo();
                photoList.addAll(photoss);
                mAdapter.adjustDatas(photoList);
            }
        } else if (requestCode == DEL_PHOTO) {
            if (resultCode == RESULT_OK) {//返回删减后的数据
                photoList.clear();
                List<String> restList = (List<String>) data.getSerializableExtra("restList");
                photoList.addAll(restList);
                mAdapter.adjustDatas(photoList);
            }
        }
    }

    /**
     * 订单售后
     */
    private void commitOrder() {
        String content = etCommitContent.getText().toString();
        String sessKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sessKey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        // Same photo filtering as in commitGoods: "add" is skipped, so two photos plus the add
        // tile give image_num "2".
        List<File> fileList = new ArrayList<>();
        for (String fileUrl : photoList) {
            if (!"add".equals(fileUrl)) {
                File file = new File(fileUrl);
                fileList.add(file);
                TLog.e("fileUp", "fileUp " + file.getName());
            }
        }
        try {
            JSONObject object = new JSONObject();
            object.put("key", sessKey);
            object.put("order_id", orderId);
            object.put("back_reason", content);
            object.put("image_num", String.valueOf(fileList.size()));
            TLog.e("jsonString", "请求:" + object.toString().replace(sessKey, "***"));
            loadingHud();
            ShopHttpClient.postFormDataOnUi("https://shop.example//shopapi/index.php/back/back_order_add", object, "back_image", fileList, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                    TLog.e("fileUp", "fileUp failure ApiException:" + e.toString());
                    TLog.e("fileUp", "fileUp failure request:" + request.toString());
                }

                @Override
                public void onResponse(String json) {
                    hudDismiss();
                    TLog.e("photoCommit", json);
                    Type type = new TypeReference<Result<OrderDetail>>() {
                    }.getType();
                    final Result<OrderDetail> result = JSON.parseObject(json, type);
                    if (200 == result.code) {
                        final Order order = result.data.order_detail;

                        refreshOrderState(order, ORDER);
                        Utils.clearPhotoCache();
                        showSuccessMessage(result.msg);
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                hudDismiss();
                                AppManager.getAppManager().finishActivity(TuiHuoActivity.class.getSimpleName());
                            }
                        };
                        handler.postDelayed(runnable, 1000);//1s后执行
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

    /**
     * 商品售后
     */
    private void commitGoods(String type) {
        String content = etCommitContent.getText().toString();

        String state = tvYuanYin.getText().toString();

        String sessKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sessKey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        if (state.equals("请选择退货原因") && type.equals("3")) {
            showErrorMessage("请选择退货原因");
            return;
        }
        List<File> fileList = new ArrayList<>();
        for (String fileUrl : photoList) {
            if (!"add".equals(fileUrl)) {
                File file = new File(fileUrl);
                fileList.add(file);
                TLog.e("fileUp", "fileUp " + file.getName());
            }
        }
        if (!type.equals("3")) {
            state = "";
        }
        try {
            JSONObject object = new JSONObject();
            object.put("key", sessKey);
            object.put("order_id", orderId);
            object.put("back_goods_id", goodsId);
            object.put("back_reason_option", state);
            object.put("back_type", type);
            object.put("back_num", tvNum.getText().toString());
            object.put("back_reason", content);
            object.put("image_num", String.valueOf(fileList.size()));
            TLog.e("jsonString", "请求:" + object.toString().replace(sessKey, "***"));
            loadingHud();
            ShopHttpClient.postFormDataOnUi("https://shop.example//shopapi/index.php/back/back_goods_add", object, "back_image", fileList, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                    TLog.e("fileUp", "fileUp failure ApiException:" + e.toString());
                    TLog.e("fileUp", "fileUp failure request:" + request.toString());
                }

                @Override
                public void onResponse(String json) {
                    hudDismiss();
                    TLog.e("photoCommit", json);
                    // The success payload here is read as a plain Integer, so no order detail is
                    // forwarded and refreshOrderState gets null with GOODS.
                    Type type = new TypeReference<Result<Integer>>() {
                    }.getType();
                    final Result<Integer> result = JSON.parseObject(json, type);
                    if (200 == result.code) {
                        refreshOrderState(null, GOODS);
                        Utils.clearPhotoCache();
                        showSuccessMessage(result.msg);
                        // Closes with finishActivity 1000 ms after the success message, not
                        // through AppManager as the order flow does.
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                hudDismiss();
                                finishActivity();
                            }
                        };
                        handler.postDelayed(runnable, 1000);//1s后执行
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

    /**
     * 更新订单详情子页面的状态
     */
    private void refreshOrderState(Order order, String name) {
        EventBusBody body = new EventBusBody();
        body.fromActivity = Tag;
        body.order = order;
        body.name = name;
        EventBus.getDefault().post(body);
    }

    /**
     * rl_select_2 and rl_select_3 show their dialog at once and, if no reasons are loaded yet for
     * a goods request with both ids, call getReason again. A late success then fills the already
     * open list through notifyDataSetChanged. rl_commite sends backState "0" to commitOrder and
     * "1" or "2" to commitGoods; any other backState submits nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_select_1:
                adapter0.notifyDataSetChanged();
                alertDialog0.show();
                break;
            case R.id.rl_select_2:
                adapter1.notifyDataSetChanged();
                alertDialog1.show();
                if (back_reason_option.size()<1){
                    if (backState.equals("1") || backState.equals("2")) {
                        if (!TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(productId)) {
                            getReason();
                        }
                    }
                }
                break;
            case R.id.rl_select_3:
                adapter2.notifyDataSetChanged();
                alertDialog2.show();
                if (back_reason_option.size() < 1) {
                    if (backState.equals("1") || backState.equals("2")) {
                        if (!TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(productId)) {
                            getReason();
                        }
                    }
                }
                break;
            case R.id.rl_commite:
                if (backState.equals("0")) {
                    commitOrder();
                } else if (backState.equals("1") || backState.equals("2")) {
                    commitGoods(type);
                }
                break;
            case R.id.rl_select_5:
                showEditDialog(context, tvNum, "请输入退货数量");
                break;
        }
    }

    /**
     * Service picker. Choosing an entry stores its id in type and calls setView, which also resets
     * the goods-state and reason labels, so earlier picks in those dialogs must be made again.
     */
    public void creatDialog0(final Context context, String title, final TextView showText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dlgPayType = LayoutInflater.from(context).inflate(R.layout.common_dialog_list_view, null);
        ListView lvPayType = (ListView) dlgPayType.findViewById(R.id.lv_dialog_list);
        TextView titleView = (TextView) dlgPayType.findViewById(R.id.tv_dialog_list_title);
        titleView.setText(title);

        adapter0 = new BackListAdatper(context, reasonList);
        lvPayType.setAdapter(adapter0);

        builder.setView(dlgPayType);
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        alertDialog0 = builder.create();
        lvPayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                showText.setText(reasonList.get(position).content);
                type = reasonList.get(position).id;
                setView();
                alertDialog0.dismiss();
            }
        });
    }

    /**
     * Goods-state picker over goods_state. The choice only changes the label; it is not read by
     * either submit method.
     */
    public void creatDialog1(final Context context, String title, final TextView showText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dlgPayType = LayoutInflater.from(context).inflate(R.layout.common_dialog_list_view, null);
        ListView lvPayType = (ListView) dlgPayType.findViewById(R.id.lv_dialog_list);
        TextView titleView = (TextView) dlgPayType.findViewById(R.id.tv_dialog_list_title);
        titleView.setText(title);

        adapter1 = new StringListAdatper(context, goods_state);
        lvPayType.setAdapter(adapter1);

        builder.setView(dlgPayType);
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        alertDialog1 = builder.create();
        lvPayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                showText.setText(goods_state.get(position));
                alertDialog1.dismiss();
            }
        });
    }

    /**
     * Return-reason picker over back_reason_option. The label it sets is what commitGoods sends as
     * back_reason_option for a return.
     */
    public void creatDialog2(final Context context, String title, final TextView showText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dlgPayType = LayoutInflater.from(context).inflate(R.layout.common_dialog_list_view, null);
        ListView lvPayType = (ListView) dlgPayType.findViewById(R.id.lv_dialog_list);
        TextView titleView = (TextView) dlgPayType.findViewById(R.id.tv_dialog_list_title);
        titleView.setText(title);

        adapter2 = new StringListAdatper(context, back_reason_option);
        lvPayType.setAdapter(adapter2);

        builder.setView(dlgPayType);
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        alertDialog2 = builder.create();
        lvPayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                showText.setText(back_reason_option.get(position));
                alertDialog2.dismiss();
            }
        });
    }

    /**
     * Edits the return quantity, starting from the current value. Empty or non-numeric input
     * leaves the label unchanged. Numbers are clamped to 1..goods_number, so with goods_number 5,
     * "8" becomes 5 and "0" becomes 1. The amount is then the price times the clamped value, e.g.
     * 12.5 * 5 = 62.5.
     */
    public void showEditDialog(final Context context, final TextView numText, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View viewEditNum = LayoutInflater.from(context).inflate(R.layout.dialog_edit_num, null);


        TextView tvTitle = (TextView) viewEditNum.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        final EditText editText = (EditText) viewEditNum.findViewById(R.id.et_dialog_edit);
        editText.setFilters(DialogUtils.emojiFilters);
        editText.setText(numText.getText().toString());

        builder.setView(viewEditNum);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String str = editText.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    int num;
                    try {
                        num = Integer.parseInt(str);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (num > goods_number) {
                        numText.setText(goods_number + "");
                    } else if (num < 1) {
                        numText.setText("1");
                    } else {
                        numText.setText(str);
                    }
                    // Parses the label just written rather than num, so the amount always matches
                    // the clamped quantity.
                    tvMoney.setText((goodsPirce * Integer.parseInt(numText.getText().toString())) + "");
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.setCancelable(false).show();
    }

    /**
     * Loads after-sale details for the goods line and needs a session key. On code 200 it refills
     * the reason and goods-state lists in place and stores the maximum quantity and unit price. It
     * also shows llView, the price and the note text. A network failure only logs and hides the
     * loading indicator.
     */
    private void getReason() {
        String sessKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sessKey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("key", sessKey);
            object.put("order_id", orderId);
            // goods_id and product_id go in only when a goods id exists; every caller in this
            // class already checks both ids.
            if (!TextUtils.isEmpty(goodsId) ) {
                object.put("goods_id", goodsId);
                object.put("product_id", productId);
            }
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/back/back_goods_detail", object, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String json) {
                    TLog.e("getGoodsAttrParam", "onResponse " + json);
                    hudDismiss();
                    Type type = new TypeReference<Result<Back>>() {
                    }.getType();
                    Result<Back> result = JSON.parseObject(json, type);
                    if (result.code == 200) {
                        goods_number = result.data.back_info.goods_number;
                        back_reason_option.clear();
                        goods_state.clear();
                        back_reason_option.addAll(result.data.back_info.back_reason_option);
                        goods_state.addAll(result.data.back_info.goods_state);
                        adapter1.notifyDataSetChanged();
                        adapter2.notifyDataSetChanged();
                        llView.setVisibility(View.VISIBLE);
                        goodsPirce = result.data.back_info.goods_price;
                        tvMoney.setText(result.data.back_info.goods_price+"");
                        tvMoney1.setText("(退款金额由平台客服参照用户上传图片判定)");
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the goods-state row only for refund ("1"), and the reason row and amount only for
     * return ("3"); repair ("4") hides all three. Each case also sets its title. Any other type
     * leaves visibility and title unchanged but still resets both labels to the placeholders that
     * commitGoods compares against.
     */
    private void setView() {
        if (type.equals("1")) {
            rlZhuangTai.setVisibility(View.VISIBLE);
            rlTuiHuo.setVisibility(View.GONE);
            rlJine.setVisibility(View.GONE);
            setTitleText("申请退款");
        } else if (type.equals("3")) {
            rlZhuangTai.setVisibility(View.GONE);
            rlTuiHuo.setVisibility(View.VISIBLE);
            rlJine.setVisibility(View.VISIBLE);
            setTitleText("申请退货");
        } else if (type.equals("4")) {
            rlZhuangTai.setVisibility(View.GONE);
            rlTuiHuo.setVisibility(View.GONE);
            rlJine.setVisibility(View.GONE);
            setTitleText("申请维修");
        }
        tvZhuangTai.setText("请选择货物状态");
        tvYuanYin.setText("请选择退货原因");
    }
}
