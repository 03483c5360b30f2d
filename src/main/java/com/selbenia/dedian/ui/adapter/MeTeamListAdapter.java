/*
 * Lists team members, one row each with avatar, name, amount, upline, level label, phone, grade
 * name and user id. Row views are inflated once and cached in a static ViewHolder in the tag. Most
 * text comes from string resources filled by the private getString helper. The upline text
 * compares each member's parent_name with the user_name saved in shared preferences.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.TeamDetail;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.util.ArrayList;

public class MeTeamListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<TeamDetail> list;
    /**
     * Level labels in order: getView reads entry level - 1, so level 1 maps to client_first and 3
     * to client_third. A level outside 1 to 3 makes that lookup throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] client_type = new int[]{R.string.client_first, R.string.client_second, R.string.client_third};
    private Context context;

    /**
     * Returns the adapter's own list rather than a copy, so callers that change it must call
     * notifyDataSetChanged to have the rows redrawn.
     */
    public ArrayList<TeamDetail> getData(){
        return list;
    }
    public MeTeamListAdapter(Context context, ArrayList<TeamDetail> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_me_team, null);
            holder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head_portrait);
            holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_client_name);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_client_money);
            holder.tv_up = (TextView) convertView.findViewById(R.id.tv_client_up);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_client_type);
            holder.tv_phoneNum = (TextView) convertView.findViewById(R.id.tv_client_phone_num);
            holder.tv_Vip = (TextView) convertView.findViewById(R.id.tv_client_vip_type);
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_client_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeamDetail detail = list.get(position);
        // The avatar address is a fixed base prefix followed by headimg, and R.drawable.head is
        // passed to the loader along with it.
        String url = "http://shop.example//" + detail.headimg;

        ImageLoaderProxy.getInstance().loadImage(url, holder.iv_head, R.drawable.head);
        holder.tv_Name.setText(detail.user_name);

        String teamMoney;
        // A null price is shown as 0.00 instead of the word null that formatting would otherwise
        // put in.
        if (detail.price == null) {
            teamMoney = "0.00";
        } else {
            teamMoney = detail.price;
        }
        holder.tv_money.setText(getString(R.string.client_money, teamMoney));
        // The saved user_name is read again on every bind, with an empty string when none is
        // stored.
        String user_name = SharedPreferenceUtil.getStringData(context, "user_name", "");

        String upString = getString(R.string.client_up, detail.parent_name);
        // When the upline is the saved user, "上级:自己" is shown instead of the name; a null
        // parent_name shows upString.
        holder.tv_up.setText(user_name.equals(detail.parent_name) ? "上级:自己" : upString);
        holder.tv_type.setText(client_type[detail.level - 1]);
        String phone_num;
        // A null mobile_phone is shown as a fixed placeholder inside the phone_num pattern.
        if (detail.mobile_phone == null) {
            phone_num = "无";
        } else {
            phone_num = detail.mobile_phone;
        }
        holder.tv_phoneNum.setText(getString(R.string.phone_num, phone_num));
        holder.tv_Vip.setText(detail.grade_name);
        holder.tv_id.setText(getString(R.string.client_id, detail.user_id));
        return convertView;
    }

    /**
     * Fills the resource pattern's single format specifier with value through String.format; for
     * client_money and a price of "12.50" the pattern receives 12.50. A null value formats as the
     * text null.
     */
    private String getString(@StringRes int id, String value) {
        return String.format(context.getResources().getString(id), value);
    }

    public static class ViewHolder {
        private CircleImageView iv_head;
        private TextView tv_Name, tv_money, tv_up, tv_type, tv_phoneNum, tv_id, tv_Vip;
    }
}
