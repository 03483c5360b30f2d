/*
 * Shows a paged list of flash-sale goods with a live countdown on each item, sorted by end time or
 * by start time depending on which of two tabs is selected. initView wires the cart button, the
 * tabs and the list to one shared goods list. initData loads page one and sets pull handlers that
 * reset or advance curPage before calling getGoods. getGoods requests a page, merges it into the
 * list, computes each item's remaining seconds from the server's now_time, and submits a
 * TimeThread to a single-thread executor. That thread rewrites each item's time text once a second
 * and posts to the handler, which refreshes the adapter; onDestroy stops the loop, shuts down the
 * executor and drops queued messages.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.GoodsJifen;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.GoodsQiangAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;

import org.json.JSONObject;

//名称：秒杀
public class QiangActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "QiangActivity";
    @Override
    protected int setContentView() {
        return R.layout.activity_qiang;
    }

    private PullToRefreshListView listView;
    private GoodsQiangAdapter adapter;
    /**
     * Page 1 is special: it shows the loading hud and replaces the list on response, while later
     * pages are appended.
     */
    private int curPage = 1;//页数
    /**
     * One list instance is shared by the adapter, the item click handler and the TimeThread, which
     * edits its items off the UI thread.
     */
    private ArrayList<GoodsJifen> goodsJifenArrayList = new ArrayList<>();
    /**
     * textViews and viewArrayList are parallel lists indexed by tab position, where index 0 is
     * rl_click1 and index 1 is rl_click2.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();
    private ArrayList<View> viewArrayList = new ArrayList<>();
    /**
     * 1 sorts by end time and 2 by start time; getGoods also stamps it on each item so the
     * countdown knows which counter to show.
     */
    private int Order = 1;
    /**
     * Holds only the most recently created runnable, which is the one onDestroy flags to stop.
     */
    private TimeThread timeThread;
    @Override
    protected void initView() {
        setTitleText("限时秒杀");
        titleRightClick(R.drawable.gouwu, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty sesskey means no login, so the cart is replaced by the login screen.
                if (TextUtils.isEmpty(SharedPreferenceUtil.getStringData(context,
                        "sesskey", ""))) {
                    startNewActivity(UserLoginActivity.class);
                }else{
                    Intent intent = new Intent(context, ShopCarActivity.class);
                    startActivity(intent);
                }
            }
        });
        intTab();
        listView = (PullToRefreshListView) findViewById(R.id.gridview_shop);
        View rl_empty = findViewById(R.id.rl_empty);
        TextView tv_empty_view = (TextView) findViewById(R.id.tv_empty_view);
        tv_empty_view.setText("没有找到抢购商品");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The pull-to-refresh list puts a header row at position 0, so i-1 maps the
                // clicked row back to its index in goodsJifenArrayList.
                GoodsDetailsActivity.start(context,goodsJifenArrayList.get(i-1).goods_id);
            }
        });
        listView.setEmptyView(rl_empty);

        // Pull-up paging starts disabled and is turned on only when a response reports hasmore.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new GoodsQiangAdapter(context, goodsJifenArrayList);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化TAB
     */
    private void intTab() {
        RelativeLayout rl_click1 = (RelativeLayout) findViewById(R.id.rl_click1);
        RelativeLayout rl_click2 = (RelativeLayout) findViewById(R.id.rl_click2);
        rl_click1.setOnClickListener(this);
        rl_click2.setOnClickListener(this);
        View view1 = findViewById(R.id.view_click_1);
        View view2 = findViewById(R.id.view_click_2);
        viewArrayList.add(view1);
        viewArrayList.add(view2);
        TextView tv_click1 = (TextView) findViewById(R.id.tv_click1);
        TextView tv_click2 = (TextView) findViewById(R.id.tv_click2);
        textViews.add(tv_click1);
        textViews.add(tv_click2);

        // Tab 0 starts selected, matching the initial Order of 1.
        setCurrentTab(0);
    }
    /**
     * 设置当前的tab选中状态
     * @param position
     */
    private void setCurrentTab(int position) {

        // The tab at position gets the primary color and a visible indicator, and every other tab
        // is grayed with its indicator gone; a position outside 0..1 leaves both unselected.
        for(int i=0; i<textViews.size(); i++) {
            if (i == position) {
                textViews.get(i).setTextColor(getResources().getColor(R.color.colorPrimary));
                viewArrayList.get(i).setVisibility(View.VISIBLE);
            } else {
                textViews.get(i).setTextColor(getResources().getColor(R.color.text_gray_class));
                viewArrayList.get(i).setVisibility(View.GONE);
            }
        }

    }
    @Override
    protected void initData() {
        getGoods(Order);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Going back to page 1 makes the response clear the list before adding results.
                curPage = 1;
                getGoods(Order);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The page is advanced before the request; onFailure steps it back if the request
                // fails.
                curPage++;
                getGoods(Order);
            }
        });
    }
    /**
     * 获取抢购商品
     *  order 1:结束时间排序 2:开始时间
     */
    private void getGoods(final int order) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order", order);//1:结束时间排序 2:开始时间排序
            jsonObject.put("cur_page", curPage);//当前页
            jsonObject.put("per_page", 12);//每页显示
            jsonObject.put("user_grade", UserUtils.getUserGrade(this));
            jsonObject.put("key", UserUtils.getUserKey(this));
            // Only a first-page load shows the hud, and both callbacks dismiss it only in that
            // case.
            if (curPage == 1){
                loadingHud();
            }
            ShopHttpClient.getOnUi("https://api.example//shopapi/index.php/Goods_promote/goods_promote", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "onFailure " + e.toString());
                    listView.onRefreshComplete();
                    if (curPage == 1){
                        hudDismiss();
                    } else {
                        // Rolling back a failed later page means the next pull-up asks for the
                        // same page again.
                        curPage--;
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    listView.onRefreshComplete();
                    TLog.e(TAG, "onResponse " + response);
                    if (curPage == 1){
                        hudDismiss();
                        // Clearing on response rather than before the request keeps the old items
                        // visible until the new page arrives.
                        goodsJifenArrayList.clear();
                    }
                    Type type = new TypeReference<Result<ArrayList<GoodsJifen>>>() {}.getType();
                    Result<ArrayList<GoodsJifen>> resultList = JSON.parseObject(response, type);
                    if (resultList.code == 200) {
                        if (resultList.data != null && resultList.data.size() > 0 ){
                            for (int i =0; i<resultList.data.size(); i++){
                                // promote_start_date arrives as a string and promote_end_date as a
                                // number; subtracting now_time turns both into seconds remaining
                                // relative to the server clock, e.g. start 1000 with now_time 400
                                // gives 600.
                                resultList.data.get(i).promote_start_date_time = Long.parseLong(resultList.data.get(i).promote_start_date)
                                        - resultList.data.get(i).now_time;
                                resultList.data.get(i).promote_end_date_time = resultList.data.get(i).promote_end_date
                                        - resultList.data.get(i).now_time;
                                // The per-item order decides which of the two counters TimeThread
                                // formats.
                                resultList.data.get(i).order = order;
                            }
                        }
                        // A non-200 code adds nothing, but the hasmore mode switch and adapter
                        // refresh below still run.
                        if (resultList.data != null) {
                            goodsJifenArrayList.addAll(resultList.data);
                        }
                    }else {
                        errorMsg(resultList);
                    }
                    // hasmore switches between both pull directions and pull-down only.
                    if (resultList.hasmore){
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }else{
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    adapter.notifyDataSetChanged();
                    // The runnable receives the same list reference, not a copy, so later pages
                    // appended to it are counted down too.
                    timeThread = new TimeThread(goodsJifenArrayList);
                    // Calling execute after shutdownNow would throw RejectedExecutionException, so
                    // submission is skipped once the activity is destroyed.
                    if (!mExecutorService.isShutdown()) {
                        mExecutorService.execute(timeThread);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_click1: {
                setCurrentTab(0);
                // Switching tabs resets to page 1 and empties the list immediately, so items
                // sorted the other way are not shown while the new page loads.
                Order = 1;
                curPage = 1;
                goodsJifenArrayList.clear();
                adapter.clearViewHolderList();
                adapter.notifyDataSetChanged();
                getGoods(Order);
            }
            break;
            case R.id.rl_click2: {
                setCurrentTab(1);
                Order = 2;
                curPage = 1;
                goodsJifenArrayList.clear();
                adapter.clearViewHolderList();
                adapter.notifyDataSetChanged();
                getGoods(Order);
            }
            break;
        }
    }

    /**
     * 处理时间格式
     */
    class TimeThread implements Runnable {
        /**
         * volatile so the flag set on the UI thread in onDestroy is seen by the worker loop.
         */
        volatile boolean endThread;


        ArrayList<GoodsJifen> mList;

        TimeThread(ArrayList<GoodsJifen> list){
            mList = list;
        }

        @Override
        public void run() {
                // The loop ends when endThread is set or when the sleep is interrupted.
                while (!endThread) {
                    try {
                        Thread.sleep(1000l);
                        for (int i = 0; i< mList.size(); i++){
                            long time = 0;
                            // Order 2 counts down to the start, order 1 to the end; any other
                            // order leaves time at 0.
                            if (mList.get(i).order == 2){
                                time = mList.get(i).promote_start_date_time;
                            }else if (mList.get(i).order == 1){
                                time = mList.get(i).promote_end_date_time;
                            }
                            // time is in seconds
                            long day = (int) (time / 86400L);
                            // The seconds are split into days, hours, minutes and seconds, e.g.
                            // 90061 gives 1 day, 1 hour (3661 / 3600), 1 minute (61 / 60) and 1
                            // second.
                            long hours = (int) (time % 86400L / 3600L);
                            long minutes = (int) (time % 3600L / 60L);
                            long second = (int) (time % 60L);
                            StringBuilder builder = new StringBuilder();
                            // Each part below 10 gets a leading zero, so 90061 prints as
                            // 01:01:01:01; days of 100 or more print with three digits.
                            if (day < 10){
                                builder.append("0");
                                builder.append(day);
                                builder.append(":");
                            }else {
                                builder.append(day);
                                builder.append(":");
                            }

                            if (hours < 10){
                                builder.append("0");
                                builder.append(hours);
                                builder.append(":");
                            }else {
                                builder.append(hours);
                                builder.append(":");
                            }

                            if (minutes < 10){
                                builder.append("0");
                                builder.append(minutes);
                                builder.append(":");
                            }else {
                                builder.append(minutes);
                                builder.append(":");
                            }

                            if (second < 10){
                                builder.append("0");
                                builder.append(second);
                            }else {
                                builder.append(second);
                                builder.append("");
                            }

                            mList.get(i).time = builder.toString();
                            // Both counters drop by one second per tick while the displayed one is
                            // positive, so the display stops at 00:00:00:00 instead of going
                            // negative.
                            if (time > 0l) {
                                mList.get(i).promote_start_date_time = mList.get(i).promote_start_date_time - 1l;
                                mList.get(i).promote_end_date_time = mList.get(i).promote_end_date_time - 1l;
                            }
                        }
                        // Tick code 1 tells the handler to redraw on the main thread, since the
                        // adapter cannot be touched from this worker.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);

                    }catch (InterruptedException e){
                        // shutdownNow in onDestroy interrupts the sleep, which ends run here.
                        return;
                    }catch (Exception e){
                        // Any other error only skips the rest of this tick; the loop carries on
                        // one second later.
                        e.printStackTrace();
                    }
                }
        }
    }

    /**
     * A single worker means submitted runnables run one at a time, in submission order.
     */
    ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Only tick code 1 refreshes the adapter; other codes go straight to the
                    // default handling.
                    adapter.notifyData();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        if (timeThread != null) {
            // The flag ends the loop even if the interrupt from shutdownNow lands outside the
            // sleep.
            timeThread.endThread = true;
        }
        mExecutorService.shutdownNow();
        // Dropping queued ticks keeps the handler from touching the adapter after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
