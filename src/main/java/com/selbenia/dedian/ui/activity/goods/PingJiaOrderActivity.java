/*
 * Collects an order review and posts it to the shop server: a star rating, text and up to three
 * photos for each goods item, three shop ratings and an anonymity flag. initData loads the order's
 * goods into goodsArrayList, which is the same list the adapter displays. Each goods' photo list
 * gets a trailing "add" placeholder while it holds fewer than three entries. Tapping the
 * placeholder opens the photo picker and tapping a photo opens a deleting preview; both return
 * through onActivityResult, which finds the goods by the returned GOODS_ID and rewrites its photo
 * list in place. commit validates every field, posts the form, broadcasts the updated order over
 * EventBus and closes the screen a second later.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.bale.interf.CheckSDListener;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.GoodsPingJia;
import com.selbenia.dedian.http.Bean.Order;
import com.selbenia.dedian.http.Bean.OrderDetail;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.PhotoPickerActivity;
import com.selbenia.dedian.ui.activity.PreviewPhotoActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.GoodsPingJia2Adatper;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class PingJiaOrderActivity extends BaseActivity {
    /**
     * Sent as fromActivity in the EventBus body, so subscribers can tell which screen an order
     * update came from.
     */
    public static final String Tag = "PingJiaOrderActivity";
    private ScrollView scrollView;
    private ListView lvGoods;//订单商品

    /**
     * Largest number of pictures the picker may return; photoSelect recomputes it before every
     * launch, so the initial 3 is only a default.
     */
    private int photoNum = 3;
    /**
     * Request codes that let onActivityResult tell a picker result from a preview-and-delete
     * result.
     */
    private static final int ADD_PHOTO = 110;
    private static final int DEL_PHOTO = 119;
    private ImageView imgNiMing;
    /**
     * Intent extra key that carries the goods id out to the picker and the preview, and that is
     * read back from their result intents.
     */
    public static final String GOODS_ID = "goods_id";
    private RatingBar ratingBar1;//店铺服务态度评分
    private RatingBar ratingBar2;//店铺发货速度评分
    private RatingBar ratingBar3;//店铺物流服务评分


    /**
     * Filled from the "orderId" extra in initView and sent with both the detail request and the
     * submission.
     */
    private String orderId = "";


    /**
     * Shared with the adapter, so it is only ever cleared and refilled, never replaced, and each
     * entry's photos list is edited in place.
     */
    private ArrayList<GoodsPingJia> goodsArrayList = new ArrayList<>();

    private GoodsPingJia2Adatper adatperGoods;


    /**
     * Toggled between 0 and 1 by the anonymity checkbox and sent as hide_username.
     */
    private int hide_username = 0;//是否匿名 默认是0 不匿名

    @Override
    protected void initView() {
        setTitleText("评价");
        orderId = getIntent().getStringExtra("orderId");
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        lvGoods = (ListView) findViewById(R.id.lv_goods);
        imgNiMing = (ImageView) findViewById(R.id.img_niming);
        ratingBar1 = (RatingBar) findViewById(R.id.ratingbar_shop1);
        ratingBar2 = (RatingBar) findViewById(R.id.ratingbar_shop2);
        ratingBar3 = (RatingBar) findViewById(R.id.ratingbar_shop3);
        //添加适配器
        adatperGoods = new GoodsPingJia2Adatper(context, goodsArrayList) {//适配器
            @Override
            public void photoItem(final String goodsId, final int position) {
                // This is the live list held by the goods entry, placeholder included, so position
                // indexes straight into what the adapter shows.
                final ArrayList<String> goodsPhotos = getPhotos(goodsId);
                // The tap is acted on only once the storage check succeeds; if it fails, nothing
                // happens.
                sdWithCheck(new CheckSDListener() {
                    @Override
                    public void openSD() {
                        // The placeholder tile opens the picker to add photos; any real photo
                        // opens the preview at that index.
                        if ("add".equals(goodsPhotos.get(position))){
                            photoSelect(goodsId);
                        }else {
                            photoPreview(position,goodsId);
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });

            }

            @Override
            public void setLvSelection(final int postion) {
                // Scrolls the list to the given row 500 ms later, on the list's own queue, rather
                // than immediately.
                lvGoods.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lvGoods.setSelection(postion);
                    }
                }, 500);
            }
        };
        lvGoods.setAdapter(adatperGoods);
        // The title bar's right button submits the review.
        titleRightClick("发布", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });
        imgNiMing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hide_username == 0) {
                    imgNiMing.setImageResource(R.drawable.check_true_1);
                    hide_username = 1;
                } else {
                    imgNiMing.setImageResource(R.drawable.check_no_1);
                    hide_username = 0;
                }
            }
        });
    }
    /**
     * Returns the photos list object owned by the goods entry whose goods_id matches, so callers
     * mutate that goods directly. If several entries match, the last one wins. If none match, a
     * new empty list is returned and any changes to it are lost. goodsId must not be null.
     */
    public ArrayList<String> getPhotos(String goodsId){
        ArrayList<String> list= new ArrayList<>();
        for (int i = 0; i < goodsArrayList.size(); i++) {
            if (goodsId.equals(goodsArrayList.get(i).goods_id)){
                list = goodsArrayList.get(i).photos;
            }
        }
        return  list;
    }

    @Override
    protected void initData() {
        getDate();
    }

    private void photoSelect(final String goodsId) {

        // The list still holds the placeholder here, so this reduces to 4 minus its size, which is
        // three minus the real photos; for example, one photo plus "add" (size 2) lets the picker
        // return 2 more.
        photoNum = 6 - (getPhotos(goodsId).size() - 1) - 3;
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra(GOODS_ID, goodsId);

        intent.putExtra("select_mode", PhotoPickerActivity.MODE_MULTI);
        intent.putExtra("max_num", photoNum);
        startActivityForResult(intent, ADD_PHOTO);
    }

    private void photoPreview(int position, String goodsId) {
        // The list is copied before the placeholder is removed, so the goods' own list keeps its
        // "add" tile. Because the placeholder is always appended last, the tapped position still
        // points at the same photo.
        ArrayList<String> photos = new ArrayList<>(getPhotos(goodsId));
        delJiaLogo(photos);
        Intent intentPreview = new Intent(PingJiaOrderActivity.this.context, PreviewPhotoActivity.class);
        intentPreview.putExtra(PingJiaOrderActivity.GOODS_ID, goodsId);
        intentPreview.putExtra("photoList", photos);
        intentPreview.putExtra("currentPosition", position);
        intentPreview.putExtra("previewMode", PreviewPhotoActivity.DELETE);
        startActivityForResult(intentPreview, DEL_PHOTO);

        overridePendingTransition(R.anim.scale_preview_photo_in, R.anim.alpha_none_anim_out);
    }

    /**
     * 返回
     *
     * @param view
     */
    @Override
    public void back(View view) {
        // Closes this screen through the app's activity registry by its simple class name, just as
        // the back key and a successful submit do.
        AppManager.getAppManager().finishActivity(PingJiaOrderActivity.class.getSimpleName());
    }

    /**
     * 按下android手机返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity(PingJiaOrderActivity.class.getSimpleName());
            // Returning true consumes the back key, so the default handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PHOTO) {//相册选取
            if (resultCode == RESULT_OK) {
                String goodsId = data.getStringExtra(GOODS_ID);
                ArrayList<String> photos = getPhotos(goodsId);
                TLog.e("delAddLogo", "add 前:" + getPhotos(goodsId).size());
                // The placeholder is removed first so the picked paths go ahead of it; it is then
                // re-appended at the end only if the total is still under three. For example, one
                // photo plus two picked gives three photos and no "add" tile.
                delJiaLogo(photos);
                photos.addAll(data.getStringArrayListExtra("picker_result"));
                addJiaLogo(photos);
                TLog.e("delAddLogo", "add hou:" +  getPhotos(goodsId).size());
                adatperGoods.notifyDataSetChanged();
            }
        } else if (requestCode == DEL_PHOTO) {//预览删除
            if (resultCode == RESULT_OK) {
                String goodsId = data.getStringExtra(GOODS_ID);
                ArrayList<String> photos = getPhotos(goodsId);
                TLog.e("delAddLogo", "del 前:" +  getPhotos(goodsId).size());
                // The preview returns the whole set of remaining photos, so the old list is
                // emptied and refilled rather than edited photo by photo, and it gets the
                // placeholder back when fewer than three remain.
                if (photos != null) {
                    photos.clear();
                }
                photos.addAll((List<String>) data.getSerializableExtra("restList"));
                addJiaLogo(photos);
                TLog.e("delAddLogo", "del hou:" +  getPhotos(goodsId).size());
                adatperGoods.notifyDataSetChanged();
            }
        }


    }

    private void commit() {
        try {
            JSONArray jsonArray = new JSONArray();
            // Each goods item must have a nonzero star rating and non-empty content; the first
            // item that fails shows a message and returns before anything is sent.
            for (int i = 0; i < goodsArrayList.size(); i++) {
                JSONObject object1 = new JSONObject();
                object1.put("goods_id", goodsArrayList.get(i).goods_id);
                object1.put("goods_rank", goodsArrayList.get(i).goods_star_num);
                if (goodsArrayList.get(i).goods_star_num == 0) {
                    showErrorMessage("请给商品打分！");
                    return;
                }


                // the "add" placeholder is not a real photo
                object1.put("image_num",
                        goodsArrayList.get(i).photos.contains("add") ? goodsArrayList.get(i).photos.size() - 1 : goodsArrayList.get(i).photos.size());
                if (TextUtils.isEmpty(goodsArrayList.get(i).content)) {
                    String message = "请给每个商品填写评价内容！";
                    showErrorMessage(message);
                    return;
                }

                object1.put("content", goodsArrayList.get(i).content);

                jsonArray.put(object1);
            }


            // The session key is checked only after every goods item passes validation; without a
            // key the login screen opens and nothing is sent.
            JSONObject jsonObject = new JSONObject();

            //从私有目录中读取key
            if (TextUtils.isEmpty(SharedPreferenceUtil.getStringData(this, "sesskey", ""))) {
                startNewActivity(UserLoginActivity.class);
                return;
            } else {
                jsonObject.put("key", SharedPreferenceUtil.getStringData(this, "sesskey", ""));
                jsonObject.put("order_id", orderId);
                jsonObject.put("hide_username", hide_username);
                // The per-goods array is added as a JSON string, not as a nested array.
                jsonObject.put("rank_info", jsonArray.toString());
                // Ratings are truncated to int both for sending and for checking, so a half star
                // counts as 0 and blocks submission. Each shop rating is checked after it is put,
                // but a failure still returns before the request is made.
                jsonObject.put("server_rank", (int) ratingBar1.getRating());
                if ((int) ratingBar1.getRating() == 0) {
                    showErrorMessage("请给店铺服务态度打分！");
                    return;
                }
                jsonObject.put("send_rank", (int) ratingBar2.getRating());
                if ((int) ratingBar2.getRating() == 0) {
                    showErrorMessage("请给店铺发货速度打分！");
                    return;
                }
                jsonObject.put("shipping_rank", (int) ratingBar3.getRating());
                if ((int) ratingBar3.getRating() == 0) {
                    showErrorMessage("请给店铺物流服务打分！");
                    return;
                }
                TLog.e("jsonObject", jsonObject.toString() + "");


                // The goods list itself is passed alongside the form fields, so the photo lists as
                // they stand at this point go with the request.
                ShopHttpClient.postFormData("https://shop.example//shopapi/index.php/comment/order_comment_add", jsonObject, goodsArrayList, new OkHttpCallBack() {
                    @Override
                    public void onFailure(Request request, ApiException e) {
                        hudDismiss();
                        showErrorMessage("请检查网络");
                        TLog.e("fileUp", "fileUp failure ApiException:" + e.toString());
                        TLog.e("fileUp", "fileUp failure request:" + request.toString());
                    }

                    @Override
                    public void onResponse(String jsonString) {
                        TLog.e("jsonString","jsonString:"+jsonString);
                        hudDismiss();
                        TLog.e("photoCommit", jsonString);
                        Result<OrderDetail> orderResult = JSON.parseObject(jsonString, new TypeReference<Result<OrderDetail>>() {
                        }.getType());
                        errorMsg(orderResult);
                        // Only code 200 counts as success: the returned order detail is broadcast,
                        // cached photos are cleared, and the screen closes 1000 ms after the
                        // success message is shown.
                        if (200 == orderResult.code) {
                            Order order = orderResult.data.order_detail;
                            refreshOrderState(order);
                            //发布成功清除缓存目录中多余的图片
                            Utils.clearPhotoCache();
                            showSuccessMessage(orderResult.msg);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hudDismiss();
                                    AppManager.getAppManager().finishActivity(PingJiaOrderActivity.class.getSimpleName());
                                }
                            }, 1000);
                            return;
                        } else {
                            errorMsg(orderResult);

                        }

                    }
                }, 0, false);

            }
        } catch (Exception e) {
            // Any JSON or other exception raised here is only printed; the user sees no message.
            e.printStackTrace();
        }
    }


    /**
     * 操作订单状态后的刷新订单状态
     *
     * @param order
     */
    private void refreshOrderState(Order order) {
        // Subscribers receive the order the server returned after the comment, tagged with this
        // screen's Tag.
        EventBusBody body = new EventBusBody();
        body.fromActivity = Tag;
        body.order = order;
        EventBus.getDefault().post(body);
    }

    /**
     * 获取数据
     */
    private void getDate() {
        // Without a stored session key the login screen opens and no request is made.
        String key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(key)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("order_id", orderId);
            loadingHud();
            // Fetches the order's goods with the session key and order id.
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/comment/order_comment_detail", jsonObject, new OkHttpCallBack() {

                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(final String jsonString) {
                    TLog.e("getOrders", "onResponse " + jsonString);
                    hudDismiss();


                    Result<ArrayList<GoodsPingJia>> result = JSON.parseObject(jsonString, new TypeReference<Result<ArrayList<GoodsPingJia>>>() {
                    }.getType());
                    //获取成功时
                    if (result.code == 200) {
                        // The list is cleared and refilled rather than reassigned, so the adapter
                        // keeps seeing the same list.
                        goodsArrayList.clear();
                        goodsArrayList.addAll(result.data);
                        for (int i = 0; i < goodsArrayList.size(); i++) {
                            // Each goods item gets its "add" tile up front, so an item with fewer
                            // than three server photos can take more.
                            addJiaLogo(goodsArrayList.get(i).photos);
                            TLog.e("photos", goodsArrayList.get(i).photos + "");
                        }
                    } else {
                        errorMsg(result);

                    }

                    // Runs on both success and failure, so the list redraws either way.
                    adatperGoods.notifyDataSetChanged();

                }
            });
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the "add" placeholder only when the list has fewer than three entries and no
     * placeholder yet: an empty list becomes ["add"], while a list of three photos stays as it is.
     */
    public void addJiaLogo(List<String> photos) {
        if (photos.size() < 3) {
            if (!photos.contains("add")) {
                photos.add("add");
                TLog.e("添加图片", "addJiaLogo" + photos.size());
            }
        }

    }

    /**
     * Removes the first "add" entry; since addJiaLogo checks before appending, it never adds a
     * second one.
     */
    public void delJiaLogo(List<String> photos) {
        if (photos.contains("add")) {
            photos.remove("add");
        }
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_pingjia_order;
    }
}
