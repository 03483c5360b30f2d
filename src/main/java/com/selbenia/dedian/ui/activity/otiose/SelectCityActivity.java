/*
 * Lets the user pick a city from a local database table, with a letter side bar for jumping
 * through the list. It also runs a one-shot AMap location lookup that fills the header button.
 * City rows are sorted by the first letter of their pinyin. initData builds a map from each letter
 * to the first row with that letter, and the side bar listener uses it to jump. Choosing a row, or
 * the located city in the header, stores the choice in shared preferences, posts an EventBusBody
 * tagged with Tag, and finishes the activity.
 */
package com.selbenia.dedian.ui.activity.otiose;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.selbenia.dedian.R;
import com.selbenia.dedian.bale.db.DBHelper;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.ui.adapter.SelectCityAdapter;
import com.selbenia.dedian.ui.bean.City;
import com.selbenia.dedian.ui.activity.yuncang.util.Cn2Spell;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.ui.activity.yuncang.util.SideBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SelectCityActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * This value is sent as EventBusBody.fromActivity, so receivers can tell that the event came
     * from this screen.
     */
    public static final String Tag = "SelectCityActivity";

    private ListView lvAllCity;
    private SideBar lvPinglYin;

    private ArrayList<City> city_lists;

    /**
     * The map is filled in initData, from a letter to the index in city_lists of the first city
     * starting with that letter.
     */
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    /**
     * The array is as long as city_lists, but only indexes where a new letter starts get a value;
     * all other entries stay null.
     */
    private String[] sections;// 存放存在的汉语拼音首字母

    private boolean isScroll = false;
    /**
     * Only the first pinyin character is compared, so "beijing" and "baoding" count as equal.
     * Collections.sort is stable, so such cities keep their database order.
     */
    Comparator comparator = new Comparator<City>() {
        @Override
        public int compare(City arg0, City arg1) {
            // The pinyin must be non-empty here, because substring(0, 1) throws on an empty
            // string.
            String c1 = arg0.getPinyi().substring(0, 1);
            String c2 = arg1.getPinyi().substring(0, 1);
            int flag = c1.compareTo(c2);
            if (flag == 0) {
                return c1.compareTo(c2);
            } else {
                return flag;
            }
        }
    };
    private Intent mIntent;
    private Button btnCity;
    private double mLat, mLon;
    private AMapLocationClient locationClient = null;
    /**
     * Only creates and configures the client; nothing runs until startLocation is called. initData
     * calls this first because it uses locationClient right afterwards.
     */
    private void getNowLocation() {
        locationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One-shot mode gives a single fix per startLocation call. A retry through the header
        // button therefore needs another startLocation call.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The loading indicator shown when location started is closed here, for both
                // success and failure.
                hudDismiss();
                TLog.e("ss", "getErrorCode:" + aMapLocation.getErrorCode());
                // An error code of 0 means success. The coordinates and city name are saved and
                // the city name is shown on the header button.
                if (aMapLocation.getErrorCode() == 0) {
                    TLog.e("ss", ":" + aMapLocation.getCity()+"getLatitude: "+aMapLocation.getLatitude()+" getLongitude: "+aMapLocation.getLongitude());
                    SharedPreferenceUtil.saveStringData(context, "latitude", String.valueOf(aMapLocation.getLatitude()));
                    SharedPreferenceUtil.saveStringData(context, "longitude", String.valueOf(aMapLocation.getLongitude()));
                    SharedPreferenceUtil.saveStringData(context, "city_name", String.valueOf(aMapLocation.getCity()));
                    btnCity.setText(String.valueOf(aMapLocation.getCity()));
                } else {
                    //定位失败
                    SharedPreferenceUtil.saveStringData(context, "latitude", "");
                    // On failure all three keys are cleared, and the button text becomes "重新定位".
                    // onClick compares against this exact text to decide between retrying and
                    // confirming.
                    SharedPreferenceUtil.saveStringData(context, "longitude", "");
                    SharedPreferenceUtil.saveStringData(context, "city_name", "");
                    btnCity.setText("重新定位");

                }

            }
        });


    }

    @Override
    protected int setContentView() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void initView() {
        setTitleText("选择城市");

        //head
        View view = View.inflate(this, R.layout.lvhead_selectcity, null);
        btnCity = (Button) view.findViewById(R.id.btn_city);
        btnCity.setOnClickListener(this);

        lvAllCity = (ListView) findViewById(R.id.lv_all_city);
        lvPinglYin = (SideBar) findViewById(R.id.lv_pingyin);

        // Adding the header moves every city row down by one ListView position, which is why the
        // item click handler subtracts 1.
        lvAllCity.addHeaderView(view);
        lvPinglYin.setOnTouchingLetterChangedListener(new LetterListViewListener());
        lvAllCity.setOnScrollListener(this);
        lvAllCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position > 0) {
                    SharedPreferenceUtil.saveStringData(context, "latitude", "");
                    SharedPreferenceUtil.saveStringData(context, "longitude", "");
                    // Choosing a city from the list clears the saved coordinates and keeps only
                    // the name. Receivers then get a city with no latitude or longitude.
                    SharedPreferenceUtil.saveStringData(context, "city_name", city_lists.get(position - 1).getName());
                    EventBusBody ev = new EventBusBody();
                    ev.fromActivity = Tag;
                    EventBus.getDefault().post(ev);
                    finishActivity();
                }
            }
        });
    }

    private class LetterListViewListener implements SideBar.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Scrolling caused by the side bar resets the flag that touch or fling scrolling sets.
            isScroll = false;
            // Letters with no matching city are not in alphaIndexer and are ignored.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                lvAllCity.setSelection(position);
            }
        }
    }

    @Override
    protected void initData() {
        getNowLocation();
        // getNowLocation must come before this line, because locationClient is null until it runs.
        locationClient.startLocation();
        loadingHud("正在定位城市");
        mIntent = getIntent();
        city_lists = getCityList();
        alphaIndexer = new HashMap<>();
        // getCityList returns a sorted list. Because of that, the loop below sees each letter
        // group as one contiguous run.
        sections = new String[city_lists.size()];
        for (int i = 0; i < city_lists.size(); i++) {
            // 当前汉语拼音首字母
            String currentStr = Cn2Spell
                    .getAlpha(city_lists.get(i).getPinyi());
            // 上一个汉语拼音首字母，如果不存在为“ ”
            String previewStr = (i - 1) >= 0 ? Cn2Spell
                    .getAlpha(city_lists.get(i - 1).getPinyi()) : " ";
            // A new entry is recorded only where the letter differs from the row before. For
            // "anqing", "baoding", "beijing" this gives A→0 and B→1. The first row always differs
            // from the " " sentinel unless Cn2Spell.getAlpha returns a space.
            if (!previewStr.equals(currentStr)) {
                String name = Cn2Spell
                        .getAlpha(city_lists.get(i).getPinyi());
                alphaIndexer.put(name, i);
                sections[i] = name;
            }
        }
        SelectCityAdapter adapter = new SelectCityAdapter(this, city_lists);
        lvAllCity.setAdapter(adapter);
    }

    /**
     * Reads every row of the city table and builds each City from columns 1 and 2. Column 0 is
     * skipped.
     */
    private ArrayList<City> getCityList() {
        DBHelper dbHelper = new DBHelper(this);
        ArrayList<City> list = new ArrayList<>();
        try {
            // createDataBase can throw IOException. In that case the catch below runs, and an
            // empty list is still sorted and returned.
            dbHelper.createDataBase();
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            Cursor cursor = database.rawQuery("select * from city", null);
            while (cursor.moveToNext()) {
                City city = new City(cursor.getString(1), cursor.getString(2));
                list.add(city);
            }
            cursor.close();
            database.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Collections.sort(list, comparator);
        return list;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_city) {
            // This is the text set after a failed lookup. A tap then restarts location and shows
            // the loading indicator again.
            if (btnCity.getText().equals("重新定位")) {
                locationClient.startLocation();
                loadingHud("正在定位城市");
            } else {
                // With any other text, the located city is treated as chosen. The coordinates and
                // name saved by the location callback stay as the selection.
                EventBusBody ev = new EventBusBody();
                ev.fromActivity = Tag;
                EventBus.getDefault().post(ev);
                finishActivity();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当不滚动时
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
        } else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // Touch and fling scrolling set isScroll. Only a side bar jump clears it again.
            isScroll = true;
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            isScroll = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (isScroll) {
        }
    }
}
