/*
 * Binds a list of ImgHead entries to ListView rows, each showing a round avatar loaded from the
 * entry's headimg_url and the entry's user_name. A row's views are looked up once, when the row is
 * first inflated, and kept in a ViewHolder stored as the row's tag, so recycled rows skip
 * findViewById. The adapter keeps the caller's list reference, so getCount and getView read
 * whatever that list holds at the time they run.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.ImgHead;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

public class PinHeadListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ImgHead> list;
    private Context context;
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    public PinHeadListAdapter(Context context, List<ImgHead> list){
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
        // Calls size() on the list here, so a null list throws NullPointerException during
        // construction.
        TLog.e("GoodsPinListAdapter","team_list"+list.size());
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
        // The id is the row position, so it changes whenever items are inserted or removed ahead
        // of that row.
        return position;
    }
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a new row: inflate it, look up its views and tag it with the
        // holder; otherwise reuse the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_pin_head, null);

            holder = new ViewHolder();
            holder.imgShop = convertView.findViewById(R.id.img_shop);
            holder.tvPinName = convertView.findViewById(R.id.tv_pin_name);
            holder.tvPinTime = convertView.findViewById(R.id.tv_pin_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImgHead pt = list.get(position);
        // The third argument passes R.drawable.head to the loader as the default avatar image.
        ImageLoaderProxy.getInstance().loadImage(pt.headimg_url, holder.imgShop,R.drawable.head);
        holder.tvPinName.setText(pt.user_name);
        return convertView;
    }


    private class ViewHolder {
        private CircleImageView imgShop;
        private TextView tvPinName;
        private TextView tvPinTime;
    }
}
