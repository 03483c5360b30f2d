/*
 * Shows tiles for a list of image paths. An entry equal to ADDLOGO draws the add_new drawable
 * instead of loading an image. Every tile reports taps through the abstract photoClick, passing
 * the goodsId given at construction and its position. adjustDatas swaps in a new list, appends one
 * ADDLOGO when the list has fewer than three entries and none yet, and then redraws. Images load
 * square, each side a quarter of the screen width less 4dp.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selbenia.dedian.R;
import com.selbenia.dedian.utils.ImageLoader;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class PhotoShow2Adapter extends BaseAdapter {
    public static final String ADDLOGO = "add";
    private Context context;
    private LayoutInflater inflater;
    private List<String> list = new ArrayList<String>();
    private int mWidth;
    String goodsId;

    /**
     * Stores the list as given; only adjustDatas adds an ADDLOGO entry.
     */
    public PhotoShow2Adapter(Context context,String goodsId, List<String> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        int width = Utils.getWidthInPx(context);
        this.goodsId=goodsId;
        // Tile side in pixels. For example, a 1080px width where 4dp is 12px gives (1080-12)/4 =
        // 267.
        mWidth = (width - Utils.dip2px(context, 4)) / 4;
        this.list = list;
    }

    public void adjustDatas(List<String> lists) {
        this.list=lists;
        // Changes the passed list in place. Two paths become three entries ending in ADDLOGO;
        // three or more paths are left alone, and a list that already holds ADDLOGO gets no second
        // one.
        if (lists.size() < 3) {
            if(!lists.contains(ADDLOGO)) {
                lists.add(ADDLOGO);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is ignored, so no holder is needed
        // and no state carries over from another item.
        convertView = inflater.inflate(R.layout.photo_show_item, null);
        RatioImageView riv_show_item = (RatioImageView) convertView.findViewById(R.id.riv_photo_item);
            if (ADDLOGO .equals(list.get(position))) {
                riv_show_item.setImageResource(R.drawable.add_new);
            } else {
                ImageLoader.getInstance().display(list.get(position), riv_show_item, mWidth, mWidth);
            }

        riv_show_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per row, so each tile, the ADDLOGO one included, reports
                // its own index; the subclass can tell them apart with getItem.
                photoClick(goodsId,position);
            }
        });
        return convertView;
    }

    /**
     * Called on each tile tap with the goodsId from the constructor and the tapped position.
     */
    public abstract void photoClick(String goodsId,int position);
}
