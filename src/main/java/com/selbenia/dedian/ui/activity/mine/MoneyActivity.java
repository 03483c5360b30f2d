/*
 * Shows the user's earnings: the balance and accumulated amount at the top, with a paged
 * pull-to-refresh list of account changes below, fetched from the shop API. getData is the only
 * loader. onResume, pull gestures and a "Refurbish" event set currPage and call it, and its
 * callback fills the totals, replaces or extends list, and toggles whether pull-up is offered.
 * Tapping a row opens a detail screen built from that row, and the balance from the latest
 * successful load is passed to the coin pay screen.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.AccoutMX;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Money;
import com.selbenia.dedian.http.Bean.MoneyList;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.feature.mine.catcoin.CoinPayActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.MoneyListAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 总收益
 * 
 * 
 */
public class MoneyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTotalAmount, tvTotal;

    private PullToRefreshListView lvJiFen;

    private View emptyView;

    private MoneyListAdapter adapter;

    /**
     * Page to fetch next, starting at 1; a page-1 reply clears list, while later pages append.
     */
    private int currPage = 1;

    /**
     * Adapter data, filled in place by getData and indexed by the item-click handler.
     */
    public ArrayList<MoneyList> list = new ArrayList<>();

    /**
     * Balance text from the latest successful reply; it is null until then and is passed unchanged
     * to CoinPayActivity.
     */
    private String strBalance;

    @Override
    protected int setContentView() {
        return R.layout.activity_money;
    }

    @Override
    protected void initView() {
        setTitleText("总收益");
        EventBus.getDefault().register(this);
        titleRightClick("提现明细", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,TiXianListActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_withdrawal).setOnClickListener(this);
        findViewById(R.id.tv_pay).setOnClickListener(this);

        emptyView = findViewById(R.id.rl_empty);
        TextView view = (TextView) findViewById(R.id.tv_empty_view);
        view.setText("暂无收益记录");

        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvTotalAmount = (TextView) findViewById(R.id.tv_amount);

        lvJiFen = (PullToRefreshListView) findViewById(R.id.lv_jifen);

        adapter = new MoneyListAdapter(context,list);

        lvJiFen.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
           @Override
           public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
               currPage = 1;
               getData();
           }

           @Override
           public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
               currPage = currPage +1;
               getData();
           }
       }
        );

        // Only pull-down is offered until a reply reports hasmore, which then adds pull-up.
        lvJiFen.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvJiFen.setAdapter(adapter);

        lvJiFen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from position, so the row at position 1 reads list index 0; the
                // code assumes one row sits above the data.
                MoneyList mx = list.get(position-1);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Intent intent = new Intent(MoneyActivity.this,AccoutMXActivity.class);
                AccoutMX accoutMX = new AccoutMX();
                accoutMX.money = mx.user_money;
                // change_time is multiplied by 1000L, treating it as seconds and producing
                // milliseconds. The long literal keeps the product from overflowing int, so
                // 1700000000 becomes 1700000000000.
                accoutMX.time = TimeUtils.getTime(mx.change_time*1000L,format);
                accoutMX.yuanyin = mx.change_desc;
                // putExtra accepts AccoutMX only through its Serializable or Parcelable overload,
                // so the type must implement one of them.
                intent.putExtra("AccoutMX",accoutMX);
                startActivity(intent);
            }
        });
    }

    /**
     * Loading happens in onResume instead, so nothing is fetched here.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground reloads page 1, so the totals and rows reflect changes
        // made on screens opened from here.
        currPage = 1;
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // Only "Refurbish" events trigger a page-1 reload; any other value is ignored.
        if(body.fromActivity.equals("Refurbish")){
            currPage = 1;
            getData();
        }
    }

    private void getData() {
        // uid holds the stored session key; when it is empty, the login screen opens and no
        // request is sent.
        String uid = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(uid)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cur_page", currPage);
            jsonObject.put("key", uid);
            jsonObject.put("per_page", 20);
            // The HUD appears only for a first page; pulled pages rely on the list's refresh
            // indicator.
            if (currPage == 1) {
                loadingHud();
            }
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Account/getAccountDetail?", jsonObject,
                    new OkHttpCallBack() {
                        @Override
                        public void onFailure(Request request, ApiException e) {
                            TLog.e("VersionInfo","onFailure "+e.toString());
                            lvJiFen.onRefreshComplete();
                            if (currPage == 1) {
                                hudDismiss();
                            }
                            showErrorMessage("请检查网络");

                        }

                        @Override
                        public void onResponse(String response) {
                            lvJiFen.onRefreshComplete();
                            TLog.e("getGoodsAttrParam","onResponse "+response);
                            // The list is cleared only when the page-1 reply arrives, so rows stay
                            // on screen during a reload; curPage is read at reply time.
                            if (currPage == 1) {
                                hudDismiss();
                                list.clear();
                            }
                            Result<Money> result = JSON.parseObject(response,new TypeReference<Result<Money>>() {}.getType());
                            if (result.code == 200) {
                                // The balance is kept for the pay button, and both totals go
                                // through setTextSize for display.
                                strBalance = result.data.total;
                                setTextSize(tvTotal, result.data.total);
                                setTextSize(tvTotalAmount, result.data.accumulated_amount);
                                list.addAll(result.data.list);
                                // The empty view is attached only after a successful reply, so the
                                // placeholder cannot appear before data has loaded.
                                lvJiFen.setEmptyView(emptyView);
                            } else {
                               errorMsg(result);
                            }
                            // hasmore from the server decides whether pull-up stays available;
                            // when it is false, only pull-down refresh remains.
                            if(result.hasmore){
                                lvJiFen.setMode(PullToRefreshBase.Mode.BOTH);
                            }else{
                                lvJiFen.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            // Runs for error replies too, so a page-1 error leaves an empty list
                            // on screen.
                            adapter.notifyDataSetChanged();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an amount with its last three characters at 70% size. For example, "1234.56" has
     * length 7, so ".56" (indices 4 to 7) shrinks while "1234" stays full size. Strings without a
     * dot keep one size throughout. Any exception while building the spans, such as an empty
     * string failing setSpan at 0..1, falls back to "0.00" with ".00" shrunk.
     */
    private void setTextSize(TextView textView, String str) {
        try {
            SpannableString spanString = new SpannableString(str);
            // A 1.0 span leaves the size unchanged and covers only the first character.
            spanString.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(str.contains(".")){
                RelativeSizeSpan span2 = new RelativeSizeSpan(0.70f);
                spanString.setSpan(span2, str.length()-3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spanString);
        } catch (Exception e) {
            SpannableString spanString = new SpannableString("0.00");
            spanString.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan span2 = new RelativeSizeSpan(0.70f);
            spanString.setSpan(span2, 1, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spanString);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_withdrawal:
                Intent intent = new Intent(context,TiXianActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_pay:
                // strBalance is still null if no load has succeeded yet.
                CoinPayActivity.start(this,strBalance);
                break;
        }
    }
}
