/*
 * Shows the signed-in user's system messages in a pull-to-refresh list, fetched eight per page,
 * and lets the user open or delete one. Each fetch and delete first reads the stored session key
 * and opens the login screen instead when it is empty. The fields curPage, listMsgs and the
 * adapter are shared by the refresh listeners, the network callbacks and the EventBus handler.
 * curPage advances only after a page that reports more data, and is reset to 1 by a pull-down or a
 * refresh event, in which case the response replaces the list instead of appending to it. EventBus
 * registration in initView is paired with unregistration in onDestroy.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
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
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.MsgItem;
import com.selbenia.dedian.http.Bean.MsgList;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.MessageAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.ToastUtils;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MineMessageActivity extends BaseActivity {

    public static final String TAG = "MineMessageActivity";
    private PullToRefreshListView lvMineMsg;//列表控件
    private ArrayList<MsgItem> listMsgs = new ArrayList<>();//消息集合
    private MessageAdapter messageAdapter;//消息适配器

    /**
     * Page number sent with the next list request. It starts at 1, is incremented in onResponse
     * only when the server reports hasmore, and is reset by getMsgFirstPage; a response that
     * arrives while it is 1 clears listMsgs before adding.
     */
    private int curPage = 1;//当前页码

    /**
     * True until the first list request finishes, whether it succeeds or fails; the loading
     * overlay is shown and dismissed only during that first request, so later pulls rely on the
     * list's own refresh indicator.
     */
    private boolean isFirst = true;
    private View emptyView;

    @Override
    protected int setContentView() {
        return R.layout.activity_mine_message;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        //标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_name);
        tvTitle.setText("消息");
        //消息列表
        lvMineMsg = (PullToRefreshListView) findViewById(R.id.lv_mine_msg);
        //消息适配器
        messageAdapter = new MessageAdapter(context, listMsgs);
        lvMineMsg.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//第一次刷新只能从上往下，数据加载完成之后双向刷新
        //空数据显示
        emptyView = findViewById(R.id.view_empty);
        TextView tvEmpty = (TextView) findViewById(R.id.tv_empty_view);
        tvEmpty.setText("暂无消息");
        //设置适配器
        lvMineMsg.setAdapter(messageAdapter);
        //设置下拉刷新格式
        lvMineMsg.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //在从最上面往下拉的时候就会刷新第一页的数据
                getMsgFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载完数据后可以从两个方向刷新，如果这里再写getMsgFirstPage，那这里刷新的时候就和上面的数据一样了

                getMsgListWithCheck();
            }
        });

        //设置单击监听
        lvMineMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int item = position - 1;//pulltorefreshlistview减一才是真的
                Intent intentDetail = new Intent(context, MineMessageDetailActivity.class);
                intentDetail.putExtra("message_id", listMsgs.get(item).message_id);
                startActivity(intentDetail);
                // Marks the item as opened in the local list so the adapter redraws it at once;
                // the detail screen is started just before this, and no request for the flag is
                // made here.
                listMsgs.get(item).message_open = 1;
                messageAdapter.notifyDataSetChanged();
            }
        });
        // The long-click listener is set on the inner ListView, and its position is shifted by one
        // as in the click handler; returning true consumes the event so no normal click follows
        // it.
        lvMineMsg.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteBt(position - 1);
                return true;
            }
        });
    }

    /**
     * Resets paging so the next response replaces listMsgs instead of appending; used by pull-down
     * and by the refresh event.
     */
    private void getMsgFirstPage() {
        curPage = 1;
        getMsgListWithCheck();
    }

    @Override
    protected void initData() {
        // Loads whatever page curPage holds, which is 1 when the screen first starts.
        getMsgListWithCheck();
    }

    private void showDeleteBt(int item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{"删除消息"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position captured at long-press is used both to read the message id and,
                // after a 200 response, to remove that row.
                delMsgWithCheck(listMsgs.get(item).message_id, item);
            }
        });
        builder.show();

    }

    private void delMsgWithCheck(String message_Id, final int pos) {
        // An empty or missing session key opens the login screen and nothing is deleted.
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            delMsg(message_Id, sesskey, pos);
        }
    }

    private void delMsg(String msgId, String sesskey, final int pos) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("message_id", msgId);
            jsonRequest.put("key", sesskey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            loadingHud();
            TLog.e(TAG, "delMsg--");
            // Sends message_id and key; on both outcomes the refresh indicator and the loading
            // overlay are closed.
            ShopHttpClient.getOnUiHeader("https://shop.example//shopapi/index.php/message/del_system_message", jsonRequest, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    lvMineMsg.onRefreshComplete();
                    hudDismiss();
                    showErrorMessage("请检查网络");
                    TLog.e(TAG, "delMsg onFailure+");
                }

                @Override
                public void onResponse(String response) {
                    lvMineMsg.onRefreshComplete();
                    hudDismiss();
                    TLog.e(TAG, "delMsg onResponse+ " + response);
                    Result<String> result = JSON.parseObject(response, new TypeReference<Result<String>>() {
                    }.getType());
                    // Only code 200 removes the row locally; no reload follows, so the other rows
                    // and curPage stay as they are. Any other code is passed to errorMsg.
                    if (200 == result.code) {
                        TLog.e(TAG, "delMsg:" + result.data);
                        listMsgs.remove(pos);
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusBody event) {
        // Only a body whose fromActivity is "Refurbish" triggers a reload from page 1; other
        // events are ignored.
        if (event.fromActivity.equals("Refurbish")) {
            getMsgFirstPage();
        }
    }


    /**
     * 检查是否登录
     */
    private void getMsgListWithCheck() {
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            // Passes this activity's name as the action to the login screen, unlike the delete
            // path, which opens login without one.
            startNewActivityWithAction(UserLoginActivity.class, "MineMessageActivity");
        } else {
            getMsgList(curPage, sesskey);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取消息列表
     */
    private void getMsgList(int currentPage, String sesskey) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("cur_page", currentPage);
            TLog.e("msg", "cur_page:" + currentPage);
            jsonRequest.put("key", sesskey);
            // Page size is fixed at 8 items per request.
            jsonRequest.put("per_page", 8);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (isFirst) {
                loadingHud();
            }
            TLog.e(TAG, "getMsgList--");
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/message/system_message_list", jsonRequest, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    lvMineMsg.onRefreshComplete();
                    if (isFirst) {
                        hudDismiss();
                        isFirst = false;
                    }
                    showErrorMessage("请检查网络");
                    TLog.e(TAG, "onFailure+");
                    // A failed first-page load empties the list so old rows do not remain after a
                    // failed pull-down; a failed later page keeps the loaded rows and leaves
                    // curPage unchanged, so the next pull-up asks for the same page again.
                    if (curPage == 1) {
                        listMsgs.clear();
                        messageAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onResponse(String response) {
                    lvMineMsg.onRefreshComplete();
                    if (isFirst) {
                        hudDismiss();
                        isFirst = false;
                    }
                    TLog.e(TAG, "onResponse+ " + response);
                    Result<MsgList> result = JSON.parseObject(response, new TypeReference<Result<MsgList>>() {
                    }.getType());
                    // The list is cleared before the code is checked, so a non-200 answer to a
                    // page 1 request also leaves the list empty.
                    if (curPage == 1) {
                        listMsgs.clear();
                    }
                    if (200 == result.code) {
                        TLog.e(TAG, "Msg:" + result.data.toString());
                        if (result.data.sys_message_list != null && result.data.sys_message_list.size() > 0) {
                            listMsgs.addAll(result.data.sys_message_list);
                            lvMineMsg.setEmptyView(emptyView);
                            // Example: page 1 returns 8 items with hasmore true, so curPage
                            // becomes 2 and pull-up is enabled; page 2 returns 3 items with
                            // hasmore false, so curPage stays 2, pull-up is turned off and the
                            // end-of-data toast shows because curPage is above 1.
                            if (result.hasmore) {
                                curPage++;
                                lvMineMsg.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                lvMineMsg.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                if (curPage > 1) {
                                    ToastUtils.show(context, "数据加载完毕！");
                                }
                            }
                            TLog.e(TAG, "sys_message_list不为null");
                        } else {
                            TLog.e(TAG, "sys_message_list==null");
                        }
                    } else {
                        errorMsg(result);
                    }
                    // Called on every response, including error codes and empty pages, so a
                    // cleared page 1 is also drawn.
                    messageAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
