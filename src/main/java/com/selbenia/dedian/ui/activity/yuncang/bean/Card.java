/*
 * Read-only result holder: both fields have only getters and are set when the response is parsed.
 */
package com.selbenia.dedian.ui.activity.yuncang.bean;

/**
 * 支付宝卡号校验（validateAndCacheCardInfo.json）的结果：validated 为 true 时 bank 是银行代码
 */
public class Card {

    private boolean validated;
    private String bank;

    public boolean isValidated() {
        return validated;
    }

    public String getBank() {
        return bank;
    }
}
