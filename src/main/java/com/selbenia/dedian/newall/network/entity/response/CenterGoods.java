/*
 * Recommendation section that carries a title, an Advert, a list of RecommendGoods and an integer
 * has_more paging flag.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 功能：推荐商品实体类
 */

public class CenterGoods {
    @SerializedName("recommend_title")
    private String title;
    @SerializedName("recommend_ad")
    Advert advert;
    @SerializedName("goods_list")
    private ArrayList<RecommendGoods> goodsList;
    /**
     * Unlike Response.hasMore, this paging flag is an int, so callers compare it with numbers
     * rather than true or false.
     */
    @SerializedName("has_more")
    private int hasmore;


    //-------------- 品牌形象及分类信息
    private String classifyTitle;
    /**
     * classifyTitle and classifyContent have no annotation and no setter, so they are filled only
     * when the JSON holds keys with these exact names.
     */
    private OnGroupBean classifyContent;

    /**
     * @return 品牌形象及产品分类的标题
     */
    public String getTitle() {
        return title;
    }


    /**
     * @return the advert
     */
    public Advert getAdvert() {
        return advert;
    }


    public int getHasmore() {
        return hasmore;
    }

    /**
     * @return the goodsList
     */
    public ArrayList<RecommendGoods> getGoodsList() {
        return goodsList;
    }

    /**
     * @return the classifyTitle
     */
    public String getClassifyTitle() {
        return classifyTitle;
    }

    /**
     * @return the classifyContent
     */
    public OnGroupBean getClassifyContent() {
        return classifyContent;
    }

}
