/*
 * Shows the signed-in user's red packet list as a paged, pull-to-refresh list with three filter
 * tabs. initView looks up the views and registers with EventBus, then initData connects the
 * adapter to the shared list and starts the first load. Each load goes through getData, which
 * opens the login screen when no session key is stored. Otherwise getOrders sends the page number
 * and a type code taken from the selected tab, and merges the reply into the list. Tab clicks,
 * pull gestures and a "Refurbish" event all reset or move curPage before calling getData, because
 * every request reads curPage and currentStatus.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.RedPackage;
import com.selbenia.dedian.http.Bean.RedPackageList;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.RedPackageAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.ExpandListView;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 红包列表页面
 */
public class RedPackageActivity extends BaseActivity {


    private final String TAG = "RedPackageActivity";

    private ExpandListView expandListView;
    /**
     * The same list object is passed to the adapter in initData; replies clear it for page 1 and
     * append to it for later pages, then notify the adapter.
     */
    private ArrayList<RedPackage> list = new ArrayList<>();
    private RedPackageAdapter adapter;
    /**
     * One-based page number sent as cur_page; every reset path sets it back to 1, which also makes
     * the next reply replace the list instead of appending to it.
     */
    private int curPage = 1;
    private PullToRefreshScrollView mScrollView;
    private View emptyView;

    private TextView tvGuoqiNum;

    private RelativeLayout rlGuoqiNum;
    /**
     * Selected tab index from 0 to 2, starting at 0; getOrders turns it into the request's type
     * value.
     */
    private int currentStatus;
    @BindView(R.id.text_one)
    TextView text_one;
    @BindView(R.id.indicator_one)
    ImageView indicator_one;
    @BindView(R.id.text_two)
    TextView text_two;
    @BindView(R.id.indicator_two)
    ImageView indicator_two;
    @BindView(R.id.text_three)
    TextView text_three;
    @BindView(R.id.indicator_three)
    ImageView indicator_three;

    @Override
    protected int setContentView() {
        return R.layout.activity_red_package;
    }

    @Override
    protected void initView() {
        // Paired with the unregister call in onDestroy; without it the Refurbish events handled by
        // onEventMainThread would not be delivered.
        EventBus.getDefault().register(this);
        setTitleText("我的红包");
        rlGuoqiNum = (RelativeLayout) findViewById(R.id.rl_guoqi_num);
        tvGuoqiNum = (TextView) findViewById(R.id.tv_guoqi_num);

        expandListView = (ExpandListView) findViewById(R.id.elv_goods_discuss);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_scroll_view);

        emptyView = findViewById(R.id.rl_empty);

        // Starts with pull-down only; pull-up paging is switched on later only when a reply sets
        // hasmore.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected void initData() {
        adapter = new RedPackageAdapter(context, list);

        expandListView.setAdapter(adapter);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down reloads from the first page, so the list is replaced when the reply
                // arrives.
                curPage = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // curPage is advanced before the request and is rolled back on failure, so a
                // failed load-more asks for the same page again on the next pull-up.
                curPage++;
                getData();
            }
        });
        // The first load uses page 1 and the default currentStatus of 0.
        getData();
    }

    /**
     * Each of the three tab containers selects its own index; the click wiring is set up in the
     * binding class.
     */
    @OnClick({R.id.rl_one, R.id.rl_two, R.id.rl_three})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_one:setStatus(0);break;

            case R.id.rl_two:setStatus(1);break;

            case R.id.rl_three:setStatus(2);break;

        }
    }

    /**
     * Highlights the chosen tab and hides the other two indicators, then reloads from page 1 under
     * the new filter. For example, status 1 gives text_two colorPrimary with its indicator
     * VISIBLE, and the other two tabs colorNormal with their indicators GONE.
     */
    private void setStatus(int status) {
        currentStatus = status;

        text_one.setTextColor(getResources().getColor(getColor(0, status)));
        indicator_one.setVisibility(getVisible(0,status));
        text_two.setTextColor(getResources().getColor(getColor(1, status)));
        indicator_two.setVisibility(getVisible(1,status));
        text_three.setTextColor(getResources().getColor(getColor(2, status)));
        indicator_three.setVisibility(getVisible(2,status));

        curPage = 1;
        getData();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only an EventBusBody whose fromActivity equals "Refurbish" triggers a reload from page 1;
     * other values are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody eventBusBody){
        if (eventBusBody.fromActivity.equals("Refurbish")){
            curPage=1;
            getData();
        }
    }

    /**
     * When the stored session key is missing or empty, the login screen is opened and no request
     * is sent.
     */
    private void getData() {

        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");

        if (TextUtils.isEmpty(sesskey)) {

            startNewActivity(UserLoginActivity.class);

        } else {
            getOrders(sesskey);
        }
    }

    private void getOrders(final String sesskey) {
        try {

            JSONObject object = new JSONObject();
            object.put("key", sesskey);
            object.put("cur_page", curPage);


            // Maps the tab index to the server's type code: index 0 sends "2", 1 sends "1" and 2
            // sends "3". Any other index leaves the code empty.
            String type = "";
            switch (currentStatus){
                case 0: type = "2"; break;
                case 1: type = "1"; break;
                case 2: type = "3"; break;
            }
            object.put("type", type);

            // The loading overlay appears only for first-page loads, and both callbacks dismiss it
            // only when curPage is still 1.
            if (curPage == 1) {
                loadingHud();
            }

            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Bonus/getBonusList",
                    object, new OkHttpCallBack() {
                        @Override
                        public void onFailure(Request request, ApiException ex) {
                            TLog.e(TAG, "RED_LIST+onFailure " + ex.toString());
                            // Ends the pull animation, whichever direction started the request.
                            mScrollView.onRefreshComplete();
                            if (curPage == 1) {
                                hudDismiss();
                            } else {
                                curPage--;
                            }
                            //显示错误提示
                            showErrorMessage("请检查网络");
                        }

                        @Override
                        public void onResponse(String result) {
                            mScrollView.onRefreshComplete();

                            TLog.e(TAG, "RED_LIST+onResponse " + result);
                            // A first-page reply empties the list before the result code is
                            // checked, so the list is cleared even when the server reports an
                            // error.
                            if (curPage == 1) {
                                hudDismiss();
                                list.clear();
                            }

                            //json解析
                            Result<RedPackageList> resultBean = JSON.parseObject(result, new TypeReference<Result<RedPackageList>>() {

                            }.getType());

                            if (resultBean.code == 200) {

                                // Resets the text of the expiring-count banner before the count is
                                // checked below.
                                tvGuoqiNum.setText("您有0张券即将过期！");

                                // The banner shows only when data.num is present and its count is
                                // above zero. For example, a count of 3 shows the row with 3 in
                                // the text, while a null num or a count of 0 hides the row.
                                if (null != resultBean.data.num && resultBean.data.num.num > 0) {
                                    rlGuoqiNum.setVisibility(View.VISIBLE);
                                    tvGuoqiNum.setText("您有" + resultBean.data.num.num + "张券即将过期！");
                                } else {
                                    rlGuoqiNum.setVisibility(View.GONE);
                                }

                                list.addAll(resultBean.data.list);

                                // Attaches the empty placeholder after a successful reply, so it
                                // can show when the list ends up empty.
                                expandListView.setEmptyView(emptyView);
                            } else {
                                //错误处理
                                errorMsg(resultBean);
                                // A failed later page steps curPage back by one; page 1 is never
                                // moved below 1.
                                if (curPage > 1) {
                                    curPage--;
                                }

                            }

                            //是否显示分页
                            if(resultBean.hasmore){
                                // hasmore decides whether pull-up paging is offered, and it is
                                // applied whatever the result code was.
                                mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                            }else {
                                mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }


                            // Refreshes after every reply, since the list may have been cleared or
                            // extended on either branch.
                            adapter.notifyDataSetChanged();


                        }

                    });
        } catch (Exception e) {
            // Exceptions from building the request body or starting the call are only printed, and
            // the load goes no further.
            e.printStackTrace();
        }
    }

    /**
     * Returns a colour resource id rather than a colour value; callers resolve it through
     * getResources().getColor.
     */
    private int getColor(int data, int status){
        if(data==status){
            return R.color.colorPrimary;
        }else {
            return R.color.colorNormal;
        }
    }

    /**
     * Returns VISIBLE for the selected tab index and GONE for the rest.
     */
    private int getVisible(int data, int status){
        if(data==status){
            return View.VISIBLE;
        }else {
            return View.GONE;
        }
    }
}
