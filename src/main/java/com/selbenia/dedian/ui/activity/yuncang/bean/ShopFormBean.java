/*
 * Holds flat shop report figures, all kept as strings for display.
 */
package com.selbenia.dedian.ui.activity.yuncang.bean;

/**
 * 店铺报表
 */
public class ShopFormBean {
    public String user_money;
    public String frozen_money;
    public String star_money;
    public String order_number;
    public String sub_user_number;
    public String all_use_number;
}
