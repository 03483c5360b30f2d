/*
 * Lists users with an avatar, name and phone. Each row shows either the time a permission was
 * opened or whether it can be opened. A row with a non-empty times shows that time and hides the
 * open button. Otherwise status sets the message and decides whether the button is selected and
 * clickable. For status 3 or 4, a click passes the user's user_id to the listener given through
 * setOpenVipListener, which must be set before such a tap because the click calls it without a
 * check.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.PermissionCheckUserResult;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PermissionOpenAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<PermissionCheckUserResult.Users> list;
    /**
     * Messages for status 1 (index 0) and status 2 (index 1).
     */
    private String[] strMsg = {"非您直系下级", "已拥有身份或更高身份"};
    /**
     * Pattern used to format the opening time: year-month-day hour:minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private OnClickOpenVipListener openVipListener;

    public void setOpenVipListener(OnClickOpenVipListener openVipListener) {
        this.openVipListener = openVipListener;
    }

    /**
     * Callback for the open button; it receives the user_id of the tapped row.
     */
    public interface OnClickOpenVipListener{
        void onClick(int userId);
    }



    public PermissionOpenAdapter(Context mContext, ArrayList<PermissionCheckUserResult.Users> list) {
        this.inflater = LayoutInflater.from(mContext);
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false applies the XML root's layout params without
            // adding the row to the list.
            convertView = inflater.inflate(R.layout.item_permission_open, parent, false);
            holder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tv_phoneNum = (TextView) convertView.findViewById(R.id.tv_phone_num);
            holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_permission_msg);
            holder.tv_OpenVip = (TextView) convertView.findViewById(R.id.tv_open_vip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PermissionCheckUserResult.Users users = list.get(position);
        // Builds the avatar address by joining a fixed host prefix, File.separator and headimg.
        ImageLoaderProxy.getInstance().loadImage("http://shop.example/"+ File.separator + users.headimg,holder.iv_head);
        holder.tv_name.setText(users.user_name);
        holder.tv_phoneNum.setText(users.mobile_phone);

        //已有开通时间
        if (!TextUtils.isEmpty(users.times)) {
            // times holds seconds and is multiplied by 1000L into milliseconds before formatting,
            // so "60" becomes 60000. Long.parseLong throws when times is not numeric.
            holder.tv_msg.setText("开通时间:" + TimeUtils.getTime(Long.parseLong(users.times) * 1000L, dateFormat));
            holder.tv_OpenVip.setVisibility(View.GONE);
        } else {
            holder.tv_OpenVip.setVisibility(View.VISIBLE);
            // Clearing the listener first keeps a recycled row from an earlier status 3 or 4 user
            // from keeping its click handler.
            holder.tv_OpenVip.setOnClickListener(null);

            // A status outside 1 to 4 matches no case, so the message, the button text and the
            // selected state stay as they were and the button has no listener.
            switch (users.status) {
                case 1://非直系
                    holder.tv_msg.setText(strMsg[0]);
                    holder.tv_OpenVip.setSelected(false);
                    holder.tv_OpenVip.setText("不可开通");
                    break;
                case 2://已有或者更高身份
                    holder.tv_msg.setText(strMsg[1]);
                    holder.tv_OpenVip.setSelected(false);
                    holder.tv_OpenVip.setText("不可开通");
                    break;
                case 3://可开通
                case 4:
                    holder.tv_msg.setText("");
                    // Selected is true only here; statuses 1 and 2 set it to false.
                    holder.tv_OpenVip.setSelected(true);
                    holder.tv_OpenVip.setText("开通权限");
                    holder.tv_OpenVip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // users is final and captured per bind, so the click reports this
                            // row's user_id even after the row is recycled.
                            openVipListener.onClick(users.user_id);
                        }
                    });
                    break;
            }


        }


        return convertView;
    }

    /**
     * Holds the five child views of one row, found once when the row is inflated.
     */
    public static class ViewHolder {
        private CircleImageView iv_head;
        private TextView tv_name;
        private TextView tv_phoneNum;
        private TextView tv_msg;
        private TextView tv_OpenVip;
    }

}
