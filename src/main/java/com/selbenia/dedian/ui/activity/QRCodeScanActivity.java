package com.selbenia.dedian.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;

/**
 * 扫一扫：本构建没有扫码库，由用户输入或粘贴条码/二维码内容。
 * 结果以 RESULT_OK 和 "Delivery" 返回给调用方（退货物流单号）；
 * "goods_and_shop" 方式打开时，网址内容直接用网页打开。
 */
public class QRCodeScanActivity extends BaseActivity {

    private static final String TAG_GOODS_AND_SHOP = "goods_and_shop";

    private EditText edCode;
    private String tag;

    @Override
    protected int setContentView() {
        return R.layout.activity_qrcode_scan;
    }

    @Override
    protected void initView() {
        setTitleText("扫一扫");
        tag = getIntent().getStringExtra("tag");
        edCode = (EditText) findViewById(R.id.ed_code);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanResult(edCode.getText().toString().trim());
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void onScanResult(String code) {
        if (TextUtils.isEmpty(code)) {
            showErrorMessage("请输入条码或二维码内容");
            return;
        }
        if (TAG_GOODS_AND_SHOP.equals(tag) && (code.startsWith("http://") || code.startsWith("https://"))) {
            Intent web = new Intent(context, WebViewActivity.class);
            web.putExtra(WebViewActivity.Url, code);
            startActivity(web);
        }
        Intent data = new Intent();
        data.putExtra("Delivery", code);
        setResult(RESULT_OK, data);
        finish();
    }
}
