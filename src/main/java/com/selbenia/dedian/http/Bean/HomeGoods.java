/*
 * Gathers many sections in one object: GoodsDetail lists, topic and recommend groups, exchange
 * goods, ads, news strings and GoodsDetailPinTuan entries.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class HomeGoods extends Result {
    public ArrayList<GoodsDetail> hot_goods = new ArrayList<>();
    public ArrayList<GoodsDetail> origin_goods = new ArrayList<>();
    public ArrayList<GoodsDetail> vip_goods = new ArrayList<>();
    public ArrayList<HomeTopicGoods> topic_goods = new ArrayList<>();
    public ArrayList<HomeRecommendGoods> recommend_goods = new ArrayList<>();
    public ArrayList<GoodsJifen> exchange_goods = new ArrayList<>();
    /**
     * promote_goods, left, right_top and right_bottom have no initializer and stay null until set.
     * Every list field starts empty instead.
     */
    public GoodsDetail promote_goods;
    public ArrayList<Ad> ad_list = new ArrayList<>();
    public Ad left;
    public Ad right_top;
    public Ad right_bottom;
    public String exchange_intro;
    public ArrayList<String> news = new ArrayList<>();
    public ArrayList<GoodsDetailPinTuan> pintuan = new ArrayList<>();
    public String pintuan_intro;


}
