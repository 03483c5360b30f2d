/*
 * Screen for requesting a refund or a return of one goods item from an order. On start it reads
 * the order, goods and product ids and the bought quantity from the launching intent, builds two
 * pick-list dialogs, and fetches the return details from the shop API to fill the reason options
 * and the refundable amount. The user picks a service type, a reason and a quantity, writes a
 * note, and attaches photos through a picker and a preview screen that report back by request
 * code. Submitting posts everything as multipart form data, then broadcasts an EventBus event and
 * closes the screen a second later. The fields type, goodsPirce, goods_number and
 * goods_number_back are shared between the dialogs, the fetch and the submit.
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
import android.widget.ListView;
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
 * Handles taps on the photo grid, and clicks on the commit button and the three selector rows.
 */
public class TuiGoodsActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

    public static final String Tag= "TuiGoodsActivity";
    public static final String ORDER = "ORDER";
    public static final String GOODS = "GOODS";
    /**
     * Request code for the photo picker. DEL_PHOTO is the request code for the preview screen, and
     * onActivityResult tells the two results apart only by these codes, so they must differ.
     */
    private static final int ADD_PHOTO = 0x6e;
    /**
     * Intent extra that holds the quantity bought, as a decimal string.
     */
    public static final String NUM = "goods_num";
    private static final int DEL_PHOTO = ADD_PHOTO + 9;

    /**
     * Upper limit passed to the picker. It is recomputed in photoSelect before each launch.
     */
    private int photoNum = 3 ; //默认选择三张
    /**
     * Photo paths shown in the grid. The literal "add" marks the tile that opens the picker, and
     * that entry is never uploaded.
     */
    private List<String> photoList = new ArrayList<>();
    private TextView tvCommit;
    private EditText etCommitContent;
    private PhotoShowAdapter mAdapter;
    private ExpandGridView gvDiscussImg;
    private String orderId = "";
    private String goodsId = "";
    private String productId = "";

    private BackListAdatper reasonAdapter;
    private AlertDialog reasonDialog;
    /**
     * Service choices for the first dialog, filled in creatDialog0. Each choice carries the id
     * that is sent as back_type.
     */
    private ArrayList<BackServce> reasonList = new ArrayList<>();
    private StringListAdatper reasonOptionAdapter;
    private AlertDialog reasonOptionDialog;
    /**
     * Reason texts from the server. The reason dialog's adapter reads this list, so it is cleared
     * and refilled in place rather than replaced.
     */
    private ArrayList<String> back_reason_option = new ArrayList<>();
    /**
     * Quantity bought, read from the intent. It is the upper bound for the return quantity.
     */
    private int goods_number = -1;
    /**
     * Return quantity. It starts at 1 and is clamped to 1..goods_number in showEditDialog, and the
     * shown amount is the price times this value.
     */
    private int goods_number_back = 1;
    /**
     * Service id sent as back_type. It stays "1" until the user picks from the service dialog.
     */
    public String type = "1";
    /**
     * Unit price from the last successful detail fetch. It is kept so the amount can be recomputed
     * when the quantity changes.
     */
    private double goodsPirce = 0.0;
    private TextView tvTuiHuo,reason4,tvMoney,fuhao,tvMoney1,tvYuanYin,tvNum;

    @Override
    protected int setContentView() {
        return R.layout.activity_tuihuo_goods;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setTitleText("商品退款/退货");
        orderId = intent.getStringExtra("orderId");
        goodsId = intent.getStringExtra("goods_id");
        productId = intent.getStringExtra("product_id");
        // The extra must hold a decimal integer string, since Integer.parseInt throws otherwise.
        goods_number = Integer.parseInt(intent.getStringExtra(NUM));
        TLog.e("goods_number",":"+goods_number);
        //商品退货控件
        tvCommit = (TextView) findViewById(R.id.tv_commit);//提交
        tvTuiHuo = (TextView) findViewById(R.id.tv_tuihuo);//退换货选择
        reason4 = (TextView) findViewById(R.id.reason4);//退货金额提示
        fuhao = (TextView) findViewById(R.id.fuhao);//￥表示
        tvMoney = (TextView) findViewById(R.id.tv_money);//退款金额显示
        tvMoney1 = (TextView) findViewById(R.id.tv_money_1);//提示金额判定
        tvYuanYin = (TextView) findViewById(R.id.tv_tuihuo_yuanyin);//退货原因
        tvNum = (TextView) findViewById(R.id.tv_tuihuo_num);//退货数量
        etCommitContent = (EditText) findViewById(R.id.et_commit_content);//用户输入退货原因
        gvDiscussImg = (ExpandGridView) findViewById(R.id.gv_discuss_img);
        mAdapter = new PhotoShowAdapter(this, photoList);//一个图片Adpter
        gvDiscussImg.setAdapter(mAdapter);
        gvDiscussImg.setOnItemClickListener(this);
        tvCommit.setOnClickListener(this);
        /*创建两个Dialog*/
        creatDialog0(context,"选择服务",tvTuiHuo);
        creatDialog2(context,"请选择退货原因",tvYuanYin);
        /*触发Dialog监听*/
        findViewById(R.id.rl_select_1).setOnClickListener(this);
        findViewById(R.id.rl_select_3).setOnClickListener(this);
        findViewById(R.id.rl_select_5).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getReason();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Both actions run only inside openSD, after the storage check passes. onFail leaves the
        // tap ignored.
        sdWithCheck(new CheckSDListener() {
            @Override
            public void openSD() {
                // The add tile opens the picker, and any other tile opens the preview at that
                // position.
                if ("add".equals(photoList.get(position))){
                    photoSelect();
                }else {
                    photoPreview(position);
                }
            }

            @Override
            public void onFail() {

            }
        });
    }
    private void photoSelect(){
        // Example: with the add tile and one photo the adapter count is 2, so photoNum = 6 - 1 - 3
        // = 2.
        photoNum = 6  - (mAdapter.getCount() -1) - 3;//6 - 已选照片数（去掉add项） - 3
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);//直接显示相机
        intent.putExtra("select_mode", PhotoPickerActivity.MODE_MULTI);
        intent.putExtra("max_num", photoNum);
        startActivityForResult(intent, ADD_PHOTO);
    }

    private void photoPreview(int position){
        // The add tile is dropped before the list goes to the preview, so the preview sees only
        // real photos. The list it returns as restList then replaces photoList.
        delAddLogo();
        Intent intent = new Intent(context, PreviewPhotoActivity.class);
        intent.putExtra("photoList", (Serializable) photoList);//导入全部图片
        intent.putExtra("currentPosition", position);//当前序位
        intent.putExtra("previewMode", PreviewPhotoActivity.DELETE);
        startActivityForResult(intent, DEL_PHOTO);
        overridePendingTransition(R.anim.scale_preview_photo_in, R.anim.alpha_none_anim_out);
    }

    /**
     * Removes the trailing "add" marker if present. It expects photoList to hold at least one
     * entry, because get(-1) would throw.
     */
    private void delAddLogo(){
        int lastPos = photoList.size() - 1;
        if ("add".equals(photoList.get(lastPos))){
            photoList.remove(lastPos);
        }
    }


    @Override
    public void back(View v) {
        AppManager.getAppManager().finishActivity(TuiGoodsActivity.class.getSimpleName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through AppManager so its activity stack is updated; other keys go on
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            AppManager.getAppManager().finishActivity(TuiGoodsActivity.class.getSimpleName());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PHOTO){
            if (resultCode == RESULT_OK){
                ArrayList<String> resultList = data.getStringArrayListExtra( "picker_result");
                // The marker is removed before appending, so the new paths do not end up after it.
                delAddLogo();
                photoList.addAll(resultList);
                mAdapter.adjustDatas(photoList);
            }
        }else if (requestCode == DEL_PHOTO){
            if (resultCode == RESULT_OK){
                // The preview returns the photos left after any deletions, and these replace the
                // whole list.
                photoList.clear();
                List<String> restList = (List<String>) data.getSerializableExtra("restList");
                photoList.addAll(restList);
                mAdapter.adjustDatas(photoList);
            }
        }
    }
    /* 提交退货申请*/
    private void commitGoods(){
        String commitContent = etCommitContent.getText().toString();
       // This local holds the chosen reason text and shadows the field. this.type below is the
       // service id.
       String type =  tvYuanYin.getText().toString();
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey","");
        // A missing session key sends the user to log in and abandons the submit.
        if (TextUtils.isEmpty(sesskey)){
            startNewActivity(UserLoginActivity.class);
            return;
        }
        // If the reason label still shows its prompt, no reason was picked, so nothing is sent.
        if (type.equals("请选择退货原因")){
            showErrorMessage("请选择退货原因");
            return;
        }
        // Every path except the "add" marker becomes a File, and the file count goes out as
        // image_num.
        List<File> file = new ArrayList<>();
        for (String url : photoList) {
            if (!"add".equals(url)) {
                File file1 = new File(url);
                file.add(file1);
                TLog.e("fileUp", "fileUp " + file1.getName());
            }
        }
        try {
            JSONObject jo = new JSONObject();
            jo.put("key", sesskey);
            jo.put("order_id", orderId);
            jo.put("back_goods_id", goodsId);
            jo.put("back_product_id", productId);
            jo.put("back_reason_option", type);
            jo.put("back_type",this.type);
            // The quantity is taken from the label text, which showEditDialog keeps within range.
            jo.put("back_num",tvNum.getText().toString());
            jo.put("back_reason", commitContent);
            jo.put("image_num", String.valueOf(file.size()));//图片数量
            TLog.e("jsonString", "请求:" + jo.toString());
            loadingHud();
            ShopHttpClient.postFormDataOnUi("https://shop.example//shopapi/index.php/back/back_goods_add", jo, "back_image", file, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                    TLog.e("fileUp", "fileUp failure ApiException:" + e.toString());
                    TLog.e("fileUp", "fileUp failure request:" + request.toString());
                }

                @Override
                public void onResponse(String obj) {
                    hudDismiss();
                    TLog.e("photoCommit", obj);
                    Result<Integer> result = JSON.parseObject(obj, new TypeReference<Result<Integer>>() {}.getType());
                    // On code 200 the order screens are notified with the GOODS name, the photo
                    // cache is cleared, and the screen finishes after a 1000 ms delay so the
                    // success message can be seen. Any other code goes to errorMsg.
                    if (200 == result.code) {
                        refreshOrderState(null,GOODS);
                        Utils.clearPhotoCache();
                        showSuccessMessage(result.msg);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hudDismiss();
                                AppManager.getAppManager().finishActivity(TuiGoodsActivity.class.getSimpleName());
                            }
                        },1000);
                    }else {
                        errorMsg(result);
                    }
                }
            });
        } catch (IOException | CipherException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an event tagged with this activity's Tag, so subscribers can tell where it came from.
     */
    private void refreshOrderState(Order order,String name){
        EventBusBody eb = new EventBusBody();
        eb.fromActivity = Tag;
        eb.order = order;
        eb.name = name;
        EventBus.getDefault().post(eb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_commit:
                commitGoods();
                break;
            case R.id.rl_select_1:
                // Calling notifyDataSetChanged before show makes the list reflect any change to
                // its backing list since the last showing.
                reasonAdapter.notifyDataSetChanged();
                reasonDialog.show();
                break;
            case R.id.rl_select_3:
                reasonOptionAdapter.notifyDataSetChanged();
                reasonOptionDialog.show();
                // If no reason options have loaded yet and both ids are known, the details are
                // fetched again so the open dialog can be filled.
                if (back_reason_option.size()<1&&!TextUtils.isEmpty(goodsId)&&!TextUtils.isEmpty(productId)){
                    getReason();
                }
                break;
            case R.id.rl_select_5:
                showEditDialog(context,tvNum,"请输入退货数量");
                break;
        }
    }
    /*
    * 服务方式选择
    * */
    public void creatDialog0(Context context, String textTitle, final TextView tvTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.common_dialog_list_view, null);
        final ListView lvDialog = (ListView) view.findViewById(R.id.lv_dialog_list);
        final TextView tvTitleDialog = (TextView) view.findViewById(R.id.tv_dialog_list_title);
        tvTitleDialog.setText(textTitle);
        // There are two fixed choices: id "4" for refund only and id "1" for return with refund.
        BackServce backServce = new BackServce();
        backServce.id="4";
        backServce.content="仅退款（或按比例退款）";
        BackServce backServce1 = new BackServce();
        backServce1.id="1";
        backServce1.content="退货退款";
        // Entries are appended, so calling this method twice would list each choice twice.
        // initView calls it once.
        reasonList.add(backServce);
        reasonList.add(backServce1);
        reasonAdapter = new BackListAdatper(context,reasonList);
        lvDialog.setAdapter(reasonAdapter);
        builder.setView(view);
        builder.setPositiveButton(null,null);
        builder.setNegativeButton(null,null);
        reasonDialog = builder.create();
        lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                tvTitle.setText(reasonList.get(position).content);
                // The picked id becomes the back_type sent on submit.
                type = reasonList.get(position).id;
                reasonDialog.dismiss();
            }
        });
    }
    /*
    *退货原因选择
    * */
    public void creatDialog2(Context context, String textTitle, final TextView tvTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.common_dialog_list_view, null);
        final ListView lvDialog = (ListView) view.findViewById(R.id.lv_dialog_list);
        final TextView tvTitleDialog = (TextView) view.findViewById(R.id.tv_dialog_list_title);
        tvTitleDialog.setText(textTitle);
        reasonOptionAdapter = new StringListAdatper(context,back_reason_option);
        lvDialog.setAdapter(reasonOptionAdapter);
        builder.setView(view);
        builder.setPositiveButton(null,null);
        builder.setNegativeButton(null,null);
        reasonOptionDialog = builder.create();
        lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Only the label changes here. commitGoods reads the chosen reason back from this
                // label.
                tvTitle.setText(back_reason_option.get(position));
                reasonOptionDialog.dismiss();
            }
        });
    }
    /*
    * 修改输入数量的Dialog
    * */
    public void showEditDialog(Context context, final TextView editText, String title){
        AlertDialog.Builder builder  = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_edit_num,null);
        TextView textView = (TextView) view.findViewById(R.id.tv_dialog_title);
        textView.setText(title);
        final EditText input = (EditText) view.findViewById(R.id.et_dialog_edit);
        input.setFilters( DialogUtils.emojiFilters);
        // The dialog starts from the quantity currently shown in the label.
        input.setText(editText.getText().toString());
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String num = input.getText().toString();
                // An empty or non-numeric entry leaves the quantity unchanged (the emoji filter
                // lets letters through).
                if (TextUtils.isEmpty(num)) return;
                int n;
                try {
                    n = Integer.parseInt(num);
                } catch (NumberFormatException e) {
                    return;
                }
                // Clamping example with goods_number 3: an entry of 5 becomes "3", 0 or a negative
                // number becomes "1", and 2 stays "2".
                if (n > goods_number) {
                    editText.setText(""+goods_number);
                }else if (n < 1){
                    editText.setText("1");
                }else {
                    editText.setText(num);
                }
                // The quantity is read back from the label after clamping, so it matches what is
                // shown.
                goods_number_back = Integer.parseInt(editText.getText().toString());
                TLog.e("goods_number_back","goods_number_back:"+goods_number_back);
                // Example: a price of 12.5 and a quantity of 2 show "25.0".
                tvMoney.setText(""+goodsPirce*goods_number_back);
            }
            });
        builder.setNegativeButton("取消",null);
        // The dialog is not cancelable, so it closes only through its two buttons.
        builder.setCancelable(false).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEventMainThread(EventBusBody eb) {
        // Only events whose fromActivity is "Refurbish" trigger a refetch. The events this screen
        // posts carry its own Tag, so they are ignored here.
        if (eb.fromActivity.equals("Refurbish")) {
            getReason();
        }
    }

    /**
     * 获取退货列表信息
     */
    private void getReason(){
        // Without a stored session key the login screen opens and no request is made.
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey","");
        if (TextUtils.isEmpty(sesskey)){
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
        JSONObject jo = new JSONObject();
        jo.put("key",sesskey);
        jo.put("order_id",orderId);
        jo.put("goods_id",goodsId);
        jo.put("product_id",productId);
        loadingHud();
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/back/back_goods_detail", jo, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String obj) {
                    TLog.e("getGoodsAttrParam", "onResponse " + obj);
                    hudDismiss();
                    Result<Back> result = JSON.parseObject(obj,new TypeReference<Result<Back>>(){}.getType());
                    if (result.code == 200){
                        // The options are replaced in place, so the reason dialog's adapter keeps
                        // working on the same list.
                        back_reason_option.clear();
                        back_reason_option.addAll(result.data.back_info.back_reason_option);
                        // Exchange goods return points, so the currency sign is cleared. Otherwise
                        // the label shows the maximum refund with a currency sign. Both branches
                        // show the price times the current return quantity.
                        if (result.data.back_info.is_exchange){
                            reason4.setText("退还积分");
                            fuhao.setText("");
                            tvMoney.setText(""+result.data.back_info.goods_price*goods_number_back);
                        }else {
                            reason4.setText("最多退款");
                            fuhao.setText("¥");
                            tvMoney.setText(""+result.data.back_info.goods_price*goods_number_back);
                        }
                        // The price is saved so showEditDialog can recompute the amount without
                        // another request.
                        goodsPirce = result.data.back_info.goods_price;
                        tvMoney1.setText("(退款金额由平台客服参照用户上传图片判定)");
                    }else {
                        errorMsg(result);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
