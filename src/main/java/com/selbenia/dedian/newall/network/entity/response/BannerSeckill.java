/*
 * Category page payload that gathers the carousel ads, two Advert slots, the seckill block
 * (SeckillMain), the group-buy block (GroupMain), and several product and ad lists held in public
 * fields with no getters.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;
import com.selbenia.dedian.newall.network.entity.response.group.GroupMain;

import java.util.ArrayList;

/**
 * 功能：分类页面数据
 */

public class BannerSeckill {
    /**
     * When category_id is absent, the implicit constructor keeps this default, so callers get this
     * string instead of null.
     */
    @SerializedName("category_id")
    String categoryId="99999999999";
    @SerializedName("ad_list")
    ArrayList<BannerAd> banners;
    @SerializedName("menu_bottom_ad")
    Advert menuAd;
    @SerializedName("app_bottom_ad")
    Advert bottomAd;
    @SerializedName("promote_goods")
    SeckillMain seckillMain;
    @SerializedName("pintuan")
    GroupMain groupMain;

    /**
     * These public fields have no annotation, so under Gson's default naming their JSON keys must
     * match the field names exactly.
     */
    public OnGroupBean special_list;
    public ArrayList<OnSaleBean> hot_list;
    public ArrayList<OnSaleBean> odm_goods;
    public ArrayList<BannerAd> top_ad_list;
    public ArrayList<BannerAd> second_ad_list;
    public ArrayList<BannerAd> third_ad_list;

    public String getCategoryId() {
        return categoryId;
    }

    public ArrayList<BannerAd> getBanners() {
        return banners;
    }

    public Advert getBottomAd() {
        return bottomAd;
    }

    public Advert getMenuAd() {
        return menuAd;
    }

    public SeckillMain getSeckillMain() {
        return seckillMain;
    }

    public GroupMain getGroupMain() {
        return groupMain;
    }
}
