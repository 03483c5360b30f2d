/*
 * Lets the signed-in user browse users in two permission categories, filter them by whether the
 * permission is already opened, search by phone number, and open the permission for a listed user.
 * The two tab TextViews and the tv_open_vip toggle together decide checkRequest.type: 1 or 2 for
 * not yet opened, 3 or 4 for opened. Every fetch goes through getVipList, which posts the
 * serialized request and fills the shared checkUserResults list that backs the adapter.
 * checkRequest.per_page acts as the page number: page 1 replaces the rows and larger pages append
 * to them. Opening a user runs from an adapter click through a confirm dialog to isSureOpen, which
 * fetches page 1 again on success.
 */
package com.selbenia.dedian.ui.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.PermissionCheckRequest;
import com.selbenia.dedian.http.Bean.PermissionCheckUserResult;
import com.selbenia.dedian.http.Bean.PermissionOpenRequest;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.PermissionOpenAdapter;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

public class PermissionOpenActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = PermissionOpenActivity.class.getSimpleName();

    private TextView tv_title;
    private TextView tv_first;
    private TextView tv_second;
    private TextView tv_remain;
    private TextView tv_open_vip;
    private TextView et_search;
    private View layout_search;

    private View layout_empty;
    private PullToRefreshListView pullToRefreshListView;

    private PermissionCheckRequest checkRequest;
    private PermissionOpenRequest openRequest;

    /**
     * Rows shown by the adapter. The adapter receives this same list instance, so the code clears
     * and refills it in place and must not replace it with a new list.
     */
    private ArrayList<PermissionCheckUserResult.Users> checkUserResults = new ArrayList<>();
    private PermissionOpenAdapter permissionOpenAdapter;

    /**
     * Label of the current tab's permission. It is inserted into the confirm dialog text, and
     * isShow uses it as the toggle's label while opened users are listed.
     */
    private String strOpenType;

    /**
     * Set to true only by the two phone-search paths. Tab switches and pull-up reset it, while
     * pull-down keeps it. getVipList reads it to report an empty search result as an unknown user.
     */
    private boolean phoneNumIsNull = false;


    @Override
    protected int setContentView() {
        return R.layout.activity_permission_open;
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title_name);

        tv_first = (TextView) findViewById(R.id.tv_permission_first);
        tv_second = (TextView) findViewById(R.id.tv_permission_second);
        tv_remain = (TextView) findViewById(R.id.tv_remain);
        tv_open_vip = (TextView) findViewById(R.id.tv_open_vip);

        et_search = (TextView) findViewById(R.id.et_search);

        layout_search = findViewById(R.id.layout_search);

        layout_empty = findViewById(R.id.rl_empty);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);


        tv_first.setOnClickListener(this);
        tv_second.setOnClickListener(this);
        tv_open_vip.setOnClickListener(this);

        findViewById(R.id.iv_search).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText(R.string.title_permission_self);

        // The first tab starts selected, which matches the initial type 1 set below.
        isTypeTextSelect(tv_first);

        strOpenType = getResources().getString(R.string.open_permission_vip);


        // Both requests must exist before the first getVipList, because checkLogin writes the
        // session key into both of them.
        checkRequest = new PermissionCheckRequest();
        openRequest = new PermissionOpenRequest();

        checkRequest.type = 1;
        getVipList(checkRequest);

        permissionOpenAdapter = new PermissionOpenAdapter(this, checkUserResults);
        pullToRefreshListView.setAdapter(permissionOpenAdapter);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String phoneNum = et_search.getText().toString();

                    if (bindWithCheck(phoneNum)) {
                        checkRequest.phone = phoneNum;
                        // A search restarts at page 1, so its response replaces the current rows
                        // instead of appending to them.
                        checkRequest.per_page = 1;
                        phoneNumIsNull = true;
                        getVipList(checkRequest);
                    }
                    return true;
                }
                return false;
            }
        });

        permissionOpenAdapter.setOpenVipListener(new PermissionOpenAdapter.OnClickOpenVipListener() {
            @Override
            public void onClick(int userId) {
                openVip(userId);
            }
        });


        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 1 with the same type and phone, and it leaves
                // phoneNumIsNull as it was.
                checkRequest.per_page = 1;
                getVipList(checkRequest);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the next page. If that request fails, onFailure decrements
                // per_page again. Clearing phoneNumIsNull keeps an empty later page from being
                // reported as an unknown user.
                checkRequest.per_page++;
                phoneNumIsNull = false;
                getVipList(checkRequest);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_permission_first:
                isTypeTextSelect(tv_first);
                strOpenType = getResources().getString(R.string.open_permission_vip);
                isShow();
                phoneNumIsNull = false;
                // isShow has already reset the page and the phone. The type becomes 3 when the
                // toggle shows opened users and 1 otherwise.
                checkRequest.type = tv_open_vip.isSelected() ? 3 : 1;
                getVipList(checkRequest);
                break;
            case R.id.tv_permission_second:
                isTypeTextSelect(tv_second);
                strOpenType = getResources().getString(R.string.open_permission_agency);
                isShow();
                phoneNumIsNull = false;
                // Same rule as the first tab: 4 for opened users, 2 otherwise.
                checkRequest.type = tv_open_vip.isSelected() ? 4 : 2;
                getVipList(checkRequest);
                break;
            case R.id.tv_open_vip://已开通
                // Flips the toggle. When it turns off, its label goes back to the check text; when
                // it turns on, isShow sets the label to strOpenType.
                if (!tv_open_vip.isSelected()) {
                    tv_open_vip.setSelected(true);
                } else {
                    tv_open_vip.setSelected(false);
                    tv_open_vip.setText(R.string.check_have_opened);
                }
                isShow();
                // The tab and toggle states map to types: first tab and opened gives 3, second tab
                // and opened gives 4, first tab and not opened gives 1, second tab and not opened
                // gives 2. Only the two opened cases fetch here. In the other two, isShow has
                // already cleared the list and only the type is stored for the next fetch.
                if (tv_first.isSelected() && tv_open_vip.isSelected()) {
                    checkRequest.type = 3;
                    getVipList(checkRequest);
                } else if (!tv_first.isSelected() && tv_open_vip.isSelected()) {
                    checkRequest.type = 4;
                    getVipList(checkRequest);
                } else if (tv_first.isSelected() && !tv_open_vip.isSelected()) {
                    checkRequest.type = 1;
                } else if (!tv_first.isSelected() && !tv_open_vip.isSelected()) {
                    checkRequest.type = 2;
                }

                break;
            case R.id.iv_search://搜索
                String phoneNum = et_search.getText().toString();
                if (bindWithCheck(phoneNum)) {
                    phoneNumIsNull = true;
                    checkRequest.phone = phoneNum;
                    checkRequest.per_page = 1;
                    getVipList(checkRequest);
                }

                break;
        }
    }

    /**
     * The search bar is visible only while not-yet-opened users are listed. Each call also resets
     * paging to page 1, drops any phone filter and empties the list, so callers fetch again after
     * it.
     */
    private void isShow() {
        if (!tv_open_vip.isSelected()) {
            layout_search.setVisibility(View.VISIBLE);
        } else {
            layout_search.setVisibility(View.GONE);
            tv_open_vip.setText(strOpenType);
        }
        checkRequest.per_page = 1;
        checkRequest.phone = "";
        checkUserResults.clear();
        permissionOpenAdapter.notifyDataSetChanged();
    }


    /**
     * The parameter shadows the field, but every caller passes the field, so the paging changes
     * made in the callbacks land on the shared request. The request is serialized with Gson and
     * sent as JSON. The callbacks then merge the returned users into checkUserResults and set the
     * pull mode.
     */
    private void getVipList(final PermissionCheckRequest checkRequest) {
        if (!checkLogin()) {
            return;
        }
        try {
            Gson gson = new Gson();
            JSONObject loginJson = new JSONObject(gson.toJson(checkRequest));
            // The loading overlay is shown only for page 1, and both callbacks dismiss it only
            // when per_page is 1, matching this check.
            if (checkRequest.per_page == 1) {
                loadingHud();
            }

            // log the request without the session key
            JSONObject logJson = new JSONObject(loginJson.toString());
            logJson.remove("key");
            TLog.e(TAG, "json" + logJson.toString());

            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/User_team/set_urisdiction", loginJson, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "onFailure " + e.getMessage());
                    // A failed later page undoes the pull-up increment, so the next pull-up asks
                    // for the same page again. For example, per_page 3 fails, drops back to 2, and
                    // the next pull-up requests 3 again.
                    if (checkRequest.per_page == 1) {
                        hudDismiss();
                    } else {
                        checkRequest.per_page--;
                    }
                    pullToRefreshListView.onRefreshComplete();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String text) {
                    TLog.e(TAG, "onResponse " + text);
                    if (checkRequest.per_page == 1) {
                        hudDismiss();
                        // Page 1 clears the old rows only once a response arrives, so they stay
                        // visible while the request is pending.
                        checkUserResults.clear();
                    }
                    pullToRefreshListView.onRefreshComplete();
                    Result<PermissionCheckUserResult> q_result = JSON.parseObject(text, new
                            TypeReference<Result<PermissionCheckUserResult>>() {
                            }.getType());
                    if (q_result.code == 200) {
                        TLog.e(TAG, (checkRequest.type == 1 || checkRequest.type == 2) + "|||" + q_result.data
                                .users.size
                                () + "|||" + phoneNumIsNull);
                            // An empty result for a search by phone (phoneNumIsNull set by the
                            // search paths) on the not-yet-opened types 1 or 2 is reported as an
                            // unknown user. It notifies the adapter and returns before the pull
                            // mode is updated.
                            if ((checkRequest.type == 1 || checkRequest.type == 2) && q_result.data
                                    .users.size() == 0 && phoneNumIsNull) {
                                showErrorMessage("此用户不存在！");
                                permissionOpenAdapter.notifyDataSetChanged();
                                return;
                            }


                        checkUserResults.addAll(q_result.data.users);
                        // Builds the quota text from the response sum, for example use_sum 3 and
                        // total_quantity 10 give "3/10".
                        String remain = q_result.data.sum.use_sum + "/" + q_result.data.sum.total_quantity;
                        colorChange(remain);
                        pullToRefreshListView.setEmptyView(layout_empty);
                    } else {
                        errorMsg(q_result);
                    }

                    // Rows on this page allow both pull directions. An empty page, or a response
                    // with no data such as many non-200 replies, leaves only pull-down, which
                    // stops further paging until a reload.
                    if (q_result.data != null && q_result.data.users != null
                            && q_result.data.users.size() != 0) {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    permissionOpenAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Asks the user to confirm before anything is sent. The request is built only in the
     * positive-button handler, so cancelling leaves openRequest unchanged.
     */
    private void openVip(final int userId) {
        DialogUtils.getAlertDialog(this, String.format(getResources()
                .getString(R.string.open_vip_is_sure), strOpenType))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface
                        .OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openRequest.user_id = userId;
                        // Open types use their own numbering: 2 for the first tab and 3 for the
                        // second, separate from checkRequest.type.
                        openRequest.type = tv_first.isSelected() ? 2 : 3;
                        isSureOpen(openRequest);
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), null)
                .show();
    }

    /**
     * Sends one open request for openRequest.user_id. On success it toasts the server message and
     * reloads the list; otherwise it hands the result to errorMsg.
     */
    private void isSureOpen(PermissionOpenRequest openRequest) {
        if (!checkLogin()) {
            return;
        }
        try {
            Gson gson = new Gson();
            JSONObject loginJson = new JSONObject(gson.toJson(openRequest));


            // log the request without the session key
            JSONObject logJson = new JSONObject(loginJson.toString());
            logJson.remove("key");
            TLog.e(TAG, "json" + logJson.toString());
            // The overlay is always shown here, because this is a single action and not a paged
            // fetch.
            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example//shopapi/index.php/User_team/endow_grade", loginJson, new
                    OkHttpCallBack() {
                        @Override
                        public void onFailure(Request request, ApiException e) {
                            TLog.e(TAG, "onFailure " + e.getMessage());
                            hudDismiss();
                            // Ends any pull-to-refresh indicator still running, even though this
                            // request was started from a dialog.
                            pullToRefreshListView.onRefreshComplete();
                            showErrorMessage("请检查网络");
                        }


                        @Override
                        public void onResponse(String text) {
                            TLog.e(TAG, "onResponse " + text);
                            hudDismiss();
                            pullToRefreshListView.onRefreshComplete();
                            Result<String> q_result = JSON.parseObject(text, new TypeReference<Result<String
                                    >>() {
                            }.getType());
                            if (q_result.code == 200) {
                                Toast.makeText(PermissionOpenActivity.this, q_result.msg, Toast.LENGTH_LONG).show();
                                // After a successful open, the list is fetched again from page 1
                                // with the current request, replacing the old rows.
                                checkRequest.per_page = 1;
                                getVipList(checkRequest);
                            } else {
                                errorMsg(q_result);
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears both tabs, then marks the given one selected with a 2-pixel top margin, so exactly
     * one tab is selected afterwards. The cast requires both tabs to sit in a LinearLayout.
     */
    private void isTypeTextSelect(TextView tv) {
        TextView[] textViews = {tv_first, tv_second};
        for (TextView textView : textViews) {
            textView.setSelected(false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            textView.setLayoutParams(layoutParams);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
        layoutParams.setMargins(0, 2, 0, 0);
        tv.setLayoutParams(layoutParams);
        tv.setSelected(true);
    }


    /**
     * Accepts only 11-digit numbers that start with 1 and whose second digit is not 0. For
     * example, "13800000000" passes and "10800000000" fails. Each failure shows its own toast and
     * returns false, so callers send nothing.
     */
    private boolean bindWithCheck(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            showShortToast(getResources().getString(R.string.phone_num_empty));
            return false;
        }
        if (!phoneNum.matches("^1[123456789][0-9]{9}$")) {
            showShortToast(getResources().getString(R.string.phone_num_error));
            return false;
        }
        return true;
    }


    /**
     * Colours and enlarges the characters from index 2 to 2 plus the text length. For "3/10" that
     * is indices 2 to 6. The span lines up with remainPeoples only if the formatted resource
     * places it at index 2.
     */
    private void colorChange(String remainPeoples) {
        String all = String.format(getResources().getString(R.string.remain_peoples), remainPeoples);
        SpannableStringBuilder builder = new SpannableStringBuilder(all);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.button_green));
        // The index range must fit inside the formatted string, or setSpan throws.
        builder.setSpan(redSpan, 2, 2 + remainPeoples.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);//后面的boolean值是是否是使用dp值
        builder.setSpan(sizeSpan, 2, 2 + remainPeoples.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_remain.setText(builder);
    }


    /**
     * Reads the stored session key and copies it into both requests on every call, so each request
     * carries the current key. An empty key counts as logged out.
     */
    private boolean checkLogin() {
        String userKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        checkRequest.key = userKey;
        openRequest.key = userKey;
        if (TextUtils.isEmpty(userKey)) {
            showErrorMessage("登录过期");
            // The overlay is dismissed one second later, while the login screen starts at once;
            // the caller then returns without sending anything.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hudDismiss();
                }
            }, 1000);
            startNewActivity(UserLoginActivity.class);
            return false;
        }
        return true;
    }

}
