/*
 * Guess-you-like item parsed by Gson, with an id, a name, a thumbnail and two prices.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：猜你喜欢推荐实体类
 */

public class GoodsRecommend {

    @SerializedName("goods_name")
    private String goodsName;
    @SerializedName("goods_id")
    private String goodsId;
    @SerializedName("goods_thumb")
    private String goodsImg;
    /**
     * Both prices stay strings as sent; unlike RecommendGoods, this type reads its image from
     * goods_thumb rather than img_url and has no mark tag.
     */
    @SerializedName("shop_price")
    private String shopPrice;
    @SerializedName("market_price")
    private String marketPrice;

    /**
     * @return the goodsId
     */
    public String getGoodsId() {
        return goodsId;
    }

    /**
     * @return the goodsName
     */
    public String getGoodsName() {
        return goodsName;
    }

    /**
     * @return the marketPrice
     */
    public String getMarketPrice() {
        return marketPrice;
    }

    /**
     * @return the shopPrice
     */
    public String getShopPrice() {
        return shopPrice;
    }

    /**
     * @return the goodsImg
     */
    public String getGoodsImg() {
        return goodsImg;
    }

}
