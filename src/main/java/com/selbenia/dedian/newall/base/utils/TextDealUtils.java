/*
 * Builds styled price and decorated strings for display, and formats second-based timestamps. Each
 * price helper builds a string with a currency prefix, then applies two relative-size spans: the
 * given factor on the prefix and normal size on the rest. The double overloads first round to two
 * decimals, so the span indexes depend only on the fixed prefix length. Every method returns a new
 * SpannableString and keeps no state.
 */
package com.selbenia.dedian.newall.base.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;

import com.selbenia.dedian.view.VerticalImageSpan;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TextDealUtils {


    /**
     * 价格前加"¥ "，并按size缩放符号部分
     */
    public static SpannableString addPriceMark(String content, float size) {
        String text = String.format("¥ %s", content);
        SpannableString spannableString = new SpannableString(text);
        // Indexes 0 to 2 cover the symbol and its space. With content "9.9" and size 0.7, the text
        // "¥ 9.9" shows "¥ " at 70% and "9.9" at normal size.
        spannableString.setSpan(new RelativeSizeSpan(size), 0, 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1), 2,
                text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 价格保留两位小数后加"¥ "，并按size缩放符号部分
     */
    public static SpannableString addPriceMark(double content, float size) {
        // The pattern always gives two fraction digits and at least one integer digit, so 5
        // becomes "5.00" and 0.5 becomes "0.50". The decimal separator follows the default locale.
        String text = String.format("¥ %s", new DecimalFormat("#0.00").format(content));
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new RelativeSizeSpan(size), 0, 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1), 2,
                text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 价格前加"¥"，不带空格，并按size缩放符号
     */
    public static SpannableString addPriceNotSpace(String content, float size) {
        String text = String.format("¥%s", content);
        SpannableString spannableString = new SpannableString(text);
        // Without a space the prefix is one character, so the scaled span ends at 1 rather than 2.
        spannableString.setSpan(new RelativeSizeSpan(size), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1), 1,
                text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 价格保留两位小数后加"¥"，不带空格，并按size缩放符号
     */
    public static SpannableString addPriceNotSpace(double content, float size) {
        String text = String.format("¥%s", new DecimalFormat("#0.00").format(content));
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new RelativeSizeSpan(size), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1), 1,
                text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 添加删除线
     */
    public static SpannableString addStrikeThrough(String content) {
        SpannableString spannableString = new SpannableString(content);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        spannableString.setSpan(strikethroughSpan, 0, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    /**
     * 添加下划线
     */
    public static SpannableString addUnderLine(String content) {
        SpannableString spannableString = new SpannableString(content);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    /**
     * 用图片替换文本的第一个字符
     */
    public static SpannableString addImgToFirst(Context mContext, String text, @DrawableRes int res) {
        SpannableString spannableString = new SpannableString(text);
        // The image span covers index 0 to 1, so it is drawn in place of the first character while
        // the rest stays text. The text must hold at least one character.
        spannableString.setSpan(new VerticalImageSpan(mContext, res), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 秒级时间戳按format格式化
     */
    public static String dateToStr(long timeStamp, String format) {
        // The stamp is in seconds, so it is scaled to milliseconds, and 1 becomes 1000. The output
        // uses the default time zone and locale.
        Date d = new Date(timeStamp * 1000);
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // callers.
        SimpleDateFormat sf = new SimpleDateFormat(format, Locale.getDefault());
        return sf.format(d);
    }


}
