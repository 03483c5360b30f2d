/*
 * Lets the user pick a business-center option for opening or renewing VIP membership and hands the
 * choice on to payment. initView reads a Grade from the "pay_grade" extra; a user_grade of -1
 * switches the title and the commit button's label. getList loads the options into business_list
 * and the payment methods into payment. Tapping a row marks only that row as checked. Commit
 * passes the checked Business, the payment list and the original Grade to PayWaySelectActivity. A
 * "Refurbish" event reloads the options, and tv_chakan opens JiZhiActivity.
 */
package com.selbenia.dedian.ui.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.Business;
import com.selbenia.dedian.http.Bean.BusinessCenter;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.Grade;
import com.selbenia.dedian.http.Bean.Payment;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.ui.activity.PayWaySelectActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.adapter.BussinessListWayAdapter;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.ExpandListView;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @类描述：VIP购买方式选择界面
 */
public class VipSelectBuyAcitvity extends BaseActivity implements View.OnClickListener {

    private ExpandListView lvSelect;
    /**
     * Held by the adapter as well, so it is refilled in place; the isCheck flag on each entry
     * records the current selection.
     */
    private ArrayList<Business> business_list = new ArrayList<>();
    private BussinessListWayAdapter adapter;
    private TextView tvCommit;
    private EditText tvOrderNo;
    /**
     * Replaced by each successful load and forwarded to PayWaySelectActivity; before the first
     * successful load, commit would forward this empty list.
     */
    private ArrayList<Payment> payment = new ArrayList<>();
    private TextView tvChakan;



    @Override
    protected void initView() {
        setTitleText(getResources().getString(R.string.title_renew_vip));
        EventBus.getDefault().register(this);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        tvOrderNo = (EditText) findViewById(R.id.tv_order_no);
        lvSelect = (ExpandListView) findViewById(R.id.lv_select);
        tvChakan = (TextView) findViewById(R.id.tv_chakan);
        Grade grade = (Grade) getIntent().getSerializableExtra("pay_grade");
        // A user_grade of -1 takes the opening-membership branch with its own title and button
        // text; every other value gets the renewal button text.
        if (grade.user_grade == -1) {
            setTitleText("会员开通");
            tvCommit.setText("开　　通");
        } else {
            tvCommit.setText("续　　费");
        }
        adapter = new BussinessListWayAdapter(context, business_list);
        lvSelect.setAdapter(adapter);
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Single selection: only the tapped index is set true and all others false; in a
                // three-row list, tapping position 2 gives false, false, true.
                for (int i = 0; i < business_list.size(); i++) {
                    if (position == i) {
                        business_list.get(i).isCheck = true;
                    } else
                        business_list.get(i).isCheck = false;
                }
                adapter.notifyDataSetChanged();
            }
        });
        tvCommit.setOnClickListener(this);
        tvChakan.setOnClickListener(this);
    }

    /**
     * Loads the options once on start; later reloads come only from the "Refurbish" event.
     */
    @Override
    protected void initData() {
        getList();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_vip_select;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody p) {
        // Reloads the options, which also discards the current selection because the entries are
        // replaced.
        if (p.fromActivity.equals("Refurbish")) {
            getList();
        }
    }

    private void getList() {
        String sessKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sessKey)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            try {
                loadingHud();
                // The request carries no parameters; the session key only decides whether the
                // request is sent at all.
                ShopHttpClient.getOnUi("https://shop.example//shopapi/index.php/User_grade/business_center", null,
                        new OkHttpCallBack() {
                            @Override
                            public void onFailure(Request request, ApiException e) {
                                TLog.e("VersionInfo", "onFailure " + e.toString());
                                hudDismiss();
                                showErrorMessage("请检查网络");
                            }

                            @Override
                            public void onResponse(String response) {
                                hudDismiss();
                                TLog.e("VersionInfo", "onResponse " + response);

                                Result<BusinessCenter> model = JSON.parseObject(response,
                                        new TypeReference<Result<BusinessCenter>>() {
                                        }.getType());
                                if (model.code == 200) {
                                    // Clearing before addAll makes each successful load replace
                                    // the options rather than append to them.
                                    business_list.clear();
                                    business_list.addAll(model.data.business_list);
                                    payment = model.data.payment;
                                } else {
                                    errorMsg(model);
                                }
                                // The adapter is refreshed on both branches, so a failed reply
                                // still redraws the current list.
                                adapter.notifyDataSetChanged();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                Business business=null;
                // Scans for the checked entry; the single-selection rule keeps at most one flag
                // true, and if several were set the last one would win.
                for (int i=0;i<business_list.size();i++){
                    if (business_list.get(i).isCheck){
                        business=business_list.get(i);
                    }
                }
                // With nothing selected the user gets a prompt and no payment screen opens.
                if (business != null) {
                    Intent intent = new Intent(context, PayWaySelectActivity.class);
                    intent.putExtra("bussiness", business);
                    // The payment ArrayList and the Business entry travel as Serializable extras.
                    intent.putExtra("pay_list", payment);
                    // The same Grade extra this screen received is passed on unchanged to
                    // PayWaySelectActivity.
                    intent.putExtra("pay_grade", getIntent().getSerializableExtra("pay_grade"));
                    startActivity(intent);
                } else {
                    showErrorMessage("请选择一种商务中心类型");
                }

                break;
            case R.id.tv_chakan:
                startActivity(new Intent(context, JiZhiActivity.class));
                break;
        }
    }
}
