/*
 * Lets the user search for shops by keyword, using a text box with a stored search history and a
 * paged pull-to-refresh list of suppliers loaded from the shop API. The history is kept as one
 * comma-joined string in a private SharedPreferences file. readSearchHistory loads that string
 * into lstAllHistory, and performFiltering copies the matching entries into lstHistory, which the
 * history adapter shows. Pressing search saves the term, hides the history panel, reloads the
 * location fields and calls getCitySupplier. The four tab strips set the sort order and reset
 * paging. Pull gestures reuse getCitySupplier, which advances currPage while the server reports
 * more pages.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.Bean.Supplier;
import com.selbenia.dedian.http.Bean.SupplierList;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.adapter.SearchHistoryAdapter;
import com.selbenia.dedian.ui.adapter.ShopAdapter;
import com.selbenia.dedian.ui.bean.SearchData;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.view.ExpandListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;


public class SearchShopActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Intent extra key; initView reads its value into the action field.
     */
    public static final String ACTION = "action";
    public static final String TAG = "SearchActivity";
    private TextView tvHistory;
    private ExpandListView lvHistory;
    private Button btnClearHistory;
    private EditText etSearch;
    private ImageView ivDeleteSearch;
    private TextView tvSearch;
    private LinearLayout llSearchLv;
    private SearchHistoryAdapter mAdapter;
    /**
     * Used both as the preferences file name and as the single key inside that file.
     */
    private static final String SEARCH_HISTORY = "search_history";
    /**
     * Full history as last read from preferences, newest first; this is the source that
     * performFiltering filters from.
     */
    private List<SearchData> lstAllHistory;
    /**
     * The same list object that mAdapter displays, so it is only cleared and refilled in place and
     * then notified, never reassigned.
     */
    private List<SearchData> lstHistory;
    private SharedPreferences sp;
    private String searchContent;
    private PullToRefreshListView lvMainTeaListView;
    private String action = "";
    /**
     * Shared with mShopAdapter in the same way; replies and failures change it in place before
     * notifyDataSetChanged.
     */
    private List<Supplier> list = new ArrayList<>();
    private ShopAdapter mShopAdapter;
    /**
     * Page sent as cur_page. A value of 1 makes the next reply replace the list instead of
     * appending to it, and each reply with hasmore increments it.
     */
    private int currPage = 1;
    private ListView mListView;
    /**
     * The loading HUD is shown only until the first reply or failure clears this flag.
     */
    private boolean isFirst = true;
    /**
     * Sort key sent with each request: empty for tab 0, and "sale", "star" or "distance" for tabs
     * 1 to 3.
     */
    private String order = "";
    private String keyword = "";
    private String longitude = "";
    private String latitude = "";
    private String city = "";
    /**
     * Parallel to viewLines_title: position i in both lists belongs to tab i, which setCurrentTab
     * relies on.
     */
    private ArrayList<TextView> textViews_title = new ArrayList<>();
    private ArrayList<View> viewLines_title = new ArrayList<>();
    private int index = 0;

    @Override
    public void afterContentView() {
        super.afterContentView();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_search_shop;
    }

    @Override
    protected void initView() {
        action = getIntent().getStringExtra(ACTION);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        ivDeleteSearch = (ImageView) findViewById(R.id.iv_delete_search);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvHistory = (TextView) findViewById(R.id.tv_history);
        lvHistory = (ExpandListView) findViewById(R.id.lv_history);
        btnClearHistory = (Button) findViewById(R.id.btn_clear_history);
        llSearchLv = (LinearLayout) findViewById(R.id.ll_search_lv);
        findViewById(R.id.rl_back).setOnClickListener(this);
        lvMainTeaListView = (PullToRefreshListView) findViewById(R.id.lv_tea_distance);
        // Pull-down resets to page 1 so the reply replaces the list. Pull-up sends the currPage
        // that the previous reply already advanced.
        lvMainTeaListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currPage = 1;
                getCitySupplier();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getCitySupplier();
            }
        });
        // Starts with pull-down only; onResponse switches to BOTH once the server says more pages
        // exist.
        lvMainTeaListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = lvMainTeaListView.getRefreshableView();
        mShopAdapter = new ShopAdapter(context, list);
        lvMainTeaListView.setAdapter(mShopAdapter);
        LinearLayout ll0 = (LinearLayout) findViewById(R.id.ll_select0);
        LinearLayout ll1 = (LinearLayout) findViewById(R.id.ll_select1);
        LinearLayout ll2 = (LinearLayout) findViewById(R.id.ll_select2);
        LinearLayout ll3 = (LinearLayout) findViewById(R.id.ll_select3);
        TextView tv0 = (TextView) findViewById(R.id.tv_order_price);
        TextView tv1 = (TextView) findViewById(R.id.tv_xiao_liang);
        TextView tv2 = (TextView) findViewById(R.id.tv_new);
        TextView tv3 = (TextView) findViewById(R.id.tv_shai_xuan);
        textViews_title.add(tv0);
        textViews_title.add(tv1);
        textViews_title.add(tv2);
        textViews_title.add(tv3);
        View view0 = findViewById(R.id.view_order_price_underline);
        View view1 = findViewById(R.id.view_xiao_liang_underline);
        View view2 = findViewById(R.id.view_new_underline);
        View view3 = findViewById(R.id.view_shai_xuan_underline);
        viewLines_title.add(view0);
        viewLines_title.add(view1);
        viewLines_title.add(view2);
        viewLines_title.add(view3);
        ll0.setOnClickListener(this);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);

        // Highlights tab 0 at start, matching the empty initial order.
        setCurrentTab(index);
    }

    @Override
    protected void initData() {
        sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        lstAllHistory = new ArrayList<SearchData>();
        lstHistory = new ArrayList<SearchData>();
        // Loads the stored history, and the next line shows all of it, since the search box starts
        // empty.
        readSearchHistory();
        lstHistory.addAll(lstAllHistory);
        mAdapter = new SearchHistoryAdapter(SearchShopActivity.this, lstHistory);
        lvHistory.setAdapter(mAdapter);
        Log.i("TEST", "长度---" + lstHistory.size());
        // The history panel and the clear button are shown only when there is at least one entry.
        if (lstHistory.size() < 1) {
            btnClearHistory.setVisibility(View.GONE);
            llSearchLv.setVisibility(View.GONE);
        } else {
            btnClearHistory.setVisibility(View.VISIBLE);
            llSearchLv.setVisibility(View.VISIBLE);
        }
        setListener();
    }

    private void setListener() {
        ivDeleteSearch.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        btnClearHistory.setOnClickListener(this);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Picking an entry fills the box, puts the cursor at the end and moves the term to
                // the front of the stored history.
                SearchData data = (SearchData) mAdapter.getItem(arg2);
                // setText fires the TextWatcher, which refills lstHistory through
                // performFiltering; the clear below runs after that, so the panel ends up empty
                // and hidden.
                etSearch.setText(data.getContent());
                etSearch.setSelection(data.getContent().length());
                searchContent = data.getContent();
                saveSearchHistory(searchContent);
                readSearchHistory();
                if (lstHistory.size() > 0) {
                    lstHistory.clear();
                }
                mAdapter.notifyDataSetChanged();
                btnClearHistory.setVisibility(View.GONE);
                llSearchLv.setVisibility(View.GONE);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filtering runs on every edit, so the history list follows what is typed.
                performFiltering(s);
                if (s.length() > 0) {
                    ivDeleteSearch.setVisibility(View.VISIBLE);
                    tvHistory.setText("历史记录");
                    tvSearch.setTextColor(getResources().getColor(R.color.icon_bg_red));
                } else {
                    ivDeleteSearch.setVisibility(View.INVISIBLE);
                    tvSearch.setTextColor(getResources().getColor(R.color.text_gray));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the file, so the reload leaves lstAllHistory empty and the refill below shows
            // nothing.
            case R.id.btn_clear_history:
                clearAllSearchHistory();
                readSearchHistory();
                if (lstHistory.size() > 0) {
                    lstHistory.clear();
                }
                lstHistory.addAll(lstAllHistory);
                mAdapter.notifyDataSetChanged();
                btnClearHistory.setVisibility(View.GONE);
                llSearchLv.setVisibility(View.GONE);
                Toast.makeText(context, "清空历史记录成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_delete_search:
                etSearch.setText("");
                ivDeleteSearch.setVisibility(View.INVISIBLE);
                break;
            // Each tab resets to page 1 so the next fetch replaces the list; the order chosen here
            // is sent by that fetch.
            case R.id.ll_select0:
                index = 0;
                currPage = 1;
                setCurrentTab(index);
                order = "";
                break;
            case R.id.ll_select1:
                index = 1;
                currPage = 1;
                setCurrentTab(index);

                order = "sale";
                break;
            case R.id.ll_select2:
                index = 2;
                currPage = 1;
                setCurrentTab(index);
                order = "star";
                break;
            case R.id.ll_select3:
                index = 3;
                currPage = 1;
                setCurrentTab(index);
                order = "distance";
                break;
            case R.id.rl_back:
                finishActivity();
                break;
            case R.id.tv_search:
                // Trimmed, so input made only of spaces counts as empty and is rejected.
                searchContent = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(searchContent)) {
                    ToastUtils.showToast("请输入搜索内容！");
                } else {
                    // The history is saved and the panel hidden, as with a picked entry. Then the
                    // keyword is set, getFirstDate resets the page and loads the location, and the
                    // fetch runs, in that order.
                    saveSearchHistory(searchContent);
                    readSearchHistory();
                    if (lstHistory.size() > 0) {
                        lstHistory.clear();
                    }
                    mAdapter.notifyDataSetChanged();
                    btnClearHistory.setVisibility(View.GONE);
                    llSearchLv.setVisibility(View.GONE);
                    setKeyword(searchContent);
                    getFirstDate();
                    getCitySupplier();
                }
                break;
        }

    }

    /**
     * Case-insensitive match. An entry is kept if it starts with the input, or if any of its
     * space-separated words does; for example, "te" keeps "green tea" through the word "tea".
     * Empty input restores the full history.
     */
    public void performFiltering(CharSequence cs) {
        if (TextUtils.isEmpty(cs)) {
            if (lstHistory.size() > 0)
                lstHistory.clear();
            lstHistory.addAll(lstAllHistory);
        } else {
            String prefixString = cs.toString().toLowerCase();
            int count = lstAllHistory.size();
            // Matches are collected in a separate list and then copied into lstHistory, so the
            // adapter keeps the same list object.
            final List<SearchData> newValues = new ArrayList<SearchData>(count);
            for (int i = 0; i < count; i++) {
                String value = lstAllHistory.get(i).getContent();
                String valueText = value.toLowerCase();
                if (valueText.contains(prefixString)) {
                } else {
                }
                if (valueText.startsWith(prefixString)) {
                    newValues.add(new SearchData().setContent(valueText));
                } else {
                    // also match entries where any space-separated word starts with the input
                    final String[] words = valueText.split(" ");
                    final int wordCount = words.length;
                    for (int k = 0; k < wordCount; k++) {
                        if (words[k].startsWith(prefixString)) {
                            newValues.add(new SearchData().setContent(value));
                            break;
                        }
                    }
                }
            }
            // Swaps in the filtered entries. The panel and the clear button below are shown only
            // when at least one entry matched.
            if (lstHistory.size() > 0)
                lstHistory.clear();
            lstHistory.addAll(newValues);
        }
        mAdapter.notifyDataSetChanged();
        if (lstHistory.size() < 1) {
            llSearchLv.setVisibility(View.GONE);
            btnClearHistory.setVisibility(View.GONE);
        } else {
            llSearchLv.setVisibility(View.VISIBLE);
            btnClearHistory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the stored string, removes the first entry equal to str, puts str at the front and
     * writes the list back with a comma after each entry. For example, stored "tea,cake," and
     * saving "cake" gives [tea, cake], then [cake, tea], then "cake,tea,". No limit on the number
     * of entries is applied here.
     */
    private void saveSearchHistory(String str) {
        String longhistory = sp.getString(SEARCH_HISTORY, "");
        String[] tmpHistory = longhistory.split(",");
        List<String> lstHistory = new ArrayList<String>(Arrays.asList(tmpHistory));
        if (lstHistory.size() > 0) {
            int i = 0;
            for (i = 0; i < lstHistory.size(); i++) {
                // Exact, case-sensitive comparison, so "Tea" and "tea" are stored as separate
                // entries.
                if (str.equals(lstHistory.get(i))) {
                    lstHistory.remove(i);
                    break;
                }
            }
            lstHistory.add(0, str);
        }
        if (lstHistory.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lstHistory.size(); i++) {
                sb.append(lstHistory.get(i) + ",");
            }
            // commit writes synchronously, so the readSearchHistory that follows sees the new
            // value.
            sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
        } else {
            sp.edit().putString(SEARCH_HISTORY, str + ",").commit();
        }
    }

    /**
     * Rebuilds lstAllHistory from preferences. split drops the empty piece after the final comma,
     * and a term that itself contains a comma comes back as several entries.
     */
    public void readSearchHistory() {
        if (lstAllHistory.size() > 0) {
            lstAllHistory.clear();
        }
        String longhistory = sp.getString(SEARCH_HISTORY, "");
        if (TextUtils.isEmpty(longhistory)) {
            return;
        }
        String[] tmpHistory = longhistory.split(",");
        for (int i = 0; i < tmpHistory.length; i++) {
            lstAllHistory.add(new SearchData().setContent(tmpHistory[i]));
        }
    }

    /**
     * editor.clear removes every key in this preferences file, not only SEARCH_HISTORY.
     */
    public void clearAllSearchHistory() {
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Resets paging and reloads longitude, latitude and city from the app's shared preferences,
     * using empty strings when they are not stored, for getCitySupplier to send.
     */
    public void getFirstDate() {
        currPage = 1;
        longitude = SharedPreferenceUtil.getStringData(context, "longitude", "");
        latitude = SharedPreferenceUtil.getStringData(context, "latitude", "");
        city = SharedPreferenceUtil.getStringData(context, "city_name", "");
    }

    /**
     * The selected tab gets the text_price color and a visible underline. The other tabs turn
     * gray, and INVISIBLE keeps their underline space so the layout does not shift.
     */
    private void setCurrentTab(int select) {
        for (int i = 0; i < viewLines_title.size(); i++) {
            if (i == select) {
                textViews_title.get(i).setTextColor(getResources().getColor(R.color.text_price));
                viewLines_title.get(i).setVisibility(View.VISIBLE);
                textViews_title.get(i).setTextColor(getResources().getColor(R.color.text_price));
            } else {
                textViews_title.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                viewLines_title.get(i).setVisibility(View.INVISIBLE);
                textViews_title.get(i).setTextColor(getResources().getColor(R.color.text_gray));
            }
        }
    }

    /**
     * Sends the page, order, keyword and location as JSON. Replies append to or replace list
     * depending on currPage, and advance paging while hasmore is set.
     */
    private void getCitySupplier() {
        JSONObject object = new JSONObject();
        try {
            // A JSONException from put is only printed, so the request still goes out with
            // whatever fields were added before it.
            object.put("cur_page", currPage);
            object.put("order", order);
            object.put("keyword", keyword);
            object.put("longitude", longitude);
            object.put("latitude", latitude);
            object.put("city", city);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TLog.e("getCitySupplier", "cur_page:" + currPage + "  order:" + order);
        // The HUD is shown only while isFirst is set; later fetches rely on the pull-to-refresh
        // indicator instead.
        if (isFirst) {
            loadingHud();
        }
        try {
            ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/Supplier/supplier_list", object, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    // A failure also ends the first-load state, so later fetches show no HUD.
                    if (isFirst) {
                        hudDismiss();
                        isFirst = false;
                    }
                    showErrorMessage("请检查网络");
                    lvMainTeaListView.onRefreshComplete();
                    // On a first-page failure the old results are dropped, so the list never shows
                    // results left over from an earlier query or order.
                    if (currPage == 1) {
                        list.clear();
                        mShopAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onResponse(String json) {
                    if (isFirst) {
                        hudDismiss();
                        isFirst = false;
                    }
                    // Stops the refresh animation before parsing, so it stops whatever the reply
                    // contains.
                    lvMainTeaListView.onRefreshComplete();
                    TLog.e("getCitySupplier", "onResponse: " + json);
                    Result<SupplierList> result = JSON.parseObject(json, new TypeReference<Result<SupplierList>>() {
                    }.getType());
                    // The list is cleared before the code is checked, so a first-page reply with a
                    // non-200 code also leaves it empty.
                    if (currPage == 1) {
                        list.clear();
                    }
                    if (result.code == 200) {
                        list.addAll(result.data.supplier_list);
                        // With more pages, pull-up is enabled and the page is advanced. For
                        // example, page 1 with hasmore makes currPage 2, and a pull-up requests
                        // page 2. If that reply has no hasmore, the mode returns to pull-down only
                        // and the toast shows because currPage 2 is greater than 1.
                        if (result.hasmore) {
                            lvMainTeaListView.setMode(PullToRefreshBase.Mode.BOTH);
                            currPage++;
                        } else {
                            lvMainTeaListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            if (currPage > 1) {
                                ToastUtils.show(context, "数据加载完毕！");
                            }
                        }
                    } else {
                        errorMsg(result);
                    }
                    // Notifies in every reply path, so the cleared or extended list is always
                    // redrawn.
                    mShopAdapter.notifyDataSetChanged();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        }
    }
}
