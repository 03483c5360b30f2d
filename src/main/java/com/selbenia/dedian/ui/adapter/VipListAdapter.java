/*
 * Fills a ListView with grade rows from a list of Grade objects, reusing rows through a ViewHolder
 * kept in each view's tag. getView sets the badge and name colour from grade_id, a recharge line
 * for low grades and the description. It also shows a marker on the user's own grade. Position
 * rules then hide the iv_right image on positions 1 and 2 and fill tv_contact_us on positions 3
 * and 4, where position 3's text follows check_status. Set user_grade and check_status before the
 * list is drawn, since getView reads them on each bind.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.Grade;

import java.util.ArrayList;

public class VipListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<Grade> list;
	private int user_grade;

	/**
	 * Status code read only when binding position 3: 1 and 0 each pick their own label, and any
	 * other value keeps the default label. It is 0 until set, which selects the same label as an
	 * explicit 0.
	 */
	private int check_status;

	public int getUser_grade() {
		return user_grade;
	}

	public void setUser_grade(int user_grade) {
		this.user_grade = user_grade;
	}

	public int getCheck_status() {
		return check_status;
	}

	public void setCheck_status(int check_status) {
		this.check_status = check_status;
	}

	private Context context;

	/**
	 * The list is held by reference, and getCount and getView read it on each call.
	 */
	public VipListAdapter(Context context, ArrayList<Grade> list) {
		inflater = LayoutInflater.from(context);
		this.context = context;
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
		ViewHolder vh;
		// A new row is inflated against parent without being attached, and its child views are
		// looked up once and cached in the tag. Recycled rows just read the holder back.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_vip, parent,
					false);
			vh.imgVip = (ImageView) convertView.findViewById(R.id.img_vip);
			vh.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
			vh.tvVip = (TextView) convertView.findViewById(R.id.tv_vip);
			vh.tvGrade = (TextView) convertView.findViewById(R.id.tv_grade);
			vh.tvVipChong = (TextView) convertView
					.findViewById(R.id.tv_vip_chong);
			vh.tvVipDes = (TextView) convertView.findViewById(R.id.tv_vip_des);
			vh.tv_contact_us = (TextView) convertView.findViewById(R.id.tv_contact_us);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Grade data = list.get(position);
		// A grade_id outside 0 to 6 leaves the badge and colour untouched. Grade 0 sets no text
		// colour.
		switch (data.grade_id) {
		case 0:
			vh.imgVip.setImageResource(R.drawable.v0_new);
			break;
		case 1:
			vh.imgVip.setImageResource(R.drawable.v1_new);
			vh.tvVip.setTextColor(context.getResources()
					.getColor(R.color.green_1));
			break;
		case 2:
			vh.imgVip.setImageResource(R.drawable.v2_new);
			vh.tvVip.setTextColor(context.getResources()
					.getColor(R.color.orange_1));
			break;
		case 3:
			vh.imgVip.setImageResource(R.drawable.v3_new);
			vh.tvVip.setTextColor(context.getResources()
					.getColor(R.color.red_new));
			break;
		case 4:
			vh.imgVip.setImageResource(R.drawable.v4_new);
			vh.tvVip.setTextColor(context.getResources().getColor(
					R.color.golden_yellow));
			break;
		case 5:
			vh.imgVip.setImageResource(R.drawable.v5_new);
			vh.tvVip.setTextColor(context.getResources().getColor(
					R.color.blue));
			break;
		case 6:
			vh.imgVip.setImageResource(R.drawable.v6_new);
			vh.tvVip.setTextColor(context.getResources().getColor(
					R.color.purple));
			break;
		}
		vh.tvVip.setText(data.grade_name);
		// The recharge line is written only for grades below 4. Higher grades get an empty
		// line.
		if (data.grade_id < 4) {
			vh.tvVipChong.setText("充值" + data.recharge_amount + "元");
		} else {
			vh.tvVipChong.setText("");
		}
		vh.tvVipDes.setText(data.desc);
		// iv_right is made visible on every bind first, so the switch below only has to hide it.
		// This also restores the image on a recycled row that had it hidden.
		vh.iv_right.setVisibility(View.VISIBLE);
		vh.tvGrade.setVisibility(data.grade_id == getUser_grade() ? View.VISIBLE
				: View.GONE);
		switch (position) {
		case 1:
		case 2:
			vh.iv_right.setVisibility(View.GONE);
			break;
		case 3:
			int check_status = getCheck_status();
			String  str="去申请";
		 // Example: check_status 1 gives the first label, 0 gives the second, and 2 keeps the
		 // default label set above.
		 switch (check_status){
			 case 1:
				 str="申请成功";
				 break;
			 case 0:
				 str="申请中";
				 break;
		 }
			vh.tv_contact_us.setText(str);
			break;
		case 4:
			vh.tv_contact_us.setText(context.getResources().getString(R.string.msg_contact_us));
			break;
		}
		return convertView;
	}

	public static class ViewHolder {
		private ImageView imgVip;
		private ImageView iv_right;
		private TextView tvVip;
		private TextView tvGrade;
		private TextView tvVipChong;
		private TextView tvVipDes;
		private TextView tv_contact_us;

	}
	public interface OnClickContactUsListener{
		void onClick(String s);
	}

}
