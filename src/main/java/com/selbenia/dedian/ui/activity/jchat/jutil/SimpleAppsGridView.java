/*
 * A four-column grid with three fixed entries: gallery, camera and file. A tap posts an ImageEvent
 * with the entry's flag on the default EventBus, and the grid itself handles none of them. NAMES,
 * ICONS and FLAGS are parallel arrays read by the same position, so they must keep the same length
 * and order.
 */
package com.selbenia.dedian.ui.activity.jchat.jutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbenia.dedian.ui.activity.jchat.bean.ImageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天页“+”功能面板：图片、拍照、文件三项，点击后通过 EventBus 发出 ImageEvent，
 * flag 分别为 1（相册选图）、2（拍照）、3（发送文件），由聊天页处理。
 */
public class SimpleAppsGridView extends GridView {

    private static final String[] NAMES = {"图片", "拍照", "文件"};
    private static final int[] ICONS = {android.R.drawable.ic_menu_gallery, android.R.drawable.ic_menu_camera,
            android.R.drawable.ic_menu_upload};
    /**
     * Index i here pairs with NAMES[i] and ICONS[i]; the adapter counts items by NAMES.length.
     */
    private static final int[] FLAGS = {1, 2, 3};

    public SimpleAppsGridView(Context context) {
        this(context, null);
    }

    public SimpleAppsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four columns with three items leaves the last cell of the row empty.
        setNumColumns(4);
        setAdapter(new AppsAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes FLAGS directly: the second cell (position 1) posts flag 2.
                EventBus.getDefault().post(new ImageEvent(FLAGS[position]));
            }
        });
    }

    private class AppsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return NAMES.length;
        }

        @Override
        public Object getItem(int position) {
            return NAMES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Converts 12 dp to pixels; at density 3.0 this gives 36 px above and below each item.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            // A fresh item layout is built on every call; convertView is not used.
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(ICONS[position]);
            item.addView(icon);
            TextView name = new TextView(getContext());
            name.setText(NAMES[position]);
            item.addView(name);
            return item;
        }
    }
}
