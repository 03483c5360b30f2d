/*
 * Shows the details of one group-buy team: the goods, the team leader, the member avatars, a
 * countdown and a status button. getData needs a stored session key; it then sends the team id to
 * the team info endpoint and fills the views and the shared imgHeadList from the reply. A
 * one-second Timer counts restTime down on the UI thread, and once it goes below zero it asks for
 * the details again, one time only. Leaving the screen posts a refresh EventBus event before
 * closing through AppManager.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusRefresh;
import com.selbenia.dedian.http.Bean.ImgHead;
import com.selbenia.dedian.http.Bean.PintuanDetail;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.TeamBean;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.mine.YaoQingFriendActivity;
import com.selbenia.dedian.ui.adapter.PintuanDetailAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;
import com.selbenia.dedian.view.DialogPinHeadFragment;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼团详情
 */
public class PintuanDetailActivity extends BaseActivity implements View.OnClickListener{
    private final String TAG = PintuanDetailActivity.class.getSimpleName();
    /**
     * Intent extra key, used both to read this screen's team id and to pass a team id on to the
     * invite screen.
     */
    public static final String TEAM_ID = "team_id";

      /**
       * @變量: * 拼團頭像列表
       */
      private PintuanDetailAdapter adapter;
      /**
       * @變量: * RecyclerView 佈局  伸缩列表
       */
      private RecyclerView rv;
      private TextView tvShopName;
      private ImageView imgGood;
      private TextView tvGoodTitle;
      private TextView tvGoodGuige;
      private TextView tvGoodPrice;
      private CircleImageView cvPinzhu;
      private TextView tvPinzhuName;
      private TextView tvEndTime;
     /**
       * @變量: * 拼圖t頭像列表
       */
      private ArrayList<ImgHead> imgHeadList = new ArrayList<>();
      
      /**
       * Limits the loading HUD to the first request; the first response or failure clears it.
       */
      private boolean  isFirst=true;
       /**
       * @變量: * 是否繼續刷新UI
       */
      private boolean isRefresh=true;
   /**
       * @變量: * 結束時間
       */
   private long restTime = 0;
  /**
   * @變量: * 倒計時
   */
  private Timer timer;
      /**
       * @變量: * 是否重新请求详情
       */
      private Boolean once = true;
     /**
       * @變量: * 拼團人數
       */
      private TextView tvNumPeople;
      private TextView tvYaoqing;
    /**
      * @變量: * 订单编号
      */
      private TextView tvBianhao;
      /**
       * Read from the launching intent in initView and sent as team_id with each request.
       */
      private String teamId;
      private LinearLayout llOne;

   /**
    * 初始化控件和背景
    */
    protected void initView() {
       setTitleText("拼团详情");
       teamId = getIntent().getStringExtra(TEAM_ID);
       tvShopName =findViewById(R.id.tv_shop_name);
       imgGood =  findViewById(R.id.img_order_goods);
       tvGoodTitle =findViewById(R.id.tv_goods_title);
       tvGoodGuige =findViewById(R.id.tv_goods_guige);
       tvGoodPrice =findViewById(R.id.tv_goods_price);
       cvPinzhu = findViewById(R.id.img_pinzhu);
       tvPinzhuName =findViewById(R.id.tv_pinzhu_name);
       tvEndTime =findViewById(R.id.tv_end_time);
       tvNumPeople =findViewById(R.id.tv_num_people);
       tvYaoqing =findViewById(R.id.tv_yaoqing);
       tvBianhao =findViewById(R.id.tv_bianhao);
       cvPinzhu.setOnClickListener(this);
       tvPinzhuName.setOnClickListener(this);
       llOne = findViewById(R.id.ll_one);
       rv = findViewById(R.id.grid_view);
       // A horizontal layout puts the avatars in a single row that scrolls sideways.
       LinearLayoutManager layoutManagerX = new LinearLayoutManager(this );
       layoutManagerX.setOrientation(LinearLayoutManager.HORIZONTAL);
       rv.setLayoutManager(layoutManagerX);

       // Later updates clear and refill this same list object and then call notifyDataSetChanged;
       // they never assign a new list.
       adapter = new PintuanDetailAdapter(context,imgHeadList);

       rv.setAdapter(adapter);
       // The first tick comes one second after start. restTime is still 0 until a reply arrives,
       // so if no reply comes in time the ticks show zero, push restTime to -1, and spend the
       // single re-request on the next tick. initView must run only once per instance, because a
       // TimerTask cannot be scheduled twice.
       timer = new Timer();
       timer.schedule(task, 1000, 1000);

    }

  /**
   * 初始化数据
   */
  protected void initData() {


        // Any avatar position opens the same dialog with the whole list. Nothing opens while the
        // list is empty, for example before the first reply.
        adapter.setOnItemClickListener(new PintuanDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(imgHeadList!=null&&imgHeadList.size()>0){
                  DialogPinHeadFragment dialog = new DialogPinHeadFragment();
                  Bundle bundle = new Bundle();
                  bundle.putSerializable(DialogPinHeadFragment.PIN_HEAD_LIST,imgHeadList);
                  dialog.setArguments(bundle);
                  dialog.show(((BaseActivity)context).getSupportFragmentManager(),"");
                }

            }
        });
 getData();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_pintuan_detail;
    }

    @Override
    protected void onResume() {
        // Only the first onResume fetches, since isRefresh is cleared here and on failure, and
        // nothing in this file sets it back to true.
        if(isRefresh){
            getData();
            isRefresh=false;
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
      // Stops further ticks, so the task stops touching views after destroy.
      if(timer!=null){
        timer.cancel();
      }
        super.onDestroy();
    }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back sends a refresh event so the screen underneath reloads its group list, then closes this
    // activity through AppManager. Other keys go on to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      EventBusRefresh eventBusRefresh =new EventBusRefresh();
      eventBusRefresh.setIsRresh(true);
      EventBus.getDefault().post(eventBusRefresh);
      AppManager.getAppManager().finishActivity(PintuanDetailActivity.class.getSimpleName());
      return true;
    }
      return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onClick(View v) {

    // The leader's avatar and name both open the member dialog.
    switch (v.getId()) {
      case R.id.img_pinzhu:
      case R.id.tv_pinzhu_name:
      showDialog();

        break;

    }
  }

  /**
   * With no stored session key the login screen opens and no request is sent.
   */
  private void getData() {
    String  key= SharedPreferenceUtil.getStringData(context, "sesskey", "");
    if (TextUtils.isEmpty(key)) {
      startNewActivity(UserLoginActivity.class);
      return;
    }
    getPintuanDetail(key);
  }




  /**
   * @param key
   * @return void
   * @description :请求用户拼团详情
   */
  private synchronized void getPintuanDetail(final String key) {

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("key", key);
      jsonObject.put("team_id", teamId);
      // Later requests, such as the one from the countdown, run without the HUD.
      if(isFirst)
      loadingHud();
      ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/User_pintuan/info", jsonObject, new OkHttpCallBack() {
        @Override
        public void onFailure(Request request, ApiException e) {
          // A failure dismisses the HUD only on the first call and shows a network message,
          // leaving the views as they were.
          if(isFirst){
            hudDismiss();
            isFirst=false;
          }
          showErrorMessage("请检查网络");
          isRefresh=false;
        }

        @Override
        public void onResponse(String response) {

          TLog.e(TAG, "onResponse " + response);
          if(isFirst){
            hudDismiss();
            isFirst=false;
          }
          // The TypeReference keeps the generic type, so fastjson parses data into a PintuanDetail
          // rather than a plain map.
          Type type = new TypeReference<Result<PintuanDetail>>() {
          }.getType();
          Result<PintuanDetail> result = JSON.parseObject(response, type);
          // Only code 200 fills the views; any other code shows the server's msg.
          if (result.code == 200) {
            tvShopName.setText(result.data.group.supplier_name);
            SpannableStringBuilder str = new SpannableStringBuilder();
            str.append(""+result.data.group.group_name);
            tvGoodTitle.setText(str);
            // For example, group_num 3 and user_price 59 give "3人拼团 · 单买价59元".
            tvGoodGuige.setText(result.data.group.group_num+"人拼团 · 单买价"+result.data.group.user_price+"元");
            // sku_price must be a numeric string; Double.parseDouble throws on null or on any
            // other text.
            tvGoodPrice.setText(Utils.getMoenyString(Double.parseDouble(result.data.group.sku_price)));
            ImageLoaderProxy.getInstance().loadImage(result.data.group.goods_thumb_url, imgGood);
            // Without a team, the leader, countdown, status button and avatars keep their previous
            // contents.
            if(result.data.team!=null){
              final  TeamBean bean =result.data.team;
              ImageLoaderProxy.getInstance().loadImage(bean.headimg_url, cvPinzhu,R.drawable.head);//头像
              tvPinzhuName.setText(bean.user_name);
              // A null team_sn leaves the order number blank.
              tvBianhao.setText(bean.team_sn!=null?"订单编号 : "+ bean.team_sn:"");
              // Both times come from the server, so the device clock plays no part. With end_time
              // 1000 and server_time 700, restTime is 300, and the next tick formats 300 × 1000
              // ms.
              restTime = bean.end_time - bean.server_time;
              // A negative result shows "已结束". On the next tick the countdown sees it below zero
              // and re-requests, provided the single refetch has not been spent.
              if (restTime < 0) {
                tvEndTime.setText("已结束");
              }
              // 0等待拼团，1拼团成功，2拼团失败
              tvYaoqing.setVisibility(View.VISIBLE);
                // team_status is a string code and must not be null, since a switch on a String
                // throws on null. Codes other than "0", "1" or "2" leave the button text and style
                // as they were, but still visible.
                switch (bean.team_status){
                  case "0":
                    llOne.setVisibility(View.VISIBLE);
                    tvNumPeople.setText( bean.differ_num+"");
                    tvYaoqing.setText("邀请好友");
                    tvYaoqing.setTextColor(getResources().getColor(R.color.white));
                    tvYaoqing.setBackgroundResource(R.drawable.bg_stroke_green_fill);
                    // The listener keeps this reply's bean, so the invite screen gets this team's
                    // team_id.
                    tvYaoqing.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                        Intent intent = new Intent(PintuanDetailActivity.this,YaoQingFriendActivity.class);
                        intent.putExtra(TEAM_ID, bean.team_id);
                        startActivity(intent);
                      }
                    });
                      break;
                  case "1" :
                    // On success or failure the remaining-people row is hidden and no new click
                    // listener is set.
                    llOne.setVisibility(View.GONE);
                    tvYaoqing.setText("拼团成功");
                    tvYaoqing.setTextColor(getResources().getColor(R.color.white));
                    tvYaoqing.setBackgroundResource(R.drawable.bg_stroke_red_fill);

                    break;
                  case "2" :
                    llOne.setVisibility(View.GONE);
                    tvYaoqing.setText("拼团失败");
                    tvYaoqing.setTextColor(getResources().getColor(R.color.gray_1));
                    tvYaoqing.setBackgroundResource(R.drawable.bg_stroke_gray_fill);

                    break;
                }


              // The list is cleared before refilling, so a null user_list leaves it empty and
              // avatar taps do nothing.
              imgHeadList.clear();
              if(bean.user_list!=null)
              imgHeadList.addAll(bean.user_list);
              adapter.notifyDataSetChanged();
            }

          }else{
            showErrorMessage(result.msg);
          }

        }
      });

    } catch (JSONException e) {
      // Errors while building or sending the request are only printed; no message is shown.
      e.printStackTrace();
    } catch (CipherException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }


  }

  /**
   * Same check and dialog as the avatar-row click in initData.
   */
  private void showDialog( ) {

    if(imgHeadList!=null&&imgHeadList.size()>0){
      DialogPinHeadFragment dialog = new DialogPinHeadFragment();
      Bundle bundle = new Bundle();
      bundle.putSerializable(DialogPinHeadFragment.PIN_HEAD_LIST,imgHeadList);
      dialog.setArguments(bundle);
      dialog.show(((BaseActivity)context).getSupportFragmentManager(),"");
    }
  }
  /**
   * @變量: * 結束時間 倒計時
   */
  private TimerTask task = new TimerTask() {
    @Override
    public void run() {
      // TimerTask runs on the Timer's background thread, so the views are updated through
      // runOnUiThread.
      runOnUiThread(new Runnable() {
        public void run() {

          // restTime is in seconds and drops by one each tick. The value shown is converted to
          // milliseconds for the formatter.
          if (restTime >= 0) {
            tvEndTime.setText(TimeUtils.shouFormatDuring(restTime * 1000));
            restTime--;
          } else {
            // once is never reset, so only one re-request happens for the life of the activity. If
            // that reply gives a new restTime of zero or more, the countdown resumes, but running
            // out again triggers no further request.
            if(once){
              once = false;
              getData();
            }

          }

        }
      });
    }

  };

  /**
   * Does the same as the Back key path in onKeyDown: it posts the refresh event, then closes this
   * activity through AppManager.
   */
  public void back(View view) {
    EventBusRefresh eventBusRefresh =new EventBusRefresh();
    eventBusRefresh.setIsRresh(true);
    EventBus.getDefault().post(eventBusRefresh);
    AppManager.getAppManager().finishActivity(PintuanDetailActivity.class.getSimpleName());
  }
}
