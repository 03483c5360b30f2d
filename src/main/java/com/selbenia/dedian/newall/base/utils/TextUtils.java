/*
 * Builds a price string with a "¥ " prefix whose symbol is drawn at 85% size.
 */
package com.selbenia.dedian.newall.base.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

public final class TextUtils {


    public static SpannableString addPriceMark(String content) {
        String text = String.format("¥ %s", content);
        SpannableString spannableString = new SpannableString(text);
        // Only index 0, the symbol, is shrunk. The space after it stays at normal size along with
        // the digits.
        spannableString.setSpan(new RelativeSizeSpan(0.85f), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1), 1,
                text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
