/*
 * Shows at most the first three rule entries, each with its own color scheme by row position
 * (green, orange, then red) and a matching left image. Each row shows center_name in the colored
 * text, role as the title and prize as the content. Views are inflated once per row and reused
 * through a static ViewHolder kept in the tag.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GuiZe;

import java.util.ArrayList;

public class JiZhiAdatper extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<GuiZe> list;
    private Integer itemSelected = 0;
    private Context context;
    public JiZhiAdatper(Context context,ArrayList<GuiZe> list) {
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // Caps the row count at three: a list of five entries shows three rows and a list of two
        // shows two. Because of this cap getView only sees positions 0 to 2.
        if(list.size()<=3){
            return list.size();
        }else{

            return 3;
        }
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root the item's root layout_ attributes are not applied when it is
            // inflated.
            convertView = inflater.inflate(R.layout.item_lv_jizhi,null);
            holder.rlBg1= (RelativeLayout) convertView.findViewById(R.id.rl_bg_1);
            holder.imgLeft= (ImageView) convertView.findViewById(R.id.img_left);
            holder.imgRight= (ImageView) convertView.findViewById(R.id.img_right);
            holder.tvColor= (TextView) convertView.findViewById(R.id.tv_color);
            holder.tvTitle= (TextView) convertView.findViewById(R.id.tv_title);
            holder.rlBg2= (RelativeLayout) convertView.findViewById(R.id.rl_bg_2);
            holder.tvContent1= (TextView) convertView.findViewById(R.id.tv_content_1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GuiZe guiZe=list.get(position);
        // Each position that getCount allows falls into one of these three branches, so a recycled
        // row always has its backgrounds, text color and left image reset for its new position.
        if(position==0){
            holder.rlBg1.setBackgroundResource(R.color.green_1);
            holder.rlBg2.setBackgroundResource(R.color.green_1);
            holder.tvColor.setTextColor(context.getResources().getColor(R.color.green_1));
            holder.imgLeft.setImageResource(R.drawable.jizhi_left_1_new);

        }
        else if(position==1){
            holder.rlBg1.setBackgroundResource(R.color.orange_1);
            holder.rlBg2.setBackgroundResource(R.color.orange_1);
            holder.tvColor.setTextColor(context.getResources().getColor(R.color.orange_1));
            holder.imgLeft.setImageResource(R.drawable.jizhi_left_2_new);
        }
        else if(position==2){
            holder.rlBg1.setBackgroundResource(R.color.red_new);
            holder.rlBg2.setBackgroundResource(R.color.red_new);
            holder.tvColor.setTextColor(context.getResources().getColor(R.color.red_new));
            holder.imgLeft.setImageResource(R.drawable.jizhi_left_3_new);
        }
        // These texts are set on every bind, so a reused row never keeps the previous entry's
        // wording.
        holder.tvColor.setText(guiZe.center_name);
        holder.tvTitle.setText(guiZe.role);
        holder.tvContent1.setText(guiZe.prize);
        return convertView;
    }

    public static class ViewHolder {
        private RelativeLayout rlBg1,rlBg2;
        private ImageView imgLeft,imgRight;
        private TextView tvColor,tvTitle,tvContent1;

    }
}
