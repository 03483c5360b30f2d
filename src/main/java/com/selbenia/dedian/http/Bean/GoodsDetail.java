/*
 * Holds the full record for one goods item as public fields on top of Result, and is also declared
 * Serializable. Price types are mixed: shop_price, promote_price and agency_price are doubles,
 * while market_price, star_price, user_price, sku_price and coupon_price are strings. Nested data
 * sits in goods_tag, album, param and attribute lists and in a Supplier object, and all of these
 * are null until assigned. Several numeric fields start at fixed defaults, and toString flattens
 * most fields into one line.
 */
package com.selbenia.dedian.http.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsDetail extends Result implements Serializable{

    /**
     * Starts at 2. It is a separate field from the lowercase string field named type further down.
     */
    public int Type = 2;
    public int is_vip;
    public String goods_id;
    public String cat_id;
    public String goods_sn;
    public String goods_name;
    public String goods_name_style;
    public String sales;
    public String click_count;
    public String brand_id;
    /**
     * collect, collect_goods and is_attention are ints that start at 0.
     */
    public int collect = 0;
    public int collect_goods = 0;
    public int is_attention = 0;
    public String goods_img_app;

    public ArrayList<GoodsTag> goods_tag;
    public String img_url;
    public String goods_number;
    public String goods_weight;
    public String market_price;
    public String not_time;
    /**
     * A double. shop_p beside it holds a string, and the two are separate fields that nothing here
     * keeps in sync.
     */
    public double shop_price;
    public String shop_p;
    public double promote_price;  //折扣价格
    public double agency_price;
    public String content;
    public String coupon_price;
    public ArrayList<String> album;
    public String supplier_id;
    public  String goods_thumb;
    public String goods_thumb_url;

    public ArrayList<GoodsParam> param;
    public ArrayList<GoodsAttribute> attribute;
    public String promote_start_date;

    /**
     * A long that starts at 0, while promote_start_date above it is a string.
     */
    public long promote_end_date = 0;

    public String star_price;

    public String user_price;
    public String sku_price;

    /**
     * Starts at 0, like goods_promote and goods_is_buy below it.
     */
    public long time = 0;

    public String goods_brief;
    public String goods_url;
    public String goods_desc;
    public String price_low;
    public String type;
    public long goods_promote = 0;
    /*
    是否已购买
     */
    public long goods_is_buy = 0;

    public Supplier supplier_info;
    public String exchange_integral;
    public String salenum;
    @Override
    public String toString() {
        return "GoodsDetail{" +
                "goods_brief='" + goods_brief + '\'' +
                ", goods_url='" + goods_url + '\'' +
                ", Type=" + Type +
                ", goods_id='" + goods_id + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", goods_sn='" + goods_sn + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_name_style='" + goods_name_style + '\'' +
                ", sales='" + sales + '\'' +
                ", click_count='" + click_count + '\'' +
                ", brand_id='" + brand_id + '\'' +
                ", collect=" + collect +
                ", collect_goods=" + collect_goods +
                ", is_attention=" + is_attention +
                ", goods_tag=" + goods_tag +
                ", goods_number='" + goods_number + '\'' +
                ", goods_weight='" + goods_weight + '\'' +
                ", market_price='" + market_price + '\'' +
                ", shop_price=" + shop_price +
                ", shop_p='" + shop_p + '\'' +
                ", promote_price=" + promote_price +
                ", coupon_price='" + coupon_price + '\'' +
                ", content='" + content + '\'' +
                ", album=" + album +
                ", supplier_id='" + supplier_id + '\'' +
                ", goods_thumb='" + goods_thumb + '\'' +
                ", img_url='" + img_url + '\'' +
                ", param=" + param +
                ", attribute=" + attribute +
                ", promote_start_date='" + promote_start_date + '\'' +
                ", promote_end_date=" + promote_end_date +
                ", goods_thumb_url='" + goods_thumb_url + '\'' +
                ", time=" + time +
                ", goods_desc='" + goods_desc + '\'' +
                ", price_low='" + price_low + '\'' +
                ", goods_promote=" + goods_promote +
                ", goods_is_buy=" + goods_is_buy +
                ", supplier_info=" + supplier_info +
                ", exchange_integral='" + exchange_integral + '\'' +
                '}';
    }
}
