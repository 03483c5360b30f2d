/*
 * Holds one withdrawal entry: applied amount, fee and amount as strings, plus its time.
 */
package com.selbenia.dedian.ui.activity.yuncang.bean;

/**
 * 提现记录（Account/getWithdrawLog 列表项）
 */
public class TiXianBean {
    public String apply_amount;
    public String fee_amount;
    public String amount;
    /**
     * 秒级时间戳
     */
    public long add_time;
}
