/*
 * Search page whose input, history list and result routing all depend on the "action" extra naming
 * the opener. Keywords reach search from the search button, the keyboard's search key or a history
 * row. search stores the keyword in history, then does one of three things: posts it over EventBus
 * to an opener that shows results itself, opens the article search for the share page, or opens
 * goods results. Then the page closes. History is kept as one comma-joined string in private
 * SharedPreferences and is re-read into lstHistory for the adapter.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.ui.activity.yuncang.share.MyShareSearchActivity;
import com.selbenia.dedian.ui.adapter.SearchHistoryAdapter;
import com.selbenia.dedian.ui.bean.SearchData;
import com.selbenia.dedian.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索页：输入关键字（带搜索历史），按打开它的页面（"action"）决定结果去向：
 * 商品列表页和店铺页收到 EventBus 回传的关键字；分享页打开文章搜索；其余打开商品搜索结果。
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as fromActivity so receivers can tell the event came from this page.
     */
    public static final String Tag = "SearchActivity";
    private static final String ACTION = "action";
    private static final String SEARCH = "search";
    private static final String FLAG = "flag";

    /**
     * Used both as the SharedPreferences file name and as the key inside it.
     */
    private static final String SEARCH_HISTORY = "search_history";

    private EditText etSearch;
    private ImageView ivDeleteSearch;
    private LinearLayout llSearchLv;
    private Button btnClearHistory;
    private SearchHistoryAdapter mAdapter;
    private List<SearchData> lstHistory = new ArrayList<>();
    private SharedPreferences sp;
    /**
     * Never null, so the string switch in search cannot throw when the extra is missing.
     */
    private String action = "";
    /**
     * Passed unchanged to MyShareSearchActivity.
     */
    private int flag;

    @Override
    protected int setContentView() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        action = intent.getStringExtra(ACTION) == null ? "" : intent.getStringExtra(ACTION);
        flag = intent.getIntExtra(FLAG, 0);
        String search = intent.getStringExtra(SEARCH);

        etSearch = (EditText) findViewById(R.id.et_search);
        ivDeleteSearch = (ImageView) findViewById(R.id.iv_delete_search);
        llSearchLv = (LinearLayout) findViewById(R.id.ll_search_lv);
        btnClearHistory = (Button) findViewById(R.id.btn_clear_history);
        ListView lvHistory = (ListView) findViewById(R.id.lv_history);

        if (!TextUtils.isEmpty(search)) {
            // 云仓和分享页传来的是搜索框的提示文字，其余页面传来的是当前关键字
            if ("YunCangMainFragment".equals(action) || "MyShareFragment".equals(action)) {
                etSearch.setHint(search);
            } else {
                etSearch.setText(search);
                etSearch.setSelection(search.length());
            }
        }
        // Sets the delete icon to match any text put in above.
        ivDeleteSearch.setVisibility(TextUtils.isEmpty(etSearch.getText()) ? View.INVISIBLE : View.VISIBLE);

        mAdapter = new SearchHistoryAdapter(this, lstHistory);
        lvHistory.setAdapter(mAdapter);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String content = lstHistory.get(position).getContent();
                etSearch.setText(content);
                etSearch.setSelection(content.length());
                // Tapping a history row searches at once, which also moves that entry to the front
                // of history.
                search(content);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivDeleteSearch.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        ivDeleteSearch.setOnClickListener(this);
        btnClearHistory.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // sp is only set here, so readSearchHistory and saveSearchHistory must not run before
        // initData.
        sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        readSearchHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finishActivity();
                break;
            case R.id.iv_delete_search:
                etSearch.setText("");
                break;
            case R.id.tv_search:
                search(etSearch.getText().toString().trim());
                break;
            case R.id.btn_clear_history:
                // Clears the whole preferences file; re-reading then hides the history list and
                // the clear button.
                sp.edit().clear().commit();
                readSearchHistory();
                ToastUtils.show(context, "清空历史记录成功");
                break;
        }
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast("请输入搜索内容！");
            return;
        }
        // History is saved before routing, whatever the destination.
        saveSearchHistory(keyword);
        switch (action) {
            // These openers display the results themselves and get the keyword back through
            // EventBus, with name telling which opener it is for.
            case "GoodsListShopActivity"://GoodsDetailActivity.GoodsListShopActivity.Tag
            case HomeItemGoodsActivity.TAG:
            case "ShopFragment":
                // 这些页面自己展示结果，回传关键字
                EventBusBody body = new EventBusBody();
                body.fromActivity = Tag;
                body.name = action;
                body.search = keyword;
                EventBus.getDefault().post(body);
                break;
            case "MyShareFragment":
                startActivity(new Intent(context, MyShareSearchActivity.class)
                        .putExtra("title", keyword)
                        .putExtra("flag", flag));
                break;
            default:
                Intent intent = new Intent(context, HomeItemGoodsActivity.class);
                intent.putExtra(HomeItemGoodsActivity.TAG, HomeItemGoodsActivity.TYPE_HOME_MORE);
                intent.putExtra(HomeItemGoodsActivity.SEARCH, keyword);
                intent.putExtra(HomeItemGoodsActivity.TITLE_NAME, keyword);
                startActivity(intent);
                break;
        }
        // Every branch closes the page after handing the keyword on.
        finish();
    }

    /**
     * 历史记录以逗号连接保存在 SEARCH_HISTORY 中，最新的在前，重复的关键字移到最前。
     */
    private void saveSearchHistory(String str) {
        String longHistory = sp.getString(SEARCH_HISTORY, "");
        // split drops trailing empty strings, and remove("") covers a blank stored value, which
        // splits to one empty entry. For example, stored "a,b," with keyword "b" becomes [b, a]
        // and is saved as "b,a,". There is no cap on the number of entries.
        List<String> history = new ArrayList<>(Arrays.asList(longHistory.split(",")));
        history.remove("");
        // remove deletes only the first equal entry, which is enough because the stored list never
        // holds duplicates.
        history.remove(str);
        history.add(0, str);
        StringBuilder sb = new StringBuilder();
        for (String s : history) {
            sb.append(s).append(",");
        }
        sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
    }

    private void readSearchHistory() {
        lstHistory.clear();
        String longHistory = sp.getString(SEARCH_HISTORY, "");
        if (!TextUtils.isEmpty(longHistory)) {
            // The trailing comma yields no empty item, since split drops trailing empty strings.
            for (String s : longHistory.split(",")) {
                lstHistory.add(new SearchData().setContent(s));
            }
        }
        mAdapter.notifyDataSetChanged();
        // The history area and the clear button are shown only when there is at least one entry.
        llSearchLv.setVisibility(lstHistory.size() > 0 ? View.VISIBLE : View.GONE);
        btnClearHistory.setVisibility(lstHistory.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
