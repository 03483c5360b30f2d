/*
 * Bank-name picker: it fetches bank names from the shop server, adds pinyin keys to each one,
 * sorts them and shows them in a recycler list. The list has sticky letter headers, a side letter
 * bar for jumping and a search box that filters on every keystroke. Two lists hold the state:
 * exampleList keeps every loaded bank, while tempExampleList backs the adapter and is refilled by
 * filterData and after loading. Tapping a row returns its name to the caller in a RESULT_OK intent
 * and finishes. initData must create the adapter before the side bar and search box run, since
 * both use mAdapter.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.yuncang.adapter.ContactRecyclerAdapter;
import com.selbenia.dedian.ui.activity.yuncang.bean.AddressData;
import com.selbenia.dedian.ui.activity.yuncang.util.ClearEditText;
import com.selbenia.dedian.ui.activity.yuncang.util.Cn2Spell;
import com.selbenia.dedian.ui.activity.yuncang.util.SideBar;
import com.selbenia.dedian.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class BankActivity extends BaseActivity {

    /**
     * Shown only when a non-empty query matches nothing.
     */
    private TextView tvNoResult;
    /**
     * The full sorted list from the server; the filter reads from it and never changes it.
     */
    private List<AddressData.DataBean> exampleList = new ArrayList<>();
    /**
     * The list handed to ContactRecyclerAdapter. It is cleared and refilled in place so the
     * adapter keeps the same reference, and item clicks index into it.
     */
    private List<AddressData.DataBean> tempExampleList = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;

    private ContactRecyclerAdapter mAdapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_bank;
    }

    @Override
    protected void initView() {
        setTitleText("银行名称");
        tvNoResult = ((TextView) findViewById(R.id.noResult));
        tvNoResult.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Order matters: initRecyclerView creates mAdapter, which the side-bar callback and the
        // text listener use later.
        initRecyclerView();
        initSideBar();
        initSearchEdtit();
        getBankName();
    }

    private void initSearchEdtit() {
        ClearEditText filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
        //添加过滤事件
        filter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the list is refiltered per keystroke.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void filterData(String filterStr) {
        tempExampleList.clear();
        if (TextUtils.isEmpty(filterStr)) {
            // With an empty query the full list is restored, the adapter is notified and the
            // no-result label is hidden.
            tempExampleList.addAll(exampleList);
            tvNoResult.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        } else {

            // The first character picks the mode: a Latin letter matches against pinyin data, and
            // anything else goes through contains and a plain substring test on the name.
            if (Pattern.compile("[a-zA-Z]").matcher(filterStr.substring(0, 1)).matches()) {
                for (AddressData.DataBean bean : exampleList) {
                    // With one letter, a bean matches if any space-separated syllable of its
                    // stored pinyin starts with it, case-sensitively; for example pinyin "zhong
                    // guo" with query "g" matches through "guo".
                    if (filterStr.length() == 1) {
                        String[] pinyins = bean.getPinyin().split(" ");
                        for (String pinyin : pinyins) {
                            if (pinyin.startsWith(filterStr)) {
                                tempExampleList.add(bean);
                                break;
                            }
                        }
                    } else if (filterStr.length() < 6) {
                        String selling = Cn2Spell.getPinYinHeadChar(bean.getName());
                        Pattern p = Pattern.compile(Pattern.quote(filterStr), Pattern.CASE_INSENSITIVE);
                        Matcher m = p.matcher(selling);
                        if (m.find()) {
                            tempExampleList.add(bean);
                        }

                    } else {
                        String selling = Cn2Spell.getSelling(bean.getName());
                        Pattern p = Pattern.compile(Pattern.quote(filterStr), Pattern.CASE_INSENSITIVE);
                        Matcher m = p.matcher(selling);
                        if (m.find()) {
                            tempExampleList.add(bean);
                        }

                    }
                }

            } else {

                // For a query that does not start with a Latin letter, such as Chinese text, a
                // bean matches if contains accepts the query's spelling or the bean's name holds
                // the raw query as a substring.
                for (AddressData.DataBean bean : exampleList) {
                    if (contains(bean, Cn2Spell.getSelling(filterStr))) {
                        tempExampleList.add(bean);
                    } else if (bean.getName().contains(filterStr)) {
                        tempExampleList.add(bean);
                    }

                }
            }

            // The no-result label's visibility follows the match count, and the adapter is
            // notified in either case.
            if (tempExampleList.size() == 0) {
                tvNoResult.setVisibility(View.VISIBLE);
            } else {
                tvNoResult.setVisibility(View.GONE);
            }

            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Returns true when filterStr, as a literal case-insensitive pattern, is found first in the
     * bean's first letter (this test runs only for queries under six characters), or else in the
     * full spelling of its name. A bean with an empty name never matches; for example, query "z"
     * against first letter "Z" matches on the first test.
     */
    public static boolean contains(AddressData.DataBean bean, String filterStr) {
        if (TextUtils.isEmpty(bean.getName())) return false;

        boolean isMatch = false;
        if (filterStr.length() < 6) {
            String selling = bean.getFirstLetter();

            Pattern p = Pattern.compile(Pattern.quote(filterStr), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(selling);

            if (m.find()) {
                isMatch = true;
            } else {
                isMatch = false;
            }
        }


        if (!isMatch) {

            String spelling = Cn2Spell.getSelling(bean.getName());
            Pattern p = Pattern.compile(Pattern.quote(filterStr), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(spelling);

            if (m.find()) {
                isMatch = true;
            } else {
                isMatch = false;
            }
        }

        return isMatch;
    }

    /**
     * For each bean, fills in its pinyin, its uppercase first letter and its head-character string
     * from the name, then sorts exampleList. A pinyin whose first character is not A to Z after
     * uppercasing, such as one starting with a digit, gets "#" as its letter.
     */
    private void sortList() {
        for (AddressData.DataBean bean : exampleList) {

            String pinyin = Cn2Spell.getPinYin(bean.getName()); // 将汉字转成拼音
            String sortString = pinyin.substring(0, 1).toUpperCase(); // 获取拼音首字母并转成大写
            if (!sortString.matches("[A-Z]")) { // 正则表达式，判断首字母是否是英文字母
                sortString = "#";
            }
            String allLetter = Cn2Spell.getPinYinHeadChar(bean.getName());
            bean.setPinyin(pinyin);
            bean.setFirstLetter(sortString);
            bean.setAllLetter(allLetter);

        }

        // Collections.sort uses DataBean's own compareTo, so DataBean must implement Comparable.
        Collections.sort(exampleList);
    }

    private void initSideBar() {
        SideBar sideBar = (SideBar) findViewById(R.id.sideBar);
        TextView tvAnno = (TextView) findViewById(R.id.anno);
        tvAnno.setVisibility(View.GONE);
        sideBar.setTextView(tvAnno);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched letter to the adapter position of its section; -1 means there
                // is no such section and the list stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    ((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(position, 0);

                }
            }
        });
    }

    private void initRecyclerView() {
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        recyclerView.setHasFixedSize(true);
        // The adapter receives the tempExampleList reference itself, which is why filtering
        // changes that list's contents instead of replacing it.
        mAdapter = new ContactRecyclerAdapter(tempExampleList);


        mAdapter.setOnRecyclerViewListener(new ContactRecyclerAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                //点击条目逻辑

                Intent intent = new Intent();
                // position indexes the filtered list, so the name returned is the one on the
                // tapped row.
                intent.putExtra("name", tempExampleList.get(position).getName());
                // The intent only carries the result; setResult hands it to whichever activity
                // started this one for a result.
                intent.setClass(BankActivity.this, BindBankCardActivity.class);
                BankActivity.this.setResult(RESULT_OK, intent);
                BankActivity.this.finish();

            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The sticky header decoration reads its section data from the same adapter as the list.
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(mAdapter));
        recyclerView.setAdapter(mAdapter);

    }


    /**
     * Posts the model and pid parameters as JSON to the shop server. On a response setBankData
     * fills the lists, and either callback dismisses the HUD; the try block catches the
     * JSONException that JSONObject.put can throw.
     */
    private void getBankName() {
        loadingHud();
        String url = "http://shop.example/Api/Universal/getlist.html";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("model", "bank1");
            jsonObject.put("pid", "0");

            loadingHud();
            ShopHttpClient.postOnUi(url, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    setBankData(response);
                    hudDismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBankData(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            // JSONObject.get throws JSONException when "data" is absent; the catch below swallows
            // it and the list stays empty.
            if (jsonObject.get("data") != null) {

                AddressData appResult = GsonUtil.GsonToBean(jsonStr, AddressData.class);
                List<AddressData.DataBean> dataBeans = appResult.getData();
                // An empty data array leaves both lists and the adapter unchanged.
                if (dataBeans.size() != 0) {
                    exampleList.addAll(dataBeans);
                    sortList();
                    // The filtered list starts as the whole sorted list, so every bank is shown
                    // before any search.
                    tempExampleList.addAll(exampleList);
                    // runOnUiThread runs the notify at once when the caller is already on the UI
                    // thread, and otherwise posts it there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
