/*
 * Renders text as a QR code with ZXing and writes it as a JPEG file. The encoder builds a bit
 * matrix, and an optional step trims the blank border. Each module becomes a black or white pixel,
 * and the bitmap is scaled back to the requested size if trimming changed it. An optional logo is
 * then drawn in the center, and the result is compressed to the given path.
 */
package com.selbenia.dedian.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片（ZXing）并保存成文件
 */
public class QRCodeUtil {

    /**
     * @param content     二维码内容
     * @param widthPix    图片宽（像素）
     * @param heightPix   图片高（像素）
     * @param logoBm      中间的 logo，可为 null
     * @param filePath    图片保存路径
     * @param deleteWhite 是否去掉二维码四周的白边（让码铺满图片）
     * @return 生成并保存成功时为 true
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm,
                                        String filePath, boolean deleteWhite) {
        // Empty content or a non-positive size is refused before any encoding work.
        if (TextUtils.isEmpty(content) || widthPix <= 0 || heightPix <= 0) {
            return false;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets the code stay readable when a centered logo covers part of it.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // MARGIN is counted in modules. Even with 0, the encoder pads the matrix out to the
            // requested size with white, which is why the trimming step still runs afterwards.
            hints.put(EncodeHintType.MARGIN, deleteWhite ? 0 : 2);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            if (deleteWhite) {
                bitMatrix = deleteWhite(bitMatrix);
            }
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major layout: pixel (x, y) sits at y * width + x, matching the stride
                    // passed to setPixels.
                    pixels[y * width + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // For example, a 300 by 300 request trimmed to 290 by 290 is stretched back to 300 by
            // 300; filtering is off so module edges stay hard.
            if (width != widthPix || height != heightPix) {
                bitmap = Bitmap.createScaledBitmap(bitmap, widthPix, heightPix, false);
            }
            if (logoBm != null) {
                bitmap = addLogo(bitmap, logoBm);
            }
            FileOutputStream out = new FileOutputStream(filePath);
            try {
                // JPEG at quality 100. The stream is closed even if compress throws, and the
                // boolean that compress returns becomes the method's result.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 裁去码区外的空白
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // getEnclosingRectangle gives left, top, width and height of the set bits, or null when no
        // bit is set, in which case the matrix is kept as is.
        int[] rec = matrix.getEnclosingRectangle();
        if (rec == null) {
            return matrix;
        }
        int resWidth = rec[2];
        int resHeight = rec[3];
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        // Copies each set bit, shifted by the rectangle's top-left corner, into a matrix of
        // exactly the rectangle's size.
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

    /**
     * 在二维码中间画 logo，logo 宽为二维码宽的 1/5
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // A zero-sized logo would divide by zero in the scale factor, so the code bitmap is
        // returned unchanged.
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // For example, a 500 pixel wide code and a 200 pixel logo give 500 / 5 / 200 = 0.5, so the
        // logo is drawn 100 pixels wide.
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        // Scaling about the bitmap's center keeps the logo centered: it is positioned as if drawn
        // at full size, and the scale then shrinks it toward that same point.
        canvas.scale(scaleFactor, scaleFactor, srcWidth / 2f, srcHeight / 2f);
        canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
        return bitmap;
    }
}
