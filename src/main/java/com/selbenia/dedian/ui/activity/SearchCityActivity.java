/*
 * Loads every row of the city table into memory once and shows a list that narrows as the user
 * types. filter rebuilds the displayed list from the full one on each keystroke. Picking a row
 * stores the city name, blanks the saved coordinates and posts an EventBus event before the page
 * closes.
 */
package com.selbenia.dedian.ui.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.bale.db.DBHelper;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.ui.adapter.SelectCityAdapter;
import com.selbenia.dedian.ui.bean.City;
import com.selbenia.dedian.utils.SharedPreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索城市：按城市名或拼音筛选城市库（与 SelectCityActivity 同一数据库），
 * 选中后保存城市并以 "SelectCityActivity" 通知店铺页刷新。
 */
public class SearchCityActivity extends BaseActivity {

    /**
     * Must equal the fromActivity value that receivers check for a city change.
     */
    private static final String SELECT_CITY = "SelectCityActivity";//SelectCityActivity.Tag

    /**
     * Full list, filled once in initData and not changed afterwards.
     */
    private ArrayList<City> allCities = new ArrayList<>();
    /**
     * The same list object the adapter holds, so filter clears and refills it instead of replacing
     * it.
     */
    private ArrayList<City> showCities = new ArrayList<>();
    private SelectCityAdapter adapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_search_city;
    }

    @Override
    protected void initView() {
        setTitleText("选择城市");
        EditText etSearch = (EditText) findViewById(R.id.et_search);
        ListView lvCity = (ListView) findViewById(R.id.lv_city);
        adapter = new SelectCityAdapter(this, showCities);
        lvCity.setAdapter(adapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 手动选择城市时清空经纬度，与 SelectCityActivity 一致
                SharedPreferenceUtil.saveStringData(context, "latitude", "");
                SharedPreferenceUtil.saveStringData(context, "longitude", "");
                // position indexes the filtered list, which is what the ListView shows.
                SharedPreferenceUtil.saveStringData(context, "city_name", showCities.get(position).getName());
                EventBusBody ev = new EventBusBody();
                ev.fromActivity = SELECT_CITY;
                EventBus.getDefault().post(ev);
                finishActivity();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lowercased so pinyin matching ignores case; Chinese characters are unaffected.
                filter(s.toString().trim().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        DBHelper dbHelper = new DBHelper(this);
        try {
            dbHelper.createDataBase();
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            Cursor cursor = database.rawQuery("select * from city", null);
            while (cursor.moveToNext()) {
                // Columns 1 and 2 of each row are passed to City in the order its constructor
                // takes them.
                allCities.add(new City(cursor.getString(1), cursor.getString(2)));
            }
            cursor.close();
            database.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty key matches every city, since any name contains "", so the full list appears
        // first.
        filter("");
    }

    private void filter(String key) {
        showCities.clear();
        for (City city : allCities) {
            // Names match anywhere in the string, but pinyin matches only as a prefix. For
            // example, key "sh" keeps a city whose pinyin starts with "Sh", not one whose pinyin
            // only contains "sh" further in.
            if (city.getName().contains(key) || city.getPinyi().toLowerCase().startsWith(key)) {
                showCities.add(city);
            }
        }
        // The adapter is created in initView and must exist before filter runs.
        adapter.notifyDataSetChanged();
    }
}
