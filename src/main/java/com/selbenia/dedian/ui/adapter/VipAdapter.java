/*
 * Binds VIP grade entries to rows of a RecyclerView through the project's BaseAdapter and a
 * BaseViewHolder. Callers set the user's grade before rows are bound. convert then shows each
 * entry's name and description and marks the row whose grade matches that user grade. It picks a
 * badge image and name colour from the grade id, and sets the iv_right image and contact text from
 * the row's layout position.
 */
package com.selbenia.dedian.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.http.Bean.VipBuy;

public class VipAdapter extends BaseAdapter<VipBuy.DataBean.GradeListBean, BaseViewHolder> {
    private String check_status;
    /**
     * Grade id of the current user. convert shows the tv_grade marker only on the row whose parsed
     * grade id equals it. It is 0 until setUser_grade is called, so by default the grade 0 row
     * gets the marker.
     */
    private int user_grade;

    public int getUser_grade() {
        return user_grade;
    }

    public void setUser_grade(int user_grade) {
        this.user_grade = user_grade;
    }

    public String getCheck_status() {
        return check_status;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public VipAdapter(int layoutResId, RecyclerView recyclerView) {
        super(layoutResId, recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipBuy.DataBean.GradeListBean item) {
        try {
            // The grade id is parsed with Integer.valueOf and unboxed for the comparison, so grade
            // id "3" with user_grade 3 shows the marker. Any exception here or below ends binding
            // for this row, and whatever was already set stays.
            helper.setText(R.id.tv_vip, item.getGrade_name())
                    .setText(R.id.tv_vip_des, item.getDesc())
                    .setVisible(R.id.tv_grade, Integer.valueOf(item.getGrade_id()) == getUser_grade());

            // Ids 1 to 6 set both the badge and the name colour. Id 0 sets only the badge. Any
            // other id changes neither, leaving the views' current image and colour as they are.
            switch (Integer.valueOf(item.getGrade_id())) {
                case 0:
                    helper.setImageResource(R.id.img_vip, R.drawable.v0_new);
                    break;
                case 1:
                    helper.setImageResource(R.id.img_vip, R.drawable.v1_new);
                    helper.setTextColor(R.id.tv_vip, mContext.getResources().getColor(R.color.green_1));
                    break;
                case 2:
                    helper.setImageResource(R.id.img_vip, R.drawable.v2_new);
                    helper.setTextColor(R.id.tv_vip, mContext.getResources().getColor(R.color.orange_1));
                    break;
                case 3:
                    helper.setImageResource(R.id.img_vip, R.drawable.v3_new);
                    helper.setTextColor(R.id.tv_vip, mContext.getResources().getColor(R.color.red_new));
                    break;
                case 4:
                    helper.setImageResource(R.id.img_vip, R.drawable.v4_new);
                    helper.setTextColor(R.id.tv_vip, mContext.getResources().getColor(R.color.golden_yellow));
                    break;
                case 5:
                    helper.setImageResource(R.id.img_vip, R.drawable.v5_new);
                    helper.setTextColor(R.id.tv_vip, mContext.getResources().getColor(R.color.blue));
                    break;
                case 6:
                    helper.setImageResource(R.id.img_vip, R.drawable.v6_new);
                    helper.setTextColor(R.id.tv_vip, mContext.getResources().getColor(R.color.purple));
                    break;
            }

            // Row position, not grade, drives this part. Positions 0, 3 and 4 show the iv_right
            // image and the others hide it. Only positions 3 and 4 write the contact-us string
            // into tv_contact_us.
            switch (helper.getLayoutPosition()) {
                case 0:
                    helper.setVisible(R.id.iv_right,true);
                    break;

                case 1:
                    helper.setVisible(R.id.iv_right,false);
                    break;

                case 2:
                    helper.setVisible(R.id.iv_right,false);
                    break;

                case 3:
                    helper.setVisible(R.id.iv_right,true);
                    helper.setText(R.id.tv_contact_us, mContext.getResources().getString(R.string.msg_contact_us));
                    break;

                case 4:
                    helper.setVisible(R.id.iv_right,true);
                    helper.setText(R.id.tv_contact_us, mContext.getResources().getString(R.string.msg_contact_us));
                    break;
                default:
                    helper.setVisible(R.id.iv_right,false);
                    break;

            }
        }catch (Exception e){

        }
    }
}
