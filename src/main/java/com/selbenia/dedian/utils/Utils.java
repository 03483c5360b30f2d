/*
 * Static helpers shared across screens: money formatting with a smaller currency mark, dp to pixel
 * conversion, a global one-second click debounce, and ShareSDK share dialogs. Also downscaling of
 * images before upload, lookup of asset files, and regex or Html based extraction of images, video
 * and text from rich-text HTML. The only shared state is the last click time; every other method
 * works only on its arguments.
 */
package com.selbenia.dedian.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.selbenia.dedian.http.Bean.GoodsShareResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用方法：金额格式、尺寸、防重复点击、分享、图片文件、富文本解析
 */
public class Utils {
    /**
     * 两次点击间隔小于此值（毫秒）算重复点击
     */
    private static final long FAST_CLICK_INTERVAL = 1000;
    /**
     * 上传前压缩图片的最长边（像素）
     */
    private static final int UPLOAD_IMAGE_MAX_SIDE = 1280;
    /**
     * ShopHttpClient 上传前压缩图片存放的目录
     */
    private static final String PHOTO_CACHE_DIR = "teaPhotoCache";
    /**
     * 金额中 ¥ / V币 符号的相对大小
     */
    private static final float MARK_SIZE = 0.7f;

    /**
     * Group 1 captures the src value of an img tag, in single or double quotes, case-insensitive;
     * the lazy match stops at the first src inside each tag.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE);
    private static final Pattern VIDEO_SRC = Pattern.compile("<video[^>]*?src\\s*=\\s*['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE);
    /**
     * Fallback for a video whose address sits in a nested source tag; [\s\S] lets the match cross
     * line breaks between the video and source tags.
     */
    private static final Pattern VIDEO_SOURCE_SRC = Pattern.compile("<video[\\s\\S]*?<source[^>]*?src\\s*=\\s*['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE);

    /**
     * Shared by every caller of isFastClick, so a click on one button can suppress a click on
     * another within the interval.
     */
    private static long lastClickTime;

    /**
     * 金额保留两位小数，如 12.5 -> "12.50"（可再用 Double.parseDouble 读回）
     */
    public static String getMoeny(double money) {
        // #0.00 keeps at least one integer digit, so 0.5 becomes 0.50. DecimalFormat rounds
        // half-even by default, so 0.125 becomes 0.12.
        return new DecimalFormat("#0.00").format(money);
    }

    /**
     * "¥12.50"，¥ 缩小显示
     */
    public static SpannableString getMoenyString(double money) {
        return markedMoney("¥", money);
    }

    /**
     * V币价格 "V币12.50"，V币 缩小显示
     */
    public static SpannableString getVMoneyString(double money) {
        return markedMoney("V币", money);
    }

    /**
     * 字符串金额加 ¥，能解析时保留两位小数
     */
    public static String getMoneyString(String money) {
        try {
            // A non-numeric string such as "free" is shown as "¥free" rather than failing.
            return "¥" + getMoeny(Double.parseDouble(money));
        } catch (NumberFormatException e) {
            return "¥" + money;
        }
    }

    /**
     * 金额/数量的绝对值，如 "-12.50" -> "12.50"，"-5" -> "5"；不是数字时原样返回
     */
    public static String getAbsoluteValue(String value) {
        try {
            // BigDecimal keeps the digits as written, so "-12.50" keeps its trailing zero as
            // "12.50"; trim allows spaces around the number.
            return new BigDecimal(value.trim()).abs().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 距上次点击不到 1 秒时返回 true（调用方应忽略这次点击）
     */
    public static boolean isFastClick() {
        // elapsedRealtime does not jump when the wall clock is changed, so setting the system time
        // cannot upset the debounce.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        // Only an accepted click moves the window; rejected taps keep being measured from the last
        // accepted one.
        lastClickTime = now;
        return false;
    }

    /**
     * 分享商品（弹出分享平台选择）
     */
    public static void share(GoodsShareResult result, Context context) {
        // Both the title link and the page link use the goods URL, and the thumbnail becomes the
        // shared image.
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(result.goods_name);
        oks.setTitleUrl(result.goods_url);
        oks.setText(result.goods_brief);
        oks.setImageUrl(result.goods_thumb);
        oks.setUrl(result.goods_url);
        oks.show(context);
    }

    /**
     * 分享链接（弹出分享平台选择）
     */
    public static void share(String titleUrl, String title, String text, String url, String imageUrl, Activity activity) {
        // Passing a null platform makes the chooser show every configured platform.
        share(titleUrl, title, text, url, imageUrl, activity, null);
    }

    /**
     * 分享链接到指定平台（Wechat.NAME、WechatMoments.NAME …）；platform 为 null 时弹出平台选择
     */
    public static void share(String titleUrl, String title, String text, String url, String imageUrl,
                             Activity activity, String platform) {
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setTitle(title);
        oks.setTitleUrl(titleUrl);
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        oks.show(activity);
    }

    /**
     * 把图片压缩（最长边不超过 1280，JPEG 质量 80）保存到 savePath，返回保存后的路径；
     * 不是图片或保存失败时返回原文件路径
     */
    public static String saveBitmapToFile(File file, String savePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the bounds, so the full image is never loaded just to learn
        // its size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        // The sample size doubles until the longest side fits. For 4000 by 3000: 4000 / 1 and 4000
        // / 2 are over 1280, 4000 / 4 = 1000 is not, so the sample is 4 and the result is about
        // 1000 by 750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > UPLOAD_IMAGE_MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // null means the file could not be decoded as an image, so the original path is passed on
        // unchanged.
        if (bitmap == null) {
            return file.getAbsolutePath();
        }
        // try-with-resources closes the stream, and the finally block recycles the bitmap on both
        // the success and the failure path.
        try (FileOutputStream out = new FileOutputStream(savePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return savePath;
        } catch (IOException e) {
            TLog.e("Utils", "saveBitmapToFile: " + e);
            return file.getAbsolutePath();
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * 删除上传前压缩的临时图片
     */
    public static void clearPhotoCache() {
        // Deletes only the entries directly inside the external teaPhotoCache folder; the folder
        // itself stays.
        File dir = new File(Environment.getExternalStorageDirectory(), PHOTO_CACHE_DIR);
        // listFiles gives null when the folder does not exist or cannot be read, and the null
        // check turns that into a no-op.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * assets 根目录下名为 name（可带扩展名）的文件路径，如 "file:///android_asset/name.png"；没有时返回 ""
     */
    public static String getPathFromAssets(String name, Context context) {
        try {
            // Lists only the asset root; subfolders are not searched.
            String[] files = context.getAssets().list("");
            if (files != null) {
                for (String file : files) {
                    int dot = file.lastIndexOf('.');
                    // Strips the last extension so name may be given with or without it; a name
                    // that starts with its only dot is kept whole. The first match in listing
                    // order wins, so "logo" returns whichever of logo.png or logo.jpg is listed
                    // first.
                    String base = dot > 0 ? file.substring(0, dot) : file;
                    if (file.equals(name) || base.equals(name)) {
                        return "file:///android_asset/" + file;
                    }
                }
            }
        } catch (IOException e) {
            TLog.e("Utils", "getPathFromAssets: " + e);
        }
        return "";
    }

    /**
     * 富文本中所有图片地址（img 的 src）
     */
    public static List<String> getImagePath(String html) {
        List<String> paths = new ArrayList<>();
        if (html == null) {
            return paths;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            paths.add(matcher.group(1));
        }
        return paths;
    }

    /**
     * 富文本中第一个视频地址（video 或其 source 的 src）；没有时返回 ""
     */
    public static String getVideoPath(String html) {
        if (html == null) {
            return "";
        }
        Matcher matcher = VIDEO_SRC.matcher(html);
        if (matcher.find()) {
            return matcher.group(1);
        }
        matcher = VIDEO_SOURCE_SRC.matcher(html);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * 富文本的纯文字（去掉标签和图片占位符）
     */
    public static String getTextFromHtml(String html) {
        if (html == null) {
            return "";
        }
        // Html.fromHtml turns img tags into the object replacement character U+FFFC; removing it
        // means images leave no placeholder in the text.
        return Html.fromHtml(html).toString().replace("\uFFFC", "").trim();
    }

    private static SpannableString markedMoney(String mark, double money) {
        SpannableString text = new SpannableString(mark + getMoeny(money));
        // The span covers only the mark's characters, for example indices 0 to 2 for "V币", so the
        // digits keep full size.
        text.setSpan(new RelativeSizeSpan(MARK_SIZE), 0, mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
