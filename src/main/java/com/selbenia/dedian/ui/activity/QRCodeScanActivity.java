/*
 * Lets the user read a barcode or QR code, either from a camera photo taken as soon as the page
 * opens or from text typed into the input box, and hands the code back to the caller. The camera
 * result arrives in onActivityResult, is turned into a pixel array and is decoded by ZXing. Both
 * that path and the confirm button end in onScanResult. onScanResult rejects empty input, opens a
 * goods, shop or web page when the "tag" extra asks for it, and always finishes with RESULT_OK.
 */
package com.selbenia.dedian.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.ui.activity.goods.ShopDetailNewActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫一扫：打开时用相机拍一张照片，由 ZXing 识别其中的条码/二维码；也可以输入或粘贴内容。
 * 结果以 RESULT_OK 和 "Delivery" 返回给调用方（退货物流单号）；
 * "goods_and_shop" 方式打开时，带 goods_id 的网址打开商品，带 supplier_id 的打开店铺，其余网址用网页打开。
 */
public class QRCodeScanActivity extends BaseActivity {

    /**
     * Value of the "tag" extra that turns on URL routing in onScanResult.
     */
    private static final String TAG_GOODS_AND_SHOP = "goods_and_shop";
    /**
     * Request code that onActivityResult checks, so results from other requests are ignored.
     */
    private static final int REQUEST_PICTURE = 1;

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
        // The camera opens at once; if the user cancels, the page stays open with the input box as
        // the fallback.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancelled capture or a result without extras leaves the page as it
        // is.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // With no output file given, the camera returns only this in-memory Bitmap under "data",
        // so decoding works on that image.
        Bitmap picture = (Bitmap) data.getExtras().get("data");
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        // Copies every pixel row by row as ARGB ints, with the stride equal to the width, which is
        // the layout RGBLuminanceSource expects.
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        try {
            // Pixels become luminance, HybridBinarizer turns that into black and white, and
            // MultiFormatReader tries each supported format; NotFoundException means none matched.
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels))));
            onScanResult(result.getText());
        } catch (NotFoundException e) {
            showErrorMessage("未识别到条码或二维码");
        }
    }

    private void onScanResult(String code) {
        if (TextUtils.isEmpty(code)) {
            showErrorMessage("请输入条码或二维码内容");
            return;
        }
        // Routing happens only in "goods_and_shop" mode and only for http or https text. goods_id
        // wins over supplier_id, so a query with both goods_id=12 and supplier_id=3 opens goods
        // 12; a URL with neither opens in the web page.
        if (TAG_GOODS_AND_SHOP.equals(tag) && (code.startsWith("http://") || code.startsWith("https://"))) {
            Uri uri = Uri.parse(code);
            if (!TextUtils.isEmpty(uri.getQueryParameter("goods_id"))) {
                GoodsDetailsActivity.start(context, uri.getQueryParameter("goods_id"));
            } else if (!TextUtils.isEmpty(uri.getQueryParameter("supplier_id"))) {
                startActivity(new Intent(context, ShopDetailNewActivity.class).putExtra(ShopDetailNewActivity.ID, uri.getQueryParameter("supplier_id")));
            } else {
                Intent web = new Intent(context, WebViewActivity.class);
                web.putExtra(WebViewActivity.Url, code);
                startActivity(web);
            }
        }
        // Reached in every mode, even after a page was opened above, so the caller always receives
        // the code under "Delivery".
        Intent data = new Intent();
        data.putExtra("Delivery", code);
        setResult(RESULT_OK, data);
        finish();
    }
}
