/*
 * Form for binding a bank card: name, ID number, card number, issuing bank, reserved phone number
 * and SMS code. While the card number is typed, numbers that pass IDCard.checkBankCard and are 15
 * to 19 characters long are posted to a remote card lookup service. A validated reply's bank code
 * is then mapped to a display name through the bundled bank/bank.json. The bank can also be picked
 * in BankActivity, whose result fills the same label. The SMS button is gated on its own label
 * text and starts a 60-second countdown, and the confirm button checks each field for emptiness
 * before calling bindCard.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.ui.activity.yuncang.bean.Card;
import com.selbenia.dedian.ui.activity.yuncang.util.CountDownTimerUtil;
import com.selbenia.dedian.ui.activity.yuncang.util.IDCard;
import com.selbenia.dedian.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class BindBankCardActivity extends BaseActivity {


    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.edt_ID_number)
    EditText edt_ID_number;
    @BindView(R.id.edt_card_number)
    EditText edt_card_number;
    @BindView(R.id.tv_bank_name)
    TextView tv_bank_name;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.edt_msg_number)
    EditText edt_msg_number;
    @BindView(R.id.tv_getMsg)
    TextView tv_getMsg;

    @Override
    protected int setContentView() {
        return R.layout.activity_bind_bank_card;
    }

    @Override
    protected void initView() {
        setWhiteTitleText("绑定银行卡");
    }

    @Override
    protected void initData() {
        // The check runs after every edit, so the bank label follows the current number and clears
        // when it stops qualifying.
        edt_card_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String cardNumber = edt_card_number.getText().toString().trim();
                try {
                    // The checksum uses the trimmed text, but the length bounds use the raw
                    // Editable. Any exception, for example from checkBankCard on partial input, is
                    // caught and printed, leaving the label as it was.
                    if (IDCard.checkBankCard(cardNumber) && s.length() >= 15 && s.length() <= 19) {
                        // Each qualifying keystroke starts its own request, so typing out a
                        // 19-digit number can send up to five lookups whose replies may arrive in
                        // any order.
                        verifyCard(cardNumber, tv_bank_name);
                    } else {
                        tv_bank_name.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void verifyCard(String cardNumber, final TextView tv_tissue) {
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("cardNo", cardNumber)
                .add("cardBinCheck", "true")
                .build();
        Request request = new Request.Builder()
                .url("https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?_input_charset=utf-8")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null) {
                    // OkHttp runs onResponse on a background thread, so the body is read and
                    // parsed there. Only the view update is posted to the UI thread.
                    String responseStr = response.body().string();
                    Card cardBean = new Gson().fromJson(responseStr, Card.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only replies marked validated change the label; other replies leave
                            // the previous text in place.
                            if (cardBean.isValidated()) {
                                tv_tissue.setText(getCardFromAssets(cardBean.getBank(), BindBankCardActivity.this));
                            }
                        }
                    });
                }
            }
        });
    }

    @OnClick({R.id.tv_bank_name, R.id.tv_getMsg, R.id.btn_sure})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bank_name:
                Intent intent = new Intent();
                intent.setClass(getThis(), BankActivity.class);
                // Request code 1 is sent, but onActivityResult does not check it and reacts to any
                // RESULT_OK.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_getMsg:
                // The label is the gate: a code is requested only while it reads exactly the
                // initial prompt, and any other text gets the wait toast.
                if ("获取验证码".equals(tv_getMsg.getText().toString())) {
                    getMsg();
                } else {
                    ToastUtils.show(this, "请稍后获取");
                }
                break;
            case R.id.btn_sure:
                // Checks run in form order and stop at the first empty field. TextUtils.isEmpty
                // does not trim, so whitespace-only input passes. The bank name check means either
                // the lookup or BankActivity must have filled the label.
                if (TextUtils.isEmpty(edt_name.getText().toString())) {
                    ToastUtils.show(this, "请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(edt_ID_number.getText().toString())) {
                    ToastUtils.show(this, "请输入身份证号");
                    return;
                }
                if (TextUtils.isEmpty(edt_card_number.getText().toString())) {
                    ToastUtils.show(this, "请输入信用卡号");
                    return;
                }
                if (TextUtils.isEmpty(tv_bank_name.getText().toString())) {
                    ToastUtils.show(this, "请选择发卡银行");
                    return;
                }
                if (TextUtils.isEmpty(edt_phone.getText().toString())) {
                    ToastUtils.show(this, "请输入银行预留手机号码");
                    return;
                }
                if (TextUtils.isEmpty(edt_msg_number.getText().toString())) {
                    ToastUtils.show(this, "请填写验证码");
                    return;
                }
                bindCard();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            tv_bank_name.setText(data.getStringExtra("name"));
        }
    }


    /**
     * Reads the whole asset into one string and parses it as a JSON object keyed by bank code. It
     * then scans for the key equal to bankNo in upper case, so "abc" finds key "ABC". It returns
     * that key's value, or "" when nothing matches or anything throws, such as a missing asset,
     * bad JSON or a null bankNo.
     */
    public static String getCardFromAssets(String bankNo, Context context) {
        String result = "";
        StringBuilder stringBuilder = new StringBuilder();

        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("bank/bank.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            Iterator iterator = jsonObject.keys();
            String key = null;
            String value = "";
            while (iterator.hasNext()) {
                // Concatenating with "" turns the raw Iterator element into a String key.
                key = "" + iterator.next();
                value = jsonObject.optString(key);
                if (key.equals(bankNo.toUpperCase())) {
                    break;
                } else {
                    // value is reset on each miss, so a scan that never matches ends with "".
                    value = "";
                }
            }
            // "".endsWith(value) is true only when value is empty, so result is set only for a
            // non-empty match.
            if (!"".endsWith(value)) {
                result = value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    private void getMsg() {
        // The progress HUD shown here is dismissed on both the success and failure paths.
        loadingHud();
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().getMsg(UserUtils.getUserKey(this)), new CatkingClient.requestListener() {
            @Override
            public void success(com.selbenia.dedian.newall.network.entity.Response response) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 60000 ms total with 1000 ms ticks gives a 60-step, one-second countdown
                        // on the button.
                        new CountDownTimerUtil(tv_getMsg, 60000, 1000).start();
                    }
                });
                hudDismiss();
            }

            @Override
            public void fail(com.selbenia.dedian.newall.network.entity.Response response) {
                errorMsg(response);
                hudDismiss();
            }
        });
    }

    private void bindCard() {
        loadingHud();
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().bindCard(UserUtils.getUserKey(this)), new CatkingClient.requestListener() {
            @Override
            public void success(com.selbenia.dedian.newall.network.entity.Response response) {
                ToastUtils.show(BindBankCardActivity.this, "绑卡成功");
                // finish() is called before hudDismiss(); the HUD is still dismissed while the
                // activity finishes.
                finish();
                hudDismiss();
            }

            @Override
            public void fail(com.selbenia.dedian.newall.network.entity.Response response) {
                errorMsg(response);
                hudDismiss();
            }
        });
    }


}
