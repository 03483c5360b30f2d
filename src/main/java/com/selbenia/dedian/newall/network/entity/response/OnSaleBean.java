/*
 * Product tile used by BannerSeckill's hot_list and odm_goods; all public string fields are bound
 * by name, including the is_new, is_hot, is_best and is_origin flags, which are kept as text.
 */
package com.selbenia.dedian.newall.network.entity.response;

public class OnSaleBean {
    public String goods_id;
    public String supplier_id;
    public String goods_name;
    public String goods_thumb;
    public String shop_price;
    public String market_price;
    public String sku_price;
    public String star_price;
    public String user_price;
    public String tag;
    public String is_new;
    public String is_hot;
    public String is_best;
    public String is_origin;
}
