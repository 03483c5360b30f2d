/*
 * Holds one category's id, name and goods count, all as strings.
 */
package com.selbenia.dedian.ui.activity.yuncang.bean;

/**
 * 云仓商品分类
 */
public class SkuBean {
    public String cat_id;
    public String cat_name;
    public String goods_number;
}
