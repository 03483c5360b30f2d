/*
 * Validates bank card numbers by their Luhn check digit.
 */
package com.selbenia.dedian.ui.activity.yuncang.util;

/**
 * 卡号校验
 */
public class IDCard {

    /**
     * 银行卡号 Luhn 校验：最后一位须等于由前面各位算出的校验位。
     * 空串会在截取时抛出异常，由调用方处理。
     */
    public static boolean checkBankCard(String cardId) {
        // Computes the expected digit from every character except the last one.
        char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
        if (bit == 'N') {
            return false;
        }
        return cardId.charAt(cardId.length() - 1) == bit;
    }

    /**
     * 由不含校验位的卡号算出校验位；含非数字时返回 'N'
     */
    private static char getBankCardCheckCode(String nonCheckCodeCardId) {
        if (nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhnSum = 0;
        // 从右往左，第 1、3、5… 位（校验位左边开始）乘 2
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                // Adds the two digits of a doubled value; for example, 8 doubled is 16, which
                // counts as 7.
                k = k / 10 + k % 10;
            }
            luhnSum += k;
        }
        // Rounds the sum up to the next multiple of ten; for 799273987 the sum is 67, which gives
        // check digit 3.
        return (luhnSum % 10 == 0) ? '0' : (char) ((10 - luhnSum % 10) + '0');
    }
}
