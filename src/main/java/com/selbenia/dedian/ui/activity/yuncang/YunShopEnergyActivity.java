/*
 * Shows a shop's energy summary and opens a per-category energy list. After the base class builds
 * the layout and views, initData asks the server for the energy totals through CatkingClient. The
 * success callback fills a title area from the supplier record and five body counters from the
 * typed list. Taps on any of five rows open KindTypeEnergyListActivity with a flag from 1 to 5
 * naming the row, and failures are passed to errorMsg.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShopEnergyBean;
import com.selbenia.dedian.utils.Utils;

public class YunShopEnergyActivity extends BaseActivity {
    @BindView(R.id.tv_title_1)
    TextView tv_title_1;//标题1
    @BindView(R.id.tv_title_2)
    TextView tv_title_2;//标题2
    @BindView(R.id.tv_title_3)
    TextView tv_title_3;//标题3

    @BindView(R.id.tv_body_1)
    TextView tv_body_1;//内容1
    @BindView(R.id.tv_body_2)
    TextView tv_body_2;//内容2
    @BindView(R.id.tv_body_3)
    TextView tv_body_3;//内容3
    @BindView(R.id.tv_body_4)
    TextView tv_body_4;//内容4
    @BindView(R.id.tv_body_5)
    TextView tv_body_5;//内容5

    @Override
    protected int setContentView() {
        // Layout id the base activity inflates; every bound id below must exist in it.
        return R.layout.activity_yun_shop_energy;
    }

    @Override
    protected void initView() {
        setWhiteTitleText("店铺能量");
        ((RelativeLayout) findViewById(R.id.rv_title)).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        getEnergyTotal();
    }

    @OnClick({R.id.ll_ll1, R.id.ll_ll2, R.id.ll_ll3, R.id.ll_ll4, R.id.ll_ll5})
    public void onViewClick(View v) {
        // A click that Utils.isFastClick flags returns without starting anything, on top of the
        // binding's own debouncing.
        if (Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_ll1:
                // Row n passes flag n; for example ll_ll3 opens the list with flag 3.
                startActivity(new Intent(this, KindTypeEnergyListActivity.class).putExtra("flag", 1));
                break;
            case R.id.ll_ll2:
                startActivity(new Intent(this, KindTypeEnergyListActivity.class).putExtra("flag", 2));
                break;
            case R.id.ll_ll3:
                startActivity(new Intent(this, KindTypeEnergyListActivity.class).putExtra("flag", 3));
                break;
            case R.id.ll_ll4:
                startActivity(new Intent(this, KindTypeEnergyListActivity.class).putExtra("flag", 4));
                break;
            case R.id.ll_ll5:
                startActivity(new Intent(this, KindTypeEnergyListActivity.class).putExtra("flag", 5));
                break;
            default:
                break;
        }
    }

    private void getEnergyTotal() {
        // The request carries the stored user key; the listener runs when the call completes and
        // fills the views.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getEnergyTotal(UserUtils.getUserKey(this)),
                new CatkingClient.requestListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void success(Response response) {
                        // Assumes the response data for this call is a ShopEnergyBean; any other
                        // type throws ClassCastException here, outside the try block.
                        ShopEnergyBean result = (ShopEnergyBean) response.getData();
                        // Any exception while reading nested fields, such as a missing supplier or
                        // list, is caught and printed, and views already set keep their new text
                        // while the rest stay unchanged.
                        try {
                            tv_title_1.setText(result.supplier.grade_name+"的店能量");
                            tv_title_2.setText(result.supplier.enery);
                            // Uses only the first next_level entry: a grade_name X with
                            // level_energy 500 gives "升级X店铺所需：500". An empty list shows a fixed
                            // text ending in 0.
                            if (result.supplier.next_level.size() > 0)
                                tv_title_3.setText("升级" + result.supplier.next_level.get(0).grade_name + "店铺所需：" + result.supplier.next_level.get(0).level_energy);
                            else
                                tv_title_3.setText("升级黑洞店铺所需：0");
                            // Each list entry's type picks a counter; types outside 1 to 5 are
                            // skipped, and a repeated type overwrites the earlier value.
                            for (ShopEnergyBean.EnergyBean bean : result.list) {
                                switch (bean.type) {
                                    // Type "1" fills tv_body_2 and type "2" fills tv_body_1, while
                                    // types 3 to 5 go to the view with the same number.
                                    case "1":
                                        tv_body_2.setText(bean.number);
                                        break;
                                    case "2":
                                        tv_body_1.setText(bean.number);
                                        break;
                                    case "3":
                                        tv_body_3.setText(bean.number);
                                        break;
                                    case "4":
                                        tv_body_4.setText(bean.number);
                                        break;
                                    case "5":
                                        tv_body_5.setText(bean.number);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(Response response) {
                        // The base class's errorMsg handles the failed response.
                        errorMsg(response);
                    }
                });
    }
}
