/*
 * Shows one membership grade received in the intent under VIP. The badge image and name colour are
 * chosen by grade_id, and the screen also shows the recharge amount and the description. A bottom
 * bar, labelled open or renew according to user_grade, forwards the same Grade to
 * VipSelectBuyAcitvity under pay_grade.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Grade;
import com.selbenia.dedian.http.Bean.Payment;

import java.util.ArrayList;

public class VipDetailActivity extends BaseActivity {
    public static final String VIP = "vip";
    private Grade grade;
    private RelativeLayout rlBottom;
    public TextView tvKaiTong;
    private ImageView imgVip;
    private TextView tvVip;
    private TextView tvVipChong;
    private TextView tvVipDes;
    private ArrayList<Payment> payment=new ArrayList<>();

    @Override
    protected void initView() {
        setTitleText("会员详情");
        grade = (Grade) getIntent().getSerializableExtra(VIP);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        tvKaiTong = (TextView) findViewById(R.id.tv_kaitong);
        // user_grade -1 selects the open label; every other value, including 0, selects the renew
        // label.
        if (grade.user_grade == -1) {
            tvKaiTong.setText("开　　通");
        } else {
            tvKaiTong.setText("续　　费");
        }
        rlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, VipSelectBuyAcitvity.class);
                // The key pay_grade must match the extra that VipSelectBuyAcitvity reads.
                intent.putExtra("pay_grade",grade);
                startActivity(intent);
            }
        });
        imgVip = (ImageView) findViewById(R.id.img_vip);
        tvVip = (TextView) findViewById(R.id.tv_vip);
        tvVipChong = (TextView) findViewById(R.id.tv_vip_chong);
        tvVipDes = (TextView) findViewById(R.id.tv_vip_des);
        if (grade != null) {
            // grade_id 0 to 6 each pick a badge, and 1 to 6 also set a name colour. Grade 0 keeps
            // the layout's colour; any other id leaves both image and colour as the layout defines
            // them.
            switch (grade.grade_id) {
                case 0:
                    imgVip.setImageResource(R.drawable.v0_new);
                    break;
                case 1:
                    imgVip.setImageResource(R.drawable.v1_new);
                    tvVip.setTextColor(context.getResources().getColor(R.color.green_1));
                    break;
                case 2:
                    imgVip.setImageResource(R.drawable.v2_new);
                    tvVip.setTextColor(context.getResources().getColor(R.color.orange_1));
                    break;
                case 3:
                    imgVip.setImageResource(R.drawable.v3_new);
                    tvVip.setTextColor(context.getResources().getColor(R.color.red_new));
                    break;
                case 4:
                    imgVip.setImageResource(R.drawable.v4_new);
                    tvVip.setTextColor(context.getResources().getColor(R.color.golden_yellow));
                    break;
                case 5:
                    imgVip.setImageResource(R.drawable.v5_new);
                    tvVip.setTextColor(context.getResources().getColor(R.color.blue));
                    break;
                case 6:
                    imgVip.setImageResource(R.drawable.v6_new);
                    tvVip.setTextColor(context.getResources().getColor(R.color.purple));
                    break;
            }
            tvVip.setText(grade.grade_name);
            // For example, recharge_amount 100 is shown as "充值100元".
            tvVipChong.setText("充值" + grade.recharge_amount + "元");
            tvVipDes.setText(grade.desc);
        }

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_vip_detail;
    }

    @Override
    protected void initData() {

    }
}
