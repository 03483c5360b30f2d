/*
 * Builds one row of a SectionEntity grouped list. The two-argument constructor makes a header row,
 * and the four-argument one makes a day row whose header text is null.
 */
package com.selbenia.dedian.ui.activity.yuncang.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 月度收入分组列表的一行：组头（header 为“N月”）或某一天的收入（time 为日期，money 为当日金额）。
 */
public class IncomeData extends SectionEntity<String> {

    private String time;
    private String money;
    /**
     * 当月内的第几行，换月后从 0 重新计
     */
    private int index;

    public IncomeData(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public IncomeData(boolean isHeader, String time, String money, int index) {
        super(isHeader, null);
        this.time = time;
        this.money = money;
        this.index = index;
    }

    /**
     * Exposes the isHeader field inherited from SectionEntity.
     */
    public boolean isHeader() {
        return isHeader;
    }

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }
}
