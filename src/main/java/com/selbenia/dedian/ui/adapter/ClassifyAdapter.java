/*
 * Shows category entries, one row per item, each bound to the item's title. Rows are reused
 * through a holder kept in the view's tag.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.ClassifyData;
import com.selbenia.dedian.view.RatioImageView;

import java.util.List;

public class ClassifyAdapter extends BaseAdapter {

    private List<ClassifyData> list;
    private LayoutInflater inflater;
    private Context context;

    public ClassifyAdapter(Context context, List<ClassifyData> list){
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is read live from the caller's list, so changes to it need a
        // notifyDataSetChanged call.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, layout attributes on the item layout's root are not applied, and
            // the parent gives the row default layout params.
            convertView = View.inflate(context,R.layout.item_classify,null);
            holder.imgPic = (RatioImageView) convertView.findViewById(R.id.img_pic);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassifyData data = list.get(position);
        // The title is the only item field bound here.
        holder.tvTitle.setText(data.title);
        return convertView;
    }

    public class ViewHolder {
         private RatioImageView imgPic;
         private TextView tvTitle;
    }

}
