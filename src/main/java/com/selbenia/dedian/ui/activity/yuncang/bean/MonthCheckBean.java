/*
 * Holds one month's check figures, all kept as strings. status is the only field kept private
 * behind a getter.
 */
package com.selbenia.dedian.ui.activity.yuncang.bean;

/**
 * 月度考核（Supplier/getSupplierCheck 列表项）
 */
public class MonthCheckBean {
    /**
     * 形如 yyyy-MM
     */
    public String month;
    public String my_profits;
    public String my_sub_profits;
    public String my_rule;
    public String my_sale;
    public String my_sub_sale;
    private String status;

    public String getStatus() {
        return status;
    }
}
