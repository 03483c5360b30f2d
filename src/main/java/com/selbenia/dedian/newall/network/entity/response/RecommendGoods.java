/*
 * Recommended product card with an id, a name, two string prices, an img_url image and an integer
 * mark tag.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：商品实体类
 */

public class RecommendGoods {
    @SerializedName("goods_id")
    private String goodsId;
    @SerializedName("goods_name")
    private String goodsName;
    /**
     * Prices are strings, so any display formatting or arithmetic happens in callers.
     */
    @SerializedName("shop_price")
    private String shopPrice;
    @SerializedName("market_price")
    private String marketPrice;
    @SerializedName("img_url")
    private String imgUrl;

    /**
     * Per the note, 0 is the plain tag, 1 the direct-supply brand tag and 2 the special-sale tag;
     * a missing key reads as 0, which gives the plain tag.
     */
    @SerializedName("mark")
    private int type;//0 代表普通标签 1为直供品牌标签 2为特卖标签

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



    public int getType() {
        return type;
    }



    public String getImgUrl() {
        return imgUrl;
    }
}
