/*
 * Shows an invite screen for the team named by the team_id extra. It loads that team's countdown,
 * the number still needed and share data from the shop API, ticks the countdown every second, and
 * shares the loaded link to WeChat friends or Moments. initView sets up pull-to-refresh and starts
 * the timer. initData and each pull-down call getData, which opens the login screen when no
 * session key is stored. The response callback fills restTime and the four share fields, and the
 * timer task and onClick read them; the task does its work on the UI thread.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.ShareBean;
import com.selbenia.dedian.http.Bean.ShareData;
import com.selbenia.dedian.http.Bean.TeamBean;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.Utils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class YaoQingFriendActivity extends BaseActivity implements View.OnClickListener{
    public static final String TEAM_ID = "team_id";
    private PullToRefreshScrollView scrollView;
    private Timer timer;
    private TextView tvEndTime,tvNum;
    /**
     * Seconds left in the team's countdown. The timer task lowers it by one each tick and reloads
     * once it goes below zero.
     */
    private long restTime;
    private String teamId;
    /**
     * Lets hudDismiss run only for the first reply or failure; later pull-to-refresh replies skip
     * it.
     */
    private boolean isFrist = true;
    /**
     * Makes an expired countdown trigger at most one reload for the life of this screen.
     */
    private boolean once = true;
    /**
     * The share fields stay empty until a successful reply that carries share data fills them.
     */
    private String shareTitle = "";
    private String shareContent = "";
    private String shareUrl = "";
    private String shareImgUrl = "";

    @Override
    protected void initView() {
        setTitleText("邀请好友");
        teamId = getIntent().getStringExtra(TEAM_ID);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvNum = (TextView) findViewById(R.id.tv_num);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_view);
        // Only pull-down is enabled, so onPullUpToRefresh is never reached and stays empty.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        findViewById(R.id.rl_friend_quan).setOnClickListener(this);
        findViewById(R.id.rl_wx).setOnClickListener(this);

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        timer = new Timer();
        // The first tick comes after one second, then one every second until onDestroy cancels the
        // timer.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        // With no session key no request is sent, and the login screen opens instead.
        if(TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
        }else {
            getShareInfo(sesskey);
        }
    }

    private void getShareInfo(String sesskey) {
        try {
            JSONObject params = new JSONObject();
            params.put("key" , sesskey);
            params.put("team_id" , teamId);
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/User_pintuan/share", params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    // Both callbacks end the pull-to-refresh spinner first, so it stops whether
                    // the request failed or succeeded.
                    scrollView.onRefreshComplete();
                    if(isFrist) {
                        hudDismiss();
                        isFrist = false;
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    scrollView.onRefreshComplete();
                    if(isFrist) {
                        hudDismiss();
                        isFrist = false;
                    }
                    Result<ShareBean> result = JSON.parseObject(response, new TypeReference<Result<ShareBean>>() {});
                    // Any other code changes nothing, so the screen keeps its earlier values.
                    if(result.code == 200) {
                        if(result.data.team != null) {
                            TeamBean team = result.data.team;
                            // The time left is taken from the server's own clock, not the
                            // device's. For example, end_time 1000 and server_time 940 give 60
                            // seconds.
                            restTime = team.end_time - team.server_time;
                            // A negative value marks the team as over. On the next tick the timer
                            // task sees it below zero and reloads once if it has not already done
                            // so.
                            if(restTime < 0) {
                                tvEndTime.setText("已结束");
                            }
                            tvNum.setText(""+team.differ_num);
                        }
                        if(result.data.share != null) {
                            ShareData share = result.data.share;
                            shareTitle = share.share_title;
                            shareContent = share.share_intro;
                            shareUrl = share.share_url;
                            shareImgUrl = share.share_image;

                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (CipherException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_yaoqing_friend;
    }

    // Counts the remaining seconds down each second; reloads once when time is up
    private TimerTask task = new TimerTask() {
        public void run() {
            YaoQingFriendActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // The check is >= 0, so zero is still shown once before restTime drops to -1.
                    // The tick after that reloads.
                    if(restTime >= 0) {
                        // Seconds times 1000 gives the milliseconds the formatter takes. With 60
                        // it shows one minute, then restTime becomes 59.
                        tvEndTime.setText(TimeUtils.shouFormatDuringIOne(restTime * 1000));
                        restTime--;
                    }else {
                        if(once) {
                            once = false;
                            getData();
                        }
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops the task from touching views or calling getData after the
        // activity is destroyed.
        if(timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_friend_quan :
                // Both buttons send the same link, title, text and image; only the platform name
                // differs. Until data arrives the values are empty.
                Utils.share(shareUrl,
                        shareTitle,
                        shareContent,
                        shareUrl, shareImgUrl,
                        this, WechatMoments.NAME);
                break;
            case R.id.rl_wx :
                Utils.share(shareUrl,
                        shareTitle,
                        shareContent,
                        shareUrl, shareImgUrl,
                        this, Wechat.NAME);
                break;
        }
    }
}
