/*
 * Turns Chinese text into pinyin strings. split walks the text in runs of Chinese and non-Chinese
 * characters, sends each Chinese run to toPinyin for its syllables, and keeps other runs whole.
 * The public methods join those parts with a space or with nothing, or take their first letters,
 * and getAlpha builds on getPinYinHeadChar. The shared FORMAT is configured once in the static
 * block.
 */
package com.selbenia.dedian.ui.activity.yuncang.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

/**
 * 汉字转拼音（pinyin4j，多音字按词组取音，如“银行”为 yin hang）。
 * 拼音为小写、不带声调；非汉字原样保留。
 */
public class Cn2Spell {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so syllables contain only plain letters.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 全拼，字与字之间以空格分开，如“中国银行”得 "zhong guo yin hang"
     */
    public static String getPinYin(String chinese) {
        // Non-Chinese runs stay whole; for example, "A中" gives "A zhong".
        return join(split(chinese, null), " ");
    }

    /**
     * 全拼，不分隔，如“中国银行”得 "zhongguoyinhang"
     */
    public static String getSelling(String chinese) {
        return join(split(chinese, null), "");
    }

    /**
     * 每个汉字拼音的首字母，非汉字原样保留，如“中国银行”得 "zgyh"
     */
    public static String getPinYinHeadChar(String chinese) {
        List<Boolean> isPinyin = new ArrayList<>();
        List<String> parts = split(chinese, isPinyin);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            // A pinyin part is never empty because toPinyin skips empty syllables, so substring(0,
            // 1) is safe; "中A1" gives "zA1".
            sb.append(isPinyin.get(i) ? parts.get(i).substring(0, 1) : parts.get(i));
        }
        return sb.toString();
    }

    /**
     * 首字母（大写），汉字取其拼音首字母；不是字母时返回 "#"
     */
    public static String getAlpha(String str) {
        // Null, empty or all-blank input returns "#". For example, " 中" trims to "中" and gives
        // "Z", while "1号" gives head chars "1h" and so "#".
        if (str == null || str.trim().length() == 0) {
            return "#";
        }
        String first = getPinYinHeadChar(str.trim());
        // first can be empty when a Chinese run yields no syllables, for example after a format
        // error; that case falls through to "#".
        char c = first.length() > 0 ? first.charAt(0) : '#';
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase();
        }
        return "#";
    }

    /**
     * 拆成片段：每个汉字一个拼音片段，连续的非汉字为一个原样片段；isPinyin 记录片段是否为拼音
     */
    private static List<String> split(String text, List<Boolean> isPinyin) {
        List<String> parts = new ArrayList<>();
        if (text == null) {
            return parts;
        }
        int i = 0;
        while (i < text.length()) {
            int start = i;
            boolean chinese = isChinese(text.charAt(i));
            // The run grows while characters keep the same kind, so "ab中国c" splits into "ab", "中国"
            // and "c".
            while (i < text.length() && isChinese(text.charAt(i)) == chinese) {
                i++;
            }
            String run = text.substring(start, i);
            if (chinese) {
                for (String syllable : toPinyin(run)) {
                    parts.add(syllable);
                    // One flag is added per part, keeping isPinyin the same length as parts for
                    // getPinYinHeadChar.
                    if (isPinyin != null) isPinyin.add(true);
                }
            } else {
                parts.add(run);
                if (isPinyin != null) isPinyin.add(false);
            }
        }
        return parts;
    }

    /**
     * 一串连续汉字转成逐字拼音。末尾补一个非汉字哨兵，使 pinyin4j 在最后一个字后也按词组取音并分隔。
     */
    private static List<String> toPinyin(String run) {
        List<String> syllables = new ArrayList<>();
        try {
            String pinyin = PinyinHelper.toHanYuPinyinString(run + "#", FORMAT, " ", true);
            // Removes the last character, the sentinel, and then trims the separator left in front
            // of it.
            pinyin = pinyin.substring(0, pinyin.length() - 1).trim();
            // Splitting on one or more spaces, plus the empty check, drops empty pieces when
            // separators repeat.
            for (String s : pinyin.split(" +")) {
                if (s.length() > 0) syllables.add(s);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return syllables;
    }

    private static boolean isChinese(char c) {
        // Covers only the basic CJK block up to 9FA5; rarer characters count as non-Chinese and
        // are kept as they are.
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    /**
     * An empty list gives "", and a single part gets no separator.
     */
    private static String join(List<String> parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) sb.append(separator);
            sb.append(parts.get(i));
        }
        return sb.toString();
    }
}
