/*
 * Maps two different responses onto one shape. ListBean carries the flat money strings used by one
 * response and the nested total holders used by the other, and a reader picks the set its request
 * fills. Every amount is kept as a string.
 */
package com.selbenia.dedian.ui.activity.yuncang.bean;

/**
 * 云仓支出汇总：Account/getAccountOut 给 total 与 list{star_money, drawing_money, sku_money}，
 * Star/getStarNumber 给 list{total{total}, sku_total{sku_total}, discount_total{discount_total}}。
 */
public class BalancePayBean {

    public String total;
    public ListBean list;

    public static class ListBean {
        public String star_money;
        public String drawing_money;
        public String sku_money;

        public TotalBean total;
        public SkuTotalBean sku_total;
        public DiscountTotalBean discount_total;
    }

    public static class TotalBean {
        public String total;
    }

    public static class SkuTotalBean {
        public String sku_total;
    }

    public static class DiscountTotalBean {
        public String discount_total;
    }
}
